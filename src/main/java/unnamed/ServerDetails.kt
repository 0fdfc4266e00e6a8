package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The proxy server handed out for a connection.
 */
data class ServerDetails(
    @SerializedName("host") val host: String? = null,
    @SerializedName("port") val port: String? = null
)
