package unnamed

/**
 * One plan row of the pricing and promotional lists, built from an APackage
 * (APackage.getFttpPricingModel).
 */
class ProductItem {
    var title: String? = null
    var description: String? = null
    var currencySymbol: String? = null
    var billedPrice: String? = null
    var billedSubtitle: String? = null
    var sku: String? = null
    var price: String? = null
    var discountText: String? = null
    var showTrial: Boolean = false
    var bestSellerStatus: Int = 0
    var isBestSeller: Boolean = false
    var isSelected: Boolean = false
}
