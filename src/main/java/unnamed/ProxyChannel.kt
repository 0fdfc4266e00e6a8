package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A channel the proxy can open: the SDK fills code, name, slug, country, url and package; the
 * proxy API adds the country code, the socket address, the port and the server code.
 */
data class ProxyChannel(
    @SerializedName("code") val code: String?,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("country_code") val isoCode: String,
    @SerializedName("url") val url: String?,
    @SerializedName("package_name_android") val packageNameAndroid: String?,
    @SerializedName("socket_address") val socketAddress: String,
    @SerializedName("port") val port: String,
    @SerializedName("server_code") val serverCode: String
)
