/*
 * Pairs a configuration string with its version string, read from the "configuration" and
 * "configuration_version" keys under both Gson and Moshi names. VerifyHost and
 * MultipleDedicatedDNS both hold lists of it. Both fields start null, and setters allow replacing
 * them after parsing, while @Keep keeps the names that reflection relies on.
 */
package com.lorrovia.sdk.android.data.model.verifyhost;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import org.jetbrains.annotations.Nullable;

@Keep
public final class Configuration {
    @SerializedName("configuration")
    @Json(name = "configuration")
    @Nullable
    private String configuration;
    @SerializedName("configuration_version")
    @Json(name = "configuration_version")
    @Nullable
    private String configurationVersion;

    @Nullable
    public final String getConfiguration() {
        return this.configuration;
    }

    @Nullable
    public final String getConfigurationVersion() {
        return this.configurationVersion;
    }

    public final void setConfiguration(@Nullable String configuration) {
        this.configuration = configuration;
    }

    public final void setConfigurationVersion(@Nullable String configurationVersion) {
        this.configurationVersion = configurationVersion;
    }
}
