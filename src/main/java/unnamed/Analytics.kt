/*
 * Logs a Firebase SCREEN_VIEW event that carries the screen name and class as its parameters.
 */
package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.AppController

/**
 * Logs the screens the user opens to Firebase Analytics.
 */
object Analytics {

    fun logScreen(screenName: String, screenClass: String) {
        // If AppController has no instance yet, the call returns and the screen view is lost
        // without any error.
        val context = AppController.getInstance() ?: return
        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }
}
