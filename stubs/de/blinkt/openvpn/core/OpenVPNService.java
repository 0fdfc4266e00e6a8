// Stand-in for ics-openvpn's OpenVPNService (runs the native openvpn binary). It takes the profile handed to it,
// checks it as the real service does before starting openvpn, and reports the states openvpn would report
// (connecting, then connected, or an error) to VpnStatus. stopVPN (or the always-on service's stop) reports its own
// session down; always-on, which names no profile, starts the last connected one. It moves no packets.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";

    private final IOpenVPNServiceInternal.Stub mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean protect(int fd) {
            return OpenVPNService.this.protect(fd);
        }

        @Override
        public void userPause(boolean b) {
            VpnStatus.updateStateString("USERPAUSE", "", com.obsavex.R.string.state_userpause,
                    b ? ConnectionStatus.LEVEL_VPNPAUSED : ConnectionStatus.LEVEL_CONNECTED);
        }

        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return stopSession();
        }
    };
    /** The profile of the session this service runs, until it ends or is stopped. */
    private String mSession;

    /** Ends this service's own session: a stop reports nothing when none runs. */
    private boolean stopSession() {
        if (mSession == null || !VpnStatus.isVPNActive()) return false;
        mSession = null;
        VpnStatus.updateStateString("NOPROCESS", "No process running.", com.obsavex.R.string.state_noprocess,
                ConnectionStatus.LEVEL_NOTCONNECTED);
        return true;
    }

    /** The hand-off LaunchVPN makes once the VPN permission is granted. */
    public static void start(Context context, VpnProfile profile) {
        ProfileManager.getInstance(context).saveProfile(context, profile);
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(EXTRA_PROFILE_UUID, profile.getUUIDString());
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return mBinder;
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("stopService".equals(action)) {
            stopSession();
            return START_NOT_STICKY;
        }
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_PROFILE_UUID);
        // always-on names no profile: the last connected one is started again
        if (uuid == null && "ACTION_ALWAYS_ON_CONNECT".equals(action)) uuid = VpnStatus.getLastConnectedVPNProfile();
        VpnProfile profile = ProfileManager.get(this, uuid);
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "No profile", com.obsavex.R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
            return START_NOT_STICKY;
        }
        VpnStatus.setConnectedVPNProfile(profile.getUUIDString());
        mSession = profile.getUUIDString();
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", com.obsavex.R.string.building_configration,
                ConnectionStatus.LEVEL_START);
        if (profile.checkProfile(this) != com.obsavex.R.string.no_error_found) {
            mSession = null;
            VpnStatus.updateStateString("NOPROCESS", "", com.obsavex.R.string.config_error_found, ConnectionStatus.LEVEL_NOTCONNECTED);
            return START_NOT_STICKY;
        }
        VpnStatus.updateStateString("WAIT", "", com.obsavex.R.string.state_wait, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        if (profile.mUsername == null || profile.mPassword == null) {
            mSession = null;
            VpnStatus.updateStateString("AUTH_FAILED", "", com.obsavex.R.string.state_auth_failed, ConnectionStatus.LEVEL_AUTH_FAILED);
            return START_NOT_STICKY;
        }
        VpnStatus.updateStateString("AUTH", "", com.obsavex.R.string.state_auth, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        // openvpn's CONNECTED report carries the tunnel's IPv4 address in the second comma field
        // and its IPv6 address in the seventh, the two that VpnStatus.getLastCleanLogMessage
        // shows; this stub puts the server name in both.
        VpnStatus.updateStateString("CONNECTED", "SUCCESS," + profile.mServerName + ",,,,," + profile.mServerName,
                com.obsavex.R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED);
        // ics-openvpn's service goes on reporting traffic through VpnStatus.updateByteCount while
        // connected; this stub never calls it, so byte-count listeners get no updates.
        return START_NOT_STICKY;
    }
}
