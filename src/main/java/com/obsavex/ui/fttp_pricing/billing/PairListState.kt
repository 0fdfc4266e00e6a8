package com.obsavex.ui.fttp_pricing.billing

import kotlin.Pair

/**
 * PricingState without Loading, with Initial before any store answer. Its success state holds
 * plain string pairs.
 */
sealed class PairListState {
    object Initial : PairListState()
    object Idle : PairListState()
    data class PricingListSuccess(val pricingList:List<Pair<String,String>>) : PairListState()
}
