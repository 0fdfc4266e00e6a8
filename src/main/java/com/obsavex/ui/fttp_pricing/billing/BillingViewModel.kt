/*
 * Turns a finished store purchase into a payment record on the server and reports each step to
 * analytics. billingListener receives the store result and logs it. For a successful result with
 * at least one purchase, it calls submitPurchase with the first purchase and selectedPackage, so
 * selectedPackage must be set before the store answers. submitPurchase caches the purchase in
 * preferences and sends it through addPayment. On success it copies the returned user into the
 * shared ConnectionProfile, clears the cache with clearPurchaseCache and emits on
 * purchaseProgressState. Each of the three failure callbacks emits false on paymentDialogState and
 * records the failure instead.
 */
package com.obsavex.ui.fttp_pricing.billing

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.core.common.Utilities
import com.obsavex.core.common.extensions.launchItemInCoroutine
import com.obsavex.data.models.APackage
import com.obsavex.data.retrofit_responses.UserResponse
import com.obsavex.ui.ConnectionProfile
import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import unnamed.AdjustHelper
import unnamed.AdjustKeyMapper
import unnamed.AnalyticsEvents
import unnamed.AnalyticsParams
import unnamed.ApiRequestManager
import unnamed.AppDispatchers
import unnamed.BaseViewModel
import unnamed.FirebaseParams
import unnamed.PurchaseTracker
import unnamed.ResponseCallback

/**
 * context serves package info, preferences and FirebaseAnalytics, obsavexRepository sends the
 * payment, and adjustHelper receives the Adjust keys mapped from a successful SKU.
 */
