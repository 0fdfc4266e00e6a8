package com.obsavex.ui.fttp_pricing.billing

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.obsavex.core.common.Utilities
import com.obsavex.R
import com.obsavex.data.models.APackage
import com.nispok.snackbar.Snackbar

import java.io.IOException
import java.util.ArrayList

import kotlin.Pair

import unnamed.AppLog
import unnamed.ProductItem
import unnamed.PurchaseSecurity
import unnamed.dh3
import unnamed.ec0
import unnamed.eh3
import unnamed.er
import unnamed.ev
import unnamed.fo0
import unnamed.fr
import unnamed.gr
import unnamed.m74
import unnamed.ni3
import unnamed.v30
import unnamed.wv2

/**
 * Connects to billing, verifies purchase updates and queries prices. Purchase results go to the
 * listener; pricing results go to the state flow.
 */
class GeneralBillingManager(private val mActivity: Activity, private val listener: BillingListener?) :
    eh3 {

    private var billingClient: er? = null
    private var isConnected = false
    private val purchases = ArrayList<Purchase>()
    private val billingStateFlow = m74.b<PricingState>()


    private var selectedPackage: APackage? = null


    private var upgradeMode = false
    /**
     * Holds -1 until the first setup result arrives.
     */
    private var lastResponseCode: Int = UNSET_RESPONSE_CODE

    init {
        // Connects at once. onReady fires only when setup returns 0, and only once per successful
        // setup.
        billingClient = er.e(mActivity).b().c(this).a()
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
            return PurchaseSecurity.verifyPurchase(PUBLIC_KEY, signedData, signature)
        } catch (e: IOException) {
            return false
        }
    }

    // Called by the billing client when purchases are updated
    override fun a(billingResult: BillingResult, list: List<Purchase>?) {
        // Cleared on every update, so onResult only ever sees purchases from this update that
        // passed the signature check.
        purchases.clear()


        when (billingResult.b()) {
            // OK
            0 -> {
                // A purchase that fails the check sends its own false onResult, but the loop goes
                // on. One update can therefore reach the listener as false, then true.
                list!!.forEach {
                    handlePurchase(it, billingResult.b())
                }
                listener?.onResult(true, billingResult.b(), purchases)
            }
            // user canceled
            1 -> listener?.onResult(
                false,
                billingResult.b(),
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
                        QueryProductDetailsParams.Product.a().b(
                            selectedPackage?.sSKU!!
                        ).c("subs").a()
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
                billingResult.b(),
                purchases
            )
        }
    }


    private fun handlePurchase(purchase: Purchase, result: Int) {
        val purchaseData = purchase.b()
        val purchaseSignature = purchase.g()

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
            QueryProductDetailsParams.a()
                .b(products)
                .a()

        if (billingClient != null) {
            billingClient!!.f(
                queryProductDetailsParams
            ) { billingResult: BillingResult,
                productDetailsList: MutableList<ProductDetails> ->
                if (billingResult.b() == 0 && productDetailsList.size > 0) {
                    // Set only once product details arrive. A null or empty oldSku makes this a
                    // plain purchase, so a later code 5 does not retry.
                    upgradeMode = !TextUtils.isEmpty(oldSku)

                    // Stays empty unless an owned subscription lists oldSku. If it stays empty,
                    // the flow launches without replacing anything.
                    var oldPurchaseToken = ""
                    ev.d(ec0.a(fo0.b())) {
                        if (!oldSku.isNullOrEmpty()) {
                            val params = ni3.a()
                                .b("subs")
                            val res = if (billingClient == null) null else
                                fr.a(
                                    billingClient!!,
                                    params.a()
                                )
                            val result = res?.a()

                            if (res != null && result != null && result.b() == 0) {
                                for (purchase in res.b()) {
                                    val skuList = purchase.d()

                                    // If several purchases list oldSku, the token of the last one
                                    // checked is kept.
                                    for (ssku in skuList) {
                                        if (ssku == oldSku) {
                                            oldPurchaseToken = purchase.f()
                                        }
                                    }
                                }
                            }
                        }

                        // Only the first product and its first offer are used; any other products
                        // passed in are ignored.
                        val offerToken = productDetailsList[0].d()?.get(0)?.a()
                        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.a()
                            .c(productDetailsList[0])
                        val productDetailsParamsList = v30.b(
                            productParamsBuilder.b(
                                offerToken!!
                            ).a()
                        )

                        //check older purchase exist or not
                        val builder = if (oldPurchaseToken.isNotEmpty()) {
                            val updateParams = BillingFlowParams.SubscriptionUpdateParams.a().b(
                                oldPurchaseToken
                            ).f(5)
                                .a()

                            BillingFlowParams.a()
                                .b(productDetailsParamsList)
                                .c(updateParams)
                                .a()
                        } else
                            BillingFlowParams.a()
                                .b(productDetailsParamsList)
                                .a()

                        try {
                            billingClient?.d(mActivity, builder)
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
            QueryProductDetailsParams.a()
                .b(products)
                .a()

        if (billingClient != null) {
            billingClient!!.f(
                queryProductDetailsParams
            ) { billingResult: BillingResult,
                productDetailsList: MutableList<ProductDetails> ->
                if (billingResult.b() == 0 && productDetailsList.size > 0) {
                    // This launch never replaces an owned subscription, so a later code 5 must not
                    // trigger the upgrade retry.
                    upgradeMode = false

                    val productParamsBuilder: BillingFlowParams.ProductDetailsParams.Builder =
                        BillingFlowParams.ProductDetailsParams.a()
                            .c(productDetailsList[0])

                    val productDetailsParamsList = v30.b(
                        productParamsBuilder.a()
                    )

                    val billingFlowParams: BillingFlowParams =
                        BillingFlowParams.a()
                            .b(productDetailsParamsList)
                            .a()

                    try {
                        billingClient?.d(mActivity, billingFlowParams)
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
                val price = productDetailsList[i].b()
                val priceAmountMicros =
                    productDetailsList[i].d()?.get(0)?.b()?.a()?.get(0)?.a()!!

                pricesList.add(Pair(price, priceAmountMicros))
            }
        }catch (e: Exception) { e.printStackTrace() }
        return pricesList
    }

    fun isSubscriptionSupported(): Boolean {
        val subscriptionResult = billingClient?.b("subscriptions")
        val subscriptionSupported = subscriptionResult?.b()
        return subscriptionResult?.b() == 0
    }

    fun queryPurchases() {
        val queryToExecute = Runnable {
            val purchaseTime = System.currentTimeMillis()
            ev.d(ec0.a(fo0.b())) {

                val parameters = ni3.a().b("inapp")
                val purchaseResponse = if (billingClient == null) null else
                    fr.a(
                        billingClient!!,
                        parameters.a()
                    )

                val purchaseResponse1: dh3?
                if (isSubscriptionSupported()) {
                    val skusResult =
                        ni3.a().b("subs")

                    purchaseResponse1 = if (billingClient == null) null else
                        fr.a(
                            billingClient!!,
                            skusResult.a()
                        )

                    val subscriptionResult = purchaseResponse1?.a()
                    if (purchaseResponse1 != null && subscriptionResult!= null && subscriptionResult.b() == 0) {
                        val subscriptionPurchaseList = purchaseResponse1.b()

                        if (subscriptionPurchaseList != null && purchaseResponse != null) {
                            val inAppPurchaseList = purchaseResponse.b()
                            if (inAppPurchaseList != null) {
                                AppLog.d("do_nothing", subscriptionPurchaseList.toString())
                                AppLog.d("do_nothing", inAppPurchaseList.toString())
                            }
                        }
                    }
                } else {
                    val responseCode = purchaseResponse?.a()?.b()
                }

                // Only the "inapp" response decides the clearing; the subscription result has no
                // effect on purchases.
                clearPurchasesIfOk(purchaseResponse)
            }
        }
        executeServiceRequest(queryToExecute)
    }

    private fun clearPurchasesIfOk(purchaseResponse: dh3?) {
        if (billingClient == null || purchaseResponse == null || purchaseResponse.a()?.b() != 0)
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
            billingClient!!.h(object : gr {
                // billing setup finished
                override fun a(billingResult: BillingResult) {
                    if (billingResult.b() == 0) {
                        isConnected = true
                        executeOnSuccess?.run()
                    } else {
                        ev.d(ec0.a(fo0.b())) {
                            getBillingState().emit(PricingState.Idle)
                        }
                    }
                    // Recorded after executeOnSuccess has run, so that code still sees the
                    // previous value.
                    lastResponseCode = billingResult.b()
                }

                // billing service disconnected
                override fun b() {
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
        ev.d(ec0.a(fo0.c())) {
            getBillingState().emit(PricingState.Loading)
        }

        val actualSkuList = aPackages.map { it.sSKU }

        val productList = actualSkuList.map {
            QueryProductDetailsParams.Product.a()
                .b(it)
                .c("subs")
                .a()
        }

        val queryProductList = productList as MutableList<QueryProductDetailsParams.Product>

        val lifeTimeProduct =
            QueryProductDetailsParams.Product.a()
                .b(actualSkuList.first()!!)
                .c("inapp")
                .a()

        val queryProductList1 = v30.b(lifeTimeProduct)
        val pricesList = arrayListOf<Pair<String, String>>()

        val queryProductDetailsParams =
            QueryProductDetailsParams.a()
                .b(queryProductList)
                .a()

        val queryProductDetailsParams1 =
            QueryProductDetailsParams.a()
                .b(queryProductList1)
                .a()

        try {
            if (billingClient != null) {
                billingClient?.f(
                    queryProductDetailsParams1
                ) { billingResult: BillingResult,
                    productDetailsList: MutableList<ProductDetails> ->
                    ev.d(ec0.a(fo0.b())) {
                        try {
                            if (billingResult.b() == 0) {
                                val price = productDetailsList[0].b()
                                val priceAmountMicros = productDetailsList[0].a()?.a()!!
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
                billingClient?.f(
                    queryProductDetailsParams
                ) { billingResult: BillingResult,
                    productDetailsList: MutableList<ProductDetails> ->
                    ev.d(ec0.a(fo0.b())) {


                        if (billingResult.b() == 0) {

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
    fun getBillingState(): wv2<PricingState> {
        return billingStateFlow
    }

    companion object {
        // Base64-encoded public key used to verify purchase signatures
        private const val PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY"


        private const val UNSET_RESPONSE_CODE = -1
        private const val TAG = "BillingManager"
    }
}
