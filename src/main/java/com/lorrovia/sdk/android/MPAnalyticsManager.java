/*
 * Builds a JSONObject for each analytics event from the connection details, step timings, VPN
 * properties, errors and extra values, and hands every event to MPValidator.validateAndPostEvent
 * under a fixed name. A static MixpanelAPI is created once by getInstance or replaced by
 * setInstance, while the tracking methods never touch it and only build and post. Each builder
 * catches JSONException itself, so a failed put drops keys rather than the whole event.
 */
package com.lorrovia.sdk.android;

import android.content.Context;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.AtomManager.TimeTaken;
import com.lorrovia.sdk.android.utb.PingsStats;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The SDK's analytics events. Each event carries the connection's details (and the step timings
 * and properties where given) and goes through MPValidator, which posts only the events the
 * reseller allows.
 */
public final class MPAnalyticsManager {
    private static MixpanelAPI sMixpanelAPI;

    private MPAnalyticsManager() {
    }

    /**
     * Despite its name it returns nothing. It creates the client only when none exists and a key
     * is given, so a null key or a second call leaves the current client, possibly none, in place.
     */
    public static void getInstance(Context context, String key) {
        if (sMixpanelAPI == null && key != null) sMixpanelAPI = MixpanelAPI.getInstance(context, key, false);
    }

    public static void setInstance(MixpanelAPI mixpanelAPI) {
        // Replaces the client unconditionally, even with null, after which getInstance with a key
        // creates a new one.
        sMixpanelAPI = mixpanelAPI;
    }

    public static MixpanelAPI getMixpanelAPI() {
        return sMixpanelAPI;
    }

