/*
 * Drives the pricing screen's purchase flow. It loads plan packages from the server into the
 * activity's shared package list, then renders them, first with server prices and later with store
 * prices from the billing manager's event flow. Purchase results arrive through
 * PurchaseUpdateListener, which picks the package at the activity's selected position and hands
 * successful purchases to registerPurchase. registerPurchase saves the purchase to preferences and
 * posts it to the server; on success it copies the returned user into the connecting profile,
 * clears the saved purchase and opens the main screen. setBillingManager must run before
 * initListView or a successful loadPlans, because both read the late-initialized billing manager.
 */
package com.obsavex.ui.fttp_pricing

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.APackage
import com.obsavex.data.retrofit_responses.ProductPlanResponse
import com.obsavex.data.retrofit_responses.UserResponse
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.fttp_pricing.billing.BillingManager
import com.obsavex.ui.fttp_pricing.billing.PairListState
import com.obsavex.ui.main.MainActivity
import java.math.BigDecimal
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import unnamed.ActivityPricingBinding
import unnamed.AnalyticsEvents
import unnamed.ApiRequestManager
import unnamed.DualActionListener
import unnamed.FirebaseParams
import unnamed.PlanList
import unnamed.PricingView
import unnamed.PurchaseTracker
import unnamed.ResponseCallback

/**
 * Holds the view, the hosting activity and its binding, the request manager, and a paymentDone
 * callback that receives the SKU of a package once the server accepts its payment.
 */
