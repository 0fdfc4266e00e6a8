/*
 * A Gson model; body stays an untyped Object so AtomRepository can serialize it again and parse it
 * as whatever class the request expects.
 */
package com.lorrovia.sdk.android.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An SDK API answer: its header and its body, left as parsed JSON for the caller to read.
 */
public class Envelope {
    @SerializedName("header")
    private Header header;
    @SerializedName("body")
    private Object body;

    public Header getHeader() { return header; }

    public Object getBody() { return body; }
}
