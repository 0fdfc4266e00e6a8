/*
 * Filters analytics events by name. build loads the allow-list saved under telemetry_events, or
 * appends six default VPN event names when nothing is saved. validateAndPostEvent sends only
 * listed names to the Mixpanel client, with shared and event properties merged. saveMPEvents
 * stores a list as JSON for a later build to load.
 */
package com.lorrovia.sdk.android;

import android.content.Context;
import android.text.TextUtils;

import com.lorrovia.sdk.android.common.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class MPValidator {
    private static List<String> allowedEventList = new ArrayList<>();

    public static void build(Context context) {

        String savedData = Common.getSaveData(context, "telemetry_events");

        if (!TextUtils.isEmpty(savedData)) {
            allowedEventList = Common.getObjectFromGSON(savedData, List.class);
        } else {
            // Appended, not replaced: a second build with no saved data lists each default twice,
            // which contains() tolerates.
            allowedEventList.add("SDK_VPNConnect");
            allowedEventList.add("SDK_VPNConnected");
            allowedEventList.add("SDK_VPNDisconnected");
            allowedEventList.add("SDK_VPNConnectionCancelled");
            allowedEventList.add("SDK_VPNAttemptFailed");
            allowedEventList.add("SDK_VPNUnableToConnect");
        }
    }

    public static void saveMPEvents(Context context, List<String> telemetryEventsJson) {

        if (telemetryEventsJson != null) {
            try {
                Common.saveData(context, "telemetry_events", Common.getJSON(telemetryEventsJson));
            } catch (Exception ignored) {

            }
        }
    }

    public static void validateAndPostEvent(String event_name, JSONObject event_properties) {
        // Unlisted names, a missing client, or any exception while tracking all drop the event
        // without notice.
        if (allowedEventList != null && allowedEventList.contains(event_name)) {
            try {
                if (MPAnalyticsManager.getMixpanelAPI() != null) {
                    MPAnalyticsManager.getMixpanelAPI().track(event_name, MPAnalyticsManager.getMergedProperties(MPAnalyticsManager.getProperties(), event_properties));
                }
            } catch (Exception ignored) {

            }
        }
    }
}
