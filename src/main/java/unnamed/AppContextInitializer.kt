/*
 * Null until initialize runs; the setter is private, so initialize is the only writer, and a
 * second call replaces the context.
 */
package unnamed

import android.app.Application
import android.content.Context

/**
 * Holds the application context from attachBaseContext on, before any other startup code runs.
 */
object AppContextInitializer {

    var context: Context? = null
        private set

    @JvmStatic
    fun initialize(application: Application) {
        context = application
    }
}
