// Stand-in for ics-openvpn's VpnProfile (de.blinkt.openvpn is not served): the OpenVPN profile the SDK builds
// from a server's config and hands to the OpenVPN service.
package de.blinkt.openvpn;

import android.content.Context;
import android.text.TextUtils;

import de.blinkt.openvpn.core.Connection;

import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

public class VpnProfile implements Serializable {
    public String mName;
    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mUsername;
    public String mPassword;
    public String mCaFilename;
    public String mCustomConfigOptions = "";
    public boolean mUseCustomConfig = false;
    public boolean mAllowLocalLAN;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public Connection[] mConnections = new Connection[0];
    private UUID mUuid;

    public VpnProfile(String name) {
        mUuid = UUID.randomUUID();
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString().toLowerCase(java.util.Locale.ENGLISH);
    }

    public String getName() {
        return TextUtils.isEmpty(mName) ? "No profile name" : mName;
    }

    /** The check ics-openvpn makes before a start: an error string id, or no_error_found. */
    public int checkProfile(Context context) {
        // Only the connections are checked here. ics-openvpn also checks certificates, keys and
        // other settings, each with its own error id.
        if (mConnections.length == 0) return com.obsavex.R.string.config_error_found;
        for (Connection c : mConnections) {
            if (c.mEnabled && !TextUtils.isEmpty(c.mServerName)) return com.obsavex.R.string.no_error_found;
        }
        return com.obsavex.R.string.config_error_found;
    }
}
