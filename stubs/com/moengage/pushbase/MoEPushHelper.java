// Stand-in for the MoEngage SDK's com.moengage.pushbase.MoEPushHelper (not served on Maven Central):
// tells a MoEngage push from the app's own (MoEngage marks its payloads with "push_from": "moengage").
package com.moengage.pushbase;

import java.util.Map;

public class MoEPushHelper {
    private static final MoEPushHelper instance = new MoEPushHelper();

    public static MoEPushHelper getInstance() {
        return instance;
    }

    public boolean isFromMoEngagePlatform(Map<String, String> pushPayload) {
        return pushPayload != null && "moengage".equals(pushPayload.get("push_from"));
    }
}
