/*
 * Debug logger whose private constructor leaves the companion's instance as the only one; every
 * message uses one fixed tag.
 */
package unnamed

import android.util.Log

/**
 * The app's debug log.
 */
class Logger4 private constructor() {

    fun log(message: String) {
        Log.d("Obsavex", message)
    }

    companion object {
        @JvmStatic
        val instance = Logger4()
    }
}
