/*
 * Holds the notification-policies reply made of a header plus a body. Each field carries both a
 * Gson @SerializedName and a Moshi @Json with the same key, so either library maps "header" and
 * "body" the same way.
 */
package com.obsavex.data.retrofit_responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.notification_policies.NotificationPoliciesBody;
import com.squareup.moshi.Json;

public class NotificationPoliciesResponse {
    @Expose
    @SerializedName("header")
    @Json(name = "header")
    private Header header;
    @Expose
    @SerializedName("body")
    @Json(name = "body")
    private NotificationPoliciesBody body;


    public NotificationPoliciesBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(NotificationPoliciesBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
