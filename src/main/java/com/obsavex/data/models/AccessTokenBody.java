/*
 * Gson (through @Expose) and Moshi both map the JSON key "data" to the one field; with no setter,
 * only deserialization fills it.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Body of the guest token answer: the token, encrypted, in "data".
 */
public class AccessTokenBody {

    @SerializedName("data")
    @Expose
    @Json(name = "data")
    private String data;

    public String getData() {
        return data;
    }
}
