/*
 * Holds a default country's id, name and country read from JSON; the fields are final and have no
 * setters.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InventoryDefaultCountry {

    @SerializedName("id")
    @Nullable
    private final Integer id = 0;

    @SerializedName("name")
    @NotNull
    private final String name;

    @SerializedName("country")
    @NotNull
    private final String country;

    public InventoryDefaultCountry() {
        name = "";
        country = "";
    }

    /**
     * The Moshi names for these fields sit on these empty static methods rather than on the
     * fields, while the Gson names are on the fields themselves.
     */
    @Json(name = "country")
    public static void getCountry$annotations() {
    }

    @Json(name = "id")
    public static void getId$annotations() {
    }

    @Json(name = "name")
    public static void getName$annotations() {
    }

    @NotNull
    public final String getCountry() {
        return this.country;
    }

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }
}
