// Stand-in for the Google Analytics v4 tracker's com.google.android.gms.analytics.Tracker (not served
// on Maven Central): takes the screen name and the hits the app sends; nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final String config;

    Tracker(String config) {
        this.config = config;
    }

    private String screenName;

    /** The screen the next hits are sent for (parameter "&cd" of each hit). */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
    }
}
