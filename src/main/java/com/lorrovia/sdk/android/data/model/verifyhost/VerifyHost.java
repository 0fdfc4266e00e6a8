/*
 * Models a host-verification response: a username, a protocol and a list of Configuration entries,
 * mapped from JSON by Gson or Moshi under identical key names. Each field has a getter and a
 * setter, so parsed values can be replaced, and @Keep stops shrinking from renaming them.
 */
package com.lorrovia.sdk.android.data.model.verifyhost;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@Keep
public final class VerifyHost {
    @SerializedName("configurations")
    @Json(name = "configurations")
    @Nullable
    private List<Configuration> configurations;
    /**
     * Empty when the object is constructed, but a JSON null or setProtocol(null) leaves it null,
     * so the getter can return either.
     */
    @SerializedName("protocol")
    @Json(name = "protocol")
    @Nullable
    private String protocol = "";
    @SerializedName("username")
    @Json(name = "username")
    @Nullable
    private String username;

    @Nullable
    public final List<Configuration> getConfigurations() {
        return this.configurations;
    }

    @Nullable
    public final String getProtocol() {
        return this.protocol;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    public final void setConfigurations(@Nullable List<Configuration> configurations) {
        this.configurations = configurations;
    }

    public final void setProtocol(@Nullable String protocol) {
        this.protocol = protocol;
    }

    public final void setUsername(@Nullable String username) {
        this.username = username;
    }
}