class FttpPricingPresenter(
    private val mView: PricingView,
    val mActivity: FttpPricingActivity,
    val binding: ActivityPricingBinding,
    private val obsavexRepository: ApiRequestManager,
    val paymentDone: (String) -> Unit
) {
    /**
     * Late-initialized through setBillingManager; reading it earlier throws
     * UninitializedPropertyAccessException, so initListView and the success branch of loadPlans
     * depend on that call having happened.
     */
    private lateinit var billingManager: BillingManager
    /**
     * Created with the presenter and readable from outside; only this class can replace it.
     */
    var purchaseListener: PurchaseUpdateListener? = PurchaseUpdateListener()
        private set

    /**
     * Inner class, so its callbacks can reach the presenter's activity and registerPurchase
     * directly.
     */
    inner class PurchaseUpdateListener {

        fun onBillingConnected() {}

        /**
         * Turns one billing result into analytics plus, on success, a server registration. A
         * result with success true but a response code other than OK, or with an empty purchase
         * list, falls through both branches and does nothing.
         */
        fun onPurchasesUpdated(success: Boolean, responseCode: Int, purchases: List<Purchase>) {
            // The package is looked up by the activity's current selection in the shared packages
            // list, so that list and selectedPosition must still describe the plan the user bought
            // when this callback fires.
            val ap: APackage = FttpPricingActivity.packages!![FttpPricingActivity.selectedPosition]
            // Failure path: only a "Failed" billing event is sent, and the method returns without
            // touching the server. With an empty purchase list, purchases[0] throws inside the
            // try, so even that event is skipped.
            if (!success) {
                try {
                    AnalyticsEvents.sendInAppBilling(
                        purchases[0],
                        ap.getSSKU(),
                        ap.getIPackagePeriod(),
                        ap.getSPackageBilledPrice().toDouble(),
                        ap.getSPackageCurrency(),
                        ap.isbShowTrialProduct(),
                        "Failed",
                        responseCode,
                        "Purchase Failure"
                    )
                } catch (e: Exception) {
                }
                return
            }
            // All three conditions are needed before anything reaches the server: a non-empty
            // list, the success flag and the OK response code.
            if (purchases.isNotEmpty() && success && responseCode == BillingClient.BillingResponseCode.OK) {
                try {
                    AnalyticsEvents.sendInAppBilling(
                        purchases[0],
                        ap.getSSKU(),
                        ap.getIPackagePeriod(),
                        ap.getSPackageBilledPrice().toDouble(),
                        ap.getSPackageCurrency(),
                        ap.isbShowTrialProduct(),
                        "Success",
                        responseCode,
                        "In-App Payment Successful"
                    )
                } catch (e: Exception) {
                }
                // Logs the store-level success event before the server sees the purchase; the
                // later server events are separate and depend on the addPayment outcome.
                try {
                    val eCommerceCurrency = ap.getSPackageCurrency().uppercase(Locale.getDefault())
                    val eCommerceItem: Bundle = Bundle()
                    FirebaseAnalytics.getInstance(mActivity).logEvent(
                        "store_successful_purchase",
                        (FirebaseParams.buildParams(
                            ap.getSSKU(),
                            ap.getSSKU(),
                            eCommerceCurrency,
                            ap,
                            eCommerceItem,
                            true
                        ))
                    )
                } catch (e: Exception) {
                }
                // Only the first purchase in the list is registered.
                registerPurchase(purchases[0], ap)
            }
        }
    }

    /**
     * Sends one store purchase for one package to the server and reacts to each of the four
     * callback outcomes with preference updates and analytics; only onSuccess changes the user
     * profile and leaves the screen.
     */
    fun registerPurchase(
        purchase: Purchase,
        ap: APackage
    ) {
        // Stays empty when the package info lookup fails, and is then sent to the server as an
        // empty version.
        var version = ""
        try {
            version = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // The dialog is shown only while the activity is alive; the same dialog object is handed
        // to addPayment.
        if (mActivity.progressDialog != null && !mActivity.isFinishing) {
            mActivity.progressDialog?.show()
        }
        // The purchase, its product id and its package are written under three keys before the
        // request. Only onSuccess clears them through clearPurchasePrefs, so after any failure
        // callback they remain stored.
        try {
            Utilities.putObjectPref(mActivity, "pomivc", purchase)
            Utilities.putIntPref(mActivity, "pidivc", ap.getiProductId())
            Utilities.putObjectPref(mActivity, "apomivc", ap)
        } catch (e: Exception) {
        }

        // The billed price and currency are each passed twice, and the store order id, signature
        // and original JSON come straight from the Purchase.
        obsavexRepository.addPayment(
            Utilities.getStringOrNull(mActivity, "client_id"),
            ap.getIPackagePeriod(),
            ap.getSPackageBilledPrice().toDouble(),
            ap.getiProductId(),
            ap.getSPackageCurrency(),
            purchase.orderId,
            ap.getSPackageBilledPrice().toDouble(),
            ap.getSPackageCurrency(),
            purchase.signature,
            "",
            purchase.originalJson,
            version,
            ap.getSSKU(),
            ap.getIIsSubscription(),
            ConnectionProfile.getConnectingProfile().isTrialAvailable,
            ap.isbShowTrialProduct(),
            mActivity.progressDialog,
            object : ResponseCallback<UserResponse> {
                // Network errors mark the "dialed_with_default_account_chk" preference true, as
                // onError does and as onFailure does for most codes.
                override fun onNetworkError(message: String) {
                    Utilities.putBooleanPref(
                        mActivity,
                        "dialed_with_default_account_chk",
                        true
                    )
                    // Splits the message on "|", so "E12|Declined" gives result[0] "E12" and
                    // result[1] "Declined". A message without "|" makes result[1] throw, and the
                    // surrounding catch drops that event.
                    val result = message.split("|")

                    // -1 marks a failure reported by the server as a message
                    try {
                        AnalyticsEvents.sendInvoiceCreated(
                            purchase,
                            ap.getSSKU(),
                            ap.getIPackagePeriod(),
                            ap.getSPackageBilledPrice().toDouble(),
                            ap.getSPackageCurrency(),
                            ap.isbShowTrialProduct(),
                            "Failure",
                            -1,
                            -1,
                            result[0],
                            result[1],
                            false
                        )
                    } catch (e: Exception) {
                    }

                    try {
                        val eCommerceCurrency: String = ap.getSPackageCurrency().uppercase(Locale.getDefault())
                        val eCommerceItem: Bundle = Bundle()
                        eCommerceItem.putString(FirebaseParams.ERROR_CODE, "-1")
                        eCommerceItem.putString(FirebaseParams.ERROR_MESSAGE, result[1])
                        FirebaseAnalytics.getInstance(mActivity).logEvent(
                            "app_inapp_purchase_failure",
                            (FirebaseParams.buildParams(
                                ap.getSSKU(),
                                ap.getSSKU(),
                                eCommerceCurrency,
                                ap,
                                eCommerceItem,
                                true
                            ))
                        )
                    } catch (e: Exception) {
                    }
                }

                // A server-side rejection that carries an HTTP-style code and a "|"-separated
                // message.
                override fun onFailure(
                    code: Int,
                    message: String
                ) {
                    // Codes 221 and 227 leave the preference untouched; every other code sets it
                    // true.
                    if (code != 221 && code != 227) {
                        Utilities.putBooleanPref(
                            mActivity,
                            "dialed_with_default_account_chk",
                            true
                        )
                    }
                    // The raw code is still reported; errorCode differs only when the message's
                    // first part is "OK". For example, code 409 with "OK|Already added" reports
                    // code 409 but errorCode 200.
                    val result = message.split("|")
                    var errorCode: Int = code
                    if ("OK" == result[0]) {
                        errorCode = 200
                    }

                    try {
                        AnalyticsEvents.sendInvoiceCreated(
                            purchase,
                            ap.getSSKU(),
                            ap.getIPackagePeriod(),
                            ap.getSPackageBilledPrice().toDouble(),
                            ap.getSPackageCurrency(),
                            ap.isbShowTrialProduct(),
                            "Failure",
                            code,
                            errorCode,
                            result[0],
                            result[1],
                            false
                        )
                    } catch (e: Exception) {
                    }

                    try {
                        val eCommerceCurrency: String = ap.getSPackageCurrency().uppercase(Locale.getDefault())
                        val eCommerceItem: Bundle = Bundle()
                        eCommerceItem.putString(FirebaseParams.ERROR_CODE, "" + code)
                        eCommerceItem.putString(FirebaseParams.ERROR_MESSAGE, result[1])
                        FirebaseAnalytics.getInstance(mActivity).logEvent(
                            "app_inapp_purchase_failure",
                            (FirebaseParams.buildParams(
                                ap.getSSKU(),
                                ap.getSSKU(),
                                eCommerceCurrency,
                                ap,
                                eCommerceItem,
                                true
                            ))
                        )
                    } catch (e: Exception) {
                    }
                }

                // Accepted payment: clears the stored purchase keys first, then overwrites the
                // connecting profile's identity, plan, premium, VPN credential, SKU, GUID, trial
                // and mapping fields with the returned user model.
                override fun onSuccess(responseObject: UserResponse) {
                    clearPurchasePrefs()
                    ConnectionProfile.getConnectingProfile().email =
                        responseObject.userModel.email
                    ConnectionProfile.getConnectingProfile().clientId =
                        responseObject.userModel.clientId
                    ConnectionProfile.getConnectingProfile().uuid =
                        responseObject.userModel.uuid
                    ConnectionProfile.getConnectingProfile().username =
                        responseObject.userModel.username
                    ConnectionProfile.getConnectingProfile().firstname =
                        responseObject.userModel.firstname
                    ConnectionProfile.getConnectingProfile().lastname =
                        responseObject.userModel.lastname
                    ConnectionProfile.getConnectingProfile().plan =
                        responseObject.userModel.plan
                    ConnectionProfile.getConnectingProfile().expiry =
                        responseObject.userModel.expiry
                    ConnectionProfile.getConnectingProfile().setiIsPremium(
                        responseObject.userModel.getiIsPremium()
                    )
                    ConnectionProfile.getConnectingProfile().setsVPNUserName(
                        responseObject.userModel.getsVPNUserName()
                    )
                    ConnectionProfile.getConnectingProfile().setsVPNPassword(
                        responseObject.userModel.getsVPNPassword()
                    )
                    ConnectionProfile.getConnectingProfile().setsSKU(
                        responseObject.userModel.getsSKU()
                    )
                    ConnectionProfile.getConnectingProfile().setsGUID(
                        responseObject.userModel.getsGUID()
                    )
                    ConnectionProfile.getConnectingProfile().isTrialAvailable =
                        responseObject.userModel.getiIsTrialAvailable()
                    ConnectionProfile.getConnectingProfile().setiIsUserMapped(
                        responseObject.userModel.getiIsUserMapped()
                    )

                    // Success is the only path that sets this preference to false.
                    Utilities.putBooleanPref(
                        mActivity,
                        "dialed_with_default_account_chk",
                        false
                    )
                    try {
                        AnalyticsEvents.sendInvoiceCreated(
                            purchase,
                            ap.getSSKU(),
                            ap.getIPackagePeriod(),
                            ap.getSPackageBilledPrice().toDouble(),
                            ap.getSPackageCurrency(),
                            ap.isbShowTrialProduct(),
                            "Success",
                            0,
                            (200),
                            "OK",
                            "Add Payment Successful",
                            false
                        )
                        // paymentDone sits in the same try as the invoice event, so it runs only
                        // when sendInvoiceCreated returns without throwing.
                        paymentDone.invoke(ap.getSSKU())
                    } catch (e: Exception) {
                    }

                    // Unlike the failure events, this event passes the returned plan, not the SKU,
                    // as the first argument to buildParams.
                    try {
                        val eCommerceCurrency: String = ap.getSPackageCurrency().uppercase(Locale.getDefault())
                        val eCommerceItem = Bundle()
                        FirebaseAnalytics.getInstance(mActivity).logEvent(
                            "app_inapp_purchase",
                            (FirebaseParams.buildParams(
                                responseObject.userModel.plan,
                                ap.getSSKU(),
                                eCommerceCurrency,
                                ap,
                                eCommerceItem,
                                true
                            ))
                        )
                    } catch (e: Exception) {
                    }

                    // Logs the analytics library's standard purchase event, with the billed price
                    // as VALUE and the upper-cased currency as CURRENCY, passing false as
                    // buildParams' last flag.
                    try {
                        val eCommerceCurrency: String = ap.getSPackageCurrency().uppercase(Locale.getDefault())
                        val eCommerceItem: Bundle = Bundle()
                        eCommerceItem.putDouble(
                            com.google.firebase.analytics.FirebaseAnalytics.Param.VALUE,
                            ap.getSPackageBilledPrice().toDouble()
                        )
                        eCommerceItem.putString(
                            com.google.firebase.analytics.FirebaseAnalytics.Param.CURRENCY,
                            eCommerceCurrency.uppercase(Locale.getDefault())
                        )
                        FirebaseAnalytics.getInstance(mActivity).logEvent(
                            com.google.firebase.analytics.FirebaseAnalytics.Event.PURCHASE,
                            FirebaseParams.buildParams(
                                responseObject.userModel.plan,
                                ap.getSSKU(),
                                eCommerceCurrency,
                                ap,
                                eCommerceItem,
                                false
                            )
                        )
                    } catch (e: Exception) {
                    }

                    // Builds the BigDecimal from the price's string form rather than from a
                    // double, so the amount keeps its decimal text as written.
                    try {
                        val eCommerceCurrency: String =
                            ap.getSPackageCurrency().uppercase(Locale.getDefault())
                        val eCommerceItem = Bundle()
                        val money: BigDecimal =
                            BigDecimal(ap.getSPackageBilledPrice().toString())
                        PurchaseTracker.logPurchase(
                            money,
                            eCommerceCurrency.uppercase(Locale.getDefault()),
                            FirebaseParams.buildParams(
                                responseObject.userModel.plan,
                                ap.getSSKU(),
                                eCommerceCurrency,
                                ap,
                                eCommerceItem,
                                false
                            )
                        )
                    } catch (e: Exception) {
                    }

                    // Opens MainActivity with "refresh_main_activity" set to true once every
                    // success step has run.
                    val intent = Intent(mActivity, MainActivity::class.java)
                    intent.putExtra("refresh_main_activity", true)
                    mActivity.startActivity(intent)
                }

                // Transport-level error: the invoice event uses -2 for both codes and the raw
                // message for both texts, while the analytics event reports error code "-1".
                override fun onError(message: String) {
                    Utilities.putBooleanPref(
                        mActivity,
                        "dialed_with_default_account_chk",
                        true
                    )
                    try {
                        AnalyticsEvents.sendInvoiceCreated(
                            purchase,
                            ap.getSSKU(),
                            ap.getIPackagePeriod(),
                            ap.getSPackageBilledPrice().toDouble(),
                            ap.getSPackageCurrency(),
                            ap.isbShowTrialProduct(),
                            "Failure",
                            -2,
                            -2,
                            message,
                            message,
                            false
                        )
                    } catch (e: Exception) {
                    }

                    try {
                        val eCommerceCurrency: String = ap.getSPackageCurrency().uppercase(Locale.getDefault())
                        val eCommerceItem: Bundle = Bundle()
                        eCommerceItem.putString(FirebaseParams.ERROR_CODE, "-1")
                        eCommerceItem.putString(FirebaseParams.ERROR_MESSAGE, message)
                        FirebaseAnalytics.getInstance(mActivity).logEvent(
                            "app_inapp_purchase_failure",
                            (FirebaseParams.buildParams(
                                ap.getSSKU(),
                                ap.getSSKU(),
                                eCommerceCurrency,
                                ap,
                                eCommerceItem,
                                true
                            ))
                        )
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Renders the plan list and keeps it in step with the billing manager's pricing events. Every
     * call launches another collector in a new Main-thread scope, and each collector renders the
     * list it created.
     */
    fun initListView() {
        val planList = PlanList(mActivity)
        // The binding is set up against the activity before the first render.
        binding.setup(mActivity)
        CoroutineScope(Dispatchers.Main).launch {
            // a new collector starts from Initial: the server's prices until the store's arrive
            billingManager.events.onStart { emit(PairListState.Initial) }.collect { state ->
                if (state == PairListState.Initial) {
                    // No store prices yet: show the server prices with their currency
                    for (item in planList.items) {
                        // Adds the currency only once: with currency "USD", "4.99" becomes "USD
                        // 4.99", while "USD 4.99" is left as it is on a later Initial emission.
                        if (!item.price.contains(item.currency)) {
                            item.price = item.currency + " " + item.price
                        }
                    }
                    binding.renderList(planList)
                } else if (state is PairListState.PricingListSuccess) {
                    // A pricing list shorter than the plan list, or an empty one, is ignored, and
                    // the previously rendered prices stay.
                    if (state.pricingList.isNotEmpty() && (state.pricingList.size >= planList.items.size)) {
                        for (item in planList.items) {
                            // Each item takes the price of the first pair whose first value equals
                            // its _id. With pairs (a, "$4.99") and (b, "$9.99"), item a shows
                            // "$4.99" and item b shows "$9.99".
                            item.price = state.pricingList.filter { pair ->
                                pair.first == item._id
                            }[0].second
                        }
                        binding.renderList(planList)
                    }
                }
            }
        }
    }

    /**
     * Calls the endpoint to get a list of the data
     */
    fun loadPlans(
        currency: String
    ) {

        // Either stored value may be null, and it is passed on to the request unchanged.
        val clientId: String? = Utilities.getStringOrNull(mActivity, "client_id")
        val isoCode = Utilities.getStringOrNull(mActivity, "iso_code")

        // The request is made only when both the security check and the network check pass;
        // otherwise a connect-to-internet toast is shown and nothing else happens.
        if (Utilities.passesSecurityCheck(mActivity) && Utilities.isNetworkAvailable()) {
            if (mActivity.progressDialog != null && !mActivity.isFinishing) {
                mActivity.progressDialog?.show()
            }
            // The trial flag is sent as the string form of the connecting profile's value.
            obsavexRepository.getProductPlans(
                clientId,
                currency,
                isoCode,
                ConnectionProfile.getConnectingProfile().isTrialAvailable.toString(),
                mActivity.progressDialog,
                object : ResponseCallback<ProductPlanResponse> {
                    // Network errors and onError both show the error dialog, whose OK button
                    // closes the activity.
                    override fun onNetworkError(message: String) {

                        showErrorDialog(
                            mActivity.getString(R.string.connect_internet_message)
                        )
                    }

                    // Server rejections are ignored here: no dialog, no list update.
                    override fun onFailure(
                        code: Int,
                        message: String
                    ) {
                    }

                    // Rebuilds the shared packages list from scratch, flattening the packages of
                    // every product. The list is reset even when the response has no products, and
                    // in that case no rendering or billing query follows.
                    override fun onSuccess(responseObject: ProductPlanResponse) {

                        FttpPricingActivity.packages = ArrayList()
                        if (responseObject.body.products != null) {
                            val productsSize: Int = responseObject.body.products.size
                            for (pos in 0 until productsSize) {
                                if (responseObject.body.products[pos] != null &&
                                    responseObject.body.products[pos].aPackages != null
                                ) {
                                    val packagesSize: Int =
                                        responseObject.body.products[pos].aPackages.size

                                    for (i in 0 until packagesSize) {
                                        // Each package is stamped with its parent product's id,
                                        // which registerPurchase later stores and sends with the
                                        // payment.
                                        responseObject.body.products[pos].aPackages[i].setiProductId(
                                            responseObject.body.products[pos].iProductId.toInt()
                                        )
                                        FttpPricingActivity.packages!!.add(responseObject.body.products[pos].aPackages[i])
                                    }
                                    val trialAvailable: Int =
                                        responseObject.body.products[pos].iTrialPeriod.toInt()
                                }
                            }
                            // Sorts ascending by sort order: orders 3, 1, 2 become 1, 2, 3. This
                            // sorted order is the one selectedPosition indexes into when a
                            // purchase result arrives.
                            Collections.sort(
                                FttpPricingActivity.packages!!
                            ) { lhs, rhs -> lhs.getiSortOrder() - rhs.getiSortOrder() }
                            // The collector is launched before the two billing queries are issued.
                            initListView()
                            billingManager.queryPurchases()
                            billingManager.queryProductDetails()

                            try {
                                AnalyticsEvents.sendViewProductPlans()
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onError(message: String) {
                        showErrorDialog(message)
                    }
                })
        } else {
            Utilities.showToast(
                mActivity,
                mActivity.getString(R.string.connect_internet_message)
            )
        }
    }

    /**
     * Removes the three key names that registerPurchase writes from the preference file named
     * after the package. Each removal has its own try, so one failing removal does not stop the
     * others, and keys that are absent are skipped.
     */
    fun clearPurchasePrefs() {
        try {
            val pref: SharedPreferences =
                mActivity.getSharedPreferences(mActivity.packageName, Context.MODE_PRIVATE)
            if (pref.contains("pomivc")) pref.edit().remove("pomivc").apply()
        } catch (e: Exception) {
        }
        try {
            val pref: SharedPreferences =
                mActivity.getSharedPreferences(mActivity.packageName, Context.MODE_PRIVATE)
            if (pref.contains("apomivc")) pref.edit().remove("apomivc").apply()
        } catch (e: Exception) {
        }
        try {
            val pref: SharedPreferences =
                mActivity.getSharedPreferences(mActivity.packageName, Context.MODE_PRIVATE)
            if (pref.contains("pidivc")) pref.edit().remove("pidivc").apply()
        } catch (e: Exception) {
        }
    }

    /**
     * Must be called before initListView or loadPlans' success path, which both read
     * billingManager.
     */
    fun setBillingManager(billingManager: BillingManager) {
        this.billingManager = billingManager
    }

    /**
     * Shows a network-error dialog with the given message; its positive button closes the pricing
     * activity.
     */
    fun showErrorDialog(message: String) {
        mActivity.showDialogWithButtons(
            mActivity.getString(R.string.network_error), message,
            mActivity.getString(R.string.ok), "",
            object : DualActionListener {
                // Finishing the activity here is the only way this dialog leaves the screen; the
                // negative action does nothing.
                override fun onPositive() {
                    mActivity.finish()
                }

                override fun onNegative() {
                }
            })
    }
}
