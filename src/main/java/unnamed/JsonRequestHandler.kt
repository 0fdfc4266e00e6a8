/*
 * Declares a mutable endpoint, a readiness flag and a payload getter that may throw JSONException.
 */
package unnamed

import org.json.JSONException

interface JsonRequestHandler {

    var endpoint: String

    @Throws(JSONException::class)
    fun getPayload(): JsonPayload

    val isReady: Boolean
}
