/*
 * Holds the VPN username and password read from the vpn_username and vpn_password keys. Both stay
 * null when the keys are absent, and since there are no setters, only deserialization fills them.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

class InventoryDefaultAccount {

    @SerializedName("vpn_username")
    @Json(name = "vpn_username")
    private String vpnUsername;

    @SerializedName("vpn_password")
    @Json(name = "vpn_password")
    private String vpnPassword;

    public InventoryDefaultAccount() {
    }

    public String getVpnPassword() {
        return vpnPassword;
    }

    public String getVpnUsername() {
        return vpnUsername;
    }
}
