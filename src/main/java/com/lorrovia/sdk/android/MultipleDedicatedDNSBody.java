/*
 * A request or response body that pairs a device type and username with a list of
 * MultipleDedicatedDNS hosts, with keys mapped for both Gson and Moshi. deviceType starts as "",
 * while username and hosts start as null.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MultipleDedicatedDNSBody {

    @SerializedName("device_type")
    @Json(name = "device_type")
    @Nullable
    private String deviceType = "";

    @SerializedName("username")
    @Json(name = "username")
    @Nullable
    private String username;

    /**
     * Element type is the data-model MultipleDedicatedDNS, whereas MultipleDedicatedDNSRequest
     * uses its own nested DedicatedDNSRequest for the same "hosts" key.
     */
    @SerializedName("hosts")
    @Json(name = "hosts")
    @Nullable
    private List<MultipleDedicatedDNS> hosts;

    @Nullable
    public final String getDeviceType() {
        return deviceType;
    }

    @Nullable
    public final List<MultipleDedicatedDNS> getHosts() {
        return hosts;
    }

    @Nullable
    public final String getUsername() {
        return username;
    }

    public final void setDeviceType(@Nullable String str) {
        deviceType = str;
    }

    public final void setHosts(@Nullable List<MultipleDedicatedDNS> list) {
        hosts = list;
    }

    public final void setUsername(@Nullable String str) {
        username = str;
    }
}
