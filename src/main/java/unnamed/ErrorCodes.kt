/*
 * Maps proxy error codes to messages. Any other code, such as 500, gives "Proxy request failed
 * (500)".
 */
package unnamed

object ErrorCodes {
    const val AUTH_ERROR = 401
    const val NOT_FOUND = 404

    fun messageFor(code: Int): String = when (code) {
        AUTH_ERROR -> "Proxy authentication failed"
        NOT_FOUND -> "No proxy server found"
        else -> "Proxy request failed ($code)"
    }
}
