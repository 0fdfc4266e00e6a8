// Stand-in for the Google Analytics v4 tracker's com.google.android.gms.analytics.HitBuilders (not
// served on Maven Central): builds the hit parameter maps a Tracker is sent.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
