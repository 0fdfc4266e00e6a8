// Stand-in for ics-openvpn's LaunchVPN activity: looks the profile up by the shortcut extras, asks for the
// VPN permission the way Android does, and starts the OpenVPN service (the stand-in engine) with it.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.LogItem;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    public static final String EXTRA_NAME = "de.blinkt.openvpn.shortcutProfileName";
    private static final int START_VPN_PROFILE = 70;

    private VpnProfile mSelectedProfile;

    /** The real one opens the log window; here the start is written to the log that window shows. */
    public static void showLogWindow(Context context, VpnProfile profile) {
        VpnStatus.newLogItem(new LogItem(LogItem.LogLevel.INFO, "Starting profile " + profile.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String uuid = intent.getStringExtra(EXTRA_KEY);
        String name = intent.getStringExtra(EXTRA_NAME);
        mSelectedProfile = ProfileManager.get(this, uuid);
        if (mSelectedProfile == null && name != null) {
            mSelectedProfile = ProfileManager.getInstance(this).getProfileByName(name);
        }
        if (mSelectedProfile == null) {
            VpnStatus.logError(com.obsavex.R.string.shortcut_profile_notfound);
            finish();
            return;
        }
        // Nothing checks the profile before this point, unlike ics-openvpn, which runs
        // checkProfile and stops with an error dialog when it finds a config error.
        Intent prepare = VpnService.prepare(this);
        if (prepare != null) {
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", com.obsavex.R.string.state_user_vpn_permission,
                    ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
            startActivityForResult(prepare, START_VPN_PROFILE);
        } else {
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != START_VPN_PROFILE) return;
        if (resultCode == RESULT_OK) {
            OpenVPNService.start(this, mSelectedProfile);
        } else {
            VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", com.obsavex.R.string.state_user_vpn_permission_cancelled,
                    ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        finish();
    }
}
