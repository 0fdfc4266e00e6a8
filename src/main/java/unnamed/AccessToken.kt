package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The proxy API's access token.
 */
data class AccessToken(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null
) {
    /**
     * The token string to send; the repository reads the token through this call each time it
     * hands the token on.
     */
    fun invalidate(): String? = accessToken
}
