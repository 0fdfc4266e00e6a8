/*
 * Maps proxy dialing error codes to text: 5146 and 5147 get fixed messages here, and any other
 * code goes on to Errors.getErrorMessage.
 */
package unnamed

/**
 * Error codes of proxy dialing.
 */
object ProxyErrors {
    fun getResellerNotWhitelistedCode(): Int = 5146

    fun getMissingCredentialsCode(): Int = 5147

    /**
     * The branches compare against the getters' results, so a code changed in its getter keeps its
     * message.
     */
    fun getMessage(code: Int): String = when (code) {
        getResellerNotWhitelistedCode() -> "This reseller is not allowed to use the proxy"
        getMissingCredentialsCode() -> "Proxy credentials are not set"
        else -> com.lorrovia.sdk.android.Errors.getErrorMessage(code)
    }
}
