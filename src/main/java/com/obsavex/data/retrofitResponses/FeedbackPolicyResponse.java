/*
 * Keeps one process-wide feedback-policy reply in a static field, backed by the default
 * SharedPreferences under the key "feedback_policy". getInstance loads it lazily from the stored
 * JSON, and setInstance replaces it and writes it back. Both methods must therefore use the same
 * key and matching JSON helpers.
 */
package com.obsavex.data.retrofitResponses;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.annotations.Expose;
import com.obsavex.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.PolicyBody;
import com.squareup.moshi.Json;

public class FeedbackPolicyResponse {


    @Expose
    @Json(name = ("header"))
    public Header header;
    @Expose
    @Json(name = ("body"))
    public PolicyBody body;

    /**
     * Null until the first getInstance or setInstance call.
     */
    public static FeedbackPolicyResponse instance;

    public static FeedbackPolicyResponse getInstance(Context context) {
        if (instance == null) {
            instance = Utilities.fromJson2(PreferenceManager.getDefaultSharedPreferences(context).getString("feedback_policy", null), FeedbackPolicyResponse.class);
        }

        // Handles an absent key, or stored JSON that fromJson2 turns into null. The empty object,
        // with a null header and body, is cached but not saved, so the next process tries the
        // stored value again.
        if (instance == null) {
            instance = new FeedbackPolicyResponse();
        }
        return instance;
    }

    public static void setInstance(Context context, FeedbackPolicyResponse otpResponse) {
        instance = otpResponse;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("feedback_policy", Utilities.toJson2(otpResponse));
        // apply() writes asynchronously, but the static field was already set, so getInstance
        // returns the new value at once.
        editor.apply();
    }


    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public PolicyBody getBody() {
        return this.body;
    }

    public void setBody(PolicyBody body) {
        this.body = body;
    }
}
