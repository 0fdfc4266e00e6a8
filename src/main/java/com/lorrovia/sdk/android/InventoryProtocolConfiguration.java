/*
 * Holds one protocol's configuration text together with its protocol name and a number, read from
 * JSON and exposed only through getters; number reads as 0 when its key is absent.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

class InventoryProtocolConfiguration {
    @SerializedName("protocol")
    @Json(name = "protocol")
    private String protocol;
    @SerializedName("number")
    @Json(name = "number")
    private int number;
    @SerializedName("configuration")
    @Json(name = "configuration")
    private String configuration;

    public InventoryProtocolConfiguration() {
    }

    public String getConfiguration() {
        return configuration;
    }

    public int getNumber() {
        return number;
    }

    public String getProtocol() {
        return protocol;
    }


}
