/*
 * Holds a server reply made of a header plus an access-token body. Moshi fills both fields from
 * the "header" and "body" keys, and plain getters and setters expose them.
 */
package com.obsavex.data.retrofit_responses;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.AccessTokenBody;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

public class AccessTokenResponse {
    @Expose
    @Json(name = "header")
    private Header header;
    @Expose
    @Json(name = "body")
    private AccessTokenBody body;

    public AccessTokenBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(AccessTokenBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

}
