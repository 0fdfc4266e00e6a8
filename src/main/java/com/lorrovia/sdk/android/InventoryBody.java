/*
 * The inventory payload: channels, countries, cities, data centers, protocols, defaults,
 * smart-connect entries, event names and OpenVPN configurations, each mapped to its snake_case
 * JSON key for both Gson and Moshi. None of the list fields has an initializer, so any list
 * missing from the JSON stays null, and readers must null-check each getter. Several fields
 * (defaultAccount, smartConnect, mpEvent, ovpnConfiguration, resellerId) have getters but no
 * setters, so code here can fill them only through deserialization.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class InventoryBody {

    @SerializedName("channels")
    @Json(name = "channels")
    @Nullable
    private List<InventoryChannel> channels;

    @SerializedName("countries")
    @Json(name = "countries")
    @Nullable
    private List<InventoryCountry> countries;

    @SerializedName("cities")
    @Json(name = "cities")
    @Nullable
    private List<InventoryCity> cities;

    @SerializedName("data_centers")
    @Json(name = "data_centers")
    @Nullable
    private List<InventoryDataCenter> dataCenters;

    @SerializedName("protocols")
    @Json(name = "protocols")
    @Nullable
    private List<InventoryProtocol> protocols;

    @SerializedName("default_countries")
    @Json(name = "default_countries")
    @Nullable
    private List<InventoryDefaultCountry> defaultCountries;

    /**
     * Declared as a list even though the key and field name are singular; only a getter exists.
     */
    @SerializedName("default_account")
    @Json(name = "default_account")
    @Nullable
    private List<InventoryDefaultAccount> defaultAccount;

    /**
     * Holds the "acknowledgement_servers" array; each element carries a DNS name, and the getter
     * returns null when the key is absent.
     */
    @SerializedName("acknowledgement_servers")
    @Json(name = "acknowledgement_servers")
    @Nullable
    private List<InventoryAcknowledgementServer> acknowledgementServer;

    /**
     * A primitive, so it reads false when the key is missing rather than null.
     */
    @SerializedName("is_staging")
    @Json(name = "is_staging")
    private boolean isStaging;

    /**
     * Final, initialized to 0 and without a setter, so nothing in this class changes it after
     * construction. Its boxed type still lets getResellerId be annotated nullable.
     */
    @SerializedName("reseller_id")
    @Json(name = "reseller_id")
    @Nullable
    private final Integer resellerId = 0;

    /**
     * A single policy object rather than a list, unlike the other inventory fields.
     */
    @SerializedName("default_policy")
    @Json(name = "default_policy")
    @Nullable
    private PolicyJsonResponse defaultPolicy;

    @SerializedName("smart_connect")
    @Json(name = "smart_connect")
    @Nullable
    private List<InventorySmartConnect> smartConnect;

    /**
     * Plain event-name strings under "mixpanel_event"; there is no setter, so the list comes only
     * from the JSON.
     */
    @SerializedName("mixpanel_event")
    @Json(name = "mixpanel_event")
    @Nullable
    private List<String> mpEvent;

    /**
     * Filled only from "ovpn_configuration"; no setter exists.
     */
    @SerializedName("ovpn_configuration")
    @Json(name = "ovpn_configuration")
    @Nullable
    private List<InventoryOvpnConfiguration> ovpnConfiguration;

    @Nullable
    public final List<InventoryAcknowledgementServer> getAcknowledgementServer() {
        return acknowledgementServer;
    }

    @Nullable
    public final List<InventoryChannel> getChannels() {
        return channels;
    }

    @Nullable
    public final List<InventoryCity> getCities() {
        return cities;
    }

    @Nullable
    public final List<InventoryCountry> getCountries() {
        return countries;
    }

    @Nullable
    public final List<InventoryDataCenter> getDataCenters() {
        return dataCenters;
    }

    @Nullable
    public final List<InventoryDefaultAccount> getDefaultAccount() {
        return defaultAccount;
    }

    @Nullable
    public final List<InventoryDefaultCountry> getDefaultCountries() {
        return defaultCountries;
    }

    @Nullable
    public final PolicyJsonResponse getDefaultPolicy() {
        return defaultPolicy;
    }

    @Nullable
    public final List<String> getMpEvent() {
        return mpEvent;
    }

    @Nullable
    public final List<InventoryOvpnConfiguration> getOvpnConfiguration() {
        return ovpnConfiguration;
    }

    @Nullable
    public final List<InventoryProtocol> getProtocols() {
        return protocols;
    }

    @Nullable
    public final Integer getResellerId() {
        return resellerId;
    }

    @Nullable
    public final List<InventorySmartConnect> getSmartConnect() {
        return smartConnect;
    }

    public final boolean isStaging() {
        return isStaging;
    }

    public final void setAcknowledgementServer(@Nullable List<InventoryAcknowledgementServer> list) {
        acknowledgementServer = list;
    }

    public final void setChannels(@Nullable List<InventoryChannel> list) {
        channels = list;
    }

    public final void setCities(@Nullable List<InventoryCity> list) {
        cities = list;
    }

    public final void setCountries(@Nullable List<InventoryCountry> list) {
        countries = list;
    }

    public final void setDataCenters(@Nullable List<InventoryDataCenter> list) {
        dataCenters = list;
    }

    public final void setDefaultPolicy(@Nullable PolicyJsonResponse policyJsonResponse) {
        defaultPolicy = policyJsonResponse;
    }

    public final void setProtocols(@Nullable List<InventoryProtocol> list) {
        protocols = list;
    }

    public final void setStaging(boolean staging) {
        isStaging = staging;
    }
}
