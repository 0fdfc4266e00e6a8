/*
 * Describes one city from the inventory: its id, owning country, name, coordinates, freemium flag,
 * feature strings, and references to data centers and protocols, mapped to JSON keys for both Gson
 * and Moshi. Coordinates are doubles here, unlike the string coordinates in IP2LocationResponse.
 * The data-center and protocol mappings have no setters and come only from the JSON.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InventoryCity {

    /**
     * A primitive int, so an absent "id" reads as 0, while countryId is a boxed Integer that can
     * be null.
     */
    @SerializedName("id")
    @Json(name = "id")
    private int id;

    @SerializedName("country_id")
    @Json(name = "country_id")
    @Nullable
    private Integer countryId = 0;

    @SerializedName("name")
    @Json(name = "name")
    @Nullable
    private String name;

    @SerializedName("country")
    @Json(name = "country")
    @Nullable
    private String country;

    /**
     * With latitude and longitude stored as primitive doubles, a missing coordinate reads as 0.0.
     * That cannot be told apart from a real point on the equator or the prime meridian.
     */
    @SerializedName("latitude")
    @Json(name = "latitude")
    private double latitude;

    @SerializedName("longitude")
    @Json(name = "longitude")
    private double longitude;

    @SerializedName("is_freemium")
    @Json(name = "is_freemium")
    private boolean isFreemium;

    /**
     * Starts as an empty ArrayList, so the getter never returns null while the key is absent. The
     * getter hands back this same list, and setSupportedFeatures replaces it outright.
     */
    @SerializedName("features")
    @Json(name = "features")
    @NotNull
    private List<String> supportedFeatures = new ArrayList<>();

    /**
     * A list of InventoryDataCenterMap entries, each carrying only a data-center id.
     */
    @SerializedName("data_centers")
    @Json(name = "data_centers")
    @Nullable
    private List<InventoryDataCenterMap> dataCentersMapping;

    /**
     * The Java name is protocolMapping, but it maps the JSON key "protocols", as in
     * InventoryChannel.
     */
    @SerializedName("protocols")
    @Json(name = "protocols")
    @Nullable
    private List<InventoryProtocolMap> protocolMapping;

    @SerializedName("recommended_protocol")
    @Json(name = "recommended_protocol")
    @NotNull
    private String recommendedProtocol = "";

    @Nullable
    public final String getCountry() {
        return country;
    }

    @Nullable
    public final Integer getCountryId() {
        return countryId;
    }

    @Nullable
    public final List<InventoryDataCenterMap> getDataCentersMapping() {
        return dataCentersMapping;
    }

    public final int getId() {
        return id;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @Nullable
    public final List<InventoryProtocolMap> getProtocolMapping() {
        return protocolMapping;
    }

    @NotNull
    public final String getRecommendedProtocol() {
        return recommendedProtocol;
    }

    @NotNull
    public final List<String> getSupportedFeatures() {
        return supportedFeatures;
    }

    public final boolean isFreemium() {
        return isFreemium;
    }

    public final void setCountry(@Nullable String str) {
        country = str;
    }

    public final void setCountryId(@Nullable Integer num) {
        countryId = num;
    }

    public final void setFreemium(boolean freemium) {
        isFreemium = freemium;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(@Nullable String str) {
        name = str;
    }

    public final void setRecommendedProtocol(@NotNull String str) {
        recommendedProtocol = str;
    }

    public final void setSupportedFeatures(@NotNull List<String> list) {
        supportedFeatures = list;
    }
}
