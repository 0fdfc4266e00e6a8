/*
 * Splits a parsed reply into a header and a body; only the body has a getter, so the header is
 * never exposed from this class.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.sdk.android.data.model.Header;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

class InventoryResponse {
    @SerializedName("header")
    @Json(name = "header")
    private Header header;

    @SerializedName("body")
    @Json(name = "body")
    private InventoryBody body;

    public InventoryResponse() {
    }

    public InventoryBody getBody() {
        return body;
    }
}
