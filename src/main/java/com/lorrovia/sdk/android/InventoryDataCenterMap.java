/*
 * A package-private JSON entry carrying only an integer "id"; it reads 0 when the key is absent.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

class InventoryDataCenterMap {

    @SerializedName("id")
    @Json(name = "id")
    private int id;

    public InventoryDataCenterMap() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
