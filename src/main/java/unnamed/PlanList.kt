/*
 * Items are built once, at construction, from the static FttpPricingActivity.packages. A null list
 * gives no items, a null title becomes the plan string, and the billed price is stored via
 * toString.
 */
package unnamed

import com.obsavex.ui.fttp_pricing.FttpPricingActivity

/**
 * The plans the pricing screen lists, one item per loaded package, in the packages' order. Each
 * starts with the server's price; store prices replace it by product id.
 */
class PlanList(activity: FttpPricingActivity) {
    val items: List<PlanItem> = FttpPricingActivity.packages.orEmpty().map {
        PlanItem(it.getSSKU(), it.getSPackageTitle() ?: activity.getString(com.obsavex.R.string.plan), it.getSPackageBilledPrice().toString(), it.getSPackageCurrency())
    }

    class PlanItem(val _id: String, val title: String, var price: String, val currency: String)
}
