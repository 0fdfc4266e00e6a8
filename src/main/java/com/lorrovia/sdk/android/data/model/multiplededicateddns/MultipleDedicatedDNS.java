/*
 * Models one dedicated DNS entry: a host, a protocol, a validated flag and a list of verifyhost
 * Configuration entries. Gson and Moshi map every field under the same JSON key, and @Keep keeps
 * the names intact for reflective binding. Every field has a setter, so instances can be changed
 * after parsing.
 */
package com.lorrovia.sdk.android.data.model.multiplededicateddns;

import androidx.annotation.Keep;

import com.lorrovia.sdk.android.data.model.verifyhost.Configuration;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@Keep
public final class MultipleDedicatedDNS {
    @SerializedName("configurations")
    @Json(name = "configurations")
    @Nullable
    private List<Configuration> configurations;
    @SerializedName("host")
    @Json(name = "host")
    @Nullable
    private String host;
    /**
     * Starts as an empty string when built through the constructor, but a JSON null or
     * setProtocol(null) still makes it null, so callers should handle both.
     */
    @SerializedName("protocol")
    @Json(name = "protocol")
    @Nullable
    private String protocol = "";
    /**
     * The "validated" key binds here and defaults to false when it is absent.
     */
    @SerializedName("validated")
    @Json(name = "validated")
    private boolean isValidated;

    @Nullable
    public final List<Configuration> getConfigurations() {
        return this.configurations;
    }

    @Nullable
    public final String getHost() {
        return this.host;
    }

    @Nullable
    public final String getProtocol() {
        return this.protocol;
    }

    public final boolean isValidated() {
        return this.isValidated;
    }

    public final void setConfigurations(@Nullable List<Configuration> configurations) {
        this.configurations = configurations;
    }

    public final void setHost(@Nullable String host) {
        this.host = host;
    }

    public final void setProtocol(@Nullable String protocol) {
        this.protocol = protocol;
    }

    public final void setValidated(boolean isValidated) {
        this.isValidated = isValidated;
    }
}
