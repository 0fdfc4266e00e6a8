/*
 * Object wrapper for debug-level Logcat lines; it takes the message before the tag, reversed from
 * Log.d.
 */
package unnamed

import android.util.Log

object LogHelper {
    fun log(message: String, tag: String) {
        Log.d(tag, message)
    }
}
