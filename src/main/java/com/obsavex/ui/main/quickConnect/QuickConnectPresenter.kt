package com.obsavex.ui.main.quickConnect

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNStateListener
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.main.MainActivity
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject
import kotlin.text.Regex

import okhttp3.OkHttpClient

import org.json.JSONException
import unnamed.AnalyticsEvents
import unnamed.AnimationComposition
import unnamed.ApiRequestManager
import unnamed.ConnectionReportBinding
import unnamed.ConnectionTimer
import unnamed.EmailPopupChecker
import unnamed.QuickConnectPresenterContract
import unnamed.QuickConnectViewContract
import unnamed.TextAnimator

/**
 * Keeps connection UI state in step with VPN state callbacks; the view, binding, activity and
 * Picasso live in the companion so its static helpers can reach them.
 */
class QuickConnectPresenter(quickConnectView: QuickConnectViewContract?, activity: Activity, repository: ApiRequestManager,
                            binding: ConnectionReportBinding, picasso: Picasso?,
                            val alarmEnabled: Boolean?,
                            val firstConnectionCreated: () -> Unit) : QuickConnectPresenterContract, VPNStateListener {

    @Inject
    lateinit var okHttpClient: OkHttpClient
    var isConnectInProgress: Boolean = false
    var isReconnecting: Boolean = false
    var isFailover: Boolean = false
    var isCancelPending: Boolean = false
    var isErrorShown: Boolean = false
    var isRouted: Boolean = false
    var isPermissionPending: Boolean = false
    var retryCount: Int = 0
    var uptimeTimer: CountDownTimer? = null
    var isTimerRunning: Boolean = false
    var connectedTimeMillis: Long = 0L
    var serverName: String = ""
    var cityName: String = ""
    /**
     * Counts from 1, so the first attempt is reported as attempt 1.
     */
    var connectionAttempt: Int = 1
    var connectionLabel: String = ""
    var countryName: String = ""
    var protocolName: String = ""
    var errorMessage: String = ""
    var clientId: String? = ""
    var repository: ApiRequestManager = repository
    val apiUrls: ApiUrls
    var isAlreadyConnected: Boolean = false

    /**
     * Each new presenter overwrites the shared companion references, so the companion helpers act
     * on the last constructed screen.
     */
    init {
        QuickConnectPresenter.view = quickConnectView
        QuickConnectPresenter.binding = binding
        QuickConnectPresenter.activity = activity
        QuickConnectPresenter.picasso = picasso
        apiUrls = ApiUrls.getInstance(activity)
        // Failures to bind the service or register the listener are ignored, so the screen still
        // builds.
        try {
            AtomManager.getInstance()!!.bindIKEVStateService(activity)
        } catch (e: Exception) {
        }
        try {
            AtomManager.addVPNStateListener(this)
        } catch (e: Exception) {
        }
        startWavePulseAnimation()
        // When the VPN is already up, the connected animation plays here; isAlreadyConnected stops
        // the connect paths from playing it again.
        if (Utilities.isConnected(activity)) {
            updateServerInfo(activity, false, false)
            binding.contentBinding.secureStatusText.setText(R.string.secure_connection_enabled)
            isAlreadyConnected = true
            // A repeat count of 0 plays the animation once instead of looping.
            binding.connectionReportView.repeatCount = 0
            showDialog(R.raw.connected_inn)
            scheduleStateReset()
        } else {
            binding.connectionReportView.repeatCount = 0
            showDialog(R.raw.disconnect)
        }
        binding.connectionReportView.f(ConnectionAnimationListener(binding, activity, this))
        binding.loadingAnimation.f(LoadingAnimationListener(activity, this))
    }

    // Starts the connected-time counter from the moment the VPN was connected.
    fun startUptimeTimer() {
        try {
            val calendar = Calendar.getInstance()
            // Both times use the same pattern, so the difference is in whole seconds. Locale.US
            // keeps the digits ASCII for parsing.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val currentTime = format.format(calendar.time)
            val controller = AppController.getInstance()!!
            val manager = controller.getAtomManager()!!
            val connectedDate = manager.getConnectedTime(AppController.getInstance())!!
            val connectedTime = format.format(connectedDate.time)
            if (!TextUtils.isEmpty(connectedTime)) {
                val time = Utilities.secondsBetweenIsoDates(connectedTime, currentTime)
                ConnectionTimer.getInstance().setOnTickListener { uptime -> updateUptimeText(uptime) }
                // Seconds become milliseconds only when positive; zero or a negative gap is passed
                // on unchanged. A connection made 90 s ago starts the timer at 90000.
                ConnectionTimer.getInstance().start(if (time > 0L) time * 1000 else time)
                onStart()
            }
        } catch (e: Exception) {
        }
    }

    fun showErrorMessage(activity: Activity?, message: String) {
        isErrorShown = true
        Utilities.showErrorSnackbar(activity, message)
    }

    fun resetToDisconnected() {
        isConnecting = false
        val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
        connectionButtonState = state
        QuickConnectFragment.setConnectionButtonState(state)
        binding!!.descriptionText.text = activity!!.getString(R.string.fastest_vpn_server)
        updateStatusUi(0)
        onDisconnected2()
    }

    fun reportConnectionError(errorCode: Int, errorText: String?, reasonCode: Int, failedServer: String?, failedCountry: String?,
                              connectionDetails: ConnectionDetails) {
        // Only JSONException is caught, so stopConnection still runs after an analytics failure of
        // that kind.
        try {
            val currentActivity = activity!!
            val message = currentActivity.getString(R.string.general_error_message)
            showErrorOnUiThread(currentActivity, message)
            // isErrorShown reports whether a snackbar was already shown through showErrorMessage.
            AnalyticsEvents.sendVpnConnectionFailed(errorCode, errorText, reasonCode, failedServer, failedCountry, connectionAttempt,
                    isErrorShown, connectionLabel, connectionDetails, ConnectionDetails.getConnectionDetails().protocol, isFailover)
        } catch (e: JSONException) {
        }
        stopConnection()
    }

    fun recordConnectTime() {
        // The no-argument Handler posts to the calling thread's Looper, so this must run on a
        // thread that has one. The UI switch waits 1 s while the connect time is recorded first.
        Handler().postDelayed({ onConnectionEstablished() }, 1000)
        try {
            // The elapsed time is measured from the stored "connect_time" value to now.
            ConnectionProfile.getConnectingProfile().setTotalTimeTakenToConnect(Utilities.secondsBetweenPrecise(Utilities.getStringOrNull(activity, "connect_time"), Utilities.getCurrentTimestamp()))
            AnalyticsEvents.sendVpnConnected(
                    ConnectionProfile.getConnectingProfile().countryName, isRouted, connectionAttempt, connectionLabel, ConnectionDetails.getConnectionDetails().protocol, repository
            )
        } catch (e: Exception) {
        }
    }

    fun onConnectionEstablished() {
        val state = QuickConnectFragment.ConnectionButtonState.CONNECTED
        connectionButtonState = state
        QuickConnectFragment.setConnectionButtonState(state)
        updateConnectionView()
        binding!!.descriptionText.text = activity!!.getString(R.string.disconnect)
        updateStatusUi(2)
        binding!!.descriptionText.text = activity!!.getString(R.string.lbl_connected)
        binding!!.contentBinding.secureStatusText.text = activity!!.getString(R.string.secure_connection_enabled)
        binding!!.contentBinding.root.visibility = View.VISIBLE
        binding!!.toolbarBinding.root.visibility = View.VISIBLE
        // The toolbar is made visible but transparent; showConnectedLayout fades it in 400 ms
        // later.
        binding!!.toolbarBinding.root.alpha = 0f
        binding!!.imageButtonLeft.setImageDrawable(activity!!.getDrawable(R.drawable.ic_locked))
        binding!!.imageButtonRight.setImageDrawable(activity!!.getDrawable(R.drawable.ic_secured))
        onPause()
        try {
            updateServerInfo(activity, false, false)
        } catch (e: Exception) {
        }
        binding!!.cardView.animate().alpha(0f).duration = 300
        // Skipped when the connected animation was already played in init.
        if (!isAlreadyConnected) {
            binding!!.connectionReportView.repeatCount = 0
            showDialog(R.raw.connected_inn)
        }
        Handler().postDelayed({ showConnectedLayout() }, 400)
        // Only users who are not logged in or not premium get the free-time countdown and the
        // reminder.
        if (!Utilities.getBooleanPref(activity, "login_chk") || ConnectionProfile.getConnectingProfile().getiIsPremium() != 1) {
            Handler().postDelayed({ finishConnectDelay() }, 100)
            // Start the free-time countdown if it isn't running yet.
            if (Utilities.getLongPref(activity, "time_in_millis") < 1000L) {
                // A stored value under 1000 means no countdown is running. The end time is now
                // plus the remaining time: 600000 ms left at time T stores T + 600000.
                val timeInMillis = Utilities.getLongPref(activity, "time_left_in_millis") + System.currentTimeMillis()
                Utilities.putLongPref(activity, "time_in_millis", timeInMillis)
                onTimeUpdate(timeInMillis)
            }
            // The reminder shows only before the "is_not_first_time" flag is set, and only when
            // alarms are enabled.
            if (!Utilities.getBooleanPref(activity, "is_not_first_time") && alarmEnabled == true) {
                binding!!.footerBinding.reminderView.visibility = View.VISIBLE
            }
        }
    }

    fun notifyDisconnected() {
        onDisconnected2()
    }

    fun onConnectedSignal() {
        val state = QuickConnectFragment.ConnectionButtonState.CONNECTED
        QuickConnectFragment.setConnectionButtonState(state)
        connectionButtonState = state

        // Waits 1 s after the connected signal before the UI is switched.
        Handler().postDelayed({
            completeConnection()
        }, 1000)
    }

    fun completeConnection() {
        updateConnectionView()
        try {
            onConnectedState()
            binding!!.contentBinding.secureStatusText.text = activity!!.getString(R.string.secure_connection_enabled)
            updateStatusUi(2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            updateServerInfo(activity, false, false)
        } catch (e: Exception) {
        }
        onPause()
        if (!isAlreadyConnected) {
            binding!!.connectionReportView.repeatCount = 0
            showDialog(R.raw.connected_inn)
        }
        binding!!.contentBinding.root.animate().alpha(1f).duration = 500
        binding!!.toolbarBinding.root.animate().alpha(1f).duration = 500
        // Same free-user handling as in onConnectionEstablished.
        if (!Utilities.getBooleanPref(activity, "login_chk") || ConnectionProfile.getConnectingProfile().getiIsPremium() != 1) {
            Handler().postDelayed({
                clearConnectPending()
            }, 100)

            // Start the free-time countdown if it isn't running yet.
            if (Utilities.getLongPref(activity, "time_in_millis") < 1000L) {
                val timeInMillis = Utilities.getLongPref(activity, "time_left_in_millis") + System.currentTimeMillis()
                Utilities.putLongPref(activity, "time_in_millis", timeInMillis)
                onTimeUpdate(timeInMillis)
            }

            if (!Utilities.getBooleanPref(activity, "is_not_first_time") && alarmEnabled == true) {
                binding!!.footerBinding.reminderView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        var view: QuickConnectViewContract? = null
        var binding: ConnectionReportBinding? = null
        /**
         * Holds a QuickConnectFragment.ConnectionButtonState value, mirrored into the fragment
         * each time it is set.
         */
        var connectionButtonState: Enum<*>? = null
        var isConnecting: Boolean = false
        var connectionReset: Boolean = false
        var activity: Activity? = null
        var isRatingShown: Boolean = false
        var isPermissionRequested: Boolean = false
        var picasso: Picasso? = null
        var isConnectPending: Boolean = false
        var isDisconnecting: Boolean = false

        fun showLockIcons() {
            binding!!.cardView.animate().alpha(0f).duration = 300
            binding!!.toolbarBinding.root.animate().alpha(0f).duration = 300
            binding!!.imageButtonLeft.setImageDrawable(activity!!.getDrawable(R.drawable.ic_lock))
            binding!!.imageButtonRight.setImageDrawable(activity!!.getDrawable(R.drawable.ic_secure))
        }

        fun showIdleLayout() {
            binding!!.cardView.visibility = View.GONE
            binding!!.toolbarBinding.root.visibility = View.GONE
            binding!!.contentBinding.root.animate().alpha(1f).duration = 300
        }

        /**
         * isDisconnecting swallows one disconnect callback: a disconnect the app started clears
         * the flag instead of notifying the view.
         */
        fun handleDisconnect() {
            if (isDisconnecting) {
                isDisconnecting = false
            } else {
                view!!.onDisconnected()
            }
            isConnecting = false
        }

        fun startConnectAttempt() {
            isConnectPending = true
            try {
                view!!.onConnecting()
            } catch (ignored: Exception) {
            }
        }

        fun hideDialog() {
            try {
                view!!.onHide()
            } catch (e: Exception) {
            }
        }

        /**
         * ignoreDisconnect also suppresses the view callback, and any such skip clears
         * isDisconnecting.
         */
        fun onConnectionChanged(ignoreDisconnect: Boolean) {
            if (!isDisconnecting && !ignoreDisconnect) {
                try {
                    view!!.onDisconnected()
                } catch (e: Exception) {
                }
            } else {
                isDisconnecting = false
            }
        }

        fun showConnectedDialog() {
            // The message carries HTML bold tags around the channel name, so the view must render
            // it as HTML.
            view!!.onConnectedDialog(activity!!.getString(R.string.lbl_connected), activity!!.getString(R.string.you_are_now_connected_desc) + " <b>" + ConnectionProfile.getConnectingProfile().proxyChannelName + "</b>?")
        }

        fun showStartPageDialog() {
            // The dialog is skipped once the user has set "do_not_show_start_page_popup".
            if (!Utilities.getBooleanPref(AppController.getInstance(), "do_not_show_start_page_popup")) {
                view!!.onStartPage()
            }
        }

        // Shows the uptime and passes it on as "1h 2m 3s".
        fun updateUptimeText(time: String) {
            binding!!.subtitleText.text = time
            binding!!.subtitleText.visibility = View.VISIBLE
            // Only the first ":" is replaced each time, so "00:05:09" becomes "00h 05m 09s"; any
            // leading zeros in the input stay.
            val withHours = Regex(":").replaceFirst(time, "h ")
            val formatted = Regex(":").replaceFirst(withHours, "m ") + "s"
            MainActivity.setConnectedTime(formatted)
        }

        fun hideSecureBanner() {
            binding!!.contentBinding.root.visibility = View.GONE
        }

        fun hideStatusBanner() {
            binding!!.contentBinding.root.visibility = View.GONE
        }

        fun setConnectAnimation(composition: AnimationComposition?) {
            binding!!.connectionReportView.setComposition(composition!!)
            binding!!.connectionReportView.p()
        }

        fun logAnimationError(e: Throwable) {
            e.printStackTrace()
        }

        fun animateStatusText() {
            binding!!.descriptionText.visibility = View.VISIBLE
            TextAnimator(binding!!.descriptionText).start()
        }

        fun setSecondaryAnimation(composition: AnimationComposition?) {
            binding!!.loadingAnimation.setComposition(composition!!)
            binding!!.loadingAnimation.p()
        }

        fun logConnectionError(e: Throwable) {
            e.printStackTrace()
        }

        fun showConnectedLayout() {
            binding!!.cardView.visibility = View.GONE
            binding!!.contentBinding.root.animate().alpha(1f).duration = 300
            binding!!.toolbarBinding.root.animate().alpha(1f).duration = 300
        }

        fun finishConnectDelay() {
            view!!.onHide()
            isConnectPending = false
        }

        fun clearConnectPending() {
            view!!.onHide()
            isConnectPending = false
        }

        fun showRatingPrompt(status: Int) {
            val currentActivity = activity
            // The popup is not shown on a null or finishing activity, where showing a dialog would
            // fail.
            if (currentActivity != null && !currentActivity.isFinishing) {
                try {
                    (activity as MainActivity?)!!.showRatingPopup()
                } catch (ignored: Exception) {
                }
                // Only a positive status is logged.
                if (status > 0) {
                    EmailPopupChecker().logPopupEvent("ivc_rating_popup", status)
                }
            }
        }
    }
}
