/*
 * Keeps one process-wide set of API base URLs, endpoint paths and connectivity-check addresses,
 * built lazily by getInstance and stored in a static field that every caller shares. On the first
 * call outside JUnit, getInstance rebuilds the object from JSON in the default SharedPreferences
 * through the Common helpers. If that yields nothing, it falls back to a new object with the field
 * defaults. setInstance swaps the shared object and writes its JSON back. The plain setters only
 * change the object in memory.
 */
package com.lorrovia.sdk.android.data.model.dynamicUrls;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrovia.core.models.IApiUrlModel;
import com.lorrovia.sdk.android.common.Common;

/**
 * Process-wide holder of the base URLs and endpoint paths. It can be restored from the default
 * SharedPreferences under "API_URLS".
 */
public class ApiUrls implements IApiUrlModel {
    /**
     * Shared cache that getInstance fills and setInstance replaces; once it is set, later
     * getInstance calls return it without touching preferences.
     */
    private static ApiUrls instance;

    /**
     * These defaults apply when nothing is stored, in unit tests, or when the stored value yields
     * no object.
     */
    private String base_url = "https://primary-api.example/";
    /**
     * Used as a second host next to base_url, for example by callers of getSecondaryBaseUrl;
     * setSecondaryBaseUrl can change it at runtime.
     */
    private String secondary_base_url = "https://secondary-api.example/";
    private String auth_accessToken = "auth/v1/accessToken";
    private String speedtest_getServersWithoutPsk = "speedtestbeta/v1/getServersWithoutPsk";
    private String speedtest_getServers = "speedtestbeta/v1/getServers";
    private String vam_generate = "vam/v1/generate";
    private String vap_verifyDedicatedIpUser = "vap/v1/verifyDedicatedIpUser";
    private String ca_getLastConnectionDetails = "ca/v1/getLastConnectionDetails";
    private String ca_postVpnError = "ca/v1/postVpnError";
    private String inventory_getProtocols = "inventory/v2/protocols";
    private String inventory_getCountries = "inventory/v2/countries";
    private String inventory_getAllDatacenters = "inventory/v1/getAllDatacenters";
    private String inventory_getResellerMixpanelEvent = "inventory/v1/getResellerMixpanelEvent";
    private String inventory_getAllConfigurations = "inventory/v2/configuration/ovpn";
    private String inventory_getCities = "inventory/v2/cities";
    private String inventory_getChannels = "inventory/v2/channels";
    private String inventory_getSmartConnect = "inventory/v2/smartconnect";
    private String inventory_getAcknowledgementServer = "inventory/v1/acknowledgementServer";
    private String inventory_validateDedicatedIp = "inventory/v1/validateDedicatedIp";
    private String inventory_validatedMultipleDedicatedIP = "inventory/v1/validateMultipleDedicatedIp";
    private String ipmanagement_getIPlocation = "ipmanagement/v1/getIPLocation";
    private String ipmanagement_ip2location = "ipmanagement/v1/ip2location";
    private String delete_speedtest_wireguard_configuration = "speedtestbeta/v1/deleteWireguardConfiguration";
    private String telemetry_key = "telemetry/v1/key";
    /**
     * The public DNS entry is a bare IP address, not a path or URL. The three URLs after it are
     * full addresses rather than paths relative to a base URL.
     */
    private String internet_availability_public_dns = "8.8.8.8";
    private String internet_availability_primary_url = "http://captive.apple.com/";
    private String internet_availability_secondary_url = "https://assets.example/internet_connectivity.txt";
    private String internet_availability_tertiary_url = "http://www.baidu.com/";

    /**
     * Private, so objects come only from getInstance, either through the JSON helper or through
     * its own fallback.
     */
    private ApiUrls() {}

    /**
     * The context is read only on the call that first loads preferences. Later calls with another
     * context get the cached object.
     */
    public static ApiUrls getInstance(Context context) {
        // Under JUnit the preferences are never read, so tests get the defaults unless setInstance
        // ran first.
        if (instance == null && !Common.isJUnitTest())
            instance = Common.getObjectFromGSON(PreferenceManager.getDefaultSharedPreferences(context).
                    getString("API_URLS", null), ApiUrls.class);

        // Covers a missing key and a stored value that produced null.
        if (instance == null)
            instance = new ApiUrls();

        // Always non-null here, because the fallback above replaces a null result.
        return instance;
    }

