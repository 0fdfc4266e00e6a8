/*
 * Holds the refer-content reply made of a header plus a body. Gson fills both from the "header"
 * and "body" keys through @SerializedName, and plain getters and setters expose them.
 */
package com.obsavex.data.retrofit_responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.ReferBody;

public class ReferContentResponse {
    @SerializedName("header")
    @Expose
    private Header header;

    @SerializedName("body")
    @Expose
    private ReferBody body;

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
