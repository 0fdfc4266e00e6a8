// Stand-in for ics-openvpn's ProfileManager: the saved OpenVPN profiles (kept in memory here; the real one
// serialises them to the app's files).
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileManager {
    private static ProfileManager instance;
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) instance = new ProfileManager();
        return instance;
    }

    public static VpnProfile get(Context context, String profileUUID) {
        if (profileUUID == null) return null;
        return getInstance(context).profiles.get(profileUUID);
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public synchronized void saveProfile(Context context, VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public void saveProfileList(Context context) {
    }

    /** Re-reads the saved list; with the in-memory store the list is already current. */
    public void refreshProfiles(Context context) {
    }

    public synchronized void removeProfile(Context context, VpnProfile profile) {
        profiles.remove(profile.getUUIDString());
    }

    public synchronized VpnProfile getProfileByName(String name) {
        for (VpnProfile p : profiles.values()) if (p.getName().equals(name)) return p;
        return null;
    }
}