    /**
     * The in-memory instance is replaced even when serialization gives null. In that case the
     * previously stored JSON stays and is loaded again once the static field is empty.
     */
    public static void setInstance(Context context, ApiUrls instance) {
        // The cache is replaced before anything is written, so getInstance returns the new object
        // at once, even if the write below is skipped.
        ApiUrls.instance = instance;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (Common.getJSON(instance) != null) {
            editor.putString("API_URLS", Common.getJSON(instance));
            // apply() commits to memory now and writes to disk asynchronously, so a save failure
            // is not reported here.
            editor.apply();
        }
    }


    /**
     * Reads the same field as getSecondaryBaseUrl.
     */
    public String getSecondary_base_url() {
        return this.secondary_base_url;
    }

    /**
     * Changes only the cached object. The stored JSON keeps the old value until setInstance is
     * called with this object. Both getBase_url and getBaseUrl see the new value.
     */
    public void setBaseUrl(String base_url) {
        this.base_url = base_url;
    }

    public String getBase_url() {
        return this.base_url;
    }

    public String getAuth_accessToken() {
        return this.auth_accessToken;
    }

    public String getSpeedtest_getServersWithoutPsk() {
        return this.speedtest_getServersWithoutPsk;
    }

    public String getSpeedtest_getServers() {
        return this.speedtest_getServers;
    }

    public String getVam_generate() {
        return this.vam_generate;
    }

    public String getVap_verifyDedicatedIpUser() {
        return this.vap_verifyDedicatedIpUser;
    }

    public String getCa_getLastConnectionDetails() {
        return this.ca_getLastConnectionDetails;
    }

    public String getCa_postVpnError() {
        return this.ca_postVpnError;
    }

    public String getInventory_getProtocols() {
        return this.inventory_getProtocols;
    }

    public String getInventory_getCountries() {
        return this.inventory_getCountries;
    }

    public String getInventory_getAllDatacenters() { return this.inventory_getAllDatacenters; }

    public String getInventory_getResellerMixpanelEvent(){ return this.inventory_getResellerMixpanelEvent; }

    /**
     * The method name differs from the field: it returns the inventory_getAllConfigurations path,
     * "inventory/v2/configuration/ovpn" by default.
     */
    public String getInventory_getConfiguration(){ return this.inventory_getAllConfigurations; }

    public String getInternetAvailabilityPublicDns() {
        return internet_availability_public_dns;
    }

    public String getInternetAvailabilityPrimaryUrl() {
        return internet_availability_primary_url;
    }

    public String getInternetAvailabilitySecondaryUrl() {
        return internet_availability_secondary_url;
    }

    public String getInternetAvailabilityTertiaryUrl() {
        return this.internet_availability_tertiary_url;
    }

    public String getInventory_getCities() { return this.inventory_getCities; }

    public String getInventory_getChannels() { return this.inventory_getChannels; }

    public String getInventory_getSmartConnect() { return this.inventory_getSmartConnect; }

    public String getInventory_getAcknowledgementServer() { return this.inventory_getAcknowledgementServer; }

    public String getInventoryValidateDedicatedIp() { return this.inventory_validateDedicatedIp; }

    public String getInventory_validatedMultipleDedicatedIP() { return this.inventory_validatedMultipleDedicatedIP; }

    public String getIpmanagement_getIPlocation() { return this.ipmanagement_getIPlocation; }

    public String getIpmanagement_ip2location() { return this.ipmanagement_ip2location; }

    public String getDelete_speedtest_wireguard_configuration() { return this.delete_speedtest_wireguard_configuration; }

    public String getTelemetry_key() { return this.telemetry_key; }

    /**
     * Interface form of getBase_url; both read base_url.
     */
    @Override
    public String getBaseUrl() { return this.base_url; }

    @Override
    public String getSecondaryBaseUrl() { return this.secondary_base_url; }

    /**
     * Like setBaseUrl, this change lives only in memory unless setInstance persists the object.
     */
    @Override
    public void setSecondaryBaseUrl(String value) { this.secondary_base_url = value; }

    @Override
    public String getAuthAccessToken() { return this.auth_accessToken; }

    /**
     * Replaces the token endpoint path that getAuthAccessToken and getAuth_accessToken both
     * return, in memory only.
     */
    @Override
    public void setAuthAccessToken(String value) { this.auth_accessToken = value; }
}
