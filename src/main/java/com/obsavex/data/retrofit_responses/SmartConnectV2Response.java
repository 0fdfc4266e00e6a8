/*
 * Holds the second smart-connect reply form, made of a header plus a SmartConnectV2Body. Moshi
 * fills both from the "header" and "body" keys, and plain getters and setters expose them.
 */
package com.obsavex.data.retrofit_responses;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.SmartConnectV2Body;
import com.squareup.moshi.Json;

public class SmartConnectV2Response {
    @Expose
    @Json(name = "header")
    private Header header;
    @Expose
    @Json(name = "body")
    private SmartConnectV2Body body;

    public SmartConnectV2Body getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(SmartConnectV2Body body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
