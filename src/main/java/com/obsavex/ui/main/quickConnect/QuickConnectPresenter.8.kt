package com.obsavex.ui.main.quickConnect

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNStateListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.Policy
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.retrofit_responses.FeedbackPolicyResponse
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.main.ShortcutHelper
import com.obsavex.ui.main.quickConnect.QuickConnectFragment.ConnectionButtonState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONException
import unnamed.AnalyticsEvents
import unnamed.AnalyticsKeys
import unnamed.AnalyticsLogger
import unnamed.ApiRequestManager
import unnamed.EmailPopupChecker
import unnamed.EventBusProvider
import unnamed.FragmentQuickConnectBinding
import unnamed.QuickConnectPresenterContract
import unnamed.QuickConnectView

/**
 * This presenter also receives VPN state callbacks. UI and connection state live in companion
 * fields shared by all instances.
 */
class QuickConnectPresenter(
    private val mAlarmEnabled: Boolean?,
    private val isUserAuthenticated: () -> Unit,
    private val endpoints: ApiUrls
) : QuickConnectPresenterContract, VPNStateListener {

    @Inject
    lateinit var httpClient: OkHttpClient

    private var reconnectAllowed = false
    private var connectInProgress = false
    private var connectRequested = false
    private var connectRequested2 = false
    private var autoConnectFlag = false
    private var readyToRedialFlag = false
    private var dialErrorFlag = false
    private var retryCount = 0
    private lateinit var deviceId: String
    private lateinit var usrLog: String
    private var connectCount = 0
    private lateinit var gtwIp: String
    private lateinit var dt2: String
    private lateinit var dt: String
    private var dlErr: String? = null
    private lateinit var usrDt: ApiRequestManager

    override fun onRedialing(
        atomException: AtomException,
        connectionDetails: ConnectionDetails
    ) {
        ConnectionProfile.getConnectingProfile().setServerIp(connectionDetails.serverIP)
        // These four SDK codes are never reported as unable-to-connect; every other redial code
        // is.
        if (atomException.code != 5039 && atomException.code != 5043
            && atomException.code != 5041 && atomException.code != 5038
        ) {
            try {
                AnalyticsEvents.sendVpnUnableToConnect(
                    atomException.code,
                    atomException.message,
                    getErrorCode(atomException),
                    getErrorMessage(atomException),
                    if (atomException.cause == null) null else atomException.cause!!.message,
                    connectCount,
                    autoConnectFlag,
                    gtwIp,
                    connectionDetails,
                    ConnectionDetails.getConnectionDetails().protocol,
                    connectRequested
                )
            } catch (e: JSONException) {
            }
        }
        // A user-requested connect counts attempts locally. Otherwise the SDK's own attempt count
        // replaces the local value.
        connectCount = if (connectRequested) {
            connectCount + 1
        } else {
            connectionDetails.connectionAttempts
        }
    }

    override fun onStateChange(state: String) {
        try {
            if (state == "Connecting") {
                if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().sessionId)) {
                    val currentSessionId = Utilities.getStringOrNull(
                        activity,
                        "ivc_current_connection_session_id"
                    )
                    // The connect events go out only once per session id. Later "Connecting"
                    // states with the same stored id log nothing. The id is stored after the event
                    // calls, so a failed event still marks the session as logged.
                    if (TextUtils.isEmpty(currentSessionId) || ConnectionProfile.getConnectingProfile().sessionId != currentSessionId) {
                        try {
                            AnalyticsEvents.sendVpnConnect(
                                ConnectionProfile.getConnectingProfile().countryName, connectCount, usrDt
                            )
                        } catch (e: JSONException) {
                        }
                        try {
                            if (!ConnectionProfile.getConnectingProfile().clientId.isNullOrEmpty()) {
                                val bundle = Bundle()
                                bundle.putString(
                                    AnalyticsKeys.USER_ID,
                                    ConnectionProfile.getConnectingProfile().clientId
                                )
                                bundle.putString(
                                    AnalyticsKeys.APP_VERSION,
                                    Utilities.getVersionMajorMinor(AppController.getInstance())
                                )
                                // The user counts as Freemium only when freemium is enabled, the
                                // profile is not premium (1), and no plan is set. Anything else is
                                // reported as Premium.
                                if (FreemiumManager.isEnabled() && ConnectionProfile.getConnectingProfile().getiIsPremium() != 1 && TextUtils.isEmpty(
                                        ConnectionProfile.getConnectingProfile().plan
                                    )
                                ) {
                                    bundle.putString(
                                        AnalyticsKeys.USER_TYPE, "Freemium"
                                    )
                                } else {
                                    bundle.putString(
                                        AnalyticsKeys.USER_TYPE, "Premium"
                                    )
                                }
                                FirebaseAnalytics.getInstance(AppController.getInstance()!!)
                                    .logEvent("ConnectVPN", bundle)
                            }
                        } catch (e: Exception) {
                        }
                        try {
                            AnalyticsLogger.logEvent("VPNApp_VPNConnect", Bundle())
                        } catch (e: Exception) {
                        }
                        Utilities.putStringPref(
                            activity,
                            "ivc_current_connection_session_id",
                            ConnectionProfile.getConnectingProfile().sessionId
                        )
                    }
                }
            }
        } catch (e: Exception) {
        }
        try {
            // If the network drops while a connect is pending, the attempt is disconnected instead
            // of left to run.
            if (!isNetworkAvailable() && connectPending) {
                val appController = AppController.getInstance()
                if (appController != null) {
                    val atomManager = appController.atomManager
                    atomManager?.disconnect(activity)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onUnableToAccessInternet(
        e: AtomException,
        connectionDetails: ConnectionDetails
    ) {
        try {
            AnalyticsEvents.sendVpnUnableToAccessInternet(
                ConnectionProfile.getConnectingProfile().countryName, readyToRedialFlag, connectCount, gtwIp,
                ConnectionDetails.getConnectionDetails().protocol
            )
        } catch (e2: Exception) {
        }
    }

    override fun onConnecting() {
        try {
            reconnectAllowed = true
            // For Smart Connect, isConnecting stays set at this point; for every other server type
            // it is cleared here.
            if (!ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                    "Smart Connect", true
                )
            ) {
                isConnecting = false
            }
            QuickConnectFragment.setConnectionButtonState(ConnectionButtonState.CONNECTING)
            connectionButtonState = ConnectionButtonState.CONNECTING

            activity!!.runOnUiThread { showConnectingState(this) }
        } catch (e: Exception) {
        }
    }

    override fun onDisconnected(isCancelled: Boolean) {
        dialErrorFlag = false
        try {
            // Unregistering before registering leaves exactly one listener attached, not a
            // duplicate.
            EventBusProvider.getBus().unregisterListener()
            EventBusProvider.getBus().registerListener()
            binding!!.subtitleText.visibility = View.INVISIBLE
            connectPending = false
            isConnecting = false
            // The connecting indicator is hidden here only when the disconnect was not flagged by
            // isDisconnecting.
            if (!isDisconnecting) {
                activity!!.runOnUiThread { hideConnectingIndicator(this) }
            }
            activity!!.runOnUiThread { showDisconnectedState(this, isCancelled) }
            connectAttempted = false

            if (isCancelled) {
                // retryCount is never reset, so cancellation analytics are sent at most once per
                // presenter instance.
                if (retryCount < 1) {
                    retryCount++
                    try {
                        ConnectionProfile.getConnectingProfile().setConnectionAttempt(connectCount)
                        AnalyticsEvents.sendVpnConnectionCancelled()
                    } catch (ignored: JSONException) {
                    }
                }
            } else {
                try {
                    AnalyticsEvents.sendVpnDisconnected(
                        isDisconnecting,
                        Utilities.secondsBetweenSlashDates(
                            Utilities.getStringOrNull(activity, "connect_time"),
                            Utilities.getCurrentTimestamp()
                        ),
                        usrDt
                    )
                } catch (ignored: JSONException) {
                }
            }

            if (Utilities.getBooleanPref(activity, "log_out_user_from_app")) {
                logMessage("OnDisconnected, Line 2848 " + QuickConnectPresenter::class.java.simpleName)
            }
        } catch (e: Exception) {
        }

        // This runs outside the try, so the profile is reset even when the steps above throw.
        resetConnectingProfile()

        try {
            // Dropping pooled connections makes later requests open fresh sockets instead of
            // reusing ones made before the state change.
            getHttpClient().connectionPool().evictAll()
        } catch (e: Exception) {
        }
    }

    override fun onConnected() {
        // The flag is written before logging, so the first-connection event is logged once even
        // across repeated connects.
        if (!Utilities.getBooleanPref(activity, "first_connection")) {
            Utilities.putBooleanPref(activity, "first_connection", true)
            logFirstConnection()
        }

        dt = Utilities.getCurrentTimestamp()

        try {
            Utilities.putBooleanPref(activity, "conn_made_check", true)
            isConnecting = false
            // A connect that the button started records the connect time. Any other connect, such
            // as a reconnect, only signals the connected state.
            if (connectionButtonState === ConnectionButtonState.CONNECTING) {
                activity!!.runOnUiThread { recordConnectTime(this) }
            } else {
                activity!!.runOnUiThread { onConnectedSignal(this) }
            }
        } catch (e: Exception) {
        }

        // Only connects that went through onConnecting are counted, because that is where
        // reconnectAllowed is set. A negative stored count is never incremented.
        if (Utilities.getIntPref(activity, "connected_count") >= 0 && reconnectAllowed) {
            Utilities.putIntPref(activity, "connected_count", Utilities.getIntPref(activity, "connected_count") + 1)
        }
        val successfulConnectionCount = Utilities.getIntPref(
            AppController.getInstance(),
            "ivc_notify_occurrence_successful_connection_count"
        )
        // The counter wraps at the popup threshold: at or above it the value resets to 1,
        // otherwise it goes up by one. With a threshold of 5, 4 becomes 5 and then 5 becomes 1.
        // The else-if condition is the exact complement, so exactly one branch always runs.
        if (successfulConnectionCount >= EmailPopupChecker().threshold) {
            Utilities.putIntPref(
                AppController.getInstance(), "ivc_notify_occurrence_successful_connection_count", 1
            )
        } else if (successfulConnectionCount < EmailPopupChecker().threshold) {
            Utilities.putIntPref(
                AppController.getInstance(),
                "ivc_notify_occurrence_successful_connection_count",
                Utilities.getIntPref(
                    AppController.getInstance(),
                    "ivc_notify_occurrence_successful_connection_count"
                ) + 1
            )
        }

        if (FeedbackPolicyResponse.getInstance(activity) != null) {
            var countThresholdInMinutes = 0
            var expiryInMinutes = 0
            var policyLoaded = false
            try {
                countThresholdInMinutes = (FeedbackPolicyResponse.getInstance(activity).body.policy[0] as Policy).duration
                expiryInMinutes = (FeedbackPolicyResponse.getInstance(activity).body.policy[0] as Policy).expiry_in_minutes
                policyLoaded = true
            } catch (e: Throwable) {
                // In the fallback, the threshold still holds whatever was read before the failure.
                // If reading duration itself failed, it stays 0 and this branch cannot fire.
                if (Utilities.getIntPref(activity, "connected_count") == countThresholdInMinutes && countThresholdInMinutes > 0) {
                    EmailPopupChecker().shouldShowOnce("ivc_rating_popup")
                    activity!!.runOnUiThread { showRatingPrompt(0) }
                } else if (FreemiumManager.shouldRestrictFreemium()) {
                    checkNetworkConnectivity()
                } else {
                    checkProxyChannelPopup()
                }
                // Errors that are not exceptions still propagate after the fallback has run
                if (e !is Exception) {
                    throw e
                }
            }
            if (policyLoaded) {
                // Minutes to seconds, e.g. 30 becomes 1800.
                val expiryInSeconds = expiryInMinutes * 60
                // The policy duration is compared against the connected_count counter, not against
                // a time. A threshold of 0 or less never triggers the rating prompt.
                if (Utilities.getIntPref(activity, "connected_count") != countThresholdInMinutes || countThresholdInMinutes <= 0) {
                    if (FreemiumManager.shouldRestrictFreemium()) {
                        checkNetworkConnectivity()
                    } else {
                        checkProxyChannelPopup()
                    }
                } else if (!EmailPopupChecker().shouldShowOnce("ivc_rating_popup") || expiryInSeconds == 0) {
                    activity!!.runOnUiThread { showRatingPrompt(expiryInSeconds) }
                }
            }
        } else if (FreemiumManager.shouldRestrictFreemium()) {
            checkNetworkConnectivity()
        } else {
            checkProxyChannelPopup()
        }

        try {
            ShortcutHelper().applyCountryShortcut()
        } catch (e: Exception) {
        }

        try {
            getHttpClient().connectionPool().evictAll()
        } catch (e: Exception) {
        }

        try {
            // The profile is refreshed after connecting only when the dial used the default
            // account.
            if (Utilities.getBooleanPref(AppController.getInstance(), "dialed_with_default_account_chk")) {
                Utilities.refreshUserProfile(AppController.getInstance(), usrDt, true)
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        var view: QuickConnectView? = null
        var binding: FragmentQuickConnectBinding? = null
        var connectionButtonState: Enum<*>? = null
        var isConnecting = false
        var isDisconnecting = false
        var activity: Activity? = null
        var connectAttempted = false
        var connectPending = false
        var connectionStateFlag = false

        /**
         * next runs only when the VPN is connecting, and then only after disconnect returns on the
         * main dispatcher. Otherwise next is never called.
         */
        fun disconnectVPNIfInConnecting(context: Context?, next: () -> Unit) {
            if (Utilities.isVpnConnecting(context)) {
                CoroutineScope(Dispatchers.Main).launch {
                    AppController.getInstance()?.atomManager?.disconnect(context)
                    next()
                }
            }
        }

        fun updateSelectedLocation(context: Context?, shouldConnect: Boolean, connectThroughDeepClick: Boolean) {
            try {
                val smartConnectEnabled = ConnectionProfile.getConnectingProfile().isSmartConnectEnabled
                var locationView: TextView? = null
                if (!smartConnectEnabled) {
                    if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Proxy Channel", true)) {
                        try {
                            picasso?.load(ConnectionProfile.getConnectingProfile().proxyChannelIconUrl)
                                ?.placeholder(R.drawable.channel_icon_placeholder)
                                ?.into(binding!!.connectionContent.countryIcon)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            locationView = binding?.connectionContent?.locationName
                            locationView?.text = ConnectionProfile.getConnectingProfile().proxyChannelName
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            binding!!.connectionContent.countryIcon.setImageResource(
                                ConnectionProfile.getConnectingProfile().countryIcon
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            if (ConnectionProfile.getConnectingProfile().selectedServerType == "City") {
                                // A City selection with no city name falls back to the country
                                // name.
                                if (ConnectionProfile.getConnectingProfile().cityName != null) {
                                    locationView = binding?.connectionContent?.locationName
                                    locationView?.text = ConnectionProfile.getConnectingProfile().cityName
                                } else {
                                    locationView = binding?.connectionContent?.locationName
                                    locationView?.text = ConnectionProfile.getConnectingProfile().countryName
                                }
                            } else {
                                locationView = binding?.connectionContent?.locationName
                                locationView?.text = ConnectionProfile.getConnectingProfile().countryName
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // With smart connect, the free flag is refreshed from FreemiumManager only
                    // while freemium is enabled.
                    if (FreemiumManager.isEnabled()) {
                        ConnectionProfile.getConnectingProfile().setIsFree(FreemiumManager.isFreeUser())
                    }
                    locationView = binding?.connectionContent?.locationName
                    if (locationView != null) {
                        locationView.text = context!!.getString(R.string.automatic)
                    }
                    binding!!.connectionContent.countryIcon.setImageResource(R.drawable.ic_globe)
                }
                // The deep-click flag is set before connect() so the connect sees it. It is set
                // even when shouldConnect is false.
                ConnectionProfile.getConnectingProfile().setConnectTroughDeepClick(connectThroughDeepClick)
                if (shouldConnect) {
                    // A null view throws here; the outer catch prints it and no connect happens.
                    view!!.connect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The snackbar's action only dismisses it.
         */
        fun showConnectingSnackbar() {
            Utilities.showSnackbar(
                activity,
                activity?.getString(R.string.connecting),
                activity?.getString(R.string.ok)
            ) { snackbar -> snackbar.dismiss() }
        }
    }
}
