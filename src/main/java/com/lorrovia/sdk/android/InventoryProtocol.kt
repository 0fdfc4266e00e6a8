/*
 * Describes one protocol entry read from snake_case JSON by Gson or Moshi, with its port number,
 * multiport flag and range, name and a list of switch entries.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class InventoryProtocol {
    @SerializedName("port_number")
    @Json(name = "port_number")
    var defaultPortNumber: Int = 0

    @SerializedName("is_multiport")
    @Json(name = "is_multiport")
    var isMultiPort: Int = 0

    @SerializedName("multiport_range")
    @Json(name = "multiport_range")
    var multiportRange: String? = null

    @SerializedName("name")
    @Json(name = "name")
    var name: String? = null

    @SerializedName("protocol_switch")
    @Json(name = "protocol_switch")
    var protocolSwitch: List<InventoryProtocolSwitch>? = null

    @SerializedName("protocol")
    @Json(name = "protocol")
    var protocol: String = ""

    /**
     * Only the protocol string decides equality; port, name and switches are ignored, so a set
     * keeps one entry per protocol value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (InventoryProtocol::class.java != other?.javaClass) return false

        other as InventoryProtocol

        return protocol == other.protocol
    }

    override fun hashCode(): Int {
        // Only protocol contributes, matching equals.
        return protocol.hashCode()
    }
}
