/*
 * Sends Adjust events named after Constants.ADJUST_KEYS values, and keeps one pending key from
 * setAdjustKeys until trackKeys.
 */
package unnamed

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.obsavex.domain.Constants
import javax.inject.Inject

/**
 * Sends the app's Adjust events (first open, first connect, first ad, plan purchases). The plan
 * picked on the pricing screen is kept until its purchase is tracked.
 */
class AdjustHelper @Inject constructor(private val context: Context) {

    var adjustKeys: Constants.ADJUST_KEYS? = null
        private set

    fun setAdjustKeys(keys: Constants.ADJUST_KEYS) {
        adjustKeys = keys
    }

    /**
     * Tracks the key passed in, not the stored one, then clears the stored key either way.
     */
    fun trackKeys(keys: Constants.ADJUST_KEYS) {
        trackEvent(keys)
        adjustKeys = null
    }

    fun trackEvent(key: Constants.ADJUST_KEYS) {
        // The enum constant's name is the event token Adjust receives.
        Adjust.trackEvent(AdjustEvent(key.name))
    }
}
