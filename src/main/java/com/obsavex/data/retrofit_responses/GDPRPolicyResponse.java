/*
 * Holds the GDPR policy reply made of a header plus a body. Gson fills both through
 * @SerializedName from the "header" and "body" keys, which match the field names, and plain
 * getters and setters expose them.
 */
package com.obsavex.data.retrofit_responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.GDPRPolicyBody;
import com.obsavex.data.models.Header;

public class GDPRPolicyResponse {
    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private GDPRPolicyBody body;

    public GDPRPolicyBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(GDPRPolicyBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
