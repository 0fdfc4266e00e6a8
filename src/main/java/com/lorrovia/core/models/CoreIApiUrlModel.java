/*
 * Holds the API endpoint settings as changeable strings: a primary and a secondary base URL, plus
 * relative paths for the access-token and inventory calls. Base URLs end with a slash and paths
 * have no leading slash, so concatenating base and path produces exactly one separator.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.NotNull;

public final class CoreIApiUrlModel implements IApiUrlModel {
    @NotNull

    private String baseUrl = "https://api.example/";
    @NotNull

    private String secondaryBaseUrl = "https://backup-api.example/";
    @NotNull

    private String authAccessToken = "auth/v1/accessToken";
    @NotNull
    private String urlInventory = "bpc/v3/reseller/inventory/";

    @Override
    @NotNull
    public String getAuthAccessToken() {
        return this.authAccessToken;
    }

    @Override
    @NotNull
    public String getBaseUrl() {
        return this.baseUrl;
    }

    @Override
    @NotNull
    public String getSecondaryBaseUrl() {
        return this.secondaryBaseUrl;
    }

    @NotNull
    public final String getUrlInventory() {
        return this.urlInventory;
    }

    @Override
    public void setAuthAccessToken(@NotNull String authAccessToken) {
        this.authAccessToken = authAccessToken;
    }

    @Override
    public void setBaseUrl(@NotNull String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void setSecondaryBaseUrl(@NotNull String secondaryBaseUrl) {
        this.secondaryBaseUrl = secondaryBaseUrl;
    }

    public final void setUrlInventory(@NotNull String urlInventory) {
        this.urlInventory = urlInventory;
    }

}
