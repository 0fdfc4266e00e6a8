/*
 * Builds a dedicated-DNS request made of a device type, a username and a list of host entries,
 * each entry being a host name with an optional protocol. Outer fields map to snake_case keys for
 * both Gson and Moshi. A caller fills the nested entries through their setters and adds the list
 * with setHosts.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MultipleDedicatedDNSRequest {

    @SerializedName("device_type")
    @Json(name = "device_type")
    @Nullable
    private String deviceType = "";

    @SerializedName("username")
    @Json(name = "username")
    @Nullable
    private String username;

    @SerializedName("hosts")
    @Json(name = "hosts")
    @Nullable
    private List<DedicatedDNSRequest> hosts;

    @Nullable
    public final String getDeviceType() {
        return deviceType;
    }

    @Nullable
    public final List<DedicatedDNSRequest> getHosts() {
        return hosts;
    }

    @Nullable
    public final String getUsername() {
        return username;
    }

    public final void setDeviceType(@Nullable String str) {
        deviceType = str;
    }

    public final void setHosts(@Nullable List<DedicatedDNSRequest> list) {
        hosts = list;
    }

    public final void setUsername(@Nullable String str) {
        username = str;
    }

    public static final class DedicatedDNSRequest {

        /**
         * Starts as "", so the getter returns non-null unless setHost is given null; protocol
         * starts as null.
         */
        @NotNull
        private String host = "";

        @Nullable
        private String protocol;

        @NotNull
        public final String getHost() {
            return host;
        }

        @Nullable
        public final String getProtocol() {
            return protocol;
        }

        public final void setHost(@NotNull String str) {
            host = str;
        }

        public final void setProtocol(@Nullable String str) {
            protocol = str;
        }
    }
}
