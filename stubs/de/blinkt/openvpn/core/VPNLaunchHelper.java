// Stand-in for ics-openvpn's VPNLaunchHelper: starts the OpenVPN service (the stand-in engine) with a profile.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    public static void startOpenVpn(VpnProfile startprofile, Context context) {
        OpenVPNService.start(context, startprofile);
    }
}
