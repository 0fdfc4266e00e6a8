/*
 * Groups the parts of one location answer: a city, a country, the client IP, and a Server model
 * from the core package. Each part is a nested JSON object mapped for both Gson and Moshi and is
 * null when its key is absent. Reading the address takes two steps, getIp() then getClientIP(),
 * and either step can yield null.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Server;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import org.jetbrains.annotations.Nullable;

public final class LocationResponse {

    @SerializedName("city")
    @Json(name = "city")
    @Nullable
    private InventoryCity city;

    @SerializedName("country")
    @Json(name = "country")
    @Nullable
    private InventoryCountry country;

    @SerializedName("ip")
    @Json(name = "ip")
    @Nullable
    private ClientIP ip;

    @SerializedName("server")
    @Json(name = "server")
    @Nullable
    private Server server;

    @Nullable
    public final InventoryCity getCity() {
        return city;
    }

    @Nullable
    public final InventoryCountry getCountry() {
        return country;
    }

    @Nullable
    public final ClientIP getIp() {
        return ip;
    }

    @Nullable
    public final Server getServer() {
        return server;
    }

    public final void setCity(@Nullable InventoryCity inventoryCity) {
        city = inventoryCity;
    }

    public final void setCountry(@Nullable InventoryCountry inventoryCountry) {
        country = inventoryCountry;
    }

    public final void setIp(@Nullable ClientIP clientIP) {
        ip = clientIP;
    }

    public final void setServer(@Nullable Server server) {
        this.server = server;
    }

    /**
     * Needed because the "ip" value in the JSON is an object holding a "client_ip" string, not a
     * bare string.
     */
    public static final class ClientIP {

        @SerializedName("client_ip")
        @Json(name = "client_ip")
        @Nullable
        private String clientIP = "";

        @Nullable
        public final String getClientIP() {
            return clientIP;
        }

        public final void setClientIP(@Nullable String str) {
            clientIP = str;
        }
    }
}
