/*
 * Contract for an object that exposes a primary base URL, a secondary base URL and an auth access
 * token, each read and written as a non-null string.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.NotNull;

public interface IApiUrlModel {

    public void setBaseUrl(@NotNull String value);

    public void setSecondaryBaseUrl(@NotNull String value);

    public void setAuthAccessToken(@NotNull String value);

    @NotNull
    public String getBaseUrl();

    @NotNull
    public String getSecondaryBaseUrl();

    @NotNull
    public String getAuthAccessToken();



}