    /** Properties sent with every event. */
    public static JSONObject getProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("sdk_platform", "android");
            properties.put("device_type", com.lorrovia.sdk.android.common.Common.getDeviceType());
        } catch (JSONException ignored) {
        }
        return properties;
    }

    /**
     * Copies base and then extra into a new object, so on a shared key extra wins: base {a:1} and
     * extra {a:2, b:3} give {a:2, b:3}. A null source is skipped, and neither input is changed.
     */
    public static JSONObject getMergedProperties(JSONObject base, JSONObject extra) {
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject source : new JSONObject[]{base, extra}) {
                if (source == null) continue;
                for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, source.get(key));
                }
            }
        } catch (JSONException ignored) {
        }
        return merged;
    }

    private static JSONObject connectionProperties(ConnectionDetails details, TimeTaken timeTaken, VPNProperties properties) {
        JSONObject json = new JSONObject();
        // One try covers every put, so a throwing put ends the block and the event goes out with
        // only the keys written before it.
        try {
            // A null argument just leaves its group of keys out.
            if (details != null) {
                // Android's JSONObject.put with a null value removes the key, so unset fields such
                // as a null session id are absent rather than null.
                json.put("session_id", details.getSessionId());
                // A null protocol sends no protocol key instead of throwing.
                json.put("protocol", details.getProtocol() == null ? null : details.getProtocol().getProtocol());
                json.put("server_address", details.getServerAddress());
                json.put("dialed_server", details.getDialedServer());
                json.put("server_ip", details.getServerIP());
                json.put("connection_attempts", details.getConnectionAttempts());
                json.put("connection_method", details.getConnectionMethod());
                json.put("country", details.getCountry());
                json.put("city", details.getCity());
            }
            if (timeTaken != null) {
                json.put("time_to_build_server_queue", timeTaken.getTimeTakenToBuildServerQueue());
                json.put("time_to_check_internet", timeTaken.getTimeTakenToCheckInternet());
                json.put("time_to_validate_host", timeTaken.getTimeTakenToValidateHost());
            }
            if (properties != null) {
                json.put("dialing_type", String.valueOf(properties.getDialingType()));
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * A null exception leaves the object as it was, and a null message from the exception drops
     * error_message.
     */
    private static JSONObject withError(JSONObject json, AtomException e) {
        try {
            if (e != null) {
                json.put("error_code", e.getCode());
                json.put("error_message", e.getMessage());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static void post(String event, JSONObject json) {
        // This is the single exit for all events, so changing how events are sent needs only this
        // line.
        MPValidator.validateAndPostEvent(event, json);
    }

    public static void trackVpnConnectEvent(ConnectionDetails d, TimeTaken t, VPNProperties p) throws JSONException {
        post("vpn_connect", connectionProperties(d, t, p));
    }

    public static void trackVpnConnectedEvent(ConnectionDetails d, TimeTaken t, VPNProperties p) throws JSONException {
        post("vpn_connected", connectionProperties(d, t, p));
    }

    public static void trackVpnConnectedSpeedEvent(ConnectionDetails d, TimeTaken t, VPNProperties p) throws JSONException {
        // Starts from the common connection keys and adds the iperf speed read from the public
        // field.
        JSONObject json = connectionProperties(d, t, p);
        try {
            if (d != null) json.put("iperf_speed", d.iperfConnectionSpeed);
        } catch (JSONException ignored) {
        }
        post("vpn_connected_speed", json);
    }

    public static void trackVpnAttemptFailedEvent(AtomException e, ConnectionDetails d, TimeTaken t, VPNProperties p) throws JSONException {
        post("vpn_attempt_failed", withError(connectionProperties(d, t, p), e));
    }

    public static void trackVpnUnableToConnectEvent(AtomException e, ConnectionDetails d, TimeTaken t, VPNProperties p) throws JSONException {
        post("vpn_unable_to_connect", withError(connectionProperties(d, t, p), e));
    }

    public static void trackVpnUnableToBrowseEvent(AtomException e, ConnectionDetails d, TimeTaken t, VPNProperties p, PingsStats stats) throws JSONException {
        // packets_loss is added only when stats are given, after withError has added the error
        // keys.
        JSONObject json = withError(connectionProperties(d, t, p), e);
        try {
            if (stats != null) json.put("packets_loss", stats.getPacketsLoss());
        } catch (JSONException ignored) {
        }
        post("vpn_unable_to_browse", json);
    }

    public static void trackVpnDisconnectedEvent(ConnectionDetails d, TimeTaken t, VPNProperties p) throws JSONException {
        post("vpn_disconnected", connectionProperties(d, t, p));
    }

    public static void trackVpnDisconnectedEvent(ConnectionDetails d, VPNProperties p) throws JSONException {
        // Passes null timings, so this event carries no time_to_ keys.
        trackVpnDisconnectedEvent(d, null, p);
    }

    public static void trackVpnCancelFailedEvent(ConnectionDetails d, String state, TimeTaken t, VPNProperties p) throws JSONException {
        // The given state string is added as state, and a null state removes that key.
        post("vpn_cancel_failed", withState(connectionProperties(d, t, p), state));
    }

    public static void trackVPNConnectionCancelledEvent(ConnectionDetails d, String state, TimeTaken t, VPNProperties p) throws JSONException {
        post("vpn_connection_cancelled", withState(connectionProperties(d, t, p), state));
    }

    private static JSONObject withState(JSONObject json, String state) {
        try {
            json.put("state", state);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static void trackPingStatsEvent(PingsStats stats, ConnectionDetails d) throws JSONException {
        // Built without timings or VPN properties; stats must not be null, since its getters are
        // called without a check.
        JSONObject json = connectionProperties(d, null, null);
        try {
            json.put("packets_sent", stats.getPacketsSent());
            json.put("packets_received", stats.getPacketsReceived());
            json.put("packets_loss", stats.getPacketsLoss());
            json.put("rtt_avg", stats.getRoundTripTimeAvg());
            json.put("ping_host", stats.getPingHost());
        } catch (JSONException ignored) {
        }
        post("ping_stats", json);
    }

    public static void trackRecommendedLocationEvent(ConnectionDetails d) throws JSONException {
        post("recommended_location", connectionProperties(d, null, null));
    }

    public static void trackApiSuccessEvent(ConnectionDetails d, JSONObject httpParams) throws JSONException {
        // httpParams are merged after the connection keys, so a key in it such as session_id
        // overrides the value taken from the details.
        post("api_success", getMergedProperties(connectionProperties(d, null, null), httpParams));
    }

    public static void trackApiErrorEvent(ConnectionDetails d, JSONObject httpParams, Integer code, String message) throws JSONException {
        // response_code and response_message are written after the merge, so they override any
        // same-named keys in httpParams, and a null code drops response_code.
        post("api_error", withCode(getMergedProperties(connectionProperties(d, null, null), httpParams), code, message));
    }

    public static void trackApiFailureEvent(ConnectionDetails d, JSONObject httpParams, Integer code, String message) throws JSONException {
        post("api_failure", withCode(getMergedProperties(connectionProperties(d, null, null), httpParams), code, message));
    }

    private static JSONObject withCode(JSONObject json, Integer code, String message) {
        try {
            json.put("response_code", code);
            json.put("response_message", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
