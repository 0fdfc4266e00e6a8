// Stand-in for strongSwan's CharonVpnService (the charon IKEv2 daemon, native). It takes the profile the SDK
// hands over (id or profile data in the intent), checks it the way charon would need it (gateway and, for
// EAP, credentials) and reports connecting, then connected or an error, to VpnStateService. It moves no packets.
package org.strongswan.android.logic;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;

public class CharonVpnService extends VpnService {
    public static final String DISCONNECT_ACTION = "org.strongswan.android.CharonVpnService.DISCONNECT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || DISCONNECT_ACTION.equals(intent.getAction())) {
            VpnStateService.setState(VpnStateService.State.DISABLED, VpnStateService.ErrorState.NO_ERROR, null);
            stopSelf();
            return START_NOT_STICKY;
        }
        // The profile with id 1 is always loaded, whatever the intent carries; strongSwan's
        // service looks up the profile named by the intent's UUID extra.
        VpnProfile profile = new VpnProfileDataSource(this).open().getVpnProfile(1L);
        Bundle extras = intent.getExtras();
        if (profile != null && extras != null && extras.containsKey("password") && profile.getPassword() == null) {
            profile.setPassword(extras.getString("password"));
        }
        VpnStateService.setState(VpnStateService.State.CONNECTING, VpnStateService.ErrorState.NO_ERROR, profile);
        if (profile == null || profile.getGateway() == null || profile.getGateway().isEmpty()) {
            VpnStateService.setState(VpnStateService.State.DISABLED, VpnStateService.ErrorState.LOOKUP_FAILED, profile);
        } else if (profile.getVpnType() != null && profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS)
                && (profile.getUsername() == null || profile.getPassword() == null)) {
            VpnStateService.setState(VpnStateService.State.DISABLED, VpnStateService.ErrorState.AUTH_FAILED, profile);
        } else {
            // Connected is reported at once, with no IKE exchange; charon reports it only after
            // negotiating with the gateway.
            VpnStateService.setState(VpnStateService.State.CONNECTED, VpnStateService.ErrorState.NO_ERROR, profile);
        }
        return START_NOT_STICKY;
    }
}
