/*
 * Fills a caller's Bundle with Firebase item parameters for purchase events. The same Bundle is
 * changed and returned, so any keys already in it stay.
 */
package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.data.models.APackage

/** Builds the item parameters of the purchase events sent to Firebase Analytics. */
object FirebaseParams {
    const val ERROR_CODE = "error_code"
    const val ERROR_MESSAGE = "error_message"

    /**
     * Adds the item to params and returns it. With withPrice the package's billed price and the
     * currency go in too; the standard purchase event puts those in itself.
     */
    @JvmStatic
    fun buildParams(itemName: String?, itemId: String?, currency: String, aPackage: APackage,
                    params: Bundle, withPrice: Boolean): Bundle {
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        // Each event always counts a single item.
        params.putLong(FirebaseAnalytics.Param.QUANTITY, 1)
        if (withPrice) {
            // The price is converted to Double for Firebase's VALUE parameter. A billed price of
            // 9.99 with currency "USD" goes in as VALUE 9.99 and CURRENCY USD.
            params.putDouble(FirebaseAnalytics.Param.VALUE, aPackage.getSPackageBilledPrice().toDouble())
            params.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        }
        return params
    }
}
