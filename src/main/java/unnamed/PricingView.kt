/*
 * The presenter reads and sets the billing manager through this view, and it may be null.
 */
package unnamed

import com.obsavex.ui.fttp_pricing.billing.BillingManager

/** The pricing screen as its presenter sees it. */
interface PricingView {
    var billingManager: BillingManager?

    fun setClickListeners()
}
