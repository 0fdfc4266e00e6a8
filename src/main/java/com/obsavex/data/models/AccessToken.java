/*
 * Holds a token response mapped by Gson or Moshi, plus one static slot that the app reads and
 * replaces.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class AccessToken {

    @SerializedName("access_token")
    @Expose
    @Json(name = "access_token")
    private String access_token;

    @SerializedName("refresh_token")
    @Expose
    @Json(name = "refresh_token")
    private String refresh_token;

    @SerializedName("expires_in")
    @Expose
    @Json(name = "expires_in")
    private int expires_in;

    @Expose
    @Json(name = "scope")
    private String scope;

    @SerializedName("token_type")
    @Expose
    @Json(name = "token_type")
    private String token_type;

    /**
     * Stays null until setInstance is called; getInstance loads nothing by itself.
     */
    private static AccessToken instance;

    /**
     * The constructor is private, so instances come only from the JSON libraries, which build
     * objects by reflection.
     */
    private AccessToken() {
    }

    public static AccessToken getInstance( ) {
        return instance;
    }

    public static void setInstance(AccessToken token) {
        instance = token;
    }

    public String getAccessToken() {
        return access_token;
    }

    public int getExpiry() {
        return expires_in;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return token_type;
    }
}
