/*
 * Writes a debug-level Logcat line, taking the message first and the tag second, the reverse of
 * Log.d's order.
 */
package unnamed

import android.util.Log

fun logDebug(message: String, tag: String) {
    Log.d(tag, message)
}
