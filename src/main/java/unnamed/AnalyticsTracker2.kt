/*
 * Eager singleton that switches Firebase Analytics collection on or off and sets the user id.
 */
package unnamed

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's Firebase Analytics switch and user id, on the context AppContextInitializer holds.
 */
class AnalyticsTracker2 private constructor() {

    /**
     * Looked up on every access; AppContextInitializer.initialize must run first, or the !! throws
     * NullPointerException.
     */
    private val analytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(AppContextInitializer.context!!)

    fun setCollectionEnabled(enabled: Boolean) {
        analytics.setAnalyticsCollectionEnabled(enabled)
    }

    fun setUserId(userId: String?) {
        analytics.setUserId(userId)
    }

    companion object {
        private val instance = AnalyticsTracker2()

        @JvmStatic
        fun getInstance() = instance
    }
}
