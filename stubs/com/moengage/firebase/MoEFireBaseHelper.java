// Stand-in for the MoEngage SDK's com.moengage.firebase.MoEFireBaseHelper (not served on Maven
// Central): keeps the payloads handed to MoEngage; nothing is sent or shown.
package com.moengage.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoEFireBaseHelper {
    private static final MoEFireBaseHelper instance = new MoEFireBaseHelper();

    private final List<Map<String, String>> payloads = new ArrayList<>();

    public static MoEFireBaseHelper getInstance() {
        return instance;
    }

    public void passPushToken(Context context, String token) {
    }

    public synchronized void passPushPayload(Context context, Map<String, String> payload) {
        payloads.add(payload);
    }

    /**
     * Not in the SDK. Returns a copy of the payloads passed in so far, oldest first.
     */
    public synchronized List<Map<String, String>> getPayloads() {
        return new ArrayList<>(payloads);
    }
}