class BillingViewModel @Inject constructor(
    val context: Context,
    val obsavexRepository: ApiRequestManager,
    val adjustHelper: AdjustHelper
) : BaseViewModel() {

    /**
     * The package the user chose. billingListener reads it when a result arrives and drops the
     * whole result while it is null, so it has to be assigned before the store reports back.
     */
    var selectedPackage: APackage? = null
    /**
     * Created on first use, which is the first emission on either flow below.
     */
    private val dispatchers by lazy { AppDispatchers() }


    /**
     * MutableSharedFlow with no replay, so a value emitted while nothing collects
     * purchaseProgressState is lost. Only the addPayment success path emits here, and it always
     * emits true.
     */
    private val purchaseProgressFlow = MutableSharedFlow<Boolean>()
    val purchaseProgressState= purchaseProgressFlow.asSharedFlow()


    /**
     * Gets true when submitPurchase starts the request and false from onError, onFailure and
     * onNetworkError. The success path never emits false here, so collectors learn of success
     * through purchaseProgressState.
     */
    private val paymentDialogFlow = MutableSharedFlow<Boolean>()
    val paymentDialogState= paymentDialogFlow.asSharedFlow()



     /**
      * Steps run in a fixed order: read the app version, emit true on the dialog flow, cache the
      * purchase data, then call addPayment. Its callback decides everything that follows,
      * including cache cleanup and profile updates.
      */
     fun submitPurchase(mPurchase: Purchase, mSelectedItem: APackage) {


        // APP Version
        var appVersion = ""
        try {
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            appVersion = info.versionName
        } catch (ta: PackageManager.NameNotFoundException) {
        }
        // Sent before the network call, so the true arrives ahead of any false that a failure
        // callback later emits.
        paymentDialogFlow.launchItemInCoroutine(dispatchers.main(), true)

        // The three entries are written before the request and removed only in onSuccess through
        // clearPurchaseCache, so they remain after any failure callback. An exception while
        // writing is swallowed and the request still goes out.
        try {
            Utilities.putObjectPref(context, "pomivc", mPurchase)
            Utilities.putIntPref(context, "pidivc", mSelectedItem.getiProductId())
            Utilities.putObjectPref(context, "apomivc", mSelectedItem)
        } catch (todo: Exception) {
        }

        // The billed price and currency each fill two argument positions. One trial flag comes
        // from the current ConnectionProfile and the other from the package. The anonymous
        // callback handles four outcomes: onSuccess, onError, onFailure and onNetworkError.
        obsavexRepository.addPayment(
            Utilities.getStringOrNull(context, "client_id"),
            mSelectedItem.iPackagePeriod,
            mSelectedItem.sPackageBilledPrice.toDouble(), mSelectedItem.getiProductId(),
            mSelectedItem.sPackageCurrency, mPurchase.orderId,
            mSelectedItem.sPackageBilledPrice.toDouble(), mSelectedItem.sPackageCurrency,
            mPurchase.signature, "", mPurchase.originalJson, appVersion,
            mSelectedItem.ssku, mSelectedItem.iIsSubscription,
            ConnectionProfile.getConnectingProfile().isTrialAvailable,
            mSelectedItem.isbShowTrialProduct(), null, object : ResponseCallback<UserResponse> {
                override fun onSuccess(
                    userResponseObject: UserResponse
                ) {
                    // The cache is cleared and the shared profile is overwritten before any
                    // analytics runs. An exception in the tracking blocks below is caught and
                    // cannot undo these updates.
                    clearPurchaseCache()
                    ConnectionProfile.getConnectingProfile().email = userResponseObject.userModel.email
                    ConnectionProfile.getConnectingProfile().clientId = userResponseObject.userModel.clientId
                    ConnectionProfile.getConnectingProfile().uuid = userResponseObject.userModel.uuid
                    ConnectionProfile.getConnectingProfile().username = userResponseObject.userModel.username
                    ConnectionProfile.getConnectingProfile().firstname = userResponseObject.userModel.firstname
                    ConnectionProfile.getConnectingProfile().lastname = userResponseObject.userModel.lastname
                    ConnectionProfile.getConnectingProfile().plan = userResponseObject.userModel.plan
                    ConnectionProfile.getConnectingProfile().expiry = userResponseObject.userModel.expiry
                    ConnectionProfile.getConnectingProfile().setiIsPremium(userResponseObject.userModel.getiIsPremium())
                    ConnectionProfile.getConnectingProfile().setsVPNUserName(userResponseObject.userModel.getsVPNUserName())
                    ConnectionProfile.getConnectingProfile().setsVPNPassword(userResponseObject.userModel.getsVPNPassword())
                    ConnectionProfile.getConnectingProfile().setsSKU(userResponseObject.userModel.getsSKU())
                    ConnectionProfile.getConnectingProfile().setsGUID(userResponseObject.userModel.getsGUID())
                    ConnectionProfile.getConnectingProfile().isTrialAvailable = userResponseObject.userModel.getiIsTrialAvailable()
                    ConnectionProfile.getConnectingProfile().setiIsUserMapped(userResponseObject.userModel.getiIsUserMapped())
                    // Set to false only here. onError and onNetworkError always set it to true,
                    // and onFailure sets it to true unless the code is 221 or 227.
                    Utilities.putBooleanPref(context, "dialed_with_default_account_chk", false)

                    // Each tracking block has its own try, so one throwing does not stop the later
                    // blocks or the final purchaseProgressFlow emission.
                    try {
                        AnalyticsEvents.sendInvoiceCreated(
                            mPurchase,
                            mSelectedItem.ssku,
                            mSelectedItem.iPackagePeriod,
                            mSelectedItem.sPackageBilledPrice.toDouble(),
                            mSelectedItem.sPackageCurrency,
                            mSelectedItem.isbShowTrialProduct(),
                            "Success",
                            0,
                            200,
                            "OK",
                            "Add Payment Successful",
                            false
                        )
                        // Only SKUs that AdjustKeyMapper maps are tracked, and a null result skips
                        // the call. This shares the try with sendInvoiceCreated, so a throw there
                        // also skips Adjust tracking.
                        val adjustKeys =
                            AdjustKeyMapper.fromValue(mSelectedItem.ssku)
                        if (adjustKeys != null) {
                            adjustHelper.trackKeys(
                                adjustKeys
                            )
                        }
                    } catch (todo: Exception) {
                    }

                    // Add Firebase Analytics
                    try {
                        FirebaseAnalytics.getInstance(context).logEvent(
                            "app_inapp_purchase",
                            AnalyticsParams.buildPurchaseParams(
                                userResponseObject.userModel.plan,
                                mSelectedItem.ssku,
                                mSelectedItem.sPackageCurrency.uppercase(
                                    Locale.getDefault()
                                ),
                                mSelectedItem,
                                Bundle(),
                                true
                            )
                        )
                    } catch (todo: Exception) {
                    }

                    // Add Firebase Purchase
                    try {
                        // The value and currency Bundle is passed as the base for the standard
                        // purchase event. The other calls start from an empty Bundle.
                        val params = Bundle()
                        params.putDouble(
                            "value",
                            mSelectedItem.sPackageBilledPrice.toDouble()
                        )
                        params.putString(
                            "currency",
                            mSelectedItem.sPackageCurrency.uppercase(
                                Locale.getDefault()
                            )
                        )
                        FirebaseAnalytics.getInstance(context).logEvent(
                            FirebaseAnalytics.Event.PURCHASE,
                            AnalyticsParams.buildPurchaseParams(
                                userResponseObject.userModel.plan,
                                mSelectedItem.ssku,
                                mSelectedItem.sPackageCurrency.uppercase(
                                    Locale.getDefault()
                                ), mSelectedItem,
                                params,
                                false
                            )
                        )
                    } catch (todo: java.lang.Exception) {
                    }
                    try {
                        // The BigDecimal is built from the price's text form rather than from a
                        // double, so a price of 9.99 stays exactly 9.99.
                        PurchaseTracker.logPurchase(
                            BigDecimal(mSelectedItem.sPackageBilledPrice.toString()),
                            mSelectedItem.sPackageCurrency.uppercase(Locale.getDefault()),
                            FirebaseParams.buildParams(
                                userResponseObject.userModel.plan,
                                mSelectedItem.ssku,
                                mSelectedItem.sPackageCurrency.uppercase(Locale.getDefault()),
                                mSelectedItem,
                                Bundle(),
                                false
                            )
                        )
                    } catch (todo: Exception) {
                    }
                    // Emitted last, after all profile updates and tracking, and on no other path.
                    purchaseProgressFlow.launchItemInCoroutine(dispatchers.main(), true)
                }

                // Reports -2 as both the code and the status, and uses the raw message for both
                // text fields of the invoice event.
                override fun onError(message: String) {
                    paymentDialogFlow.launchItemInCoroutine(dispatchers.main(), false)

                    // Default Pref Set
                    Utilities.putBooleanPref(context, "dialed_with_default_account_chk", true)


                    try {
                        AnalyticsEvents.sendInvoiceCreated(
                            mPurchase,
                            mSelectedItem.ssku,
                            mSelectedItem.iPackagePeriod,
                            mSelectedItem.sPackageBilledPrice.toDouble(),
                            mSelectedItem.sPackageCurrency,
                            mSelectedItem.isbShowTrialProduct(),
                            "Failure",
                            -2,
                            -2,
                            message,
                            message,
                            false
                        )
                    } catch (todo: java.lang.Exception) {
                    }

                    // Add Firebase Analytics
                    try {
                        val params = Bundle()
                        // In this failure event, as in the other failure events and the store
                        // success event, the SKU fills the first two argument slots of
                        // buildPurchaseParams, where onSuccess passes the user's plan first.
                        params.putString(AnalyticsParams.ERROR_CODE, "-1")
                        params.putString(AnalyticsParams.ERROR_MESSAGE, message)
                        FirebaseAnalytics.getInstance(context).logEvent(
                            "app_inapp_purchase_failure",
                            AnalyticsParams.buildPurchaseParams(
                                mSelectedItem.ssku,
                                mSelectedItem.ssku,
                                mSelectedItem.sPackageCurrency.uppercase(
                                    Locale.getDefault()
                                ),
                                mSelectedItem,
                                params,
                                true
                            )
                        )
                    } catch (todo: java.lang.Exception) {
                    }
                }

                // Codes 221 and 227 leave the default-account flag unchanged. Every other code
                // sets it to true.
                override fun onFailure(errorCode: Int, errorMessage: String) {
                    paymentDialogFlow.launchItemInCoroutine(dispatchers.main(), false)
                    // Default Pref Set
                    if (errorCode != 221 && errorCode != 227) {
                        Utilities.putBooleanPref(context, "dialed_with_default_account_chk", true)
                    }
                    // errorMessage is split on "|" into status text and detail. For example,
                    // "OK|Denied" gives ["OK", "Denied"]. A message with no "|" yields one
                    // element, so messageArray[1] throws inside the try that uses it and that
                    // event is skipped.
                    val messageArray = errorMessage.split("|")

                    try {
                        var errorStatus = errorCode
                        // A first part of "OK" reports status 200 while the code stays errorCode.
                        // For example, code 221 with "OK|x" sends code 221 and status 200, and
                        // "Error|x" sends 221 and 221.
                        if (messageArray[0] == "OK") {
                            errorStatus = 200
                        }

                        AnalyticsEvents.sendInvoiceCreated(
                            mPurchase,
                            mSelectedItem.ssku,
                            mSelectedItem.iPackagePeriod,
                            mSelectedItem.sPackageBilledPrice.toDouble(),
                            mSelectedItem.sPackageCurrency,
                            mSelectedItem.isbShowTrialProduct(),
                            "Failure",
                            errorCode,
                            errorStatus,
                            messageArray[0],
                            messageArray[1],
                            false
                        )
                    } catch (todo: java.lang.Exception) {
                    }

                    // Add Firebase Analytics
                    try {
                        val params = Bundle()
                        // The code becomes a decimal string, so 227 becomes "227".
                        params.putString(AnalyticsParams.ERROR_CODE, "" + errorCode)
                        params.putString(AnalyticsParams.ERROR_MESSAGE, messageArray[1])
                        FirebaseAnalytics.getInstance(context).logEvent(
                            "app_inapp_purchase_failure",
                            AnalyticsParams.buildPurchaseParams(
                                mSelectedItem.ssku,
                                mSelectedItem.ssku,
                                mSelectedItem.sPackageCurrency.uppercase(
                                    Locale.getDefault()
                                ),
                                mSelectedItem,
                                params,
                                true
                            )
                        )
                    } catch (todo: java.lang.Exception) {
                    }
                }

                // Splits err on "|" the same way as onFailure, but always reports -1 as both the
                // code and the status.
                override fun onNetworkError(err: String) {
                    paymentDialogFlow.launchItemInCoroutine(dispatchers.main(), false)

                    // Default Pref Set
                    Utilities.putBooleanPref(context, "dialed_with_default_account_chk", true)
                    val messageArray = err.split("|")

                    try {
                        AnalyticsEvents.sendInvoiceCreated(
                            mPurchase,
                            mSelectedItem.ssku,
                            mSelectedItem.iPackagePeriod,
                            mSelectedItem.sPackageBilledPrice.toDouble(),
                            mSelectedItem.sPackageCurrency,
                            mSelectedItem.isbShowTrialProduct(),
                            "Failure",
                            -1,
                            -1,
                            messageArray[0],
                            messageArray[1],
                            false
                        )
                    } catch (todo: java.lang.Exception) {
                    }
                    try {
                        val params = Bundle()
                        params.putString(AnalyticsParams.ERROR_CODE, "-1")
                        params.putString(AnalyticsParams.ERROR_MESSAGE, messageArray[1])
                        FirebaseAnalytics.getInstance(context).logEvent(
                            "app_inapp_purchase_failure",
                            AnalyticsParams.buildPurchaseParams(
                                mSelectedItem.ssku,
                                mSelectedItem.ssku,
                                mSelectedItem.sPackageCurrency.uppercase(
                                    Locale.getDefault()
                                ),
                                mSelectedItem,
                                params,
                                true
                            )
                        )
                    } catch (todo: Exception) {
                    }
                }
            })
    }

    /**
     * Removes the entries under the three keys that submitPurchase writes, looking in the
     * SharedPreferences file named after the package name. Each key has its own try, so a failure
     * on one still lets the others go. The contains check skips the edit when a key is absent, and
     * apply writes asynchronously.
     */
    fun clearPurchaseCache() {
        try {
            val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            if (prefs.contains("pomivc")) {
                prefs.edit().remove("pomivc").apply()
            }
        } catch (todo: java.lang.Exception) {
        }
        try {
            val prefs: SharedPreferences =
                context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            if (prefs.contains("apomivc")) {
                prefs.edit().remove("apomivc").apply()
            }
        } catch (todo: java.lang.Exception) {
        }
        try {
            val prefs: SharedPreferences =
                context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            if (prefs.contains("pidivc")) {
                prefs.edit().remove("pidivc").apply()
            }
        } catch (todo: java.lang.Exception) {
        }
    }

    /**
     * A getter, so each read builds a new listener object. Every such object reads the same
     * selectedPackage and calls this view model's submitPurchase.
     */
    val billingListener: GeneralBillingManager.BillingListener
        get() = object : GeneralBillingManager.BillingListener {
            override fun onResult(
                success: Boolean,
                responseCode: Int,
                purchases: List<Purchase>
            ) {
                // selectedPackage is read when the result arrives, not when the listener was
                // built. If it is null, the result is ignored entirely.
                val mSelectedItem =
                    selectedPackage ?: return
                // On failure the result is only logged with the store's responseCode, and no
                // payment is submitted.
                if (!success) {
                    try {
                        AnalyticsEvents.sendInAppBilling(
                            purchases[0],
                            mSelectedItem.ssku,
                            mSelectedItem.iPackagePeriod,
                            mSelectedItem.sPackageBilledPrice.toDouble(),
                            mSelectedItem.sPackageCurrency,
                            mSelectedItem.isbShowTrialProduct(),
                            "Failed",
                            responseCode,
                            "Purchase Failure"
                        )
                    } catch (todo: java.lang.Exception) {
                    }
                } else if (purchases.isNotEmpty() && success && responseCode == 0) {
                    // Reached only when success is true, the list is not empty and responseCode is
                    // 0. A success with another code or an empty list falls through and does
                    // nothing.
                    try {
                        AnalyticsEvents.sendInAppBilling(
                            purchases[0],
                            mSelectedItem.ssku,
                            mSelectedItem.iPackagePeriod,
                            mSelectedItem.sPackageBilledPrice.toDouble(),
                            mSelectedItem.sPackageCurrency,
                            mSelectedItem.isbShowTrialProduct(),
                            "Success",
                            responseCode,
                            "In-App Payment Successful"
                        )
                    } catch (todo: java.lang.Exception) {
                    }
                    try {
                        FirebaseAnalytics.getInstance(context).logEvent(
                            "store_successful_purchase",
                            AnalyticsParams.buildPurchaseParams(
                                mSelectedItem.ssku,
                                mSelectedItem.ssku,
                                mSelectedItem.sPackageCurrency.uppercase(
                                    Locale.getDefault()
                                ),
                                mSelectedItem,
                                Bundle(),
                                true
                            )
                        )
                    } catch (todo: java.lang.Exception) {
                    }

                    // Only the first purchase in the list is sent to the server, and any further
                    // items are ignored.
                    submitPurchase(purchases[0], mSelectedItem)
                }
            }

            // Nothing happens when the billing connection becomes ready. Purchases are handled
            // entirely in onResult.
            override fun onReady() {
                // Nothing.

            }
        }

}
