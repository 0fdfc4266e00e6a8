/*
 * Holds one country entry of an inventory read from JSON, with each field carrying the same key
 * for Gson and for Moshi so that both libraries map it the same way. Fields missing from the JSON
 * keep their initializer values: the @NotNull strings start empty, the feature list starts as an
 * empty list, and the name, ISO code and both mapping lists start null. Getters and setters pass
 * references straight through, so a list read from one object and changed elsewhere also changes
 * that object.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Class InventoryCountry.
 */
public final class InventoryCountry {
    /**
     * Boxed and marked nullable even though it starts at 0, so it is null only if a reader or
     * setId stores null here.
     */
    @SerializedName("id")
    @Json(name = "id")
    @Nullable
    private Integer id = 0;

    @SerializedName("name")
    @Json(name = "name")
    @Nullable
    private String name;

    @SerializedName("country")
    @Json(name = "country")
    @NotNull
    private String country = "";

    @SerializedName("iso_code")
    @Json(name = "iso_code")
    @Nullable
    private String isoCode;

    @SerializedName("rank")
    @Json(name = "rank")
    private int rank;

    @SerializedName("slug")
    @Json(name = "slug")
    @NotNull
    private String slug = "";

    /**
     * Read from is_virtual as an int, not a boolean; isVirtual() returns this raw number
     * unchanged.
     */
    @SerializedName("is_virtual")
    @Json(name = "is_virtual")
    private int isVirtual;

    /**
     * Bound to the JSON key is_smart_dns even though the field has a different name, so renaming
     * the field does not change the mapping while these annotations stay.
     */
    @SerializedName("is_smart_dns")
    @Json(name = "is_smart_dns")
    private int isSmartDialingSupported;

    /**
     * Unlike is_virtual and is_smart_dns, this key is read as a boolean.
     */
    @SerializedName("is_freemium")
    @Json(name = "is_freemium")
    private boolean isFreemium;

    @SerializedName("recommended_protocol")
    @Json(name = "recommended_protocol")
    @NotNull
    private String recommendedProtocol = "";

    @SerializedName("latency")
    @Json(name = "latency")
    private int latency;

    @SerializedName("latitude")
    @Json(name = "latitude")
    private double latitude;

    @SerializedName("longitude")
    @Json(name = "longitude")
    private double longitude;

    @SerializedName("features")
    @Json(name = "features")
    @NotNull
    private List<String> supportedFeatures = new ArrayList<String>();

    /**
     * Stays null when the JSON has no protocols key, so callers of getProtocolMapping must check
     * for null before iterating.
     */
    @SerializedName("protocols")
    @Json(name = "protocols")
    @Nullable
    private List<InventoryProtocolMap> protocolMapping ;

    @SerializedName("data_centers")
    @Json(name = "data_centers")
    @Nullable
    private List<InventoryDataCenter> dataCentersMapping ;

    public InventoryCountry() {
    }

    @NotNull
    public final String getCountry() {
        return this.country;
    }

    @Nullable
    public final List<InventoryDataCenter> getDataCentersMapping() {
        return this.dataCentersMapping;
    }

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @Nullable
    public final String getIsoCode() {
        return this.isoCode;
    }

    public final int getLatency() {
        return this.latency;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final List<InventoryProtocolMap> getProtocolMapping() {
        return this.protocolMapping;
    }

    public final int getRank() {
        return this.rank;
    }

    @NotNull
    public final String getRecommendedProtocol() {
        return this.recommendedProtocol;
    }

    @NotNull
    public final String getSlug() {
        return this.slug;
    }

    public final int isSmartDialingSupported() {
        return this.isSmartDialingSupported;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object.
     */
    @NotNull
    public final List<String> getSupportedFeatures() {
        return this.supportedFeatures;
    }

    public final int isVirtual() {
        return this.isVirtual;
    }

    public final boolean isFreemium() {
        return this.isFreemium;
    }

    public final void setCountry(@NotNull String country) {
        this.country = country;
    }

    public final void setDataCentersMapping(@Nullable List<InventoryDataCenter> dataCentersMapping) {
        this.dataCentersMapping = dataCentersMapping;
    }

    public final void setFreemium(boolean isFreemium) {
        this.isFreemium = isFreemium;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setLatency(int latency) {
        this.latency = latency;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setRecommendedProtocol(@NotNull String recommendedProtocol) {
        this.recommendedProtocol = recommendedProtocol;
    }

    public final void setSlug(@NotNull String slug) {
        this.slug = slug;
    }

    public final void setSmartDialingSupported(int isSmartDialingSupported) {
        this.isSmartDialingSupported = isSmartDialingSupported;
    }

    /**
     * Stores the passed list by reference, replacing the default empty list.
     */
    public final void setSupportedFeatures(@NotNull List<String> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    public final void setVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }
}
