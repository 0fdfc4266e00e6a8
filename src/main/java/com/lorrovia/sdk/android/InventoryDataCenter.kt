/*
 * Describes one data center read from snake_case JSON keys by Gson or Moshi; reachable and
 * responseTime carry no JSON names.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class InventoryDataCenter {
    @SerializedName("host_name")
    @Json(name = "host_name")
    var hostName: String? = null

    @SerializedName("name")
    @Json(name = "name")
    var name: String? = null

    @SerializedName("ping_ip_address")
    @Json(name = "ping_ip_address")
    var pingIpAddress: String? = null
    var reachable: Boolean = false
    var responseTime: Int = 0

    @SerializedName("id")
    @Json(name = "id")
    var id: Int? = 0


    /**
     * Only id decides equality and hash, so centers sharing an id count as one in sets and maps,
     * even with different hosts.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is InventoryDataCenter) return false
        return (id == other.id)
    }

    override fun hashCode(): Int {
        return id ?: 0
    }
}
