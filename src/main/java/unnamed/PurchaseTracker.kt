/*
 * Adds the amount and currency to the caller's bundle and logs the bundle as an
 * in_app_purchase_revenue analytics event.
 */
package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.AppController
import java.math.BigDecimal

/** Reports a completed purchase's revenue with its item parameters. */
object PurchaseTracker {
    @JvmStatic
    fun logPurchase(amount: BigDecimal, currency: String, params: Bundle) {
        // With no AppController the event is dropped and the bundle is left unchanged.
        val context = AppController.getInstance() ?: return
        // The caller's Bundle is changed in place, overwriting any VALUE or CURRENCY already
        // there; BigDecimal 4.99 is stored as the double 4.99.
        params.putDouble(FirebaseAnalytics.Param.VALUE, amount.toDouble())
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        FirebaseAnalytics.getInstance(context).logEvent("in_app_purchase_revenue", params)
    }
}
