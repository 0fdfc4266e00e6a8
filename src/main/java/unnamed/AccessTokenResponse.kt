/*
 * Response whose "body" field carries the AccessToken, on top of baseresponse's own fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AccessTokenResponse(@SerializedName("body") val body: AccessToken? = null) : baseresponse()
