// Stand-in for the Google Analytics v4 tracker's com.google.android.gms.analytics.Tracker (not served
// on Maven Central): takes the screen name and the hits the app sends; nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    /** The screen the next hits are sent for (parameter "&cd" of each hit). */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
