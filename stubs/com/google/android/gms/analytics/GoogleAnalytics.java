// Stand-in for the Google Analytics v4 tracker's com.google.android.gms.analytics.GoogleAnalytics
// (its classes are in play-services-analytics-impl, not served on Maven Central): hands out a tracker
// for the configuration resource it is given; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Tracker newTracker(int configResId) {
        // Ignores configResId, unlike the library, which reads the tracker's settings from that
        // resource.
        return new Tracker();
    }
}
