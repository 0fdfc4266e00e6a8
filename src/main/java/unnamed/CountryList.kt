/*
 * Gson model of a response whose "body" holds proxy countries, and is null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CountryList(@SerializedName("body") val body: List<ProxyCountry>? = null) : baseresponse()
