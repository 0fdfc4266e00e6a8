/*
 * Gson response type whose body array maps to ProxyChannel items; body stays null when the field
 * is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ChannelList(@SerializedName("body") val body: List<ProxyChannel>? = null) : baseresponse()
