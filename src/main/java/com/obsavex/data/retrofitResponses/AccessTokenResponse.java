/*
 * Holds a parsed access-token reply as a Header and an AccessTokenBody. Moshi's @Json names bind
 * them to the JSON keys "header" and "body", and @Expose lets Gson include them when it filters on
 * that annotation.
 */
package com.obsavex.data.retrofitResponses;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.AccessTokenBody;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

public class AccessTokenResponse{
    @Expose
    @Json(name = ("header"))
    public Header header;
    public Header getHeader() {
        return this.header;
    }
    public void setHeader(Header header) {
        this.header = header;
    }
    @Expose
    @Json(name = ("body"))
    public AccessTokenBody body;
    public AccessTokenBody getBody() {
        return this.body;
    }
    public void setBody(AccessTokenBody body) {
        this.body = body;
    }
}
