/*
 * Holds a server reply whose header sits beside a list of notification bodies, filled by Moshi
 * from the "header" and "body" keys.
 */
package com.obsavex.data.retrofit_responses;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.AppNotificationBody;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

import java.util.List;

public class AppNotificationResponse {

    @Expose
    @Json(name = "header")
    private Header header;

    /**
     * Stays null unless Moshi finds a "body" key, so callers must check it before iterating.
     */
    @Expose
    @Json(name = "body")
    private List<AppNotificationBody> body = null;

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
