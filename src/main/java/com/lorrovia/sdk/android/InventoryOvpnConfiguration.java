/*
 * Pairs a configuration version with the list of per-protocol configurations read from the
 * protocols key.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

class InventoryOvpnConfiguration {

    @SerializedName("configuration_version")
    @Json(name = "configuration_version")
    private String configurationVersion;

    /**
     * Null unless the JSON has a protocols key or setProtocol is called; setProtocol stores the
     * given list reference itself.
     */
    @SerializedName("protocols")
    @Json(name = "protocols")
    private List<InventoryProtocolConfiguration> protocol = null;

    public InventoryOvpnConfiguration() {
    }

    public String getConfigurationVersion() {
        return configurationVersion;
    }

    public List<InventoryProtocolConfiguration> getProtocol() {
        return protocol;
    }

    public void setProtocol(List<InventoryProtocolConfiguration> protocol) {
        this.protocol = protocol;
    }
}
