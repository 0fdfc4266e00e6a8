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
import com.obsavex.core.common.Utilities
import com.obsavex.R
import com.obsavex.data.models.APackage
import com.nispok.snackbar.Snackbar

import java.io.IOException
import java.util.ArrayList

import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import unnamed.DebugLog
import unnamed.ProductItem
import unnamed.PurchaseVerifier

/**
 * Connects to billing, verifies purchase updates and queries prices. Purchase results go to the
 * listener; pricing results go to the state flow.
 */
class GeneralBillingManager(private val mActivity: Activity, private val listener: BillingListener?) :
    PurchasesUpdatedListener {

    private var billingClient: BillingClient? = null
    private var isConnected = false
    private val purchases = ArrayList<Purchase>()
    private val billingStateFlow = MutableSharedFlow<PricingState>()


    private var selectedPackage: APackage? = null


    private var upgradeMode = false
    /**
     * Holds -1 until the first setup result arrives.
     */
    private var lastResponseCode: Int = UNSET_RESPONSE_CODE

    init {
        // Connects at once. onReady fires only when setup returns 0, and only once per successful
        // setup.
        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build()
        startServiceConnection {
            listener?.onReady()
        }
    }

    fun verifyPurchaseSignature(
        signedData: String,
        signature: String
    ): Boolean {
        // An IOException counts as a failed check instead of propagating to the caller.
        try {
            return PurchaseVerifier.verifyPurchase(PUBLIC_KEY, signedData, signature)
        } catch (e: IOException) {
            return false
        }
    }

    // Called by the billing client when purchases are updated
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        // Cleared on every update, so onResult only ever sees purchases from this update that
        // passed the signature check.
        purchases.clear()


        when (billingResult.responseCode) {
            // OK
            0 -> {
                // A purchase that fails the check sends its own false onResult, but the loop goes
                // on. One update can therefore reach the listener as false, then true.
                list!!.forEach {
                    handlePurchase(it, billingResult.responseCode)
                }
                listener?.onResult(true, billingResult.responseCode, purchases)
            }
            // user canceled
            1 -> listener?.onResult(
                false,
                billingResult.responseCode,
                purchases
            )

            // upgrade failed: retry as a new subscription without replacing the old one
            5 -> {
                // Only one retry happens. upgradeMode is cleared first, and the retry passes a
                // null oldSku, so its own code 5 lands here with upgradeMode false and stops.
                if (upgradeMode) {
                    upgradeMode = false
                    val products: ArrayList<QueryProductDetailsParams.Product> = ArrayList()

                    // setSelectedPackage must have been called before an upgrade; a null package
                    // throws here.
                    products.add(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(
                            selectedPackage?.getSSKU()!!
                        ).setProductType("subs").build()
                    )

                    queryProducts(products)
                }
            }
            // item already owned
            7 -> {
                // Code 7 shows a message only; the listener is not told.
                Utilities.showActionSnackbar(
                    getContext(),
                    "You have already purchased this plan.",
                    getContext().resources.getString(R.string.ok),
                )
                { _: Snackbar ->
                    // no action needed
                }
            }
            else -> listener?.onResult(
                false,
                billingResult.responseCode,
                purchases
            )
        }
    }


    private fun handlePurchase(purchase: Purchase, result: Int) {
        val purchaseData = purchase.originalJson
        val purchaseSignature = purchase.signature

        // A failed check reports the shared list as it stands so far, without this purchase.
        if(!verifyPurchaseSignature(purchaseData, purchaseSignature)) {
            listener?.onResult(false, result, purchases)
        } else {
            purchases.add(purchase)
        }
    }

    fun queryProducts(products: ArrayList<QueryProductDetailsParams.Product>) {
        initSubscriptionFlowNew(products, null)
    }


    fun initSubscriptionFlowNew(products: ArrayList<QueryProductDetailsParams.Product>, oldSku: String?) {

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()

        if (billingClient != null) {
            billingClient!!.queryProductDetailsAsync(
                queryProductDetailsParams
            ) { billingResult: BillingResult,
                productDetailsList: MutableList<ProductDetails> ->
                if (billingResult.responseCode == 0 && productDetailsList.size > 0) {
                    // Set only once product details arrive. A null or empty oldSku makes this a
                    // plain purchase, so a later code 5 does not retry.
                    upgradeMode = !TextUtils.isEmpty(oldSku)

                    // Stays empty unless an owned subscription lists oldSku. If it stays empty,
                    // the flow launches without replacing anything.
                    var oldPurchaseToken = ""
                    CoroutineScope(Dispatchers.IO).launch {
                        if (!oldSku.isNullOrEmpty()) {
                            val params = QueryPurchasesParams.newBuilder()
                                .setProductType("subs")
                            val res = if (billingClient == null) null else
                                billingClient!!.queryPurchasesAsync(
                                    params.build()
                                )
                            val result = res?.billingResult

                            if (res != null && result != null && result.responseCode == 0) {
                                for (purchase in res.purchasesList) {
                                    val skuList = purchase.products

                                    // If several purchases list oldSku, the token of the last one
                                    // checked is kept.
                                    for (ssku in skuList) {
                                        if (ssku == oldSku) {
                                            oldPurchaseToken = purchase.purchaseToken
                                        }
                                    }
                                }
                            }
                        }

                        // Only the first product and its first offer are used; any other products
                        // passed in are ignored.
                        val offerToken = productDetailsList[0].subscriptionOfferDetails?.get(0)?.offerToken
                        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList[0])
                        val productDetailsParamsList = listOf(
                            productParamsBuilder.setOfferToken(
                                offerToken!!
                            ).build()
                        )

                        //check older purchase exist or not
                        val builder = if (oldPurchaseToken.isNotEmpty()) {
                            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(
                                oldPurchaseToken
                            ).setSubscriptionReplacementMode(5)
                                .build()

                            BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .setSubscriptionUpdateParams(updateParams)
                                .build()
                        } else
                            BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()

                        try {
                            billingClient?.launchBillingFlow(mActivity, builder)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    fun launchSubscriptionFlow(products: ArrayList<QueryProductDetailsParams.Product>) {
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()

        if (billingClient != null) {
            billingClient!!.queryProductDetailsAsync(
                queryProductDetailsParams
            ) { billingResult: BillingResult,
                productDetailsList: MutableList<ProductDetails> ->
                if (billingResult.responseCode == 0 && productDetailsList.size > 0) {
                    // This launch never replaces an owned subscription, so a later code 5 must not
                    // trigger the upgrade retry.
                    upgradeMode = false

                    val productParamsBuilder: BillingFlowParams.ProductDetailsParams.Builder =
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList[0])

                    val productDetailsParamsList = listOf(
                        productParamsBuilder.build()
                    )

                    val billingFlowParams: BillingFlowParams =
                        BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()

                    try {
                        billingClient?.launchBillingFlow(mActivity, billingFlowParams)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Builds pairs in list order. An exception stops the loop and returns what was gathered. For
     * example, if the third of five products has no offer, two pairs come back.
     */
    private fun toPricePairs(productDetailsList: MutableList<ProductDetails>): List<Pair<String, String>> {

        val pricesList = ArrayList<Pair<String, String>>()

        try {
            for (i in 0 until productDetailsList.size) {
                val price = productDetailsList[i].productId
                val priceAmountMicros =
                    productDetailsList[i].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice!!

                pricesList.add(Pair(price, priceAmountMicros))
            }
        }catch (e: Exception) { e.printStackTrace() }
        return pricesList
    }

    fun isSubscriptionSupported(): Boolean {
        val subscriptionResult = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val subscriptionSupported = subscriptionResult?.responseCode
        return subscriptionResult?.responseCode == 0
    }

    fun queryPurchases() {
        val queryToExecute = Runnable {
            val purchaseTime = System.currentTimeMillis()
            CoroutineScope(Dispatchers.IO).launch {

                val parameters = QueryPurchasesParams.newBuilder().setProductType("inapp")
                val purchaseResponse = if (billingClient == null) null else
                    billingClient!!.queryPurchasesAsync(
                        parameters.build()
                    )

                val purchaseResponse1: PurchasesResult?
                if (isSubscriptionSupported()) {
                    val skusResult =
                        QueryPurchasesParams.newBuilder().setProductType("subs")

                    purchaseResponse1 = if (billingClient == null) null else
                        billingClient!!.queryPurchasesAsync(
                            skusResult.build()
                        )

                    val subscriptionResult = purchaseResponse1?.billingResult
                    if (purchaseResponse1 != null && subscriptionResult!= null && subscriptionResult.responseCode == 0) {
                        val subscriptionPurchaseList = purchaseResponse1.purchasesList

                        if (subscriptionPurchaseList != null && purchaseResponse != null) {
                            val inAppPurchaseList = purchaseResponse.purchasesList
                            if (inAppPurchaseList != null) {
                                DebugLog.d("do_nothing", subscriptionPurchaseList.toString())
                                DebugLog.d("do_nothing", inAppPurchaseList.toString())
                            }
                        }
                    }
                } else {
                    val responseCode = purchaseResponse?.billingResult?.responseCode
                }

                // Only the "inapp" response decides the clearing; the subscription result has no
                // effect on purchases.
                clearPurchasesIfOk(purchaseResponse)
            }
        }
        executeServiceRequest(queryToExecute)
    }

    private fun clearPurchasesIfOk(purchaseResponse: PurchasesResult?) {
        if (billingClient == null || purchaseResponse == null || purchaseResponse.billingResult.responseCode != 0)
            return

        purchases.clear()
    }

    /**
     * If not connected, the runnable runs only after a setup that returns 0. On failure it is
     * dropped and Idle is emitted instead.
     */
    private fun executeServiceRequest(runnable: Runnable) {
        if (isConnected) {
            runnable.run()
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable)
        }
    }

    fun setSelectedPackage(selectedPackage: APackage?) {
        this.selectedPackage = selectedPackage
    }

    fun startServiceConnection(executeOnSuccess: Runnable?) {
        if (billingClient != null) {
            billingClient!!.startConnection(object : BillingClientStateListener {
                // billing setup finished
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == 0) {
                        isConnected = true
                        executeOnSuccess?.run()
                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            getBillingState().emit(PricingState.Idle)
                        }
                    }
                    // Recorded after executeOnSuccess has run, so that code still sees the
                    // previous value.
                    lastResponseCode = billingResult.responseCode
                }

                // billing service disconnected
                override fun onBillingServiceDisconnected() {
                    // The next executeServiceRequest will reconnect before running its request.
                    isConnected = false
                }
            })
        }
    }

    /**
     * Two independent queries run here: the first SKU as "inapp" and every SKU as "subs". Each
     * callback emits its own PricingListSuccess, so observers may get two success states in either
     * order. Both callbacks fill the same pricesList.
     */
    fun getProductPricesFromStore(aPackages: List<APackage>) {
        CoroutineScope(Dispatchers.Main).launch {
            getBillingState().emit(PricingState.Loading)
        }

        val actualSkuList = aPackages.map { it.getSSKU() }

        val productList = actualSkuList.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType("subs")
                .build()
        }

        val queryProductList = productList as MutableList<QueryProductDetailsParams.Product>

        val lifeTimeProduct =
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(actualSkuList.first()!!)
                .setProductType("inapp")
                .build()

        val queryProductList1 = listOf(lifeTimeProduct)
        val pricesList = arrayListOf<Pair<String, String>>()

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(queryProductList)
                .build()

        val queryProductDetailsParams1 =
            QueryProductDetailsParams.newBuilder()
                .setProductList(queryProductList1)
                .build()

        try {
            if (billingClient != null) {
                billingClient?.queryProductDetailsAsync(
                    queryProductDetailsParams1
                ) { billingResult: BillingResult,
                    productDetailsList: MutableList<ProductDetails> ->
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            if (billingResult.responseCode == 0) {
                                val price = productDetailsList[0].productId
                                val priceAmountMicros = productDetailsList[0].oneTimePurchaseOfferDetails?.formattedPrice!!
                                // This pair is inserted at index 0, so it stays ahead of the
                                // subscription pairs even if the subscription callback ran first.
                                // When a SKU matches both, the filter below picks this one.
                                pricesList.add(0, Pair(price, priceAmountMicros))

                                val products = ArrayList<ProductItem>()

                                aPackages.forEach {
                                    val pricingModel = it.fttpPricingModel

                                    // The first matching pair wins. A package with no match keeps
                                    // whatever price it already had but is still emitted.
                                    val matchedPricePair = pricesList.filter { pair -> pair.first == pricingModel.sku }

                                    if(matchedPricePair.isNotEmpty())
                                        pricingModel.price = matchedPricePair[0].second

                                    products.add(pricingModel)
                                }

                                getBillingState().emit(PricingState.PricingListSuccess(products))

                            } else
                                getBillingState().emit(PricingState.Idle)
                        }catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            if(billingClient != null) {
                billingClient?.queryProductDetailsAsync(
                    queryProductDetailsParams
                ) { billingResult: BillingResult,
                    productDetailsList: MutableList<ProductDetails> ->
                    CoroutineScope(Dispatchers.IO).launch {


                        if (billingResult.responseCode == 0) {

                            pricesList.addAll(toPricePairs(productDetailsList))

                            val products = ArrayList<ProductItem>()

                            aPackages.forEach {
                                val pricingModel = it.fttpPricingModel

                                val matchedPricePair = pricesList.filter { pair -> pair.first == pricingModel.sku }

                                if (matchedPricePair.isNotEmpty())
                                    pricingModel.price = matchedPricePair[0].second

                                products.add(pricingModel)
                            }

                            getBillingState().emit(PricingState.PricingListSuccess(products))
                        }
                        else
                            getBillingState().emit(PricingState.Idle)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getContext(): Context {
        return mActivity
    }

    interface BillingListener {
        fun onResult(success: Boolean, result: Int, purchases: List<Purchase>)
        fun onReady()
    }
    /**
     * The same flow instance is returned every time, so all collectors share it.
     */
    fun getBillingState(): MutableSharedFlow<PricingState> {
        return billingStateFlow
    }

    companion object {
        // Base64-encoded public key used to verify purchase signatures
        private const val PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY"


        private const val UNSET_RESPONSE_CODE = -1
        private const val TAG = "BillingManager"
    }
}
