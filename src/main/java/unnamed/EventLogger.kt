/*
 * Sends an event to Firebase Analytics through the app instance. The !! throws if AppController
 * has no instance yet.
 */
package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.AppController

/**
 * Logs an app event, with its parameters, to Firebase Analytics.
 */
object EventLogger {
    @JvmStatic
    fun logEvent(name: String, params: Bundle) {
        FirebaseAnalytics.getInstance(AppController.getInstance()!!).logEvent(name, params)
    }
}
