package com.obsavex.ui.main.quickConnect

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsRepository
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.retrofit_responses.GuidResponse
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.main.MainActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONException
import unnamed.AnalyticsEvents
import unnamed.ApiRequestManager
import unnamed.ConnectionReportBinding
import unnamed.ConnectionSession
import unnamed.QuickConnectContract
import unnamed.ResponseCallback

class QuickConnectPresenter : QuickConnectContract, VPNStateListener {

    @Inject
    lateinit var httpClient: OkHttpClient

    var isReconnecting = false
    var isWaiting = false
    val eventBus: () -> Unit
    var autoConnect = false
    var isCancelled = false
    var connectInProgress2 = false
    var countDownTimer: CountDownTimer? = null
    lateinit var guidValue: String
    lateinit var clientId: String
    lateinit var account: ApiRequestManager
    val apiUrls: ApiUrls

    /**
     * These fields are shared by every presenter instance, so one instance's connect state is
     * visible to all of them.
     */
    companion object Companion {
        var binding: ConnectionReportBinding? = null

        var activity: Activity? = null
        var isConnecting = false
        var connectionReset = false
        var connectionButtonState: Enum<*>? = null
        var connectPending = false
    }

    var connectAttempted = false
    lateinit var connectionLabel: String
    var connectionAttempt = 0

    var dialErrorFlag: Boolean = false
    override fun onCreate() {
        // The channel flag is cleared before the lookup; LaunchAppCallback receives the proxy
        // channel of the profile being connected.
        Utilities.putBooleanPref(activity, "open_channel_app_or_url_chk", false)
        val proxyChannelsRepository = ProxyChannelsRepository()
        proxyChannelsRepository.getProxyChannelById(
            ConnectionProfile.getConnectingProfile().proxyChannelId.toString(),
            LaunchAppCallback()
        )
    }

    fun stopConnection() {
        try {
            ConnectionSession.getInstance().stop()
            ConnectionSession.getInstance().reset()
            binding!!.subtitleText.visibility = View.INVISIBLE
            connectPending = false
            // During a connect attempt, onDisconnected2 takes over. The early return also skips
            // resetConnectingProfile and the connection pool eviction below.
            if (isConnecting) {
                onDisconnected2()
                // An ongoing connect attempt is handled there; nothing else to clean up here
                return
            } else {
                isConnecting = false
                activity!!.runOnUiThread {
                    onRetry(this)
                }
                connectionReset = false
                if (Utilities.getBooleanPref(
                        activity,
                        "log_out_user_from_app"
                    )
                ) {
                    logMessage(
                        "OnStopConnection, Line 2630 "
                                + QuickConnectPresenter::class.java.simpleName
                    )
                }
            }
        } catch (e: Exception) {
        }
        // This runs even when the block above throws, since that exception is swallowed.
        resetConnectingProfile()
        try {
            // Evicting pooled connections makes the next HTTP call open a new socket instead of
            // reusing one opened before the VPN state changed. An uninjected client throws here,
            // and that is swallowed too.
            httpClient.connectionPool().evictAll()
        } catch (e: Exception) {
        }
    }

