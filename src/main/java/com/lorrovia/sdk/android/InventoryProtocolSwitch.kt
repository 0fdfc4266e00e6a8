/*
 * Reads a JSON "protocol" field under both its Gson and its Moshi name, and the field defaults to
 * null when absent.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * A protocol to switch to when the one it belongs to fails.
 */
class InventoryProtocolSwitch {
    @SerializedName("protocol")
    @Json(name = "protocol")
    var protocol: String? = null
}
