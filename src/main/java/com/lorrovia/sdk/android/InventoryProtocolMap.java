/*
 * Links a protocol name to the DNS entries for it; dns stays null when the JSON has no dns key, so
 * callers must check before iterating.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

class InventoryProtocolMap {
    @SerializedName("protocol")
    @Json(name = "protocol")
    private String protocol;

    @SerializedName("dns")
    @Json(name = "dns")
    private List<InventoryDns> dns = null;

    public InventoryProtocolMap() {
    }

    public List<InventoryDns> getDns() {
        return dns;
    }

    public String getProtocol() {
        return protocol;
    }
}
