/*
 * Carries VPN credentials from the "vpnUsername" and "vpnPassword" JSON keys; with no setters,
 * only Gson or Moshi reflection fills the fields, and either one stays null when its key is
 * absent.
 */
package com.lorrovia.sdk.android.data.model.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import org.jetbrains.annotations.Nullable;

@Keep
public final class VpnUserModel {
    @SerializedName("vpnPassword")
    @Json(name = "vpnPassword")
    @Nullable
    private String vpnPassword;
    @SerializedName("vpnUsername")
    @Json(name = "vpnUsername")
    @Nullable
    private String vpnUsername;

    @Nullable
    public final String getVpnPassword() {
        return this.vpnPassword;
    }

    @Nullable
    public final String getVpnUsername() {
        return this.vpnUsername;
    }
}
