/*
 * Stores each popup's shown state as an expiry time in milliseconds under key + "_shown_until".
 * logPopupEvent writes that time, isShown compares it with now, and shouldShowPopup combines it
 * with the login flag and the app-open count measured against threshold.
 */
package unnamed

import com.obsavex.AppController
import com.obsavex.core.common.Utilities

/**
 * Decides when the email and rating popups are due. A popup counts as shown once logPopupEvent
 * records it, until the expiry it was logged with has passed (no expiry: for good).
 */
class EmailPopupChecker {
    /**
     * App opens, or successful connections, after which a popup is due.
     */
    val threshold: Int = 5

    fun isShown(key: String): Boolean {
        val until = Utilities.getLongPref(AppController.getInstance(), key + "_shown_until")
        return until == Long.MAX_VALUE || until > System.currentTimeMillis()
    }

    /**
     * True while the popup under this key counts as shown, so it is not shown again.
     */
    fun shouldShowOnce(key: String): Boolean = isShown(key)

    fun logPopupEvent(key: String, expiryInSeconds: Int) {
        // With expiryInSeconds 3600 at time T this stores T + 3,600,000. Zero or a negative value
        // stores Long.MAX_VALUE, which means shown for good. The 1000L keeps the multiplication in
        // Long.
        Utilities.putLongPref(
            AppController.getInstance(), key + "_shown_until",
            if (expiryInSeconds > 0) System.currentTimeMillis() + expiryInSeconds * 1000L else Long.MAX_VALUE
        )
    }

    /**
     * The email popup is due for a logged-out user after enough app opens, until it has been shown.
     */
    fun shouldShowPopup(): Boolean {
        val app = AppController.getInstance()
        // All three conditions must hold: not logged in, not yet shown, and at least 5 opens. So 4
        // opens gives false and 5 gives true.
        return !Utilities.getBooleanPref(app, "login_chk") && !isShown("email_popup")
                && Utilities.getIntPref(app, "app_open_count_for_email_popup") >= threshold
    }

    /**
     * The multi-port screen's binding variable; its layout reads nothing from it.
     */
    class PortModel
}
