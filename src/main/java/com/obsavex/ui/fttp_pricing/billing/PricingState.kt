/*
 * States of the product price list: idle, loading, or a loaded list of ProductItem.
 */
package com.obsavex.ui.fttp_pricing.billing

import unnamed.ProductItem

sealed class PricingState {
    object Idle : PricingState()
    object Loading : PricingState()
    data class PricingListSuccess(val pricingList:List<ProductItem>) : PricingState()
}
