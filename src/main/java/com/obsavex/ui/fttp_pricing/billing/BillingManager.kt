/*
 * Wraps a Play Billing client for a pricing screen: it connects on construction, loads
 * subscription and one-time prices, launches purchase or subscription-replacement flows, and
 * receives the results in onPurchasesUpdated. Price lookups and failed connections are reported on
 * the events flow as PairListState values. Purchase outcomes go to the optional listener together
 * with the purchases whose signatures passed verification. The purchases list is cleared at the
 * start of each update and refilled by handlePurchase, so the listener sees only the latest batch.
 * Several steps run on new IO coroutines, so emissions and flow launches may happen off the main
 * thread.
 */
package com.obsavex.ui.fttp_pricing.billing

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.APackage
import com.obsavex.ui.fttp_pricing.FttpPricingActivity
import com.obsavex.ui.fttp_pricing.FttpPricingPresenter
import com.nispok.snackbar.Snackbar
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import unnamed.DebugLog
import unnamed.PurchaseVerifier

/**
 * The activity builds the client, hosts the purchase screen and supplies the context for
 * snackbars; when listener is null, results are only kept in purchases.
 */
class BillingManager(
    private val activity: Activity,
    private val listener: FttpPricingPresenter.PurchaseUpdateListener?
) : PurchasesUpdatedListener {


    /**
     * Nullable so that endConnection can drop it; every later call goes through ?. and silently
     * does nothing once it is null.
     */
    private var billingClient: BillingClient? = null

    /**
     * Records the setup response code of the latest connection attempt, and is NO_RESPONSE until
     * the first attempt finishes.
     */
    private var lastResponseCode: Int = NO_RESPONSE
    /**
     * Set only when a subscription flow names a non-empty oldSku; the first DEVELOPER_ERROR resets
     * it, so at most one retry follows each such launch.
     */
    private var retryPurchase = false
    val purchases = ArrayList<Purchase>()
    /**
     * Tracks whether setup last succeeded; runWhenConnected reads it to decide whether to
     * reconnect before running work.
     */
    private var connected = false

    /**
     * Built without replay, so values emitted while no collector is active are not kept for later
     * collectors.
     */
    val events = MutableSharedFlow<PairListState>()


    /**
     * Pending purchases are enabled on the builder, and this instance is registered to receive
     * every purchase update from the client.
     */
    init {
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this).build()

        // Connecting starts at once; the listener hears onBillingConnected only if setup returns
        // OK, while a failed setup emits Idle instead.
        startServiceConnection {
            this.listener?.onBillingConnected()
        }

    }


    /**
     * Launches a one-time purchase for the first returned product; a non-OK code or an empty list
     * does nothing, and launch exceptions are only printed.
     */
    private fun launchBillingFlow(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        var responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
            // Clearing the flag keeps a DEVELOPER_ERROR from this flow from starting a
            // subscription retry.
            retryPurchase = false
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetailsList[0])
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            try {
                billingClient?.launchBillingFlow(activity, billingFlowParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun startSubscription(products: ArrayList<QueryProductDetailsParams.Product>) {
        // A null old SKU means no existing subscription is looked up, so the flow is a plain new
        // subscription.
        startSubscriptionWithOldSku(products, null)
    }

    fun startSubscriptionWithOldSku(products: ArrayList<QueryProductDetailsParams.Product>, oldSku: String?
    ) {
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products).build()
        billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
            launchSubscriptionFlow(oldSku, billingResult, productDetailsList)
        }
    }

    /**
     * Works only on an OK result with at least one product, and uses only the first product and
     * its first offer.
     */
    private fun launchSubscriptionFlow(oldSku: String?, billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
            // For example, oldSku "basic" sets the flag, while null or "" clears it.
            retryPurchase = !TextUtils.isEmpty(oldSku)
            var oldPurchaseToken = ""
            // The ktx queryPurchasesAsync used here is a suspend function, which is why this work
            // runs inside a coroutine.
            CoroutineScope(Dispatchers.IO).launch {
                oldSku?.let {
                    if (it.isNotEmpty()) {
                        val queryPurchaseBuilder =
                            QueryPurchasesParams.newBuilder().setProductType(
                                BillingClient.ProductType.SUBS)
                        val purchasesResult =
                            billingClient?.queryPurchasesAsync(queryPurchaseBuilder.build())
                        if (purchasesResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Scans every product of every owned subscription; if several
                            // purchases contain oldSku, the last match supplies the token.
                            for (purchase in purchasesResult.purchasesList) {
                                for (sku in purchase.products) {
                                    if (sku == oldSku) {
                                        oldPurchaseToken = purchase.purchaseToken
                                    }
                                }
                            }
                        }
                    }
                }

                val offerToken = productDetailsList[0].subscriptionOfferDetails?.get(0)?.offerToken
                val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetailsList[0])
                val productDetailsParamsList = listOf(paramsBuilder.setOfferToken(offerToken!!).build())

                // An existing purchase token turns the purchase into a subscription replacement
                val billingFlowParams: BillingFlowParams = if (oldPurchaseToken.isNotEmpty()) {
                    val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseToken)
                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                        .build()
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setSubscriptionUpdateParams(updateParams)
                        .build()
                } else {
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()
                }

                try {
                    billingClient?.launchBillingFlow(activity, billingFlowParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Queries in-app purchases first; when subscriptions are supported it also queries
     * subscriptions and logs both lists. Either way it only clears the stored purchases when the
     * in-app query is OK, and adds nothing back.
     */
    private fun queryPurchasesAsync() {
        val time = System.currentTimeMillis()
        CoroutineScope(Dispatchers.IO).launch {
            val queryPurchasesBuilder = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
            val result = billingClient?.queryPurchasesAsync(queryPurchasesBuilder.build())

            if (!isSubscriptionSupported()) {
                val responseCode = result?.billingResult?.responseCode
                clearPurchasesOnSuccess(result)
                return@launch
            }

            billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build())?.let {
                if (it.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    val list1 = it.purchasesList
                    result?.purchasesList?.let{ it2 ->
                        DebugLog.d("do_nothing", list1.toString())
                        DebugLog.d("do_nothing", it2.toString())
                    }
                }
            }
            clearPurchasesOnSuccess(result)
        }
    }

    /**
     * Clears purchases only while a client exists and the result reports OK; a missing result
     * falls back to -100, which never equals 0.
     */
    private fun clearPurchasesOnSuccess(result: PurchasesResult?) {
        if (this.billingClient != null) {
            var code = -100
            if (result != null && result.billingResult != null) {
                code = result.billingResult.responseCode
            }
            // 0 is the value of BillingResponseCode.OK.
            if (code == 0) {
                this.purchases.clear()
            }
        }
    }

    /**
     * Runs the query at once if connected, otherwise after a new connection succeeds.
     */
    fun queryPurchases() {
        runWhenConnected {
            queryPurchasesAsync()
        }
    }

    /**
     * On OK it marks the client connected and runs the callback; on any other code it emits Idle
     * from a coroutine. The code is stored in lastResponseCode afterwards in both cases.
     */
    private fun startServiceConnection(executeOnSuccess: Runnable?) {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val billingResponseCode = billingResult.responseCode
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true
                    executeOnSuccess?.run()
                } else
                    CoroutineScope(Dispatchers.IO).launch{
                        events.emit(PairListState.Idle)
                    }
                lastResponseCode = billingResponseCode
            }

            // Only the flag is cleared; the next runWhenConnected call reconnects.
            override fun onBillingServiceDisconnected() {
                connected = false
            }
        })
    }

    /**
     * An IOException from the verifier counts as a failed check, while other exceptions propagate
     * to the caller.
     */
    private fun verifySignature(signedData: String, signature: String): Boolean {
        return try {
            PurchaseVerifier.verifyPurchase(publicKey, signedData, signature)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * The shared list is cleared before handling, so it ends up holding only the verified
     * purchases from this update.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        this.purchases.clear()

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Each purchase is verified and only added when its signature passes; a failed one
                // also sends a false update to the listener before the final true update.
                purchases!!.forEach {
                    handlePurchase(it, billingResult.responseCode)
                }
                listener?.onPurchasesUpdated(true, billingResult.responseCode, this.purchases)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                listener?.onPurchasesUpdated(false, billingResult.responseCode, this.purchases)
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                // Retry once as a plain subscription to the selected package
                if (retryPurchase) {
                    retryPurchase = false
                    val products = ArrayList<QueryProductDetailsParams.Product>()
                    val productBuilder = QueryProductDetailsParams.Product.newBuilder()
                    val packages: List<APackage>? = FttpPricingActivity.packages
                    products.add(
                        productBuilder
                            .setProductId(packages!![FttpPricingActivity.selectedPosition].getSSKU())
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                    startSubscription(products)
                }
            }
            // Shows a snackbar with an OK action that does nothing; the listener is not called for
            // this code.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Utilities.showActionSnackbar(context, "You have already purchased this plan.",
                    context.resources.getString(R.string.ok)) { snackbar: Snackbar -> }
            }
            else -> listener?.onPurchasesUpdated(false, billingResult.responseCode, this.purchases)
        }
    }

    /**
     * Returns false when there is no client as well as when the feature check is not OK.
     */
    fun isSubscriptionSupported(): Boolean {
        val result = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        result?.responseCode
        return result != null && result.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * The client is ended and dropped only when it is ready; a client that is still connecting
     * keeps its reference.
     */
    fun endConnection() {
        val billingClient = this.billingClient
        if (billingClient != null && billingClient.isReady) {
            billingClient.endConnection()
            this.billingClient = null
        }
    }

    /**
     * On the reconnect path the runnable runs only if the new setup returns OK; otherwise it is
     * never run.
     */
    private fun runWhenConnected(runnable: Runnable) {
        if (connected) {
            runnable.run()
        } else {
            startServiceConnection(runnable)
        }
    }

    val context: Context
        get() = activity

    /**
     * Pairs each product ID with the formatted price of its first offer's first pricing phase. A
     * missing value makes !! throw, which stops the loop, so the pairs built so far are returned;
     * with three products where the second has no offer, only the first pair comes back.
     */
    private fun toPricePairs(productDetailsList: List<ProductDetails>): List<Pair<String, String>> {
        val pairs = ArrayList<Pair<String, String>>()
        try {
            for (i in productDetailsList.indices) {
                val productId = productDetailsList[i].productId
                val formattedPrice = productDetailsList[i].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                pairs.add(Pair(productId, formattedPrice!!))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pairs
    }

    /**
     * Requests subscription details for every package SSKU and one-time details for the first SSKU
     * only, and both callbacks fill the same pricesList. For packages [a, b], a and b are queried
     * as SUBS and a as INAPP; the in-app price is inserted at index 0 and the subscription prices
     * are appended.
     */
    fun queryProductDetails() {
        var list = FttpPricingActivity.packages?.map { it.getSSKU() } as ArrayList?

        var currentProducts = list?.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        } as MutableList<QueryProductDetailsParams.Product>
        // first() throws when the package list is empty, so at least one package is required.
        val firstSku = list?.first()
        val current = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(firstSku!!)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val pricesList = ArrayList<Pair<String, String>>()
        val paramsBuilder: QueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(currentProducts).build()

        val paramsBuilder2: QueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(current)).build()

        try {
            billingClient?.queryProductDetailsAsync(paramsBuilder2) { billingResult, productDetailsList -> onInAppPricesLoaded(pricesList, billingResult, productDetailsList) }
            billingClient?.queryProductDetailsAsync(paramsBuilder) { billingResult, productDetailsList -> onSubsPricesLoaded(pricesList, billingResult, productDetailsList) }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fetches details, then hands them to launchBillingFlow, which buys only the first product
     * returned.
     */
    fun startPurchaseFlow(products: ArrayList<QueryProductDetailsParams.Product>) {
        val paramsBuilder = QueryProductDetailsParams.newBuilder()
            .setProductList(products).build()
        billingClient?.queryProductDetailsAsync(paramsBuilder) { billingResult: BillingResult, list: List<ProductDetails> ->
            launchBillingFlow(billingResult, list)
        }
    }

    /**
     * Emits the shared list each time it changes, so a collector may first see a partial list and
     * then a fuller one, depending on which callback finishes first.
     */
    private fun onInAppPricesLoaded(pricesList: java.util.ArrayList<Pair<String, String>>, billingResult: BillingResult, list: List<ProductDetails>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val productId = list[0].productId
                    val formattedPrice = list[0].oneTimePurchaseOfferDetails?.formattedPrice
                    // Index 0 keeps the in-app price at the head even when the subscription prices
                    // were added first.
                    pricesList.add(0, Pair(productId, formattedPrice!!))
                    events.emit(PairListState.PricingListSuccess(pricesList))
                } else events.emit(PairListState.Idle)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * On a non-OK result only Idle is emitted and the shared list is left untouched.
     */
    private fun onSubsPricesLoaded(pricesList: java.util.ArrayList<Pair<String, String>>, billingResult: BillingResult, list: List<ProductDetails>) {
        CoroutineScope(Dispatchers.IO).launch {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                pricesList.addAll(toPricePairs(list))
                events.emit(PairListState.PricingListSuccess(pricesList))
            } else events.emit(PairListState.Idle)
        }
    }

    /**
     * Verification uses the purchase's raw JSON and signature; a failure reports false to the
     * listener and skips adding the purchase.
     */
    private fun handlePurchase(purchase: Purchase, responseCode: Int) {
        val originalJson = purchase.originalJson
        val signature = purchase.signature
        if (!verifySignature(originalJson, signature)) {
            listener?.onPurchasesUpdated(false, responseCode, this.purchases)
            return
        }
        this.purchases.add(purchase)
    }

    companion object {
        /**
         * Holds lastResponseCode's value until the first setup response arrives.
         */
        const val NO_RESPONSE = -1
        const val TAG = "BillingManager"
        /**
         * Key handed to PurchaseVerifier for every signature check.
         */
        const val publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"
    }

}
