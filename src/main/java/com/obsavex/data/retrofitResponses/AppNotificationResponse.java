/*
 * Wraps a notification reply made of a Header and a list of AppNotificationBody items, read from
 * the JSON keys "header" and "body".
 */
package com.obsavex.data.retrofitResponses;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.AppNotificationBody;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

import java.util.List;

public class AppNotificationResponse {

    @Expose
    @Json(name = "header")
    public Header header;
    @Expose
    @Json(name = "body")
    public List<AppNotificationBody> body = null;

    public List<AppNotificationBody> getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(List<AppNotificationBody> body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
