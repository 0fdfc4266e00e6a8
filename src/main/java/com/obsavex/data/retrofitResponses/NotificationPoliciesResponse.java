/*
 * Holds a notification-policies reply as a Header and a NotificationPoliciesBody. Each field
 * carries both Gson's @SerializedName and Moshi's @Json with the same key, so either library maps
 * "header" and "body" onto it.
 */
package com.obsavex.data.retrofitResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.NotificationPolicies.NotificationPoliciesBody;
import com.squareup.moshi.Json;

public class NotificationPoliciesResponse {
    @SerializedName("header")
    @Expose
    @Json(name = "header")
    public Header header;
    @SerializedName("body")
    @Expose
    @Json(name = "body")
    public NotificationPoliciesBody body;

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
