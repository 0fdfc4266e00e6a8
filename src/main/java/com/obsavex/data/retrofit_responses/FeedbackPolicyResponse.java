/*
 * Holds the feedback-policy reply and keeps one process-wide copy of it, cached in a static field
 * and persisted as JSON under the "feedback_policy" default preference. getInstance loads it from
 * preferences only while the cache is empty. setInstance replaces the cached copy and writes it
 * back, so later getInstance calls return that object without reading storage.
 */
package com.obsavex.data.retrofit_responses;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.annotations.Expose;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.PolicyBody;
import com.squareup.moshi.Json;

public class FeedbackPolicyResponse {
    @Expose
    @Json(name = "header")
    private Header header;
    @Expose
    @Json(name = "body")
    private PolicyBody body;

    private static FeedbackPolicyResponse instance;

    public static FeedbackPolicyResponse getInstance(Context context) {
        if (instance == null) {
            instance = Utilities.fromJsonString(
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("feedback_policy", null),
                    FeedbackPolicyResponse.class);
        }
        // Falls back to a fresh instance, with null header and body, when nothing usable was
        // stored, so getInstance never returns null.
        if (instance == null)
            instance = new FeedbackPolicyResponse();
        return instance;
    }

    public static void setInstance(Context context, FeedbackPolicyResponse i) {
        instance = i;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("feedback_policy", Utilities.toJsonString(i));
        // apply queues the write without blocking, so readers in this process see the new value
        // through the static field at once.
        editor.apply();
    }

    public PolicyBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(PolicyBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
