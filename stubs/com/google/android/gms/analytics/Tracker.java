// Stand-in for the Google Analytics v4 tracker's com.google.android.gms.analytics.Tracker (not served
// on Maven Central): keeps the hits it is sent, in order; nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String config;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String config) {
        this.config = config;
    }

    private String screenName;

    /** The screen the next hits are sent for (parameter "&cd" of each hit). */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        synchronized (hits) {
            hits.add(Collections.unmodifiableMap(hit));
        }
    }

    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
