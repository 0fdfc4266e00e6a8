/*
 * Writes error-level Logcat lines and, unlike the debug helpers, takes the tag first, as Log.e
 * does.
 */
package unnamed

import android.util.Log

/** The app's log helper. */
object Logger {
    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }
}
