/*
 * Holds the host, DNS name, protocol and related settings of a smart connect entry read from JSON.
 * getDns copies host into dns on a read where dns is empty, so what it returns can depend on
 * earlier reads and later setDns calls.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InventorySmartConnect {

    @SerializedName("host")
    @Json(name = "host")
    @NotNull
    private String host = "";

    @SerializedName("dns")
    @Json(name = "dns")
    @NotNull
    private String dns = "";

    /**
     * Final and set to an empty string in the constructor, with no setter in this class.
     */
    @SerializedName("protocol")
    @Json(name = "protocol")
    @NotNull
    private final String protocol;

    @SerializedName("configuration_version")
    @Json(name = "configuration_version")
    @Nullable
    private String configurationVersion;

    @SerializedName("tags")
    @Json(name = "tags")
    @Nullable
    private List<String> tags;

    @SerializedName("is_multiport")
    @Json(name = "is_multiport")
    private int isMultiPort;

    public InventorySmartConnect() {
        protocol = "";
    }

    @Nullable
    public final String getConfigurationVersion() {
        return this.configurationVersion;
    }

    /**
     * Falls back to the host when no dns is set.
     */
    @NotNull
    public final String getDns() {
        // The fallback is written back into the field. With dns "" and host "h1", the first call
        // stores and returns "h1", and so do later calls. Calling setDns("") makes the next call
        // fall back again. A null dns fails the first test and is returned as null.
        if ("".equals(this.dns) && !"".equals(this.host)) {
            this.dns = this.host;
        }
        return this.dns;
    }

    @NotNull
    public final String getProtocol() {
        return this.protocol;
    }

    @Nullable
    public final List<String> getTags() {
        return this.tags;
    }

    public final int isMultiPort() {
        return this.isMultiPort;
    }

    public final void setDns(@NotNull String dns) {
        this.dns = dns;
    }

    public final void setMultiPort(int isMultiPort) {
        this.isMultiPort = isMultiPort;
    }
}
