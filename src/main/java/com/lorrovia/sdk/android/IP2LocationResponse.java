/*
 * Holds the result of looking up an IP address's location (IP, city, country, ISO code, ISP and
 * coordinates), with each field tied to the same JSON key for both Gson and Moshi. Every field is
 * a String that starts as "", including the coordinates. isLatLngAvailable is the only method that
 * reads those coordinates as numbers.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.sdk.android.common.AndroidUtilsKt;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.apache.commons.lang.StringUtils;

public final class IP2LocationResponse {

    @SerializedName("ip")
    @Json(name = "ip")
    @NotNull
    private String ip = "";

    /**
     * City and country are the only fields here whose setters accept null, so a caller can find
     * null in them even though they start as "".
     */
    @SerializedName("city")
    @Json(name = "city")
    @Nullable
    private String city = "";

    @SerializedName("country")
    @Json(name = "country")
    @Nullable
    private String country = "";

    @SerializedName("iso2")
    @Json(name = "iso2")
    @NotNull
    private String iso2 = "";

    @SerializedName("isp")
    @Json(name = "isp")
    @NotNull
    private String isp = "";

    /**
     * Kept as text exactly as received; isLatLngAvailable is the place where it gets parsed and
     * checked.
     */
    @SerializedName("latitude")
    @Json(name = "latitude")
    @NotNull
    private String latitude = "";

    @SerializedName("longitude")
    @Json(name = "longitude")
    @NotNull
    private String longitude = "";

    @Nullable
    public final String getCity() {
        return city;
    }

    @Nullable
    public final String getCountry() {
        return country;
    }

    @NotNull
    public final String getIp() {
        return ip;
    }

    @NotNull
    public final String getIso2() {
        return iso2;
    }

    @NotNull
    public final String getIsp() {
        return isp;
    }

    @NotNull
    public final String getLatitude() {
        return latitude;
    }

    @NotNull
    public final String getLongitude() {
        return longitude;
    }

    /**
     * Returns true only when both coordinates are non-blank, both parse as doubles, and the pair
     * passes AndroidUtilsKt.isValidLatLang. For example, latitude "" fails the blank test before
     * any parsing, and latitude "abc" throws NumberFormatException, which is caught and gives
     * false.
     */
    public final boolean isLatLngAvailable() {
        try {
            // StringUtils.isBlank treats null, "" and whitespace-only text alike, and the && chain
            // stops before Double.parseDouble reaches such a value.
            return !StringUtils.isBlank(latitude)
                    && !StringUtils.isBlank(longitude)
                    && AndroidUtilsKt.isValidLatLang(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception ignore) {
            // unparsable coordinates count as unavailable
            return false;
        }
    }

    public final void setCity(@Nullable String city) {
        this.city = city;
    }

    public final void setCountry(@Nullable String country) {
        this.country = country;
    }

    public final void setIp(@NotNull String str) {
        ip = str;
    }

    public final void setIso2(@NotNull String str) {
        iso2 = str;
    }

    public final void setIsp(@NotNull String str) {
        isp = str;
    }

    public final void setLatitude(@NotNull String str) {
        latitude = str;
    }

    public final void setLongitude(@NotNull String str) {
        longitude = str;
    }
}