    fun updateStatusUi(status: Int) {
        try {
            // Only 0, 1 and 2 change the UI; any other value leaves it as is. A missing binding or
            // activity is caught as a NullPointerException.
            when (status) {

                //Disconnect UI
                0 -> {
                    MainActivity.binding!!.connection.statusText.text = "Unprotected!"
                    MainActivity.binding!!.connection.statusText.setTextColor(ContextCompat.getColor(activity!!, R.color.not_connected_color))
                    MainActivity.binding!!.connection.subStatusText.text = "Connect to Stay Safe"
                    MainActivity.binding!!.connection.homeBgLayout.svHomeBg.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.home_bg))
                }

                //Connecting UI
                1 -> {
                    MainActivity.binding!!.connection.statusText.text = "Connecting to"
                    MainActivity.binding!!.connection.statusText.setTextColor(ContextCompat.getColor(activity!!, R.color.login_text_color))
                    MainActivity.binding!!.connection.subStatusText.text = "Fastest VPN Server"
                    MainActivity.binding!!.connection.homeBgLayout.svHomeBg.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.home_bg))
                }

                //Connected UI
                2 -> {
                    MainActivity.binding!!.connection.statusText.text = "Protected!"
                    MainActivity.binding!!.connection.statusText.setTextColor(ContextCompat.getColor(activity!!, R.color.btn_blue))
                    MainActivity.binding!!.connection.subStatusText.text = "Your Connection is Safe"
                    MainActivity.binding!!.connection.homeBgLayout.svHomeBg.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.connected_home_bg))
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    fun disconnectAndDeregister(clientId: String) {
        // With no atomManager the disconnect is skipped, but the profile request is still sent.
        AppController.instance?.atomManager?.disconnect(activity)
        account.getUserProfile(clientId, null, UserProfileCallback())
    }

    override fun onConnected(connectionDetails: ConnectionDetails) {
        // The pref is written before logging, so first-connection logging and eventBus fire once
        // until the pref is cleared.
        if (!Utilities.getBooleanPref(activity, "first_connection")) {
            Utilities.putBooleanPref(activity, "first_connection", true)
            logFirstConnection()
            eventBus.invoke()
        }
        ConnectionProfile.getConnectingProfile().serverIp = connectionDetails.serverIP
    }

    override fun onConnecting(vpnProperties: VPNProperties, atomConfiguration: AtomConfiguration) {}
    /**
     * Codes are checked in a fixed order and each handled code returns early, so only one outcome
     * (silent ignore, error message, or failure report) happens per dial error. Any exception
     * thrown while handling is only printed.
     */
    override fun onDialError(atomException: AtomException, connectionDetails: ConnectionDetails) {
        dialErrorFlag = false
        ConnectionProfile.getConnectingProfile().serverIp = connectionDetails.serverIP
        val sbErrorMesage = StringBuilder().append(AppController.instance?.atomManager?.getCurrentVpnStatus(activity)).append("/n").append(atomException.errorMessage)
        // With smart connect on, a wrapped AtomException with code 1013 ends handling with no
        // report or UI change. If the wrapped exception is not an AtomException, the cast fails,
        // is swallowed, and normal handling continues.
        if (ConnectionProfile.getConnectingProfile().isSmartConnectEnabled) {
            try {
                val innerException: AtomException = atomException.exception as AtomException
                if (innerException.code == 1013) return
            } catch (e: Exception) {
            }
        }
        var errorMsg = ""
        var errorCode = 0
        var message: String? = null
        var cause: String? = null
        try {
            // 5104 while the SDK reports CONNECTING or DISCONNECTED only marks the shared
            // isConnecting flag. A null status becomes "", which matches neither, so the error
            // falls through to normal handling.
            if (atomException.code == 5104) {
                if ((AppController.instance?.atomManager?.getCurrentVpnStatus(activity)
                        ?: "").contentEquals("CONNECTING")
                ) {
                    isConnecting = true
                    return
                }
                if ((AppController.instance?.atomManager?.getCurrentVpnStatus(activity)
                        ?: "").contentEquals("DISCONNECTED")
                ) {
                    isConnecting = true
                    return
                }
            }
            // 5161 is ignored only while a disconnect is already under way.
            if (atomException.code == 5161) {
                if ((AppController.instance?.atomManager?.getCurrentVpnStatus(activity)
                        ?: "").contentEquals("DISCONNECTING")
                ) {
                    return
                }
            }
            errorCode = atomException.code
            message = atomException.message
            cause = atomException.cause?.message
            // For 5059 and 5060 the reset still runs if sending analytics throws JSONException,
            // because that catch is inside this branch.
            if (errorCode == 5059 || errorCode == 5060) {
                if (errorCode == 5059) {
                    val clientId: String? = Utilities.getStringOrNull(activity, "client_id")
                    errorMsg = activity!!.getString(R.string.plan_expired_mesg)
                    // Disconnect and profile refresh happen only when a client_id is stored; the
                    // message is shown either way.
                    if (clientId != null) disconnectAndDeregister(clientId)
                }
                if (errorCode == 5060) {
                    errorMsg = activity!!.getString(R.string.account_disabled_mesg)
                }
                try {
                    showErrorOnUiThread(activity, errorMsg)
                    AnalyticsEvents.sendVpnUnableToConnect(errorCode, message, getErrorCode(atomException), getErrorMessage(atomException), cause, connectionAttempt, autoConnect, connectionLabel, connectionDetails, ConnectionDetails.getConnectionDetails().protocol, connectAttempted)
                } catch (e: JSONException) {
                }
                activity!!.runOnUiThread {
                    resetConnectionState(this)
                }
                return
            }
            // 5038 shows the general error and schedules the delayed reset before GUID
            // verification starts. The verify result only decides between logging and refreshing
            // the user profile.
            if (errorCode == 5038) {
                try {
                    errorMsg = activity!!.getString(R.string.general_error_message)
                    showErrorOnUiThread(activity, errorMsg)
                    AnalyticsEvents.sendVpnUnableToConnect(errorCode, message, getErrorCode(atomException), getErrorMessage(atomException), cause, connectionAttempt, autoConnect, connectionLabel, connectionDetails, ConnectionDetails.getConnectionDetails().protocol, connectAttempted)
                } catch (e: JSONException) {
                }
                activity!!.runOnUiThread {
                    resetConnectionStateDelayed(this)
                }
                account.verifyGuid(Utilities.getStringOrNull(activity, "client_id"), ConnectionProfile.getConnectingProfile().sGUID, null, object : ResponseCallback<GuidResponse> {
                    override fun onSuccess(response: GuidResponse?) {
                        if (!response?.body?.verified!!) logMessage("Verify GUID, Code _5038, Line 3031 " + QuickConnectPresenter::class.java.simpleName)
                        else Utilities.refreshUserProfile(activity, account, false)
                    }

                    // onMessage and onError apply the same reset: button back to DISCONNECT,
                    // default description, state 0, then onDisconnected2 with its exceptions
                    // swallowed.
                    override fun onMessage(message: String) {
                        activity!!.runOnUiThread {
                            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                            connectionButtonState = state
                            QuickConnectFragment.updateButtonState(state)
                            binding!!.descriptionText.text = activity!!.getString(
                                R.string.fastest_vpn_server)
                            forwardSetState(this@QuickConnectPresenter, 0)
                            try {
                                onDisconnected2()
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onError(message: String) {
                        activity!!.runOnUiThread {
                            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                            connectionButtonState = state
                            QuickConnectFragment.updateButtonState(state)
                            binding!!.descriptionText.text = activity!!.getString(
                                R.string.fastest_vpn_server)
                            forwardSetState(this@QuickConnectPresenter, 0)
                            try {
                                onDisconnected2()
                            } catch (e: Exception) {
                            }
                        }
                    }

                    // Status errors from the GUID check cause no UI change.
                    override fun onStatusError(errorCode: Int, message: String) {}
                })
                return
            }
            // 5036 clears connectInProgress2 before reporting, so a later dial error is not
            // treated as part of this attempt. With no activity, the flag is still cleared but
            // nothing is reported.
            if (errorCode == 5036) {
                try {
                    connectInProgress2 = false
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            reportConnectionError(this, errorCode, message, atomException, cause, connectionDetails)
                        }
                    }
                } catch (e: Exception) {
                }
                return
            }
            // 5039, 5043 and 5041 skip connectInProgress2 and go straight to reportConnectFailure.
            if (errorCode != 5039 && errorCode != 5043 && errorCode != 5041) {
                // While no attempt is marked in progress, failure handling runs on the calling
                // thread. Otherwise the flag is cleared and the report is posted to the UI thread.
                if (!connectInProgress2) {
                    handleConnectionFailure(connectionDetails, errorCode, message, getErrorCode(atomException), getErrorMessage(atomException), cause)
                } else {
                    connectInProgress2 = false
                    activity!!.runOnUiThread {
                        reportFailure(this, errorCode, message, atomException, cause, connectionDetails)
                    }
                }
            } else {
                if (activity != null) {
                    activity!!.runOnUiThread {
                        reportConnectFailure(errorCode, this, message)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDisconnected(connectionDetails: ConnectionDetails) {
        ConnectionProfile.getConnectingProfile().serverIp = connectionDetails.serverIP
    }

    override fun onDisconnecting(connectionDetails: ConnectionDetails?) {}
    override fun onPacketsTransmitted(
        downloadTraffic: String,
        uploadTraffic: String,
        downloadSpeed: String,
        uploadSpeed: String,
    ) {
        // Views are only touched on the main dispatcher, and a new scope is created for every
        // traffic update.
        CoroutineScope(Dispatchers.Main).launch {
            var pending = getPendingMessage(this@QuickConnectPresenter)
            // Null or empty pending text is shown as " - " so the field is never blank.
            if (pending.isNullOrEmpty()) {
                MainActivity.setPendingTitle(" - ")
                binding?.toolbarBinding?.infoText?.text = " - "
            } else {
                MainActivity.setPendingTitle(pending)
                binding?.toolbarBinding?.infoText?.text = pending
            }
            binding?.apply {
                toolbarBinding.downloadText.text = downloadTraffic
                toolbarBinding.uploadText.text = uploadTraffic
            }
            MainActivity.setPendingMessage(downloadTraffic)
            MainActivity.setPendingUrl(uploadTraffic)
        }

    }
}
