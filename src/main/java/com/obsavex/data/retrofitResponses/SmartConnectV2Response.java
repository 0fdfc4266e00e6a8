/*
 * Holds a second-version smart-connect reply as a Header and a SmartConnectV2Body. The fields are
 * bound to "header" and "body" by Moshi's @Json, and this class is not Parcelable.
 */
package com.obsavex.data.retrofitResponses;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.SmartConnectV2Body;
import com.squareup.moshi.Json;

public class SmartConnectV2Response {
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
    public SmartConnectV2Body body;
    public SmartConnectV2Body getBody() {
        return this.body;
    }
    public void setBody(SmartConnectV2Body body) {
        this.body = body;
    }
}
