/*
 * Holds a refer-content reply as a Header and a ReferBody, which Gson maps from the JSON keys
 * "header" and "body" through @SerializedName.
 */
package com.obsavex.data.retrofitResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.ReferBody;

public class ReferContentResponse {

    @SerializedName("header")
    @Expose
    public Header header;
    @SerializedName("body")
    @Expose
    public ReferBody body;

    public ReferBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(ReferBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
