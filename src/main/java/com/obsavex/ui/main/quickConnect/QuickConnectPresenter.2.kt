package com.obsavex.ui.main.quickConnect

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.global_policy.GlobalPolicyConfig
import com.obsavex.ui.ConnectionProfile
import java.util.Timer
import org.json.JSONException
import org.json.JSONObject
import unnamed.AnalyticsEvents
import unnamed.ConnectionReportBinding
import unnamed.ConnectionTimer
import unnamed.EmailPopupChecker
import unnamed.QuickConnectInteractor
import unnamed.QuickConnectPresenterContract
import unnamed.QuickConnectView
import unnamed.ToastUtil

class QuickConnectPresenter : QuickConnectPresenterContract, VPNStateListener {
    var isReconnecting = false
    var connectInProgress = false
    var connectAttempted = false
    var connectInProgress2 = false
    var autoConnect = false
    var connecting = false
    var connectPending = false
    var connectedTimeMillis: Long = 0
    var alarmEnabled: Boolean? = null
    lateinit var callback: () -> Unit
    var clientId: String = ""
    var connectionAttempt = 0
    var connectionLabel: String = ""
    var lastError: String? = null
    lateinit var interactor: QuickConnectInteractor

    fun startConnectionTimer(context: Context?) {
        // Runs once on a new Timer thread 500 ms from now, not on the UI thread.
        Timer().schedule(NotificationCancelTask(context), 500L)
    }

    override fun onConnecting2() {
        onConnectingStarted()
    }

