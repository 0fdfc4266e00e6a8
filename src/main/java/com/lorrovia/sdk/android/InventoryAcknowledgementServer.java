/*
 * A JSON entry holding one server's DNS name under key "dns". It starts as "" but can be set to
 * null.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import org.jetbrains.annotations.Nullable;

public final class InventoryAcknowledgementServer {

    @SerializedName("dns")
    @Json(name = "dns")
    @Nullable
    private String dns = "";

    @Nullable
    public final String getDns() {
        return dns;
    }

    public final void setDns(@Nullable String str) {
        dns = str;
    }
}
