/*
 * Describes one channel from the inventory: identity, display data, the channel URL, platform
 * package names, the country, a freemium flag, a display order and per-channel protocol
 * references. Fields map to JSON keys for both Gson and Moshi. Some fields, such as the package
 * names and the protocol mapping, can be filled only from JSON because they have no setters.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InventoryChannel {

    /**
     * Starts at 0 when "id" is absent, but it is a boxed Integer and setId accepts null, so
     * callers must still null-check.
     */
    @SerializedName("id")
    @Json(name = "id")
    @Nullable
    private Integer id = 0;

    @SerializedName("name")
    @Json(name = "name")
    @Nullable
    private String name;

    @SerializedName("icon_url")
    @Json(name = "icon_url")
    @Nullable
    private String iconUrl;

    /**
     * The Java name is url, but it reads and writes the JSON key "channel_url".
     */
    @SerializedName("channel_url")
    @Json(name = "channel_url")
    @Nullable
    private String url;

    /**
     * A protocol name as a plain string, not an InventoryProtocol object; it starts as "" so it is
     * never null unless set that way.
     */
    @SerializedName("recommended_protocol")
    @Json(name = "recommended_protocol")
    @NotNull
    private String recommendedProtocol = "";

    @SerializedName("country")
    @Json(name = "country")
    @NotNull
    private String country = "";

    /**
     * A primitive, so an absent "is_freemium" reads as false.
     */
    @SerializedName("is_freemium")
    @Json(name = "is_freemium")
    private boolean isFreemium;

    @SerializedName("slug")
    @Json(name = "slug")
    @NotNull
    private String slug = "";

    /**
     * Defaults to 0, like id, and can be set to null through setOrder.
     */
    @SerializedName("order")
    @Json(name = "order")
    @Nullable
    private Integer order = 0;

    /**
     * This and the two package-name fields after it are separate per-platform values (phone, TV,
     * Fire Stick). All three are null when absent and have no setters.
     */
    @SerializedName("package_name_android")
    @Json(name = "package_name_android")
    @Nullable
    private String packageNameAndroid;

    @SerializedName("package_name_android_tv")
    @Json(name = "package_name_android_tv")
    @Nullable
    private String packageNameAndroidTv;

    @SerializedName("package_name_amazon_fs")
    @Json(name = "package_name_amazon_fs")
    @Nullable
    private String packageNameAmazonFireStick;

    /**
     * The Java name is protocolMapping, but it maps the JSON key "protocols". It holds protocol
     * references for this channel and has no setter.
     */
    @SerializedName("protocols")
    @Json(name = "protocols")
    @Nullable
    private List<InventoryProtocolMap> protocolMapping;

    @NotNull
    public final String getCountry() {
        return country;
    }

    @Nullable
    public final String getIconUrl() {
        return iconUrl;
    }

    @Nullable
    public final Integer getId() {
        return id;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @Nullable
    public final Integer getOrder() {
        return order;
    }

    @Nullable
    public final String getPackageNameAmazonFireStick() {
        return packageNameAmazonFireStick;
    }

    @Nullable
    public final String getPackageNameAndroid() {
        return packageNameAndroid;
    }

    @Nullable
    public final String getPackageNameAndroidTv() {
        return packageNameAndroidTv;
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
    public final String getSlug() {
        return slug;
    }

    @Nullable
    public final String getUrl() {
        return url;
    }

    public final boolean isFreemium() {
        return isFreemium;
    }

    public final void setCountry(@NotNull String str) {
        country = str;
    }

    public final void setFreemium(boolean freemium) {
        isFreemium = freemium;
    }

    public final void setIconUrl(@Nullable String str) {
        iconUrl = str;
    }

    public final void setId(@Nullable Integer num) {
        id = num;
    }

    public final void setName(@Nullable String str) {
        name = str;
    }

    public final void setOrder(@Nullable Integer num) {
        order = num;
    }

    public final void setRecommendedProtocol(@NotNull String str) {
        recommendedProtocol = str;
    }

    public final void setSlug(@NotNull String str) {
        slug = str;
    }

    public final void setUrl(@Nullable String str) {
        url = str;
    }
}
