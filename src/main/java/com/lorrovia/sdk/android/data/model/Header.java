/*
 * Carries names for both Gson and Moshi, so the same JSON fields map whichever of the two
 * converters reads it.
 */
package com.lorrovia.sdk.android.data.model;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * The header of every SDK API answer: a code (1 is success) and a message.
 */
public class Header {
    /**
     * AtomRepository turns any value other than 1 into an AtomException carrying this code.
     */
    @SerializedName("code")
    @Json(name = "code")
    private int code;
    @SerializedName("message")
    @Json(name = "message")
    private String message;

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
