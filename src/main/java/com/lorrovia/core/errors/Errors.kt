/*
 * Maps numeric error codes to user-facing messages, with a fixed text for any code it does not
 * know.
 */
package com.lorrovia.core.errors

/**
 * Error codes and messages of the core module. A network failure is the code that makes the
 * access-token request move on to the next base url.
 */
object Errors {

    object NetworkErrorCodes {
        const val networkError = 5041
    }

    object CommonErrorCodes {
        /**
         * Returns the same value as networkError, 5041, so a fallback check against this code
         * matches network failures.
         */
        fun urlFallbackErrorCode() = NetworkErrorCodes.networkError
        fun apiError() = 5002
        fun invalidResponse() = 5074
        fun unknownError() = 5029
    }

    private val messages = mapOf(
        NetworkErrorCodes.networkError to "No internet connection",
        CommonErrorCodes.apiError() to "Reseller authentication failed",
        CommonErrorCodes.invalidResponse() to "Json deserialization error",
        CommonErrorCodes.unknownError() to "Something went wrong, please see Inner Exception for details"
    )

    /**
     * An unlisted code falls back to the default: 5074 gives the Json text, while 1234 gives
     * "Unable to establish connection".
     */
    fun getMessage(code: Int): String = messages[code] ?: "Unable to establish connection"

    fun getErrorMessage(code: Int): String = getMessage(code)
}