    fun checkProxyChannelPopup() {
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                "Proxy Channel",
                true
            )
        ) {
            // Proxy Channel connections show the connected dialog only when this preference is
            // set. All other server types depend on the global policy flag instead.
            if (Utilities.getBooleanPref(activity, "open_channel_app_or_url_chk")) {
                // The dialog is posted to the UI thread only while the activity exists and is not
                // finishing.
                if (activity != null && !activity!!.isFinishing) {
                    activity!!.runOnUiThread {
                        showConnectedDialog()
                    }
                }
            }
        } else {
            if (GlobalPolicyConfig.getInstance().showStartPagePopup) {
                if (activity != null && !activity!!.isFinishing) {
                    activity!!.runOnUiThread {
                        showStartPageDialog()
                    }
                }
            }
        }
    }

    override fun onConnectingStarted() {
        isConnecting = true
        try {
            // A connecting callback must not downgrade a button that already shows CONNECTING or
            // CONNECTED, so the update is published only from other states.
            if (connectionButtonState != QuickConnectFragment.ConnectionButtonState.CONNECTING && connectionButtonState != QuickConnectFragment.ConnectionButtonState.CONNECTED) {
                QuickConnectFragment.observer.update(QuickConnectFragment.ConnectionButtonState.CONNECTING)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Publishes the connected button state again if it is the current one.
     */
    fun onConnectedState() {
        try {
            // This republishes CONNECTED only when that is already the recorded state. Observer
            // failures are ignored.
            if (connectionButtonState == QuickConnectFragment.ConnectionButtonState.CONNECTED) {
                QuickConnectFragment.observer.update(QuickConnectFragment.ConnectionButtonState.CONNECTED)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Resets the disconnected UI and clears the disconnecting flag.
     */
    override fun onStopped() {
        // The disconnected UI is reset before the disconnecting flag is cleared, so the flag stays
        // set while that reset runs.
        onDisconnected2()
        isDisconnecting = false
    }

    /**
     * Resets all connection-related flags and state.
     */
    fun resetConnectingProfile() {
        connectAttempted = false
        // The attempt counter restarts at 1, not 0, in both the presenter and the connecting
        // profile.
        connectionAttempt = 1
        connectionLabel =
            Utilities.getStringOrNull(activity, "before_source_isp") ?: ""
        autoConnect = false
        connecting = false
        isReconnecting = false
        clientId = ""
        ConnectionProfile.getConnectingProfile().psk = ""
        ConnectionProfile.getConnectingProfile().totalTimeTakenToGeneratePSK = 0
        ConnectionProfile.getConnectingProfile().connectionAttempt = 1
        ConnectionProfile.getConnectingProfile().totalTimeTakenToConnect = 0.0
        ConnectionProfile.getConnectingProfile().setDialedWithFailover(false)
        ConnectionProfile.getConnectingProfile().serverAddress = ""
        ConnectionProfile.getConnectingProfile().setOVPNConfigVersion("")
        ConnectionProfile.getConnectingProfile().setOptimizationEnabled(false)
        val helper = AppController.helper
        // Clearing both start-page flags lets the start page popup show again for the next
        // connection.
        Utilities.putBooleanPref(
            helper.getInstance(),
            "is_redirected_to_start_page",
            false
        )
        Utilities.putBooleanPref(
            helper.getInstance(),
            "is_start_page_popup_shown",
            false
        )
    }

    /**
     * Logs the first_connection analytics event with the client id.
     */
    fun logFirstConnection() {
        val bundle = Bundle()
        bundle.putString("client_id", ConnectionProfile.getConnectingProfile().clientId)
        // Throws if no activity is attached.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        mFirebaseAnalytics.logEvent("first_connection", bundle)
    }

    /**
     * Points the connecting profile at an automatic server of the given country and connects.
     */
    fun selectCountryConnection(id: Int, slugName: String?) {
        // Choosing a country clears any city, purpose and channel selection, so the connect that
        // follows targets only the country's automatic server.
        with(ConnectionProfile.getConnectingProfile()) {
            selectedServerType = "Country"
            countryId = id
            countrySlug = slugName
            // The free flag is taken from the freemium status at the moment of selection.
            setIsFree(FreemiumManager.isFree())
            countryName = "Automatic"
            countryIcon = R.drawable.ic_globe
            cityId = 0
            cityName = ""
            purposeId = 0
            purposeName = ""
            channelId = 0
            proxyChannelId = 0
            proxyChannelIconUrl = ""
            proxyChannelName = ""
        }
        connectByParams()
    }

    fun checkNetworkConnectivity() {
        // Neither the proxy channel popup nor the start page popup is considered while the email
        // popup is due to show.
        if (!EmailPopupChecker().shouldShowPopup()) {
            checkProxyChannelPopup()
        }
    }

    fun setFailoverEnabled(value: Boolean) {
        // The value is stored in connectAttempted, which the failure reports send as their last
        // argument.
        connectAttempted = value
    }

    companion object {
        var view: QuickConnectView? = null
        var connectionReportBinding: ConnectionReportBinding? = null
        /**
         * Held in the companion, so all presenter instances share one button state, activity and
         * binding.
         */
        var connectionButtonState: Enum<*>? = null
        var isConnecting = false
        var dialErrorFlag = false
        var activity: Activity? = null
        var isDisconnecting = false
        var connectInProgress3 = false
        var isConnectPending = false

        @JvmStatic
        fun onConnectingUi(presenter: QuickConnectPresenter) {
            ConnectionTimer.getInstance().stopTimer()
            ConnectionTimer.getInstance().resetTimer()
            // INVISIBLE, unlike GONE, keeps the status view's space in the layout.
            connectionReportBinding!!.statusView.visibility = View.INVISIBLE
            connectionReportBinding!!.descriptionText.text =
                activity!!.getString(R.string.lbl_connecting)
            connectionReportBinding!!.connectionInfo.ipAddressText.text = " - "
            // The server selector fades out over 300 ms. The delayed call below then hides it and
            // fades in the connecting layout at the same 300 ms mark.
            connectionReportBinding!!.serverSelectionLayout.root.animate().alpha(0.0f).setDuration(300L)
            connectionReportBinding!!.connectingLayout.visibility = View.VISIBLE
            Handler().postDelayed({
                showConnectingLayout()
            }, 300L)
            connectionReportBinding!!.lockIcon.setImageDrawable(activity!!.getDrawable(R.drawable.ic_lock))
            connectionReportBinding!!.secureIcon.setImageDrawable(activity!!.getDrawable(R.drawable.ic_secure))
            presenter.updateStatusUi(1)
            // Entering the connecting UI ends any pending connect request.
            isConnectPending = false
            connectionReportBinding!!.animationView.repeatCount = 0
            presenter.playAnimation(R.raw.connecting_inn)
            // The login prompt needs all three conditions: not logged in, not a first run, and
            // alarmEnabled explicitly true. A null alarmEnabled counts as false.
            if (!Utilities.getBooleanPref(activity, "login_chk") &&
                Utilities.getBooleanPref(activity, "is_not_first_time") &&
                presenter.alarmEnabled == true
            ) {
                view!!.showLoginPrompt()
            }
        }

        @JvmStatic
        fun accessSelectCountryConnection(presenter: QuickConnectPresenter, id: Int, slugName: String?) {
            presenter.selectCountryConnection(id, slugName)
        }

        @JvmStatic
        fun showConnectingLayout() {
            // This runs after the 300 ms fade-out of the selector, then fades the connecting
            // layout in over the same duration.
            connectionReportBinding!!.serverSelectionLayout.root.visibility = View.GONE
            connectionReportBinding!!.connectingLayout.animate().alpha(1.0f).setDuration(300L)
        }

        @JvmStatic
        fun setFlagDialogErrorOccurs(value: Boolean) {
            dialErrorFlag = value
        }

        @JvmStatic
        fun restoreDisconnectedState(presenter: QuickConnectPresenter) {
            isConnecting = false
            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
            // The shared state field is set before observers are notified, so any observer that
            // reads connectionButtonState sees DISCONNECT.
            connectionButtonState = state
            QuickConnectFragment.observer.update(state)
            connectionReportBinding!!.descriptionText.text =
                activity!!.getString(R.string.fastest_vpn_server)
            presenter.updateStatusUi(0)
            presenter.onDisconnected2()
        }

        @JvmStatic
        fun setRetrying(presenter: QuickConnectPresenter, retrying: Boolean) {
            presenter.connectInProgress2 = retrying
        }

        @JvmStatic
        fun restoreIdleState(presenter: QuickConnectPresenter) {
            isConnecting = false
            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
            connectionButtonState = state
            QuickConnectFragment.observer.update(state)
            connectionReportBinding!!.descriptionText.text =
                activity!!.getString(R.string.fastest_vpn_server)
            presenter.updateStatusUi(0)
            presenter.onDisconnected2()
        }

        @JvmStatic
        fun setLoading(pending: Boolean) {
            isConnectPending = pending
        }

        /**
         * Shows the general error and reports the failed connection together with
         * the selected and the active protocol, country and server configuration.
         */
        @JvmStatic
        fun reportConnectionError(
            presenter: QuickConnectPresenter,
            errorCode: Int,
            errorMessage: String?,
            atomException: AtomException,
            failoverServer: String?,
            connectionDetails: ConnectionDetails
        ) {
            try {
                val message = activity!!.getString(R.string.general_error_message)
                presenter.showErrorOnUiThread(activity!!, message)

                val selectedJson = JSONObject()
                val selectedProtocol = presenter.getSelectedProtocol()
                val country = presenter.getSelectedCountry()
                selectedJson.put("selectedProtocol", JSONObject(ToastUtil.toJsonString(selectedProtocol)))
                selectedJson.put("selectedCountry", JSONObject(ToastUtil.toJsonString(country)))
                // This is never filled, so the report always carries "{}" in this slot.
                val emptyJson = JSONObject()

                val vpnProperties = AppController.helper.getInstance()?.atomManager?.vpnProperties
                selectedJson.put(
                    "Protocol",
                    JSONObject(vpnProperties?.protocol?.let { ToastUtil.toJsonString(it) } ?: "")
                )
                selectedJson.put(
                    "Country",
                    JSONObject(vpnProperties?.country?.let { ToastUtil.toJsonString(it) } ?: "")
                )

                // Country and Purpose both use the country properties, City and Proxy Channel have
                // their own builders, and any other server type yields null.
                val builder: VPNProperties.Builder? = if (!ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                        "Country",
                        true
                    ) && !ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                        "Purpose",
                        true
                    )
                ) {
                    if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("City", true)) {
                        presenter.buildCityProperties()
                    } else if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                            "Proxy Channel",
                            true
                        )
                    ) {
                        presenter.buildProxyChannelProperties()
                    } else {
                        null
                    }
                } else {
                    presenter.buildCountryProperties()
                }
                val atomServerConfigJson =
                    JSONObject((if (builder != null) ToastUtil.toJsonString(builder) else null).toString())

                AnalyticsEvents.sendVpnUnableToConnectWithJsonErrors(
                    errorCode,
                    errorMessage,
                    presenter.getErrorCode(atomException),
                    presenter.getErrorMessage(atomException),
                    failoverServer,
                    presenter.connectionAttempt,
                    presenter.autoConnect,
                    presenter.connectionLabel,
                    connectionDetails,
                    ConnectionDetails.getConnectionDetails().protocol,
                    presenter.connectAttempted,
                    selectedJson.toString(),
                    emptyJson.toString(),
                    atomServerConfigJson.toString()
                )

            } catch (ignored: JSONException) {
            }

            // This runs outside the try, so the connection is stopped even when building the JSON
            // report throws and the analytics event is never sent.
            presenter.stopConnection()
        }

        @JvmStatic
        fun setTimeInMillis(presenter: QuickConnectPresenter, timeMillis: Long) {
            presenter.connectedTimeMillis = timeMillis
        }

        @JvmStatic
        fun reportFailure(
            presenter: QuickConnectPresenter,
            errorCode: Int,
            errorMessage: String?,
            atomException: AtomException,
            failoverServer: String?,
            connectionDetails: ConnectionDetails
        ) {
            try {
                val message = activity!!.getString(R.string.general_error_message)
                presenter.showErrorOnUiThread(activity!!, message)
                AnalyticsEvents.sendVpnUnableToConnect(
                    errorCode,
                    errorMessage,
                    presenter.getErrorCode(atomException),
                    presenter.getErrorMessage(atomException),
                    failoverServer,
                    presenter.connectionAttempt,
                    presenter.autoConnect,
                    presenter.connectionLabel,
                    connectionDetails,
                    ConnectionDetails.getConnectionDetails().protocol,
                    presenter.connectAttempted
                )

            } catch (ignored: JSONException) {
            }
            presenter.stopConnection()
        }

        @JvmStatic
        fun setProxyChecked(presenter: QuickConnectPresenter, checked: Boolean) {
            presenter.autoConnect = checked
        }

        @JvmStatic
        fun reportConnectFailure(errorCode: Int, presenter: QuickConnectPresenter, errorMessage: String?) {
            try {
                // Codes 5039 and 5041 get the connect-to-internet message; every other code gets
                // the general error message.
                if (errorCode == 5039 || errorCode == 5041) {
                    val message = activity!!.getString(R.string.connect_internet_message)
                    presenter.showErrorOnUiThread(activity!!, message)
                } else {
                    val message = activity!!.getString(R.string.general_error_message)
                    presenter.showErrorOnUiThread(activity!!, message)
                }

                AnalyticsEvents.sendVpnUnableToConnect(
                    errorCode,
                    errorMessage,
                    0,
                    "",
                    null,
                    presenter.connectionAttempt,
                    presenter.autoConnect,
                    presenter.connectionLabel,
                    null,
                    ConnectionDetails.getConnectionDetails().protocol,
                    presenter.connectAttempted
                )

            } catch (ignored: Exception) {
            }

            // Any exception, including a null activity, is swallowed here, so stopConnection
            // always runs after the attempt to report.
            presenter.stopConnection()
        }

        @JvmStatic
        fun accessHandlePendingConnect(presenter: QuickConnectPresenter) {
            presenter.handlePendingConnect()
        }

        @JvmStatic
        fun hideConnectionStatus(presenter: QuickConnectPresenter) {
            ConnectionTimer.getInstance().stopTimer()
            ConnectionTimer.getInstance().resetTimer()
            // The timer is stopped and reset before the status view is hidden, so no stale elapsed
            // time remains for the next connection.
            connectionReportBinding!!.statusView.visibility = View.INVISIBLE
            presenter.onDisconnected2()
        }

        @JvmStatic
        fun accessShowErrorOnUiThread(presenter: QuickConnectPresenter, activity: Activity, message: String) {
            presenter.showErrorOnUiThread(activity, message)
        }

        @JvmStatic
        fun onDisconnectedUi(presenter: QuickConnectPresenter, silent: Boolean) {
            ConnectionTimer.getInstance().stopTimer()
            ConnectionTimer.getInstance().resetTimer()
            connectionReportBinding!!.statusView.visibility = View.INVISIBLE
            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
            connectionButtonState = state
            QuickConnectFragment.observer.update(state)
            connectionReportBinding!!.descriptionText.text =
                activity!!.getString(R.string.fastest_vpn_server)
            connectionReportBinding!!.serverSelectionLayout.root.visibility = View.VISIBLE
            if (FreemiumManager.isBasicUser()) {
                connectionReportBinding!!.serverSelectionLayout.titleText.text =
                    activity!!.getString(R.string.basic_select_premium_server)
            } else {
                connectionReportBinding!!.serverSelectionLayout.titleText.text =
                    activity!!.getString(R.string.select_server)
            }
            // The disconnect animation starts at once and is ended 400 ms later.
            Handler().postDelayed({
                disconnectAnimationStart()
            }, 0L)
            Handler().postDelayed({
                disconnectAnimationEnd()
            }, 400L)
            // Logged-in premium profiles take only the delayed premium path. clearConnectionState
            // and the reset of time_in_millis happen only on the other branch.
            if (Utilities.getBooleanPref(activity, "login_chk") &&
                ConnectionProfile.getConnectingProfile().getiIsPremium() == 1
            ) {
                Handler().postDelayed({
                    afterPremiumDisconnect(silent)
                }, 1500L)
            } else {
                presenter.clearConnectionState()
                if (!silent) {
                    Handler().postDelayed({
                        afterUserDisconnect()
                    }, 1L)
                }
                // A silent disconnect, or a first-time user, falls through to the default
                // follow-up after 100 ms instead of the returning-user one after 1500 ms.
                if (!silent && Utilities.getBooleanPref(activity, "is_not_first_time")) {
                    Handler().postDelayed({
                        afterUserDisconnectReturning()
                    }, 1500L)
                } else {
                    Handler().postDelayed({
                        afterDisconnectDefault()
                    }, 100L)
                }
                // Resets the stored connect time to 0 so the next session's timer does not resume
                // from this one.
                Utilities.putLongPref(activity, "time_in_millis", 0L)
            }
            presenter.updateStatusUi(0)
            connectionReportBinding!!.animationView.repeatCount = 0
            presenter.playAnimation(R.raw.disconnect)
        }
    }
}
