package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Fields every proxy API answer carries next to its body.
 */
open class baseresponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null
)
