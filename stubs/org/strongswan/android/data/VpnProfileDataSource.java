// Stand-in for strongSwan's VpnProfileDataSource (an SQLite table in the app): profiles kept in memory,
// with ids given out on insert as the table's rowid would be.
package org.strongswan.android.data;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class VpnProfileDataSource {
    private static final Map<Long, VpnProfile> PROFILES = new LinkedHashMap<>();
    private static long nextId = 1;

    public VpnProfileDataSource(Context context) {
    }

    public VpnProfileDataSource open() {
        return this;
    }

    public void close() {
    }

    public VpnProfile insertProfile(VpnProfile profile) {
        synchronized (PROFILES) {
            profile.setId(nextId++);
            PROFILES.put(profile.getId(), profile);
        }
        return profile;
    }

    public boolean updateVpnProfile(VpnProfile profile) {
        synchronized (PROFILES) {
            if (!PROFILES.containsKey(profile.getId())) return false;
            PROFILES.put(profile.getId(), profile);
            return true;
        }
    }

    public VpnProfile getVpnProfile(long id) {
        synchronized (PROFILES) {
            // Returns the stored object itself, so edits to it show in later reads; strongSwan
            // builds a new profile from the database row on each call.
            return PROFILES.get(id);
        }
    }
}
