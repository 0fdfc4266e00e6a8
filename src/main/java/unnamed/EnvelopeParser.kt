/*
 * Turns a JSON string into an ApiEnvelope, using a new Gson on each call. Malformed JSON makes
 * Gson throw.
 */
package unnamed

import com.google.gson.Gson
import com.lorrovia.core.models.ApiEnvelope

/**
 * Reads the API's JSON envelope (success, header, body). A null or empty body gives null.
 */
object EnvelopeParser {
    fun parse(json: String?): ApiEnvelope? {
        if (json.isNullOrEmpty()) return null
        return Gson().fromJson(json, ApiEnvelope::class.java)
    }
}
