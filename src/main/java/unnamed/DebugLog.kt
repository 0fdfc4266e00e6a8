/*
 * Thin wrapper over Android's Log.d that uses either a fixed app tag or a tag the caller supplies.
 */
package unnamed

import android.util.Log

/**
 * Debug logging for the network layer (HTTP logger) and billing.
 */
object DebugLog {

    private const val TAG = "Obsavex"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
