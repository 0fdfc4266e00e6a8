/*
 * Runs the quick-connect screen of a VPN client. A button press becomes a dial through
 * AtomManager, and AtomManager's VPN state callbacks move the screen between its disconnected,
 * connecting and connected layouts. A dial goes one of two ways: the shared ConnectionProfile's
 * country, city or proxy channel is turned straight into a VPNProperties.Builder, or a PSK is
 * fetched from the backend first. In both cases stored or default VPN credentials are decrypted
 * and passed to setVPNCredentials before connect is called. Dial and backend failures are sorted
 * by error code into a user message plus an analytics event, a failover dial from the local
 * failover table, or a logout. The view, binding, activity, button state and most dial flags live
 * in the companion object, so the constructor must run before any helper dereferences them, and
 * all instances share one copy of that state.
 */
package com.obsavex.ui.main.quickConnect

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.Channel
import com.lorrovia.core.models.City
import com.lorrovia.core.models.Country
import com.lorrovia.core.models.FilterLocation
import com.lorrovia.core.models.Location
import com.lorrovia.core.models.Protocol
import com.lorrovia.core.models.UserType
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.VPNCredentials
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.lorrovia.sdk.android.data.callbacks.Callback
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.TimerReceiver
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.Policy
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.models.global_policy.GlobalPolicyConfig
import com.obsavex.data.retrofit_responses.FeedbackPolicyResponse
import com.obsavex.data.retrofit_responses.GuidResponse
import com.obsavex.data.retrofit_responses.PskModel
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen
import com.obsavex.ui.fttp_pricing.FttpPricingActivity
import com.obsavex.ui.main.MainActivity
import com.obsavex.ui.main.ShortcutHelper
import com.obsavex.ui.main.locations.LocationActivity
import com.obsavex.ui.main.quickConnect.QuickConnectFragment.ConnectionButtonState
import com.obsavex.ui.splash.SplashActivity
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.squareup.picasso.Picasso
import com.talneno.sequent.Animation
import com.valvanex.db.callbacks.RealmResultCallback
import com.valvanex.db.dbModels.failovers.FailoversRepository
import com.valvanex.db.dbModels.failovers.FailoversTable
import com.valvanex.db.dbModels.protocol.ProtocolRepository
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsRepository
import io.realm.RealmResults
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.UUID
import javax.inject.Inject
import kotlin.text.Regex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import unnamed.AnalyticsEvents
import unnamed.AnalyticsParams
import unnamed.EventLogger
import unnamed.ApiRequestManager
import unnamed.ConnectionReportBinding
import unnamed.ConnectionTimer
import unnamed.EmailPopupChecker
import unnamed.QuickConnectInteractor
import unnamed.QuickConnectPresenterContract
import unnamed.QuickConnectViewContract
import unnamed.ResponseCallback
import unnamed.TextAnimator
import unnamed.PasswordEncryptor
import unnamed.ViewAnimator

/**
 * Presenter for the quick-connect screen. It asks the backend for a PSK for the connecting
 * profile, builds VPNProperties from that profile, and hands credentials and properties to
 * atomManager. Every failure path logs a VPN-unable-to-connect event and returns the button to
 * DISCONNECT.
 *
 * Keeps connection UI state in step with VPN state callbacks; the view, binding, activity and
 * Picasso live in the companion so its static helpers can reach them.
 *
 * This presenter also receives VPN state callbacks. UI and connection state live in companion
 * fields shared by all instances.
 */
class QuickConnectPresenter(quickConnectView: QuickConnectViewContract?, activity: Activity, repository: ApiRequestManager,
                            binding: ConnectionReportBinding, picasso: Picasso?,
                            val alarmEnabled: Boolean?,
                            val firstConnectionCreated: () -> Unit) : QuickConnectPresenterContract, VPNStateListener {

    @Inject
    lateinit var okHttpClient: OkHttpClient
    /**
     * Sent as the failover flag of the unable-to-connect event raised by the instance
     * reportConnectionError.
     */
    var isFailover: Boolean = false
    var isCancelPending: Boolean = false
    /**
     * Set by showErrorMessage just before it shows a snackbar. Later unable-to-connect events pass
     * it along, so they record whether the user has already seen an error.
     */
    var isErrorShown: Boolean = false
    /**
     * Read by every PSK failure path: a failed request may fall back to failover servers only
     * while this is false.
     */
    var isRouted: Boolean = false
    var isPermissionPending: Boolean = false
    /**
     * Guards the cancellation event in onDisconnected(isCancelled), which is sent only while this
     * is below 1. The cancel branch of onConnectButtonClicked sets it back to 0.
     */
    var retryCount: Int = 0
    var uptimeTimer: CountDownTimer? = null
    /**
     * True from startTimer until pauseTimer stops the countdown. pauseTimer does nothing while it
     * is false.
     */
    var isTimerRunning: Boolean = false
    // Remaining connection time in milliseconds.
    var connectedTimeMillis: Long = 0L
    var serverName: String = ""
    var cityName: String = ""
    /**
     * Starts at 1, is reset to 1 by resetConnectingProfile, and grows by one each time
     * loadFailoverServers runs. Events report it as the attempt number.
     */
    var connectionAttempt: Int = 1
    /**
     * Set by resetConnectingProfile from the before_source_isp preference, and reported as the
     * server label in failure events.
     */
    var connectionLabel: String = ""
    var countryName: String = ""
    var protocolName: String = ""
    var errorMessage: String = ""
    var clientId: String? = ""
    var repository: ApiRequestManager = repository
    /**
     * Looked up once, from the constructor's activity.
     */
    val apiUrls: ApiUrls
    /**
     * Set in init when the VPN is already up at creation. Both connected paths then skip replaying
     * the connected animation that init has already started.
     */
    var isAlreadyConnected: Boolean = false
    /**
     * Holds the answer that checkFailovers returns. Each check clears it first and sets it true
     * only when a failover route exists. connectVpn also sets it after a failover dial has been
     * handed to connect.
     */
    var connectInProgress = false
    /**
     * True once connectVpn has passed its properties to connect. setFailoverEnabled writes it
     * directly; resetConnectingProfile and onDisconnected clear it. It is the last argument of
     * most unable-to-connect events.
     */
    @JvmField
    var connectAttempted = false
    /**
     * Marks a dial started by connectWithCredentials or connectWithCredentialsAlt. When
     * onDialError finds it set, it clears it and reports through reportFailure. When it is clear,
     * the error goes to handleConnectionFailure, which may try failovers.
     */
    var connectInProgress2 = false
    /**
     * Written through setProxyChecked: false when a failed PSK request moves on to failover
     * servers, true when the attempt is given up. Failure events report it.
     */
    var autoConnect = false
    var connecting = false
    /**
     * True from the connect click until the dial ends or is stopped. While it is set,
     * onStateChange disconnects the VPN if ConnectivityManager reports no active network.
     */
    var connectPending = false
    /**
     * Holds the IP address that fetchConnectedLocation last received. onPacketsTransmitted shows
     * it in the toolbar, or " - " when it is null or empty.
     */
    var lastError: String? = null
    lateinit var interactor: QuickConnectInteractor
    /**
     * Set to "[]" on every connect click. connectWithPsk passes it on to requestPsk.
     */
    lateinit var guidValue: String
    private lateinit var connectedTime: String
    @Inject
    lateinit var httpClient : OkHttpClient
    /**
     * Set in the PSK success path: true when the profile names a country, city or proxy channel,
     * false when the builder is made from the PSK alone.
     */
    private var retrying : Boolean = false
    /**
     * Timestamp of the latest connect call handed to AtomManager, written on every dial path just
     * before connect.
     */
    var connectionSlug: String = ""
    private var isActive: Boolean = false
    private var statusLabel: String = ""
    // Counts down the remaining connection time.
    var countDownTimer: CountDownTimer? = null
    lateinit var sGUID: String
    lateinit var sClientID: String
    // The connection's description, which resetConnectingProfile sets as connectionLabel.
    val sConnectedToServer: String get() = connectionLabel
    @JvmField
    var reconnect = false
    /**
     * Attempt number sent by the credential-based connect methods and by handleConnectionFailure,
     * in place of connectionAttempt.
     */
    @JvmField
    var sConnectionAttempt: Int = 0
    /**
     * Set by onNetworkChange to the moment a connect request passed its network and security
     * checks.
     */
    lateinit var sStartTimeStamp: String
    var isWaiting = false
    var isCancelled = false
    /**
     * Set by onConnecting. onConnected adds to the connected_count preference only after this has
     * been set at least once.
     */
    private var reconnectAllowed = false
    /**
     * Chooses how onRedialing advances connectCount: when set it adds one, otherwise it copies the
     * SDK's attempt count.
     */
    private var connectRequested = false
    private var connectRequested2 = false
    private var autoConnectFlag = false
    private var readyToRedialFlag = false
    private lateinit var deviceId: String
    private lateinit var usrLog: String
    /**
     * Attempt count sent with the redial, connect and browse events, and copied into the profile
     * when a cancel is reported.
     */
    private var connectCount = 0
    private lateinit var gtwIp: String
    private lateinit var dt2: String
    /**
     * Timestamp of the latest no-argument onConnected callback.
     */
    private lateinit var dt: String
    private var dlErr: String? = null

    /**
     * The companion references are set first because every UI helper called further down,
     * including loadWaveAnimation and showDialog, reads binding and activity through them.
     */
    init {
        QuickConnectPresenter.view = quickConnectView
        QuickConnectPresenter.binding = binding
        QuickConnectPresenter.activity = activity
        QuickConnectPresenter.picasso = picasso
        // The URL set is taken from the activity passed in, so it is ready before any request is
        // made.
        apiUrls = ApiUrls.getInstance(activity)
        try {
            // Binding through bindIKEVStateService and registering as a VPN state listener are
            // each tried separately, so a failure of one still lets the other run. onAttach undoes
            // both.
            AtomManager.getInstance()!!.bindIKEVStateService(activity)
        } catch (e: Exception) {
        }
        try {
            AtomManager.addVPNStateListener(this)
        } catch (e: Exception) {
        }
        // Starts the endlessly repeating wave animation before the status animation is chosen
        // below.
        loadWaveAnimation()
        // When the VPN is already up at creation, the screen opens in the connected look and marks
        // isAlreadyConnected. scheduleStateReset then resumes the uptime counter 20 ms later.
        if (Utilities.isVpnConnected(activity)) {
            updateSelectedLocation(activity, false, false)
            binding.contentBinding.secureStatusText.setText(R.string.secure_connection_enabled)
            isAlreadyConnected = true
            // A repeat count of 0 plays the status animation once and stops on its last frame.
            binding.connectionReportView.repeatCount = 0
            showDialog(R.raw.connected_inn)
            scheduleStateReset()
        } else {
            binding.connectionReportView.repeatCount = 0
            showDialog(R.raw.disconnect)
        }
        // VpnStatusAnimatorListener and AnimatorEndListener react to the two Lottie views'
        // animation events, and both get this presenter to call back into.
        binding.connectionReportView.addAnimatorListener(VpnStatusAnimatorListener(binding, activity, this))
        binding.loadingAnimation.addAnimatorListener(AnimatorEndListener(activity, this))
    }

    // Starts the connected-time counter from the moment the VPN was connected.
    override fun startUptimeTimer() {
        // Formats the SDK's connect time and the current time as yyyy-MM-dd HH:mm:ss in the US
        // locale, and computes the seconds between them. ConnectionTimer then starts from that
        // offset, so a connection made 90 s ago starts at 90000 ms. Each tick goes to
        // updateUptimeText, and onStart restores the connected texts and icons. A missing
        // AppController, AtomManager or connect time throws, and the catch drops it without
        // starting a timer.
        try {
            val calendar = Calendar.getInstance()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val currentTime = format.format(calendar.time)
            val controller = AppController.getInstance()!!
            val manager = controller.atomManager!!
            val connectedDate = manager.getConnectedTime(AppController.getInstance())!!
            val connectedTime = format.format(connectedDate.time)
            if (!TextUtils.isEmpty(connectedTime)) {
                val time = Utilities.secondsBetweenIsoDates(connectedTime, currentTime)
                ConnectionTimer.getInstance().setOnTickListener { uptime -> updateUptimeText(uptime) }
                // Only a positive gap is scaled to milliseconds. A gap of 0, or a negative one
                // from an out-of-step clock, is passed on unscaled.
                ConnectionTimer.getInstance().start(if (time > 0L) time * 1000 else time)
                onStart()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The flag is set before the snackbar, so the next event logged after this call reports the
     * error as shown even if showing it fails.
     */
    fun showErrorMessage(activity: Activity?, message: String) {
        isErrorShown = true
        Utilities.showErrorSnackbar(activity, message)
    }

    /**
     * Puts the presenter and the fragment into DISCONNECT together, restores the fastest-server
     * description, then calls updateStatusUi(0) and resetConnectionUi. isConnecting is cleared
     * first; while it stays true, disconnect and cancel taps are ignored.
     */
    fun resetToDisconnected() {
        isConnecting = false
        val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
        connectionButtonState = state
        QuickConnectFragment.connectionButtonState = state
        binding!!.descriptionText.text = activity!!.getString(R.string.fastest_vpn_server)
        updateStatusUi(0)
        resetConnectionUi()
    }

    /**
     * Instance form, separate from the companion's reportConnectionError that takes an
     * AtomException. It shows the general error on the UI thread and sends the event with the
     * failed server and country. stopConnection runs afterwards even when the event throws
     * JSONException.
     */
    fun reportConnectionError(errorCode: Int, errorText: String?, reasonCode: Int, failedServer: String?, failedCountry: String?,
                              connectionDetails: ConnectionDetails) {
        try {
            val currentActivity = activity!!
            val message = currentActivity.getString(R.string.general_error_message)
            showErrorOnUiThread(currentActivity, message)
            AnalyticsEvents.sendVpnUnableToConnect(errorCode, errorText, reasonCode, failedServer, failedCountry, connectionAttempt,
                    isErrorShown, connectionLabel, connectionDetails, ConnectionDetails.getConnectionDetails().protocol, isFailover)
        } catch (e: JSONException) {
        }
        stopConnection()
    }

    /**
     * Runs from onConnected when this presenter had seen the dial reach CONNECTING. It records the
     * connect time and sends the connected event while the UI switch waits.
     */
    fun recordConnectTime() {
        // The no-argument Handler posts to the calling thread's Looper, so this must run on a
        // thread that has one. The UI switch waits 1 s while the connect time is recorded first,
        // and is dropped when a cancel or disconnect ended the connection in that second.
        Handler().postDelayed({ if (Utilities.isVpnConnected(activity)) onConnectionEstablished() }, 1000)
        try {
            // The time taken is measured from the connect_time preference written at the click.
            // For example, a click at 10:00:00.000 and this call at 10:00:04.250 store about 4.25
            // s.
            ConnectionProfile.getConnectingProfile().setTotalTimeTakenToConnect(Utilities.secondsBetweenPrecise(Utilities.getStringOrNull(activity, "connect_time"), Utilities.getCurrentTimestamp()))
            AnalyticsEvents.sendVpnConnected(
                    ConnectionProfile.getConnectingProfile().countryName, isRouted, connectionAttempt, connectionLabel, ConnectionDetails.getConnectionDetails().protocol, repository
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Switches the screen to the connected layout one second after recordConnectTime. It sets
     * CONNECTED on both states, swaps in the lock icons, starts the uptime counter, refreshes the
     * location, fades out the connecting card, and posts showConnectedLayout after 400 ms.
     */
    fun onConnectionEstablished() {
        val state = QuickConnectFragment.ConnectionButtonState.CONNECTED
        connectionButtonState = state
        QuickConnectFragment.connectionButtonState = state
        updateConnectionView()
        // The description is written twice in this method; the lbl_connected text set below is the
        // one that stays.
        binding!!.descriptionText.text = activity!!.getString(R.string.disconnect)
        updateStatusUi(2)
        binding!!.descriptionText.text = activity!!.getString(R.string.lbl_connected)
        binding!!.contentBinding.secureStatusText.text = activity!!.getString(R.string.secure_connection_enabled)
        binding!!.contentBinding.root.visibility = View.VISIBLE
        binding!!.toolbarBinding.root.visibility = View.VISIBLE
        binding!!.toolbarBinding.root.alpha = 0f
        binding!!.imageButtonLeft.setImageDrawable(activity!!.getDrawable(R.drawable.ic_locked))
        binding!!.imageButtonRight.setImageDrawable(activity!!.getDrawable(R.drawable.ic_secured))
        // Starts the uptime counter at once, while updateConnectionView above has also queued it
        // 20 ms later through scheduleStateReset.
        startUptimeTimer()
        try {
            updateSelectedLocation(activity, false, false)
        } catch (e: Exception) {
        }
        binding!!.cardView.animate().alpha(0f).duration = 300
        // Skipped when init already started the connected animation for a VPN that was up at
        // creation.
        if (!isAlreadyConnected) {
            binding!!.connectionReportView.repeatCount = 0
            showDialog(R.raw.connected_inn)
        }
        Handler().postDelayed({ showConnectedLayout() }, 400)
        // Logged-out or non-premium sessions clear the pending ad view after 100 ms, and start a
        // free-time countdown if none is running.
        if (!Utilities.getBooleanPref(activity, "login_chk") || ConnectionProfile.getConnectingProfile().getiIsPremium() != 1) {
            Handler().postDelayed({ finishConnectDelay() }, 100)
            // Start the free-time countdown if it isn't running yet.
            if (Utilities.getLongPref(activity, "time_in_millis") < 1000L) {
                // The deadline is the saved remaining time plus now. With 600000 ms left, the
                // deadline is now + 600000, and onTimeUpdate starts a 600000 ms countdown and an
                // alarm for that moment.
                val timeInMillis = Utilities.getLongPref(activity, "time_left_in_millis") + System.currentTimeMillis()
                Utilities.putLongPref(activity, "time_in_millis", timeInMillis)
                onTimeUpdate(timeInMillis)
            }
            // The reminder banner appears only before is_not_first_time is set, and only when
            // alarms are enabled for this presenter.
            if (!Utilities.getBooleanPref(activity, "is_not_first_time") && alarmEnabled == true) {
                binding!!.footerBinding.reminderView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Posted 100 ms after the disconnected layout for free users whose disconnect was silent or
     * who have not yet set is_not_first_time.
     */
    fun notifyDisconnected() {
        resetConnectionUi()
    }

    /**
     * Used by onConnected when the presenter state was not CONNECTING, meaning onConnecting had
     * not run for this dial. Setting both states at once makes taps within the next second see
     * CONNECTED.
     */
    fun onConnectedSignal() {
        val state = QuickConnectFragment.ConnectionButtonState.CONNECTED
        QuickConnectFragment.connectionButtonState = state
        connectionButtonState = state

        // Waits 1 s after the connected signal before the UI is switched, unless a cancel or
        // disconnect ended the connection in that second.
        Handler().postDelayed({
            if (Utilities.isVpnConnected(activity)) completeConnection()
        }, 1000)
    }

    /**
     * Does the same connected-layout work as onConnectionEstablished, reached through
     * onConnectedSignal. It fades the content and toolbar in directly instead of posting
     * showConnectedLayout, and ends the pending state through clearConnectPending.
     */
    fun completeConnection() {
        updateConnectionView()
        try {
            // Exceptions from these three steps are printed, and the location, timer and animation
            // steps below still run.
            onConnectedState()
            binding!!.contentBinding.secureStatusText.text = activity!!.getString(R.string.secure_connection_enabled)
            updateStatusUi(2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            updateSelectedLocation(activity, false, false)
        } catch (e: Exception) {
        }
        startUptimeTimer()
        if (!isAlreadyConnected) {
            binding!!.connectionReportView.repeatCount = 0
            showDialog(R.raw.connected_inn)
        }
        // Both panels fade in together over 500 ms here.
        binding!!.contentBinding.root.animate().alpha(1f).duration = 500
        binding!!.toolbarBinding.root.animate().alpha(1f).duration = 500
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

    /**
     * Queues NotificationCancelTask once, 500 ms later, on a java.util.Timer background thread
     * rather than the UI thread. Each call creates a new Timer.
     */
    fun startConnectionTimer(context: Context?) {
        Timer().schedule(NotificationCancelTask(context), 500L)
    }

    /**
     * Bridge used by the connect click to run the shared connecting-start logic.
     */
    override fun onConnecting2() {
        onConnectingStarted()
    }

    /**
     * Runs after a connection is made. A proxy-channel dial shows the connected dialog only when
     * the click stored open_channel_app_or_url_chk; any other dial shows the start-page dialog
     * when the global policy asks for it. Either dialog is posted to the UI thread and skipped
     * once the activity is finishing.
     */
    fun checkProxyChannelPopup() {
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                "Proxy Channel",
                true
            )
        ) {
            if (Utilities.getBooleanPref(activity, "open_channel_app_or_url_chk")) {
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

    /**
     * Marks a dial as under way. The fragment state moves to CONNECTING only when the presenter's
     * own state is neither CONNECTING nor CONNECTED, so a connected screen is never pushed back to
     * connecting.
     */
    override fun onConnectingStarted() {
        isConnecting = true
        try {
            if (connectionButtonState != QuickConnectFragment.ConnectionButtonState.CONNECTING && connectionButtonState != QuickConnectFragment.ConnectionButtonState.CONNECTED) {
                QuickConnectFragment.connectionButtonState = QuickConnectFragment.ConnectionButtonState.CONNECTING
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Publishes the connected button state again if it is the current one.
     */
    fun onConnectedState() {
        try {
            if (connectionButtonState == QuickConnectFragment.ConnectionButtonState.CONNECTED) {
                QuickConnectFragment.connectionButtonState = QuickConnectFragment.ConnectionButtonState.CONNECTED
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Resets the disconnected UI and clears the disconnecting flag.
     */
    override fun onStopped() {
        // The click handler sets isDisconnecting just before calling this. It is cleared here once
        // the UI has been reset.
        resetConnectionUi()
        isDisconnecting = false
    }

    /**
     * Resets all connection-related flags and state.
     */
    fun resetConnectingProfile() {
        // Runs at each connect click, after each stopped or disconnected connection, and for free
        // users in onDisconnectedUi. It returns the attempt counter to 1, clears the dial flags,
        // and wipes the PSK, timings, server address, config version and failover mark on the
        // shared ConnectionProfile.
        connectAttempted = false
        connectionAttempt = 1
        // connectionLabel becomes the stored before_source_isp value, or an empty string when none
        // is stored.
        connectionLabel =
            Utilities.getStringOrNull(activity, "before_source_isp") ?: ""
        autoConnect = false
        connecting = false
        isReconnecting = false
        // Like the start-page popup flags below, the rating flag (set by a server switch on the
        // location lists) holds for one connection; left set, it kept every later disconnect
        // from reaching the SDK.
        isRatingShown = false
        // Cleared so that a previous PSK request's start time is not used to measure the next one.
        clientId = ""
        ConnectionProfile.getConnectingProfile().psk = ""
        ConnectionProfile.getConnectingProfile().totalTimeTakenToGeneratePSK = 0
        ConnectionProfile.getConnectingProfile().connectionAttempt = 1
        ConnectionProfile.getConnectingProfile().totalTimeTakenToConnect = 0.0
        // The dialed-with-failover mark starts false for every new attempt.
        ConnectionProfile.getConnectingProfile().setDialedWithFailover(false)
        ConnectionProfile.getConnectingProfile().serverAddress = ""
        ConnectionProfile.getConnectingProfile().setOVPNConfigVersion("")
        ConnectionProfile.getConnectingProfile().setOptimizationEnabled(false)
        // Both start-page flags are cleared in AppController's preferences, so the popup can
        // appear again after the next connection.
        val helper = AppController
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
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        mFirebaseAnalytics.logEvent("first_connection", bundle)
    }

    /**
     * Points the connecting profile at an automatic server of the given country and connects.
     */
    fun selectCountryConnection(id: Int, slugName: String?) {
        // Called from connectToRecommendedLocation, with id 0 and the recommended country code.
        // isFree follows the freemium check, and city, purpose, channel and proxy-channel fields
        // are cleared, so the builders see a pure country selection. The display name "Automatic"
        // is what makes buildCountryProperties leave out the country for freemium users.
        with(ConnectionProfile.getConnectingProfile()) {
            selectedServerType = "Country"
            countryId = id
            countrySlug = slugName
            setIsFree(if (FreemiumManager.isFreemiumUser()) 1 else 0)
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
        // This path always dials by parameters and never requests a PSK.
        connectByParams()
    }

    fun checkNetworkConnectivity() {
        // The proxy-channel or start-page popup is shown only when EmailPopupChecker reports it
        // has no popup of its own to show.
        if (!EmailPopupChecker().shouldShowPopup()) {
            checkProxyChannelPopup()
        }
    }

    fun setFailoverEnabled(value: Boolean) {
        // Writes connectAttempted, the flag sent as the last argument of unable-to-connect events.
        connectAttempted = value
    }

    /**
     * Turns the profile's selection into backend parameters, asks the repository for a PSK, and
     * dials with it on success. Optional keys are added only when their id is above 0 or their
     * feature is on. The account keys come from the default account when
     * dialed_with_default_account_chk is set, and from the user's own account otherwise.
     */
    fun requestPsk(freemiumLogin: String?) {

        val params = HashMap<String, String>()

        if (ConnectionProfile.getConnectingProfile().purposeId > 0) {
            params["iPurposeId"] = "" + ConnectionProfile.getConnectingProfile().purposeId
        }

        // Protocol 1 is copied into slot 3 before any parameter is built, so slot 3 always repeats
        // the first choice.
        params["iProtocolNumber1"] = "" + ConnectionProfile.getConnectingProfile().protocolNumber1
        val sProtocolSlug1 = ConnectionProfile.getConnectingProfile().protocolSlug1
        params["sProtocolSlug1"] = sProtocolSlug1
        ConnectionProfile.getConnectingProfile().protocolNumber3 = ConnectionProfile.getConnectingProfile().protocolNumber1
        ConnectionProfile.getConnectingProfile().protocolSlug3 = ConnectionProfile.getConnectingProfile().protocolSlug1


        // The channel, city and country keys are each sent only for positive ids. The country slug
        // goes with the country id.
        if (ConnectionProfile.getConnectingProfile().channelId > 0) {
            params["iChannelId"] = "" + ConnectionProfile.getConnectingProfile().channelId
        }

        if (ConnectionProfile.getConnectingProfile().cityId > 0) {
            params["iCityId"] = "" + ConnectionProfile.getConnectingProfile().cityId
        }

        if (ConnectionProfile.getConnectingProfile().countryId > 0) {
            params["iCountryId"] = "" + ConnectionProfile.getConnectingProfile().countryId
            val sCountrySlug = ConnectionProfile.getConnectingProfile().countrySlug
            params["sCountrySlug"] = sCountrySlug
        }

        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled()) {
            params["iMultiPort"] = "1"
        }

        // The proxy-channel id is sent only when the server type is Proxy Channel, even if an id
        // is still stored from an earlier selection.
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Proxy Channel", ignoreCase = true)
            && ConnectionProfile.getConnectingProfile().proxyChannelId > 0
        ) {
            params["iProxyChannelId"] = "" + ConnectionProfile.getConnectingProfile().proxyChannelId
        }

        // The default account's client id, GUID and email replace the user's own when the dial is
        // meant to use the default account.
        if (Utilities.getBooleanPref(activity, "dialed_with_default_account_chk")) {
            val defaultClientId = ConnectionProfile.getConnectingProfile().defaultClientId
            params["iClientId"] = defaultClientId

            val defaultGUID = ConnectionProfile.getConnectingProfile().defaultGUID
            params["sGUID"] = defaultGUID

            val defaultEmail = ConnectionProfile.getConnectingProfile().defaultEmail
            params["sEmail"] = defaultEmail
        } else {
            val iClientId = ConnectionProfile.getConnectingProfile().clientId
            params["iClientId"] = iClientId

            val sGUID = ConnectionProfile.getConnectingProfile().getsGUID()
            params["sGUID"] = sGUID

            val sEmail = ConnectionProfile.getConnectingProfile().email
            params["sEmail"] = sEmail
        }

        // The second protocol is the opposite transport of the first one
        if (ConnectionProfile.getConnectingProfile().protocolSlug1 == "TCP") {
            // For example, slug1 TCP gives slug2 UDP. A slug1 other than TCP or UDP leaves slug2
            // as it is stored.
            ConnectionProfile.getConnectingProfile().protocolSlug2 = "UDP"
        } else if (ConnectionProfile.getConnectingProfile().protocolSlug1 == "UDP") {
            ConnectionProfile.getConnectingProfile().protocolSlug2 = "TCP"
        }

        // Numbers 8 and 9 are paired the same way: 8 makes protocolNumber2 9, and 9 makes it 8.
        // Any other number keeps the stored protocolNumber2.
        if (ConnectionProfile.getConnectingProfile().protocolNumber1 == 8) {
            ConnectionProfile.getConnectingProfile().protocolNumber2 = 9
        }

        if (ConnectionProfile.getConnectingProfile().protocolNumber1 == 9) {
            ConnectionProfile.getConnectingProfile().protocolNumber2 = 8
        }

        params["iProtocolNumber2"] = "" + ConnectionProfile.getConnectingProfile().protocolNumber2
        val sProtocolSlug2 = ConnectionProfile.getConnectingProfile().protocolSlug2
        params["sProtocolSlug2"] = sProtocolSlug2

        params["iProtocolNumber3"] = "" + ConnectionProfile.getConnectingProfile().protocolNumber3
        val sProtocolSlug3 = ConnectionProfile.getConnectingProfile().protocolSlug3
        params["sProtocolSlug3"] = sProtocolSlug3

        // sExtras carries the advanced-feature JSON only when smart torrenting is on and that JSON
        // exists.
        if (ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled
            && ConnectionProfile.getConnectingProfile().advanceFeatureJSON != null
        ) {
            params["sExtras"] = ConnectionProfile.getConnectingProfile().advanceFeatureJSON
        }

        // Country dials are marked as optimized here; resetConnectingProfile clears the mark
        // before the next dial.
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Country", ignoreCase = true))
            ConnectionProfile.getConnectingProfile().setOptimizationEnabled(true)


        // The request's start time is kept in clientId, and onSuccess measures PSK generation time
        // against it.
        clientId = Utilities.getCurrentTimestamp()
        repository.generatePsk(params, object : ResponseCallback<PskModel> {
            // Runs 2 s after a 327 failure. logMessage resets the user profile, sends the logout
            // event and restarts the app at SplashActivity in a cleared task.
            fun logResponseCode() {
                logMessage("Response Code: 327, Line 1687 " + QuickConnectPresenter::class.java.simpleName)
            }

            // resetUiAfterError, resetUiAfterDisabled and resetUi each clear connecting, set both
            // button states to DISCONNECT and return the screen to its idle texts. They differ
            // only in which failure code calls them.
            fun resetUiAfterError(presenter: QuickConnectPresenter) {
                connecting = false
                connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                QuickConnectFragment.connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                binding!!.descriptionText.setText(activity!!.getString(R.string.fastest_vpn_server))
                presenter.updateStatusUi(0)
                presenter.resetConnectionUi()
            }

            fun resetUiAfterDisabled(presenter: QuickConnectPresenter) {
                connecting = false
                connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                QuickConnectFragment.connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                binding!!.descriptionText.setText(activity!!.getString(R.string.fastest_vpn_server))
                presenter.updateStatusUi(0)
                presenter.resetConnectionUi()
            }

            fun resetUi(presenter: QuickConnectPresenter) {
                connecting = false
                connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                QuickConnectFragment.connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                binding!!.descriptionText.setText(activity!!.getString(R.string.fastest_vpn_server))
                presenter.updateStatusUi(0)
                presenter.resetConnectionUi()

            }

            // Records the PSK generation time first, then builds the properties and dials. Every
            // exit that does not reach connect ends in resetToDisconnected.
            override fun onSuccess(response: PskModel?) {


                // For a request sent at 10:00:00 and answered at 10:00:02, the profile records 2
                // s.
                ConnectionProfile.getConnectingProfile()
                    .setTotalTimeTakenToGeneratePSK(
                        Utilities.secondsBetweenSlashDates(clientId, Utilities.getCurrentTimestamp())
                    )

                // An empty or missing PSK skips building altogether and ends the attempt with the
                // "PSK is empty" event.
                if (!TextUtils.isEmpty(response?.psk)) {

                    ConnectionProfile.getConnectingProfile().setPSK(response?.psk);

                    val vpnProperties: VPNProperties.Builder?
                    var vpnServerUsername: String? = null
                    var vpnServerPassword: String? = null

                    try {


                        // Country, City and Proxy Channel selections use a location builder. Any
                        // other server type, such as Purpose, builds from the PSK alone.
                        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "Country",
                                ignoreCase = true
                            )
                        ) {
                            retrying = true
                            vpnProperties = buildCountryProperties()
                        } else if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "City",
                                ignoreCase = true
                            )
                        ) {
                            retrying = true
                            vpnProperties = buildCityProperties()
                        } else if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "Proxy Channel",
                                ignoreCase = true
                            )
                        ) {
                            retrying = true
                            vpnProperties = buildProxyChannelProperties()
                        } else {
                            retrying = false
                            vpnProperties = VPNProperties.Builder(response?.psk!!)
                        }

                        // Split tunneling applies only when the package set is non-empty.
                        // allow_app chooses withSplitTunneling; otherwise the same list goes to
                        // withReverseSplitTunneling.
                        if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled) {

                            if (MainActivity.packageSet!!.isNotEmpty()) {

                                if (Utilities.getBooleanPref(activity, "allow_app")) vpnProperties!!.withSplitTunneling(MainActivity.packageSet!!.toTypedArray())
                                else vpnProperties!!.withReverseSplitTunneling(MainActivity.packageSet!!.toTypedArray())
                            }
                        }

                        // With multi-port on, automatic port selection takes priority over the
                        // custom port.
                        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled) {
                            if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled) {
                                vpnProperties?.withAutomaticPort()
                            } else {
                                vpnProperties?.withManualPort(ConnectionProfile.getConnectingProfile().customPort)
                            }
                        }

                        // IKS is enabled only when the key_iks preference is set.
                        if (Utilities.getBooleanPref(activity, "key_iks") == true) {
                            vpnProperties?.withIKSEnabled()
                        }

                        // The default account's VPN login is used when the dial was started with
                        // it; otherwise the user's own stored login.
                        if (Utilities.getBooleanPref(
                                activity,
                                "dialed_with_default_account_chk"
                            ) == true
                        ) {
                            vpnServerUsername = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                            vpnServerPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
                        } else {
                            vpnServerUsername = ConnectionProfile.getConnectingProfile().getsVPNUserName()
                            vpnServerPassword = ConnectionProfile.getConnectingProfile().getsVPNPassword()
                        }

                        // Freemium users who lack either stored value fall back to the default
                        // login. The preference records which login dialed.
                        if(FreemiumManager.isFreemiumUser()){
                            if(TextUtils.isEmpty(vpnServerUsername)||TextUtils.isEmpty(vpnServerPassword)){
                                vpnServerUsername = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                                vpnServerPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
                                Utilities.putBooleanPref(AppController.getInstance(),
                                    "dialed_freemium_user_with_default_account_chk", true)
                            }else{
                                Utilities.putBooleanPref(AppController.getInstance(),
                                    "dialed_freemium_user_with_default_account_chk", false)

                            }
                        }

                        // Still empty after the fallback: the dial is abandoned with the
                        // validation message, and nothing is handed to AtomManager.
                        if (TextUtils.isEmpty(vpnServerUsername) || TextUtils.isEmpty(vpnServerPassword)) {
                            try {
                                showErrorMessage(activity, activity!!.getString(R.string.general_error_message_validation));
                                AnalyticsEvents.sendVpnUnableToConnect(
                                    0,
                                    "VPN Credentials are empty",
                                    0,
                                    "",
                                    null,
                                    connectionAttempt,
                                    isErrorShown,
                                    ConnectionProfile.getConnectingProfile().sessionId,
                                    null,
                                    ConnectionDetails.getConnectionDetails().protocol,
                                    getConnectAttempted()
                                );
                            } catch (ignored: JSONException) {

                            }
                            resetToDisconnected()
                            return
                        }
                        var vpn_server_password_enc = ""
                        try {
                            // VPNCredentials receives the decrypted form of the stored password;
                            // a decryption failure leaves it empty.
                            vpn_server_password_enc = PasswordEncryptor.decrypt(vpnServerPassword)
                        } catch (ignored: Exception) {

                        }
                        try {

                            // Credentials are set on AtomManager before connect, because the
                            // connect call itself takes only the activity and the properties.
                            AppController.getInstance()!!.atomManager!!.setVPNCredentials(
                                VPNCredentials(
                                    vpnServerUsername,
                                    vpn_server_password_enc
                                )
                            );

                            // The timestamp is taken just before connect, after the credentials
                            // are in place.
                            connectionSlug = Utilities.getCurrentTimestamp()

                            AppController.getInstance()!!.atomManager!!.connect(
                                activity,
                                vpnProperties?.build()
                            )


                        } catch (e: AtomValidationException) {

                            // Validation failures from setVPNCredentials or connect land here.
                            // Those raised while building the properties fall to the outer catch,
                            // which reports them the same way.
                            e.printStackTrace()

                            try {
                                showErrorMessage(activity, activity!!.getString(R.string.general_error_message));
                                AnalyticsEvents.sendVpnUnableToConnect(
                                    e.code,
                                    e.message,
                                    0,
                                    "",
                                    e.cause?.message,
                                    connectionAttempt,
                                    isErrorShown,
                                    ConnectionProfile.getConnectingProfile().sessionId,
                                    null,
                                    ConnectionDetails.getConnectionDetails().protocol,
                                    getConnectAttempted()
                                );
                            } catch (ignored: Exception) {

                            }

                            resetToDisconnected()
                        }

                    } catch (ex: AtomValidationException) {
                        ex.printStackTrace()
                        try {
                            showErrorMessage(activity, activity!!.getString(R.string.general_error_message));
                            AnalyticsEvents.sendVpnUnableToConnect(
                                ex.code,
                                ex.message,
                                0,
                                "",
                                ex.cause?.message,
                                connectionAttempt,
                                isErrorShown,
                                ConnectionProfile.getConnectingProfile().sessionId,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: Exception) {

                        }
                        resetToDisconnected()
                    }
                } else {
                    try {
                        // Reached when the backend answered without a PSK. The general message is
                        // shown and the attempt ends.
                        showErrorMessage(activity, activity!!.getString(R.string.general_error_message));
                        AnalyticsEvents.sendVpnUnableToConnect(
                            0,
                            "PSK is empty",
                            0,
                            "",
                            null,
                            connectionAttempt,
                            isErrorShown,
                            ConnectionProfile.getConnectingProfile().sessionId,
                            null,
                            ConnectionDetails.getConnectionDetails().protocol,
                            getConnectAttempted()
                        );
                    } catch (ignored: JSONException) {

                    }
                    resetToDisconnected()
                }


            }

            // Country, City and Proxy Channel dials just reset the UI. Other server types try
            // failovers when isRouted is false and checkFailovers agrees: autoConnect is set false
            // and loadFailoverServers dials again. Otherwise the general error is shown, the event
            // carries error 9001's text as its cause, and the UI resets.
            override fun onError(error: String) {
                if (!ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                        "Country",
                        ignoreCase = true
                    ) && !ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                        "City",
                        ignoreCase = true
                    ) && !ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                        "Proxy Channel",
                        ignoreCase = true
                    )
                ) {
                    if (!isRouted && checkFailovers()) {
                        // The event is the same whether or not the error text is empty.
                        if (!TextUtils.isEmpty(error)) {
                            try {
                                setProxyChecked(this@QuickConnectPresenter, false)
                                AnalyticsEvents.sendVpnUnableToConnect(
                                    0,
                                    error,
                                    0,
                                    "",
                                    null,
                                    connectionAttempt,
                                    isErrorShown,
                                    ConnectionProfile.getConnectingProfile().sessionId,
                                    null,
                                    ConnectionDetails.getConnectionDetails().protocol,
                                    getConnectAttempted()
                                );
                            } catch (ignored: JSONException) {

                            }

                        } else {
                            try {
                                setProxyChecked(this@QuickConnectPresenter, false)
                                AnalyticsEvents.sendVpnUnableToConnect(
                                    0,
                                    error,
                                    0,
                                    "",
                                    null,
                                    connectionAttempt,
                                    isErrorShown,
                                    ConnectionProfile.getConnectingProfile().sessionId,
                                    null,
                                    ConnectionDetails.getConnectionDetails().protocol,
                                    getConnectAttempted()
                                );
                            } catch (ignored: JSONException) {

                            }

                        }
                        // The next attempt is counted and, for Purpose selections, dialed from the
                        // failover table or by country.
                        loadFailoverServers()
                    } else {

                        try {
                            setProxyChecked(this@QuickConnectPresenter, true)
                            showErrorMessage(activity, activity!!.getString(R.string.general_error_message));
                            AnalyticsEvents.sendVpnUnableToConnect(
                                0,
                                error,
                                0,
                                "",
                                "9001 : " + Errors.getErrorMessage(9001),
                                connectionAttempt,
                                isErrorShown,
                                ConnectionProfile.getConnectingProfile().sessionId,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }

                        // This reset does not pass through resetToDisconnected, so isConnecting
                        // keeps its value here.
                        resetConnectionUi()
                    }
                }

                else {
                    resetConnectionUi()
                }
            }

            // Unlike onError, this applies the failover check to every server type, including
            // Country, City and Proxy Channel.
            override fun onNetworkError(error: String) {
                if (!isRouted && checkFailovers()) {
                    if (!TextUtils.isEmpty(error)) {
                        try {
                            setProxyChecked(this@QuickConnectPresenter, false)
                            AnalyticsEvents.sendVpnUnableToConnect(
                                0,
                                error,
                                0,
                                "",
                                null,
                                connectionAttempt,
                                isErrorShown,
                                ConnectionProfile.getConnectingProfile().sessionId,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }

                    } else {
                        try {
                            setProxyChecked(this@QuickConnectPresenter, false)
                            AnalyticsEvents.sendVpnUnableToConnect(
                                0,
                                error,
                                0,
                                "",
                                null,
                                connectionAttempt,
                                isErrorShown,
                                ConnectionProfile.getConnectingProfile().sessionId,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }

                    }

                    loadFailoverServers()
                } else {
                    try {
                        setProxyChecked(this@QuickConnectPresenter, true)
                        showErrorMessage(activity, activity!!.getString(R.string.general_error_message));
                        // This event reads the protocol from AtomManager's connectionDetails,
                        // where the other events use ConnectionDetails.getConnectionDetails().
                        AnalyticsEvents.sendVpnUnableToConnect(
                            0,
                            error,
                            0,
                            "",
                            "9001 : " + Errors.getErrorMessage(9001),
                            connectionAttempt,
                            isErrorShown,
                            ConnectionProfile.getConnectingProfile().sessionId,
                            null,
                            AppController
                                .getInstance()!!.atomManager!!.connectionDetails.protocol,
                            getConnectAttempted()
                        );
                    } catch (ignored: JSONException) {

                    }

                    resetConnectionUi()
                }
            }

            // Backend codes 322, 325, 326 and 327 each end the attempt with their own message. Any
            // other code is handled like onError, with the response code added to the event.
            override fun onFailure(responseCode: Int, message: String) {
                when (responseCode) {
                    326, 325 -> {
                        try {
                            // 325 and 326 share this branch; autoConnect is set true before either
                            // message is shown.
                            setProxyChecked(this@QuickConnectPresenter, true)
                            // Only 325 reads the stored client_id. When one exists the VPN is
                            // disconnected and that client's profile is refreshed. A missing
                            // value skips that step.
                            if(responseCode==325){
                                val freemiumLogin = Utilities.getStringOrNull(
                                    activity, "client_id"
                                )
                                showErrorMessage(activity, activity!!.getString(R.string.plan_expired_mesg));
                                if (freemiumLogin != null) {
                                    disconnectAndDeregister(freemiumLogin)
                                }
                            }else {
                                showErrorMessage(activity, activity!!.getString(R.string.account_disabled_mesg));

                            }
                            AnalyticsEvents.sendVpnUnableToConnect(
                                responseCode,
                                message,
                                0,
                                "",
                                null,
                                connectionAttempt,
                                isErrorShown,
                                ConnectionProfile.getConnectingProfile().sessionId,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }
                        // onFailure may arrive off the main thread, so the view reset is
                        // posted to the UI thread.
                        activity!!.runOnUiThread(
                            Runnable
                            { resetUi(this@QuickConnectPresenter) })
                    }

                    // 327 resets the screen, and then logs the user out 2 s later through
                    // logResponseCode.
                    327 -> {
                        try {
                            setProxyChecked(this@QuickConnectPresenter, true)
                            showErrorMessage(activity, activity!!.getString(R.string.error_message_327));

                            AnalyticsEvents.sendVpnUnableToConnect(
                                responseCode,
                                message,
                                0,
                                "",
                                null,
                                connectionAttempt,
                                isErrorShown,
                                ConnectionProfile.getConnectingProfile().sessionId,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }
                        // The reset runs on the UI thread, while the delayed logout is posted with
                        // a Handler bound to the calling thread's Looper.
                        activity!!.runOnUiThread(
                            Runnable
                            { resetUiAfterError(this@QuickConnectPresenter) })
                        val handler = Handler()
                        handler.postDelayed({ logResponseCode() }, 2000)
                    }

                    // 322 shows its own message and resets; no logout or failover follows.
                    322 -> {
                        try {
                            setProxyChecked(this@QuickConnectPresenter, true)
                            showErrorMessage(activity, activity!!.getString(R.string.error_message_322));

                            AnalyticsEvents.sendVpnUnableToConnect(
                                responseCode,
                                message,
                                0,
                                "",
                                null,
                                connectionAttempt,
                                isErrorShown,
                                ConnectionProfile.getConnectingProfile().sessionId,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }
                        activity!!.runOnUiThread(
                            Runnable
                            { resetUiAfterDisabled(this@QuickConnectPresenter) })
                    }

                    else ->

                        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "Country",
                                ignoreCase = true
                            ) || ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "City",
                                ignoreCase = true
                            ) || ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "Proxy Channel",
                                ignoreCase = true
                            )
                        ) {
                            // Location-based dials have no failover, so the UI resets with no
                            // error message or event.
                            resetConnectionUi()
                            return
                        } else {
                            // Same failover rule as onError, with the backend response code
                            // carried in the event.
                            if (!isRouted && checkFailovers()) {
                                if (!TextUtils.isEmpty(message)) {
                                    try {
                                        setProxyChecked(this@QuickConnectPresenter, false)
                                        AnalyticsEvents.sendVpnUnableToConnect(
                                            responseCode,
                                            message,
                                            0,
                                            "",
                                            null,
                                            connectionAttempt,
                                            isErrorShown,
                                            ConnectionProfile.getConnectingProfile().sessionId,
                                            null,
                                            ConnectionDetails.getConnectionDetails().protocol,
                                            getConnectAttempted()
                                        );
                                    } catch (ignored: JSONException) {

                                    }

                                } else {
                                    try {
                                        setProxyChecked(this@QuickConnectPresenter, false)
                                        AnalyticsEvents.sendVpnUnableToConnect(
                                            responseCode,
                                            message,
                                            0,
                                            "",
                                            null,
                                            connectionAttempt,
                                            isErrorShown,
                                            ConnectionProfile.getConnectingProfile().sessionId,
                                            null,
                                            ConnectionDetails.getConnectionDetails().protocol,
                                            getConnectAttempted()
                                        );
                                    } catch (ignored: JSONException) {

                                    }

                                }
                                loadFailoverServers()
                            } else {
                                try {
                                    setProxyChecked(this@QuickConnectPresenter, true)
                                    showErrorMessage(activity, activity!!.getString(R.string.general_error_message));

                                    AnalyticsEvents.sendVpnUnableToConnect(
                                        responseCode, message, 0, "",
                                        "9001 : " + Errors.getErrorMessage(9001),
                                        connectionAttempt,
                                        isErrorShown,
                                        ConnectionProfile.getConnectingProfile().sessionId,
                                        null,
                                        ConnectionDetails.getConnectionDetails().protocol,
                                        getConnectAttempted()
                                    );
                                } catch (ignored: JSONException) {

                                }
                                resetConnectionUi()
                            }
                        }
                }
            }

        })
    }

    /**
     * Fetches the protocol record for this number only when protocolSlug1 is still empty and the
     * number is positive, and leaves the result to ProtocolSlugCallback. Lookup errors are
     * dropped, leaving the slug empty.
     */
    fun loadProtocolByNumber(protocol: Int) {
        try {
            if (TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().protocolSlug1) && protocol > 0)
                ProtocolRepository().getProtocolByNumber("" + protocol, ProtocolSlugCallback())
        } catch (e: Exception) {
        }

    }

    /**
     * Builds the SDK properties for a city dial. A freemium user whose city name is "Automatic"
     * gets a protocol-only builder, so no city is sent; everyone else gets the city with the
     * protocol. With is_automatic_protocol_selected set, the protocol is null in either case. The
     * SDK builder may throw AtomValidationException.
     */
    @Throws(AtomValidationException::class)
    fun buildCityProperties(): VPNProperties.Builder {
        // Only the id and the country slug describe the city to the SDK.
        val city = City()
        city.id = ConnectionProfile.getConnectingProfile().cityId
        city.country = ConnectionProfile.getConnectingProfile().countrySlug
        val selectedProtocol: Protocol = selectedProtocol
        return if (ConnectionDetails.getConnectionDetails().atomUserType == UserType.FREEMIUM && ConnectionProfile.getConnectingProfile().cityName == "Automatic") {
            if (Utilities.getBooleanPref(com.obsavex.AppController.getInstance(), "is_automatic_protocol_selected")) {
                VPNProperties.Builder(null as Protocol?)
            } else {
                VPNProperties.Builder(selectedProtocol)
            }
        } else {
            if (Utilities.getBooleanPref(com.obsavex.AppController.getInstance(), "is_automatic_protocol_selected")) {
                VPNProperties.Builder(city, null)
            } else {
                VPNProperties.Builder(city, selectedProtocol)
            }
        }
    }

    /**
     * Country form of buildCityProperties, with the freemium test made on countryName. For
     * example, after connectToRecommendedLocation the name is "Automatic", so a freemium user with
     * automatic protocol gets Builder(null as Protocol?) and the recommended country code is not
     * used.
     */
    @Throws(AtomValidationException::class)
    fun buildCountryProperties(): VPNProperties.Builder {
        val selectedCountry: Country = selectedCountry
        val selectedProtocol: Protocol = selectedProtocol
        return if (ConnectionDetails.getConnectionDetails().atomUserType == UserType.FREEMIUM && ConnectionProfile.getConnectingProfile().countryName == "Automatic") {
            if (Utilities.getBooleanPref(com.obsavex.AppController.getInstance(), "is_automatic_protocol_selected")) {
                VPNProperties.Builder(null as Protocol?)
            } else {
                VPNProperties.Builder(selectedProtocol)
            }
        } else {
            if (Utilities.getBooleanPref(com.obsavex.AppController.getInstance(), "is_automatic_protocol_selected")) {
                VPNProperties.Builder(selectedCountry, null)
            } else {
                VPNProperties.Builder(selectedCountry, selectedProtocol)
            }
        }

    }

    /**
     * Reads the code of the AtomException nested inside e. It returns 0 when e is null, when
     * nothing is nested, or when the nested exception is not an AtomException, because the failed
     * cast is caught. For example, an outer exception wrapping an inner 1013 returns 1013.
     */
    fun getErrorCode(e: AtomException?): Int {
        try {
            if (e != null) {
                val atomException: AtomException? = e.exception as AtomException?
                if (atomException != null) {
                    return atomException.code
                }
            }
        } catch (e: java.lang.Exception) {

        }
        return 0
    }

        /**
         * Each call counts one more attempt. Only Purpose selections dial again. With smart
         * torrenting on, the failover table is queried by purpose, country, advanced feature and
         * protocol ids, and the first row's failover goes to fetchProtocol; with it off,
         * connectVpn dials the country with smart dialing. Other server types only get the counter
         * bump.
         */
        fun loadFailoverServers() {
        connectionAttempt++
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Purpose", ignoreCase = true)) {
                if (ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled) {
                FailoversRepository().getAllFailoversByAdvanceFeaturePurposeCountryProtocol(ConnectionProfile.getConnectingProfile().purposeId
                    .toString(), ConnectionProfile.getConnectingProfile().countryId
                    .toString(), ConnectionProfile.getConnectingProfile().advanceFeatureId
                    .toString(), ConnectionProfile.getConnectingProfile().protocolId
                    .toString(), object : RealmResultCallback<FailoversTable> {
                    override fun onSuccess(results: RealmResults<FailoversTable>?) {
                        if (results != null) {
                            // A non-empty result uses only the first row; a first row whose
                            // failover is null does nothing further.
                            if (results.size > 0) {
                                if (results.get(0)!!.failover!= null) {
                                    fetchProtocol(results.get(0)!!.failover, ConnectionProfile.getConnectingProfile().protocolNumber1)
                                }
                            } else {
                                // An empty result ends the attempt on the UI thread with code 3165
                                // and the general message.
                                activity!!.runOnUiThread {
                                    showErrorMessage(activity,
                                        activity!!.getString(R.string.general_error_message))
                                    AnalyticsEvents.sendVpnUnableToConnect(3165,
                                        activity!!.getString(R.string.general_error_message),
                                        0,
                                        "",
                                        activity!!.getString(R.string.general_error_message),
                                        connectionAttempt,
                                        isErrorShown,
                                        ConnectionProfile.getConnectingProfile().sessionId,
                                        null,
                                        ConnectionDetails.getConnectionDetails().protocol,
                                            getConnectAttempted())
                                    resetToDisconnected()
                                }
                            }
                        }
                    }

                    // A query error ends the attempt with code 3190, and the error text is sent as
                    // both message and cause.
                    override fun onError(message: String) {
                            showErrorMessage(activity,
                                activity!!.getString(R.string.general_error_message))
                            AnalyticsEvents.sendVpnUnableToConnect(
                                3190,
                                message,
                                0,
                                "",
                                message,
                                connectionAttempt,
                                isErrorShown,
                                ConnectionProfile.getConnectingProfile().sessionId,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted())
                        resetToDisconnected()
                    }
                })
                } else {
                    connectVpn()
                }
            }
        }

    /**
     * Message form of getErrorCode: the nested AtomException's message, or an empty string when
     * nothing is nested. A null message makes the !! throw, which is caught and also gives an
     * empty string.
     */
    fun getErrorMessage(e: AtomException?): String {
        try {
            if (e != null) {
                val atomException: AtomException? = e.exception as AtomException?
                if (atomException != null) {
                    return atomException.message!!
                }
            }
        } catch (e: Exception) {

        }
        return ""
    }

    /**
     * Called when the connected state is applied. It queues the uptime counter 20 ms later, shows
     * "automatic" for Smart Connect or the profile's location otherwise, and then runs onDetach's
     * fade-in and status-text animation.
     */
    fun updateConnectionView() {
        scheduleStateReset()
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Smart Connect", ignoreCase = true)) {
            binding!!.contentBinding.automaticText.setText(R.string.automatic)
        } else {
            updateSelectedLocation(activity, false, false)
        }
        onDetach()
    }

    /**
     * Posts startUptimeTimer 20 ms later on the calling thread's Looper instead of running it at
     * once.
     */
    fun scheduleStateReset() {
        Handler().postDelayed({ startUptimeTimer() }, 20)
    }

    /**
     * Only the proxy channel id is set on the Channel. The protocol follows the same
     * automatic-protocol rule as the other builders, and there is no freemium case.
     */
    @Throws(AtomValidationException::class)
    fun buildProxyChannelProperties(): VPNProperties.Builder {
        val channel: Channel = Channel()
        channel.id = ConnectionProfile.getConnectingProfile().proxyChannelId
        val selectedProtocol: Protocol = selectedProtocol
        return if (Utilities.getBooleanPref(com.obsavex.AppController.getInstance(), "is_automatic_protocol_selected")) {
            VPNProperties.Builder(channel, null)
        } else {
            VPNProperties.Builder(channel, selectedProtocol)
        }
    }

    /**
     * Returns the stored SDK Country from the atom_countries preference whose code matches the
     * profile's country slug, both trimmed and lower-cased, so " us" matches "US". A missing or
     * unparsable preference, an exception during the lookup, or no match all return a Country
     * built from the profile's slug and name. Each read parses the whole list again.
     */
    val selectedCountry: Country
        get() {
            val country: Country = Country()
            country.country = ConnectionProfile.getConnectingProfile().countrySlug
            country.name = ConnectionProfile.getConnectingProfile().countryName
            try {
                val jsonCountries: String? = Utilities.getStringPref(com.obsavex.AppController.getInstance(), "atom_countries")
                val countryType: Type = object : TypeToken<List<Country?>?>() {}.type
                val countriesList: List<Country>? = Gson().fromJson(jsonCountries, countryType)
                if (countriesList != null) {
                    for (mCountry: Country in countriesList) {
                        if (mCountry.country.trim().toString().lowercase(Locale.ROOT) == country.country
                                .trim().toString().lowercase(Locale.ROOT)) {
                            return mCountry
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return country
        }

    /**
     * The snackbar is posted through the companion activity, and the argument only says where it
     * is shown. So the companion activity must be set even when a different activity is passed.
     */
    fun showErrorOnUiThread(activity: Activity?, string: String) {
        Companion.activity!!.runOnUiThread { showErrorMessage(activity, string) }
    }

    /**
     * Same lookup as selectedCountry, over atom_protocols and keyed by protocolSlug1. For example,
     * a slug "udp " matches a stored "UDP". With no match, a Protocol holding only the profile's
     * slug and name is returned.
     */
    val selectedProtocol: Protocol
        get() {
            val protocol: Protocol = Protocol()
            protocol.protocol = ConnectionProfile.getConnectingProfile().protocolSlug1
            protocol.name = ConnectionProfile.getConnectingProfile().protocolName
            try {
                val jsonProtocols: String? = Utilities.getStringPref(com.obsavex.AppController.getInstance(), "atom_protocols")
                val protocolType: Type = object : TypeToken<List<Protocol?>?>() {}.type
                val protocolList: List<Protocol>? = Gson().fromJson(jsonProtocols, protocolType)
                if (protocolList != null) {
                    for (mProtocol: Protocol in protocolList) {
                        if (mProtocol.protocol.trim().toString().lowercase(Locale.ROOT) == protocol
                                .protocol.trim().toString().lowercase(Locale.ROOT)) {
                            return mProtocol
                        }
                    }
                }
            } catch (e: Exception) {

            }
            return protocol
        }

    /**
     * Acts on the fragment's button state. DISCONNECT starts a dial; CONNECTED disconnects;
     * CONNECTING cancels only when the cancel layout set its flag; DISABLE or any other value is
     * ignored. generateSessionId decides whether the new session id is also stored for
     * notifications.
     */
    fun onConnectButtonClicked(generateSessionId: Boolean) {
        when (QuickConnectFragment.connectionButtonState) {
            QuickConnectFragment.ConnectionButtonState.DISCONNECT -> {
                // dialErrorFlag is raised for the new dial and lowered by the dial-error and
                // disconnect callbacks.
                dialErrorFlag = true
                // Cleared before dialing, so only a params dial started below sets it again.
                connectInProgress2 = false
                // The previous server IP is cleared; the SDK callbacks write the new one.
                ConnectionProfile.getConnectingProfile().serverIp = ""
                // This preference tells checkProxyChannelPopup, once connected, whether to offer
                // the proxy channel's connected dialog.
                if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Proxy Channel", ignoreCase = true)) {
                    Utilities.putBooleanPref(activity, "open_channel_app_or_url_chk", true)
                } else {
                    Utilities.putBooleanPref(activity, "open_channel_app_or_url_chk", false)
                }
                // Fetches the protocol slug from the local table when the profile has only a
                // protocol number.
                loadProtocolByNumber(ConnectionProfile.getConnectingProfile().protocolNumber1)
                isDisconnecting = false
                // Runs before connect_time and the session id are written, so the new attempt
                // starts at attempt 1 with fresh timings.
                resetConnectingProfile()
                Utilities.putStringPref(activity, "connect_time", Utilities.getCurrentTimestamp())
                // A new random session id for each click lets onStateChange send the connect
                // analytics once per attempt.
                ConnectionProfile.getConnectingProfile().sessionId = UUID.randomUUID().toString()
                if (generateSessionId) {
                    try {
                        Utilities.putStringPref(activity, "notify_connection_session_id",
                            ConnectionProfile.getConnectingProfile().sessionId)
                    } catch (e: Exception) {

                    }
                }
                // isConnecting stays true until the SDK reports connecting, so disconnect and
                // cancel taps before that are ignored.
                isConnecting = true
                connectPending = true
                // DISABLE does not last: onConnecting2 below sets the fragment to CONNECTING,
                // because the presenter's own state is still neither CONNECTING nor CONNECTED.
                QuickConnectFragment.connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISABLE
                if (!ConnectionProfile.getConnectingProfile().isSmartConnectEnabled) {
                    binding!!.descriptionText.text = activity!!.getString(R.string.lbl_connecting)
                    // The content panel is hidden 600 ms after the click, once the connecting
                    // texts are shown.
                    Handler().postDelayed({ hideSecureBanner() }, 600)
                    binding!!.toolbarBinding.statusText.text = " - "
                    updateStatusUi(1)
                    onConnecting2()
                    // guidValue is "[]" on every click, and connectWithPsk passes it to
                    // requestPsk.
                    guidValue = "[]"
                    // A PSK is requested only for server types other than Country, City and Proxy
                    // Channel, with smart torrenting on and protocol 14 not chosen; everything
                    // else dials by parameters. For example, a Purpose dial with smart torrenting
                    // on protocol 8 requests a PSK, while the same dial on protocol 14 goes by
                    // parameters.
                    if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Country", ignoreCase = true) ||
                        ConnectionProfile.getConnectingProfile().selectedServerType.equals("City", ignoreCase = true) ||
                        ConnectionProfile.getConnectingProfile().selectedServerType.equals("Proxy Channel", ignoreCase = true) ||
                        ConnectionProfile.getConnectingProfile().protocolNumber1 == 14 || !ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled) {
                        connectByParams()
                    } else {
                        connectWithPsk()
                    }
                } else {
                    binding!!.descriptionText.text = activity!!.getString(R.string.lbl_connecting)
                    Handler().postDelayed({ hideStatusBanner() }, 600)
                    binding!!.toolbarBinding.statusText.text = " - "
                    updateStatusUi(1)
                    onConnecting2()
                    // Smart Connect overwrites the server type, so later callbacks and the
                    // location label treat this dial as Smart Connect.
                    if (ConnectionProfile.getConnectingProfile().isSmartConnectEnabled) {
                        ConnectionProfile.getConnectingProfile().selectedServerType = "Smart Connect"
                    }
                    if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Smart Connect", ignoreCase = true)) {
                        connectToRecommendedLocation()
                    }
                }
            }
            QuickConnectFragment.ConnectionButtonState.CONNECTED -> {
                dialErrorFlag = false
                // While isConnecting is set the tap is ignored. With isRatingShown set, the SDK
                // disconnect call is skipped, but onStopped still resets the UI.
                if (!isConnecting) {
                    isDisconnecting = true
                    connectPending = false

                    if(!isRatingShown) AppController.getInstance()?.atomManager?.disconnect(activity)

                    onStopped()
                }
            }
            QuickConnectFragment.ConnectionButtonState.CONNECTING -> {
                // A tap while CONNECTING counts only when it came from the cancel layout. The flag
                // is consumed at once, so the next tap needs it set again.
                if (Utilities.getBooleanPref(activity, "CLICK_FROM_CANCEL_LAYOUT")) {
                    dialErrorFlag = false
                    Utilities.putBooleanPref(activity, "CLICK_FROM_CANCEL_LAYOUT", false)
                    if (!isConnecting) {
                        isDisconnecting = true
                        connectPending = false
                        // Zeroing retryCount re-arms the cancellation event in onDisconnected for
                        // this cancel.
                        retryCount = 0
                        AppController.getInstance()!!.atomManager!!.cancel(activity)
                        onStopped()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Asks AtomManager for the location recommended for the selected protocol slug, then dials
     * that location's country by parameters. An error or a network error dials "US" instead. When
     * AtomManager.getInstance() returns null, no request is made.
     */
    fun connectToRecommendedLocation() {
        var location: FilterLocation? = FilterLocation(null, null, selectedProtocol.protocol)
        val atomManager: AtomManager? = AtomManager.getInstance()
        atomManager?.getRecommendedLocation(location, object : Callback<Location>() {
            override fun onSuccess(location: Location?) {
                val sCountry =location?.country?.country
                val countryCode: String? = if (location!=null && sCountry != null) sCountry
                else null
                selectCountryConnection(0, countryCode.toString())
            }

            override fun onError(error: AtomException?) {
                selectCountryConnection(0, "US")
            }

            override fun onNetworkError(error: AtomException?) {
                selectCountryConnection(0, "US")
            }
        })
    }

    /**
     * Failover dial used for Purpose selections without smart torrenting. It dials the selected
     * country and protocol, or a null protocol when automatic protocol is set, always with smart
     * dialing. Split tunneling, IKS, port and credential rules match the PSK path. Once connect
     * returns, it sets connectAttempted, connectInProgress and the companion connectInProgress3;
     * the last keeps handleConnectionFailure from starting another failover round.
     */
    fun connectVpn() {
        var propertiesBuilder: VPNProperties.Builder? = null

        var vpnUsername: String? = null
        var vpnPassword: String? = null

        try {
            val country = selectedCountry
            val protocol = selectedProtocol

            //For Automatic protocol
            if (Utilities.getBooleanPref(AppController.getInstance(), "is_automatic_protocol_selected")) {

                propertiesBuilder = VPNProperties.Builder(country, null).withSmartDialing()
            } else {
                propertiesBuilder = VPNProperties.Builder(country, protocol)
                    .withSmartDialing()
            }

            // The IKS, split-tunneling and port options are added to the same builder before any
            // credentials are chosen.
            if (Utilities.getBooleanPref(activity, "key_iks")) {
                propertiesBuilder?.withIKSEnabled()
            }

            if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled) {
                if (MainActivity.packageSet!!.isNotEmpty()) {
                    if (Utilities.getBooleanPref(activity, "allow_app")) propertiesBuilder?.withSplitTunneling(MainActivity.packageSet!!.toTypedArray())
                    else propertiesBuilder?.withReverseSplitTunneling(MainActivity.packageSet!!.toTypedArray())
                }
            }

            //Ports Customized for UDP and TCP
            if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled) {
                if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled) {
                    propertiesBuilder?.withAutomaticPort()
                } else {
                    propertiesBuilder?.withManualPort(ConnectionProfile.getConnectingProfile().getCustomPort())
                }
            }

            if (Utilities.getBooleanPref(
                    activity,
                    "dialed_with_default_account_chk"
                )
            ) {
                vpnUsername = ConnectionProfile.getConnectingProfile().getDefaultVPNUserName()

                vpnPassword = ConnectionProfile.getConnectingProfile().getDefaultVPNPassword()
            } else {
                vpnUsername = ConnectionProfile.getConnectingProfile().getsVPNUserName()
                vpnPassword = ConnectionProfile.getConnectingProfile().getsVPNPassword()
            }

            //Freemium users fall back to the default VPN credentials when none are stored
            if (FreemiumManager.isFreemiumUser()) {
                if (!TextUtils.isEmpty(vpnUsername) && !TextUtils.isEmpty(vpnPassword)) {
                    // Using stored VPN Credentials to connect...

                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "dialed_freemium_user_with_default_account_chk", false
                    )
                } else {
                    // Using Default VPN Credentials to connect...

                    vpnUsername = ConnectionProfile.getConnectingProfile().getDefaultVPNUserName()
                    vpnPassword = ConnectionProfile.getConnectingProfile().getDefaultVPNPassword()

                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "dialed_freemium_user_with_default_account_chk", true
                    )
                }
            }

            // Empty credentials end the attempt through stopConnection, and the event carries
            // autoConnect and connectionLabel.
            if (TextUtils.isEmpty(vpnUsername) || TextUtils.isEmpty(vpnPassword)) {

                try {
                    val currentActivity = activity!!
                    showErrorOnUiThread(
                        currentActivity,
                        currentActivity.getString(R.string.general_error_message_validation)
                    )

                    AnalyticsEvents.sendVpnUnableToConnect(
                        0,
                        "VPN Credentials are empty",
                        0,
                        "",
                        null,
                        connectionAttempt,
                        autoConnect,
                        connectionLabel,
                        null,
                        ConnectionDetails.getConnectionDetails().protocol,
                        connectAttempted
                    )
                } catch (e: JSONException) {

                }

                stopConnection()
                return
            }

        } catch (exception: AtomValidationException) {
            // A builder validation failure is reported once, and the method returns before
            // credentials are set or connect is called.
            showAtomBadRequestError(exception)
            return
        }


        try {
            // A password that fails to decrypt becomes an empty string and is still passed to
            // VPNCredentials.
            val password = try {
                PasswordEncryptor.decrypt(vpnPassword)
            } catch (ex: Exception) {
                ""
            }
            val vpnCredentials = VPNCredentials(vpnUsername, password)
            AppController.getInstance()!!
                .atomManager!!.setVPNCredentials(vpnCredentials)

            connectionSlug = Utilities.getCurrentTimestamp()

            try {
                AppController.getInstance()!!
                    .atomManager!!.connect(activity, propertiesBuilder?.build())

                // These flags are set only when connect returned without throwing.
                connectAttempted = true
                connectInProgress3 = true
                connectInProgress = true

            } catch (ignored: AtomValidationException) {
                showAtomBadRequestError(ignored)
            }



        } catch (ignored: AtomValidationException) {
            showAtomBadRequestError(ignored)
        }
    }

    /**
     * Shared failure report for connectVpn: the general error on the UI thread, an event with the
     * validation code, message and cause, then stopConnection. Exceptions while reporting are
     * dropped, so stopConnection always runs.
     */
    private fun showAtomBadRequestError(ignored: AtomValidationException) {
        try {
            val currentActivity = activity!!
            showErrorOnUiThread(
                currentActivity,
                currentActivity.getString(R.string.general_error_message)
            )

            AnalyticsEvents.sendVpnUnableToConnect(
                ignored.code,
                ignored.message,
                0,
                "",
                ignored.cause?.message,
                connectionAttempt,
                autoConnect,
                connectionLabel,
                null,
                ConnectionDetails.getConnectionDetails().protocol,
                connectAttempted
            )
        } catch (e: Exception) {

        }

        stopConnection()
    }

    /**
     * Replaces any running countdown with a new CountdownTickTimer for timeLeftMillis, so only one
     * countdown ticks at a time. The timer gets this presenter to report to.
     */
    fun startTimer(timeLeftMillis: Long) {
        countDownTimer?.cancel()
        countDownTimer = CountdownTickTimer(timeLeftMillis, this)
        countDownTimer?.start()
        isTimerRunning = true
    }

    fun getConnectAttempted(): Boolean {
        return connectAttempted
    }

    fun connectWithPsk() {
        ConnectionProfile.getConnectingProfile().setConnectionMethod("PSK")
        // The method is marked PSK before the request, so the profile shows which path dialed even
        // if the request fails.
        requestPsk(guidValue)
    }

    /**
     * Decides whether a failed dial may fall back to failover servers. Purpose selections without
     * smart torrenting get true at once. Purpose with smart torrenting returns connectInProgress
     * as it stands when the query call returns; the callback sets it true when the first row has a
     * failover. Every other server type returns false.
     */
    fun checkFailovers(): Boolean {
        // Cleared first, so an answer from an earlier check never carries over.
        connectInProgress = false

        if (ConnectionProfile.getConnectingProfile().getSelectedServerType()
                .equals("Purpose", true)
        ) {
            if (ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled) {
                val failoversRepository = FailoversRepository()
                failoversRepository.getAllFailoversByAdvanceFeaturePurposeCountryProtocol(
                    ConnectionProfile.getConnectingProfile().getPurposeId().toString(),
                    ConnectionProfile.getConnectingProfile().getCountryId().toString(),
                    ConnectionProfile.getConnectingProfile().getAdvanceFeatureId().toString(),
                    ConnectionProfile.getConnectingProfile().getProtocolId().toString(),
                    object : RealmResultCallback<FailoversTable> {
                        override fun onSuccess(response: RealmResults<FailoversTable>?) {
                            response?.let {
                                if (response.size > 0) {
                                    val failoverItem: FailoversTable = response[0]!!
                                    if (null != failoverItem.failover) {
                                        connectInProgress = true
                                    }
                                }
                            }
                        }

                        // A query error leaves the answer false.
                        override fun onError(message: String) {
                        }
                    })
            } else {
                connectInProgress = true
            }
        }
        return connectInProgress
    }

    /**
     * Connection by parameters
     */
    fun connectByParams() {
        // Marks the method as Params and, for Country dials, sets the optimization flag, before
        // connectWithCredentialsAlt builds the properties and dials.
        ConnectionProfile.getConnectingProfile().setConnectionMethod("Params")

        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equals("Country", true)) {
            ConnectionProfile.getConnectingProfile().setOptimizationEnabled(true)
        }
        connectWithCredentialsAlt()
    }



    // Show the remaining connection time.
    override fun showTimeLeft(timeLeftMillis: Long) {
        val timeleft: String?
        timeleft = if (timeLeftMillis >= 3600000) {
            // From one hour up, hours are taken modulo 24: 3723000 ms shows 01:02:03.
            val seconds = (timeLeftMillis / 1000).toInt() % 60
            val minutes = (timeLeftMillis / (1000 * 60) % 60).toInt()
            val hours = (timeLeftMillis / (1000 * 60 * 60) % 24).toInt()
            String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds
            )
        } else {
            // Below an hour the hour field is fixed at 00: 125000 ms gives 125 s, shown as
            // 00:02:05.
            val totalSeconds = (timeLeftMillis / 1000).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d", 0, minutes, seconds
            )
        }
        binding!!.footerBinding.timer.text = timeleft

        // Save the formatted time left.
        Utilities.putStringPref(activity, "time_left_formatted", timeleft)
    }

    /**
     * True when ConnectivityManager reports any active network. onStateChange uses a false result
     * to drop a pending dial.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            AppController.getInstance()!!
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null
    }

    /**
     * The first argument, the failover text, goes to ConnectVpnCallback; the second is the number
     * looked up in the protocol table. loadFailoverServers passes protocolNumber1 as that number.
     */
    fun fetchProtocol(protocol: String, purposeId: Int) {
        val protocolTable = ProtocolRepository()
        val callback = ConnectVpnCallback(protocol, this)
        protocolTable.getProtocolByNumber(purposeId.toString(), callback)
    }


    /**
     * Returns both the presenter and the fragment to DISCONNECT with the idle texts. The uptime
     * counter is stopped and reset, so the next connection counts from zero.
     */
    override fun resetConnectionUi() {
        binding!!.descriptionText.text = activity!!.getString(R.string.fastest_vpn_server)
        updateStatusUi(0)
        val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
        connectionButtonState = state
        QuickConnectFragment.connectionButtonState = state
        ConnectionTimer.getInstance().stop()
        ConnectionTimer.getInstance().reset()
        binding!!.subtitleText.visibility = View.INVISIBLE
    }

    /**
     * Shows the connected IP and, for plain City or Country dials, the city or country name that
     * AtomManager reports. Other types fall back to the profile's location through
     * updateSelectedLocation, and Proxy Channel and Smart Connect dials keep their label.
     */
    override fun fetchConnectedLocation() {
        AppController.getInstance()?.atomManager?.getConnectedLocation(object : Callback<Location?>() {
            override fun onSuccess(location: Location?) {
                if (location != null && location.country != null) {
                    // The IP is written to the toolbar, to lastError for onPacketsTransmitted, and
                    // to MainActivity's pending title.
                    location.ip?.let { ip ->
                        binding?.toolbarBinding?.ipText?.text = ip
                        lastError = ip
                        MainActivity.pendingTitle = ip
                    }

                    if (!ConnectionProfile.getConnectingProfile().getSelectedServerType()
                            .equals("Proxy Channel", ignoreCase = true) && !ConnectionProfile.getConnectingProfile().isSmartConnectEnabled
                    ) {
                        // A reported name wins over the profile's own label only when the SDK
                        // supplied it; otherwise updateSelectedLocation shows the profile's name.
                        if (ConnectionProfile.getConnectingProfile().getSelectedServerType() == "City" && location.city?.name != null) {
                            binding?.contentBinding?.locationText?.text = location.city?.name
                            return
                        }
                        if (ConnectionProfile.getConnectingProfile().getSelectedServerType() == "Country" && location.country?.name != null) {
                            binding?.contentBinding?.locationText?.text = location.country?.name
                            return
                        }
                        updateSelectedLocation(activity, false, false)
                    }
                } else {
                    // A null location, or one without a country, asks for the location again.
                    fetchConnectedLocation()
                }
            }

            // Errors and network errors leave the toolbar as it is.
            override fun onError(e: AtomException) {
            }

            override fun onNetworkError(e: AtomException) {
            }
        })
    }

    /**
     * Loads a Lottie animation from a raw resource in the background. When it is ready, it
     * replaces the composition of connectionReportView and plays it; load failures are only
     * printed. Callers set repeatCount before calling.
     */
    fun showDialog(
        rawRes: Int,
    ) {
        val animationTask = LottieCompositionFactory.fromRawRes(activity, rawRes)
        animationTask.addListener { composition -> setConnectAnimation(composition) }
        animationTask.addFailureListener { throwable: Throwable -> logAnimationError(throwable) }
    }

    /**
     * Path for restricted freemium users. More than 5 s of saved free time connects or opens
     * locations through openLocationOrConnect; 5 s or less, such as 4000 ms, launches the reward
     * ad instead.
     */
    fun handleTimeLeft(shouldDisconnect: Boolean) {
        val timeLeft = Utilities.getLongPref(
            activity,
            "time_left_in_millis"
        )
        if (timeLeft > 5000) {
            openLocationOrConnect(false)
        } else {
            view!!.launchRewardAd()
        }
    }


    /**
     * Stops the free-time countdown and saves connectedTimeMillis as the remaining time. The next
     * connect computes its deadline from that value.
     */
    override fun pauseTimer() {
        if (isTimerRunning) {
            val timer = countDownTimer
            if (timer != null) {
                timer.cancel()
                isTimerRunning = false

                Utilities.putLongPref(
                    activity,
                    "time_left_in_millis",
                    connectedTimeMillis
                )

                // The alarm is cancelled only while the VPN is down. The PendingIntent uses
                // request code 18 and TimerReceiver like the one in onTimeUpdate, so it matches
                // the alarm set there.
                if (!Utilities.isVpnConnected(activity)) {
                    val logoutIntent = Intent(activity, TimerReceiver::class.java)
                    val timerAlarm = activity!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val cancelPendingIntent = PendingIntent.getBroadcast(
                        activity,
                        18,
                        logoutIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    cancelPendingIntent?.let { timerAlarm.cancel(it) }
                }
                // The footer shows the paused value, which is also stored as the formatted text.
                showTimeLeft(connectedTimeMillis)
            }
        }
    }

    /**
     * time is an absolute wall-clock deadline. When alarms are enabled and the deadline is more
     * than 5 s away, the countdown runs for the remainder and an exact RTC_WAKEUP alarm fires
     * TimerReceiver at the deadline. A deadline 4 s away, or alarms disabled, does nothing.
     * Reusing request code 18 makes a new alarm replace the previous one.
     */
    @SuppressLint("ScheduleExactAlarm")
    override fun onTimeUpdate(time: Long) {
        if (alarmEnabled == true && time > System.currentTimeMillis()+5000) {
            startTimer(time-System.currentTimeMillis())
            val timerIntent = Intent(activity!!.applicationContext, TimerReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(activity!!.applicationContext, 18, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = activity!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,time,pendingIntent)
        }
    }

    /**
     * Dials by parameters for Country, City or Proxy Channel selections. It applies split
     * tunneling, IKS and port options, then the credential choice. Unlike
     * connectWithCredentialsAlt it has no Purpose case and reaches AtomManager through !!.
     * accessHandlePendingConnect calls it.
     */
    fun connectWithCredentials() {
        try {
            // Set before anything can throw, so any dial error from this path is sent to
            // reportFailure by onDialError.
            connectInProgress2 = true
            var mBuilder: VPNProperties.Builder? = null
            val profile = ConnectionProfile.getConnectingProfile()

            if (profile.selectedServerType.equals("Country",true)){
                mBuilder = buildCountryProperties()
            }else if (profile.selectedServerType.equals("City",true)){
                mBuilder = buildCityProperties()
            }else if (profile.selectedServerType.equals("Proxy Channel",true)){
                mBuilder = buildProxyChannelProperties()
            }

            if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled &&
                MainActivity.packageSet!!.isNotEmpty()
            ) {
                var splitTunnelApps: Array<out String?>? = arrayOfNulls(MainActivity.packageSet!!.size)
                splitTunnelApps = MainActivity.packageSet?.toTypedArray()
                if (Utilities.getBooleanPref(activity, "allow_app")) mBuilder?.withSplitTunneling(splitTunnelApps)
                else mBuilder?.withReverseSplitTunneling(splitTunnelApps)
            }

            // IKS is added only when a builder exists, that is, for the three supported server
            // types.
            if (Utilities.getBooleanPref(
                    activity,
                    "key_iks"
                ) && mBuilder != null
            ) {
                mBuilder.withIKSEnabled()
            }

            if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled) {
                if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled) {
                    mBuilder?.withAutomaticPort()
                } else {
                    mBuilder?.withManualPort(ConnectionProfile.getConnectingProfile().customPort)
                }
            }
            var strVPNUserName: String?
            var strVPNPassword: String?
            if (Utilities.getBooleanPref(
                    activity,
                    "dialed_with_default_account_chk"
                )
            ) {
                strVPNUserName = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                strVPNPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
            } else {
                strVPNUserName = ConnectionProfile.getConnectingProfile().getsVPNUserName()
                strVPNPassword = ConnectionProfile.getConnectingProfile().getsVPNPassword()
            }

            // Freemium users without own credentials fall back to the default account
            if (FreemiumManager.shouldRestrictFreemium()) {
                if (TextUtils.isEmpty(strVPNUserName) || TextUtils.isEmpty(strVPNPassword)) {
                    strVPNUserName = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                    strVPNPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "dialed_freemium_user_with_default_account_chk",
                        true
                    )
                } else {
                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "dialed_freemium_user_with_default_account_chk",
                        false
                    )
                }
            }
            // Both this failure and the validation failure below end in stopConnection rather than
            // resetToDisconnected.
            if (TextUtils.isEmpty(strVPNUserName) || TextUtils.isEmpty(strVPNPassword)) {
                try{
                    showErrorOnUiThread(activity!!,activity!!.getString(R.string.general_error_message_validation))
                    AnalyticsEvents.sendVpnUnableToConnect(
                        0,
                        "VPN Credentials are empty",
                        0,
                        "",
                        null,
                        sConnectionAttempt,
                        autoConnect,
                        sConnectedToServer,
                        null,
                        ConnectionDetails.getConnectionDetails().protocol,
                        connectAttempted
                    )
                }catch (e : JSONException){
                }
                stopConnection()
            } else {
                // A decryption failure passes an empty password to VPNCredentials.
                val strVpnPassword = try {
                    PasswordEncryptor.decrypt(strVPNPassword)
                } catch (ignored: Exception){
                    ""
                }
                AppController.getInstance()!!.atomManager!!.setVPNCredentials(VPNCredentials(strVPNUserName,
                    strVpnPassword))
                connectionSlug = Utilities.getCurrentTimestamp()
                AppController.getInstance()!!.atomManager!!.connect(activity, mBuilder?.build())

            }
        } catch (e: AtomValidationException) {
            e.printStackTrace()
            try{
                showErrorOnUiThread(activity!!,activity!!.getString(R.string.general_error_message))
                AnalyticsEvents.sendVpnUnableToConnect(
                    e.code,
                    e.message,
                    0,
                    "",
                    e.cause?.message,
                    sConnectionAttempt,
                    autoConnect,
                    sConnectedToServer,
                    null,
                    ConnectionDetails.getConnectionDetails().protocol,
                    connectAttempted
                )
            }catch (e : Exception){
            }
            stopConnection()
        }
    }
    /**
     * Decides what follows a dial error on a dial that was not a params dial. Smart Connect dials
     * end with the general error. Otherwise, when no failover dial has started and checkFailovers
     * allows it, the error is logged and loadFailoverServers dials again; else
     * reportConnectFailure ends the attempt.
     */
    fun handleConnectionFailure(connectionDetails: ConnectionDetails?, errorCode: Int, errorMessage: String?, errorCode1: Int, accountId: String?, exception: String?){
        if (ConnectionProfile.getConnectingProfile().isSmartConnectEnabled) {
            try{
                showErrorOnUiThread(activity!!,activity!!.getString(R.string.general_error_message))
                AnalyticsEvents.sendVpnUnableToConnect(
                    errorCode,
                    errorMessage,
                    errorCode1,
                    accountId,
                    exception,
                    sConnectionAttempt,
                    autoConnect,
                    sConnectedToServer,
                    connectionDetails,
                    ConnectionDetails.getConnectionDetails().protocol,
                    connectAttempted
                )
            }catch (e : JSONException){
            }
            activity!!.runOnUiThread {
                resetToDisconnected()
            }
        } else if (!connectInProgress3 && checkFailovers()) {
                try{
                AnalyticsEvents.sendVpnUnableToConnect(
                    errorCode,
                    errorMessage,
                    errorCode1,
                    accountId,
                    exception,
                    sConnectionAttempt,
                    autoConnect,
                    sConnectedToServer,
                    connectionDetails,
                    ConnectionDetails.getConnectionDetails().protocol,
                    connectAttempted
                )
                }catch (e : JSONException){
                }
                loadFailoverServers()
            } 
        else {
            // The failure report is posted to the UI thread, because it touches views and ends
            // with stopConnection.
            activity!!.runOnUiThread {
                reportConnectFailure(errorCode, this, errorMessage)
            }
        }
    }
    /**
     * Runs the connect request only when the security check passes, a network is available and the
     * activity is not finishing; otherwise the no-internet snackbar is shown. Restricted freemium
     * users with freemium enabled go through handleTimeLeft, and everyone else through
     * openPremiumOrLogin. Exceptions from either are dropped.
     */
    override fun onNetworkChange(isAvailable: Boolean) {
        if (Utilities.passesSecurityCheck(activity) && Utilities.isNetworkAvailable() && !activity!!.isFinishing) {
            // The request's start time is recorded, and the notification-cancel task is queued 500
            // ms later.
            val timeStamp = Utilities.getCurrentTimestamp()
            sStartTimeStamp = timeStamp!!
            startConnectionTimer(activity)
            ConnectionDetails.getConnectionDetails().atomUserType.name
            try {
                if (FreemiumManager.shouldRestrictFreemium() && FreemiumManager.isEnabled()) {
                    handleTimeLeft(isAvailable)
                    return
                } else {
                    openPremiumOrLogin(isAvailable)
                    return
                }
            } catch (ignored: Exception) {
            }
        } else {
            Utilities.showSingleLineSnackbar(activity, activity?.getString(R.string.connect_internet_message))
        }
    }

    /**
     * A free location (isFree 1) dials at once when VPN permission is already granted and asks for
     * it otherwise. A paid location opens LocationActivity instead.
     */
    override fun openLocationOrConnect(isAvailable: Boolean) {
        if (ConnectionProfile.getConnectingProfile().isFree == 1) {
            if (AtomManager.getInstance()!!.isVPNServicePrepared(activity)) {
                onConnectButtonClicked(isAvailable)
            } else {
                view!!.launchVpnPermission()
            }
        } else {
            val intent = Intent(activity, LocationActivity::class.java)
            activity!!.startActivity(intent)
            activity!!.overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }

    /**
     * Logged-in premium users, or users dialing with the default account, connect or are asked for
     * VPN permission. Logged-in free users see the pricing screen, and logged-out users the
     * onboarding screen.
     */
    override fun openPremiumOrLogin(isAvailable: Boolean) {
        if (Utilities.getBooleanPref(activity, "login_chk")) {
            if (ConnectionProfile.getConnectingProfile().getiIsPremium() == 1 || Utilities.getBooleanPref(
                    activity,
                    "dialed_with_default_account_chk"
                )
            ) {
                if (AtomManager.getInstance()!!.isVPNServicePrepared(activity)) {
                    onConnectButtonClicked(isAvailable)
                } else {
                    view!!.launchVpnPermission()
                }
            } else {
                val fttpPricingIntent = Intent(activity, FttpPricingActivity::class.java)
                activity!!.startActivity(fttpPricingIntent)
                activity!!.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
        } else {
            val onBoardingIntent = Intent(activity, OnBoardingScreen::class.java)
            activity!!.startActivity(onBoardingIntent)
            activity!!.overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }

    /**
     * Logs the user out. It clears the log_out_user_from_app request, resets the stored profile,
     * sends the logout event with message as its reason, and restarts at SplashActivity in a new,
     * cleared task. Callers pass a label naming where the logout came from.
     */
    fun logMessage(message: String?) {
        Utilities.putBooleanPref(activity, "log_out_user_from_app", false)
        Utilities.resetUserProfile(activity)
        try {
            AnalyticsEvents.sendLogout(false, message)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val intentLogOut = Intent(activity, SplashActivity::class.java)
        intentLogOut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity!!.startActivity(intentLogOut)
    }

    /**
     * Params dial used by connectByParams. Purpose selections use the country builder, while
     * server types other than Country, Purpose, City and Proxy Channel leave the builder null.
     * connectInProgress2 is set before anything can fail, so onDialError sends this path's errors
     * to reportFailure.
     */
    fun connectWithCredentialsAlt() {
        connectInProgress2 = true
        try {
            var mBuilder: VPNProperties.Builder? = null
            val profile = ConnectionProfile.getConnectingProfile()

            if (profile.selectedServerType.equals("Country",true) || profile.selectedServerType.equals("Purpose",true)){
                mBuilder = buildCountryProperties()
            }else if (profile.selectedServerType.equals("City",true)){
                mBuilder = buildCityProperties()
            }else if (profile.selectedServerType.equals("Proxy Channel",true)){
                mBuilder = buildProxyChannelProperties()
            }

            // Split tunneling applies only with a non-empty package set; allow_app chooses between
            // the two tunneling modes.
            if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled &&
                MainActivity.packageSet!!.isNotEmpty()
            ) {
                var splitTunnelApps: Array<out String?> = arrayOfNulls(MainActivity.packageSet!!.size)
                splitTunnelApps = MainActivity.packageSet!!.toTypedArray()
                if (Utilities.getBooleanPref(activity, "allow_app")) mBuilder?.withSplitTunneling(splitTunnelApps)
                else mBuilder?.withReverseSplitTunneling(splitTunnelApps)
            }

            if (Utilities.getBooleanPref(
                    activity,
                    "key_iks"
                ) && mBuilder != null
            ) {
                mBuilder.withIKSEnabled()
            }

            if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled) {
                if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled) {
                    mBuilder?.withAutomaticPort()
                } else {
                    mBuilder?.withManualPort(ConnectionProfile.getConnectingProfile().customPort)
                }
            }

            var strVPNUserName: String?
            var strVPNPassword: String?
            if (Utilities.getBooleanPref(
                    activity,
                    "dialed_with_default_account_chk"
                )
            ) {
                strVPNUserName = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                strVPNPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
            } else {
                strVPNUserName = ConnectionProfile.getConnectingProfile().getsVPNUserName()
                strVPNPassword = ConnectionProfile.getConnectingProfile().getsVPNPassword()
            }

            // Freemium users without own credentials fall back to the default account
            if (FreemiumManager.shouldRestrictFreemium()) {
                if (TextUtils.isEmpty(strVPNUserName) || TextUtils.isEmpty(strVPNPassword)) {
                    strVPNUserName = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                    strVPNPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "dialed_freemium_user_with_default_account_chk",
                        true
                    )
                } else {
                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "dialed_freemium_user_with_default_account_chk",
                        false
                    )
                }
            }

            // Empty credentials after the freemium fallback stop the connection without calling
            // AtomManager.
            if (TextUtils.isEmpty(strVPNUserName) || TextUtils.isEmpty(strVPNPassword)) {
                try{
                    showErrorOnUiThread(activity!!,activity!!.getString(R.string.general_error_message_validation))
                    AnalyticsEvents.sendVpnUnableToConnect(
                        0,
                        "VPN Credentials are empty",
                        0,
                        "",
                        null,
                        sConnectionAttempt,
                        autoConnect,
                        sConnectedToServer,
                        null,
                        ConnectionDetails.getConnectionDetails().protocol,
                        connectAttempted
                    )
                }catch (e : JSONException){
                }
                stopConnection()
            } else {
                val strVpnPassword = try {
                    PasswordEncryptor.decrypt(strVPNPassword)
                } catch (ignored: Exception){
                    ""
                }
                // AtomManager is reached through ?. calls here, so a missing AppController or
                // AtomManager skips the credential and connect steps without an exception.
                AppController.getInstance()?.atomManager?.setVPNCredentials(VPNCredentials(strVPNUserName,
                    strVpnPassword))
                connectionSlug = Utilities.getCurrentTimestamp()
                AppController.getInstance()?.atomManager?.connect(activity, mBuilder?.build())

            }
        } catch (e: AtomValidationException) {
            // Validation errors from the builders or connect are printed, reported with the
            // general message, and end in stopConnection.
            e.printStackTrace()
            try{
                showErrorOnUiThread(activity!!,activity!!.getString(R.string.general_error_message))
                AnalyticsEvents.sendVpnUnableToConnect(
                    e.code,
                    e.message,
                    0,
                    "",
                    e.cause?.message,
                    sConnectionAttempt,
                    autoConnect,
                    sConnectedToServer,
                    null,
                    ConnectionDetails.getConnectionDetails().protocol,
                    connectAttempted
                )
            }catch (ignored: Exception){
            }
            stopConnection()
        }
    }

    /**
     * A repeat count of -1 loops the wave pulse indefinitely. The composition loads in the
     * background and is applied by setSecondaryAnimation.
     */
    fun loadWaveAnimation() {
        binding!!.loadingAnimation.setRepeatCount(-1)
        val task = LottieCompositionFactory.fromRawRes(activity, R.raw.wave_pulse)
        task.addListener { composition -> setSecondaryAnimation(composition) }
        task.addFailureListener { error -> logConnectionError(error) }
    }

    /**
     * Called once the uptime counter starts. It clears isConnecting and, when the presenter state
     * is CONNECTED, rebuilds the connected texts, status and icons. Exceptions such as a missing
     * binding are dropped.
     */
    override fun onStart() {
        isConnecting = false
        try{
            if (connectionButtonState == QuickConnectFragment.ConnectionButtonState.CONNECTED) {
                QuickConnectFragment.connectionButtonState = QuickConnectFragment.ConnectionButtonState.CONNECTED
                binding!!.descriptionText.text = activity!!.getString(R.string.disconnect)
                binding!!.contentBinding.statusSubtitle.text = activity!!.getString(R.string.secure_connection_enabled)
                updateStatusUi(2)
                binding!!.contentBinding.root.visibility = View.VISIBLE
                binding!!.toolbarBinding.root.visibility = View.VISIBLE
                binding!!.imageButtonLeft.setImageDrawable(activity!!.getDrawable(R.drawable.ic_locked))
                binding!!.imageButtonRight.setImageDrawable(activity!!.getDrawable(R.drawable.ic_secured))
            }
        }catch (ignored: Exception){}
    }

    override fun onDetach() {
        // Fades the content panel in from above over 300 ms, then shows and animates the
        // description text 500 ms later.
        ViewAnimator.fade(binding!!.contentBinding.root)
            .fadeIn(activity, Animation.FADE_IN_DOWN)
            .duration(300)
            .start()
        Handler().postDelayed(
            { animateStatusText() },
            500
        )
    }

    /**
     * Reverses init: it unbinds from unBindIKEVStateService and stops listening for VPN state,
     * ignoring failures of either. After this, the instance receives no SDK callbacks until it
     * registers again.
     */
    override fun onAttach() {
        try {
            AtomManager.getInstance()!!.unBindIKEVStateService(activity)
        } catch (e: Exception) {
        }
        // un register event listener of service
        try {
            AtomManager.removeVPNStateListener(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the proxy-channel popup flag and looks up the current proxy channel by id;
     * LaunchAppCallback gets the result.
     */
    override fun onCreate() {
        Utilities.putBooleanPref(activity, "open_channel_app_or_url_chk", false)
        val proxyChannelsRepository = ProxyChannelsRepository()
        proxyChannelsRepository.getProxyChannelById(
            ConnectionProfile.getConnectingProfile().proxyChannelId.toString(),
            LaunchAppCallback()
        )
    }

    /**
     * Tears down a failed or abandoned dial. While isConnecting is set it only resets the UI and
     * returns, which also skips resetConnectingProfile and the pool eviction below. Otherwise it
     * hides the status on the UI thread, runs a requested logout, resets the profile and evicts
     * pooled HTTP connections.
     */
    fun stopConnection() {
        try {
            // The uptime counter and subtitle are cleared in either case, before isConnecting is
            // checked.
            ConnectionTimer.getInstance().stop()
            ConnectionTimer.getInstance().reset()
            binding!!.subtitleText.visibility = View.INVISIBLE
            connectPending = false
            if (isConnecting) {
                resetConnectionUi()
                // An ongoing connect attempt is handled there; nothing else to clean up here
                return
            } else {
                isConnecting = false
                activity!!.runOnUiThread {
                    hideConnectionStatus(this)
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
        resetConnectingProfile()
        try {
            // An httpClient that was never injected throws here, and the catch ignores it.
            httpClient.connectionPool.evictAll()
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the main screen's status texts, colour and background: 0 for unprotected, 1 for
     * connecting, 2 for protected. Any other value changes nothing. A missing MainActivity binding
     * or activity raises NullPointerException, which is printed and ignored.
     */
    fun updateStatusUi(status: Int) {
        try {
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

    /**
     * Used when the plan has expired (backend 325 or SDK 5059). It disconnects, then reloads that
     * client's profile, with UserProfileCallback handling the result.
     */
    fun disconnectAndDeregister(clientId: String) {
        AppController.getInstance()?.atomManager?.disconnect(activity)
        repository.getUserProfile(clientId, null, UserProfileCallback())
    }

    override fun onConnected(connectionDetails: ConnectionDetails) {
        // The pref is written before logging, so first-connection logging and
        // firstConnectionCreated fire once until the pref is cleared.
        if (!Utilities.getBooleanPref(activity, "first_connection")) {
            Utilities.putBooleanPref(activity, "first_connection", true)
            logFirstConnection()
            firstConnectionCreated.invoke()
        }
        // This form of the callback records the server IP; the connected UI is driven by the
        // no-argument onConnected.
        ConnectionProfile.getConnectingProfile().serverIp = connectionDetails.serverIP
    }

    override fun onConnecting(vpnProperties: VPNProperties, atomConfiguration: AtomConfiguration) {}
    /**
     * Sorts SDK dial errors by code. Some are ignored while the SDK is still busy. 5059 and 5060
     * end the attempt as plan expired or account disabled, 5038 checks the GUID with the backend,
     * and 5036 is reported with configuration JSON. 5039, 5041 and 5043 go to
     * reportConnectFailure. All other codes go to reportFailure for params dials, or to
     * handleConnectionFailure.
     */
    override fun onDialError(atomException: AtomException, connectionDetails: ConnectionDetails) {
        dialErrorFlag = false
        ConnectionProfile.getConnectingProfile().serverIp = connectionDetails.serverIP
        val sbErrorMesage = StringBuilder().append(AppController.getInstance()?.atomManager?.getCurrentVpnStatus(activity)).append("/n").append(atomException.errorMessage)
        // With Smart Connect, an error whose nested code is 1013 is dropped without any report.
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
            // 5104 while the SDK is still CONNECTING or already DISCONNECTED sets isConnecting and
            // reports nothing.
            if (atomException.code == 5104) {
                if ((AppController.getInstance()?.atomManager?.getCurrentVpnStatus(activity)
                        ?: "").contentEquals("CONNECTING")
                ) {
                    isConnecting = true
                    return
                }
                if ((AppController.getInstance()?.atomManager?.getCurrentVpnStatus(activity)
                        ?: "").contentEquals("DISCONNECTED")
                ) {
                    isConnecting = true
                    return
                }
            }
            // 5161 during a disconnect is ignored.
            if (atomException.code == 5161) {
                if ((AppController.getInstance()?.atomManager?.getCurrentVpnStatus(activity)
                        ?: "").contentEquals("DISCONNECTING")
                ) {
                    return
                }
            }
            errorCode = atomException.code
            message = atomException.message
            cause = atomException.cause?.message
            if (errorCode == 5059 || errorCode == 5060) {
                if (errorCode == 5059) {
                    // Only 5059 reads the stored client_id and, when one exists, disconnects and
                    // reloads that profile.
                    val clientId: String? = Utilities.getStringOrNull(activity, "client_id")
                    errorMsg = activity!!.getString(R.string.plan_expired_mesg)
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
                // After the message and event, both button states return to DISCONNECT on the UI
                // thread.
                activity!!.runOnUiThread {
                    restoreDisconnectedState(this)
                }
                return
            }
            if (errorCode == 5038) {
                try {
                    errorMsg = activity!!.getString(R.string.general_error_message)
                    showErrorOnUiThread(activity, errorMsg)
                    AnalyticsEvents.sendVpnUnableToConnect(errorCode, message, getErrorCode(atomException), getErrorMessage(atomException), cause, connectionAttempt, autoConnect, connectionLabel, connectionDetails, ConnectionDetails.getConnectionDetails().protocol, connectAttempted)
                } catch (e: JSONException) {
                }
                activity!!.runOnUiThread {
                    restoreIdleState(this)
                }
                // The GUID check decides what follows. An unverified GUID logs the user out, a
                // verified one refreshes the profile, and request errors reset the button on the
                // UI thread; onFailure does nothing.
                repository.verifyGuid(Utilities.getStringOrNull(activity, "client_id"), ConnectionProfile.getConnectingProfile().getsGUID(), null, object : ResponseCallback<GuidResponse> {
                    override fun onSuccess(response: GuidResponse?) {
                        if (!response?.body?.verified!!) logMessage("Verify GUID, Code _5038, Line 3031 " + QuickConnectPresenter::class.java.simpleName)
                        else Utilities.refreshUserProfile(activity, repository, false)
                    }

                    override fun onNetworkError(message: String) {
                        activity!!.runOnUiThread {
                            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                            connectionButtonState = state
                            QuickConnectFragment.connectionButtonState = state
                            binding!!.descriptionText.text = activity!!.getString(
                                R.string.fastest_vpn_server)
                            updateStatusUi(0)
                            try {
                                resetConnectionUi()
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onError(message: String) {
                        activity!!.runOnUiThread {
                            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                            connectionButtonState = state
                            QuickConnectFragment.connectionButtonState = state
                            binding!!.descriptionText.text = activity!!.getString(
                                R.string.fastest_vpn_server)
                            updateStatusUi(0)
                            try {
                                resetConnectionUi()
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {}
                })
                return
            }
            // 5036 clears connectInProgress2 before reporting, so the next dial error takes the
            // handleConnectionFailure path.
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
            if (errorCode != 5039 && errorCode != 5043 && errorCode != 5041) {
                // A set connectInProgress2 marks a params dial; such dials clear the flag and
                // report, while the others may fall back to failovers.
                if (!connectInProgress2) {
                    handleConnectionFailure(connectionDetails, errorCode, message, getErrorCode(atomException), getErrorMessage(atomException), cause)
                } else {
                    connectInProgress2 = false
                    activity!!.runOnUiThread {
                        reportFailure(this, errorCode, message, atomException, cause, connectionDetails)
                    }
                }
            } else {
                // Connectivity-type codes are reported on the UI thread only while an activity is
                // set.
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
        // Only the server IP is recorded here; the UI work happens in onDisconnected(isCancelled).
        ConnectionProfile.getConnectingProfile().serverIp = connectionDetails.serverIP
    }

    override fun onDisconnecting(connectionDetails: ConnectionDetails?) {}
    override fun onPacketsTransmitted(
        downloadTraffic: String,
        uploadTraffic: String,
        downloadSpeed: String,
        uploadSpeed: String,
    ) {
        // The work is launched on Dispatchers.Main, so the view updates run on the UI thread
        // whichever thread delivers the counts.
        CoroutineScope(Dispatchers.Main).launch {
            var pending = lastError
            // The info text shows the connected IP saved by fetchConnectedLocation, or " - " until
            // one arrives.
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
            // The download and upload totals are also handed to MainActivity's pending message and
            // url fields.
            MainActivity.setPendingMessage(downloadTraffic)
            MainActivity.setPendingUrl(uploadTraffic)
        }

    }

    /**
     * Records the new server IP and sends an unable-to-connect event for the failed leg, except
     * for 5038, 5039, 5041 and 5043. connectCount then grows by one when connectRequested is set,
     * or otherwise takes the SDK's connectionAttempts; an SDK count of 3 sets it to 3.
     */
    override fun onRedialing(
        atomException: AtomException,
        connectionDetails: ConnectionDetails
    ) {
        ConnectionProfile.getConnectingProfile().setServerIp(connectionDetails.serverIP)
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
        connectCount = if (connectRequested) {
            connectCount + 1
        } else {
            connectionDetails.connectionAttempts
        }
    }

    /**
     * On Connecting, the connect analytics are sent once per session id: the repository event,
     * Firebase ConnectVPN with client id, version and user type, and VPNApp_VPNConnect. The id is
     * stored afterwards, so repeated Connecting states from one click do not send them again.
     * Every state change then drops a pending dial when no network is active.
     */
    override fun onStateChange(state: String) {
        try {
            if (state == "Connecting") {
                if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().sessionId)) {
                    val currentSessionId = Utilities.getStringOrNull(
                        activity,
                        "ivc_current_connection_session_id"
                    )
                    if (TextUtils.isEmpty(currentSessionId) || ConnectionProfile.getConnectingProfile().sessionId != currentSessionId) {
                        try {
                            AnalyticsEvents.sendVpnConnect(
                                ConnectionProfile.getConnectingProfile().countryName, connectCount, repository
                            )
                        } catch (e: JSONException) {
                        }
                        try {
                            // The Firebase event needs a client id, so it is skipped for profiles
                            // without one.
                            if (!ConnectionProfile.getConnectingProfile().clientId.isNullOrEmpty()) {
                                val bundle = Bundle()
                                bundle.putString(
                                    AnalyticsParams.CLIENT_ID,
                                    ConnectionProfile.getConnectingProfile().clientId
                                )
                                bundle.putString(
                                    AnalyticsParams.APP_VERSION,
                                    Utilities.getVersionMajorMinor(AppController.getInstance())
                                )
                                // A user counts as Freemium when freemium is enabled, the user is
                                // not premium and has no plan; anyone else is logged as Premium.
                                if (FreemiumManager.isEnabled() && ConnectionProfile.getConnectingProfile().getiIsPremium() != 1 && TextUtils.isEmpty(
                                        ConnectionProfile.getConnectingProfile().plan
                                    )
                                ) {
                                    bundle.putString(
                                        AnalyticsParams.USER_TYPE, "Freemium"
                                    )
                                } else {
                                    bundle.putString(
                                        AnalyticsParams.USER_TYPE, "Premium"
                                    )
                                }
                                FirebaseAnalytics.getInstance(AppController.getInstance()!!)
                                    .logEvent("ConnectVPN", bundle)
                            }
                        } catch (e: Exception) {
                        }
                        try {
                            EventLogger.logEvent("VPNApp_VPNConnect", Bundle())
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
            // A dial still pending with no active network is disconnected instead of left waiting.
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
            // Only the unable-to-browse event is sent; the connection and UI are left as they are.
            AnalyticsEvents.sendVpnUnableToBrowse(
                ConnectionProfile.getConnectingProfile().countryName, readyToRedialFlag, connectCount, gtwIp,
                ConnectionDetails.getConnectionDetails().protocol
            )
        } catch (e2: Exception) {
        }
    }

    /**
     * Handles the SDK reporting a dial under way. It allows connected_count to grow on success and
     * clears isConnecting except for Smart Connect, so a cancel tap can act. It then sets both
     * states to CONNECTING and shows the connecting layout on the UI thread.
     */
    override fun onConnecting() {
        try {
            reconnectAllowed = true
            if (!ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                    "Smart Connect", true
                )
            ) {
                isConnecting = false
            }
            QuickConnectFragment.connectionButtonState = ConnectionButtonState.CONNECTING
            connectionButtonState = ConnectionButtonState.CONNECTING

            activity!!.runOnUiThread { onConnectingUi(this) }
        } catch (e: Exception) {
        }
    }

    /**
     * Handles the end of a connection or dial. The status is hidden unless isDisconnecting is set,
     * the disconnected layout is shown, and a pending afterDisconnect action runs once. Then a
     * cancel or disconnect event is sent, a requested logout runs, the profile is reset and pooled
     * HTTP connections are evicted.
     */
    override fun onDisconnected(isCancelled: Boolean) {
        dialErrorFlag = false
        try {
            // Removing and adding again leaves this instance registered once for the next
            // connection.
            AtomManager.removeVPNStateListener(this)
            AtomManager.addVPNStateListener(this)
            binding!!.subtitleText.visibility = View.INVISIBLE
            connectPending = false
            isConnecting = false
            if (!isDisconnecting) {
                activity!!.runOnUiThread { hideConnectionStatus(this) }
            }
            activity!!.runOnUiThread { onDisconnectedUi(this, isCancelled) }
            // The action is cleared before it is posted, so a second disconnect callback cannot
            // run it again.
            afterDisconnect?.let { next ->
                afterDisconnect = null
                activity!!.runOnUiThread { next() }
            }
            // Cleared for every disconnect, cancelled or not.
            connectAttempted = false

            if (isCancelled) {
                // The cancel path resets retryCount, so cancellation analytics are sent once per
                // cancel.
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
                    // The connection's length in seconds is measured from the connect_time written
                    // at the click.
                    AnalyticsEvents.sendVpnDisconnected(
                        isDisconnecting,
                        Utilities.secondsBetweenSlashDates(
                            Utilities.getStringOrNull(activity, "connect_time"),
                            Utilities.getCurrentTimestamp()
                        ),
                        repository
                    )
                } catch (ignored: JSONException) {
                }
            }

            if (Utilities.getBooleanPref(activity, "log_out_user_from_app")) {
                logMessage("OnDisconnected, Line 2848 " + QuickConnectPresenter::class.java.simpleName)
            }
        } catch (e: Exception) {
        }

        // Runs even when the steps above threw, so the next dial starts from reset profile fields.
        resetConnectingProfile()

        try {
            httpClient.connectionPool.evictAll()
        } catch (e: Exception) {
        }
    }

    /**
     * Main connected callback. It starts the connected UI, fetches the connected location and
     * updates the connection counters. It then picks the post-connect popup, applies the country
     * shortcut, evicts pooled HTTP connections, and refreshes the profile when the default account
     * dialed.
     */
    override fun onConnected() {
        if (!Utilities.getBooleanPref(activity, "first_connection")) {
            Utilities.putBooleanPref(activity, "first_connection", true)
            logFirstConnection()
        }

        dt = Utilities.getCurrentTimestamp()

        try {
            Utilities.putBooleanPref(activity, "conn_made_check", true)
            isConnecting = false
            // The presenter state is CONNECTING only after onConnecting ran. A dial this presenter
            // watched therefore goes through recordConnectTime; any other connected report goes
            // through onConnectedSignal.
            if (connectionButtonState === ConnectionButtonState.CONNECTING) {
                activity!!.runOnUiThread { recordConnectTime() }
            } else {
                activity!!.runOnUiThread { onConnectedSignal() }
            }
            // The toolbar and the pending title get the address the SDK reports for this connection.
            fetchConnectedLocation()
        } catch (e: Exception) {
        }

        // connected_count grows only after onConnecting has run at least once for this presenter;
        // a negative stored value is never changed.
        if (Utilities.getIntPref(activity, "connected_count") >= 0 && reconnectAllowed) {
            Utilities.putIntPref(activity, "connected_count", Utilities.getIntPref(activity, "connected_count") + 1)
        }
        val successfulConnectionCount = Utilities.getIntPref(
            AppController.getInstance(),
            "ivc_notify_occurrence_successful_connection_count"
        )
        // The successful-connection counter cycles from 1 up to the threshold: with a threshold of
        // 5, a stored 4 becomes 5 and a stored 5 becomes 1.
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

        // The first feedback policy supplies a threshold compared with connected_count (its
        // duration) and an expiry in minutes.
        if (FeedbackPolicyResponse.getInstance(activity) != null) {
            var countThresholdInMinutes = 0
            var expiryInMinutes = 0
            var policyLoaded = false
            try {
                countThresholdInMinutes = (FeedbackPolicyResponse.getInstance(activity).body.policy[0] as Policy).duration
                expiryInMinutes = (FeedbackPolicyResponse.getInstance(activity).body.policy[0] as Policy).expiry_in_minutes
                policyLoaded = true
            } catch (e: Throwable) {
                // If reading the policy throws, the threshold keeps whatever was read before the
                // throw. The rating prompt then shows without an expiry when connected_count
                // equals a positive threshold.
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
                val expiryInSeconds = expiryInMinutes * 60
                // For example, with duration 3 and expiry 10: on the third counted connection the
                // rating prompt shows with 600 s, when shouldShowOnce returns false or the expiry
                // is 0. On any other count the usual popups run.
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
            // Errors from the shortcut, the pool eviction and the profile refresh are each dropped
            // separately, so one failure does not skip the others.
            ShortcutHelper().applyCountryShortcut()
        } catch (e: Exception) {
        }

        try {
            httpClient.connectionPool.evictAll()
        } catch (e: Exception) {
        }

        try {
            // A connection made with the default account refreshes the stored user profile
            // afterwards.
            if (Utilities.getBooleanPref(AppController.getInstance(), "dialed_with_default_account_chk")) {
                Utilities.refreshUserProfile(AppController.getInstance(), repository, true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * These are shared by every instance. The response callbacks dereference activity with !!, so
     * it must be set before a PSK request is made and stay set until its callback runs.
     *
     * These flags live on the companion, so every presenter instance shares them. An isConnecting
     * left true by one instance blocks disconnect in all of them.
     *
     * Kept in the companion so every instance and the fragment share them. Methods dereference
     * activity and binding with !!, so these must be set before use.
     *
     * These fields are static and shared by every presenter instance. The activity and binding
     * stay referenced until overwritten.
     *
     * These fields are shared by every presenter instance, so one instance's connect state is
     * visible to all of them.
     *
     * Held in the companion, so all presenter instances share one button state, activity and
     * binding.
     */
    companion object {
        /**
         * Overwritten by each constructor, so every static helper talks to the view of the most
         * recently created presenter.
         */
        var view: QuickConnectViewContract? = null
        var binding: ConnectionReportBinding? = null
        /**
         * Presenter-side copy of the button state, kept in step with
         * QuickConnectFragment.connectionButtonState. Several paths check this copy, while the
         * click handler checks the fragment's.
         */
        @JvmField
        var connectionButtonState: Enum<*>? = null
        /**
         * Set by the connect click and by dial error 5104. It is cleared by the SDK's connected
         * and disconnected callbacks, by its connecting callback outside Smart Connect, by onStart
         * and by the reset helpers.
         */
        @JvmField
        var isConnecting: Boolean = false
        var connectionReset: Boolean = false
        var activity: Activity? = null
        /**
         * While set, a disconnect tap skips the SDK disconnect call; resetConnectingProfile clears
         * it.
         */
        @JvmField
        var isRatingShown: Boolean = false
        var isPermissionRequested: Boolean = false
        var picasso: Picasso? = null
        /**
         * True while a connect request is pending with the ad view shown. onConnectingUi,
         * finishConnectDelay and clearConnectPending clear it.
         */
        var isConnectPending: Boolean = false
        /**
         * Marks a disconnect or cancel the user asked for. onDisconnected, handleDisconnect and
         * onConnectionChanged read it to tell those apart from other disconnects.
         */
        var isDisconnecting: Boolean = false
        @JvmField
        var isReconnecting: Boolean = false
        // The screen's binding, which the constructor sets as binding.
        val connectionReportBinding: ConnectionReportBinding? get() = binding
        /**
         * Raised by a connect click, lowered by disconnect taps, dial errors and disconnects;
         * setFlagDialogErrorOccurs writes it directly.
         */
        var dialErrorFlag = false
        /**
         * Set once connectVpn has dialed a failover. While it is set, handleConnectionFailure does
         * not try another one.
         */
        var connectInProgress3 = false
        var connectionStateFlag = false

        /**
         * First step of the disconnected transition: fades the card and toolbar out and shows the
         * open-lock icons.
         */
        fun showLockIcons() {
            binding!!.cardView.animate().alpha(0f).duration = 300
            binding!!.toolbarBinding.root.animate().alpha(0f).duration = 300
            binding!!.imageButtonLeft.setImageDrawable(activity!!.getDrawable(R.drawable.ic_lock))
            binding!!.imageButtonRight.setImageDrawable(activity!!.getDrawable(R.drawable.ic_secure))
        }

        /**
         * Posted 400 ms after showLockIcons: removes the card and toolbar and fades the content
         * panel back in.
         */
        fun showIdleLayout() {
            binding!!.cardView.visibility = View.GONE
            binding!!.toolbarBinding.root.visibility = View.GONE
            binding!!.contentBinding.root.animate().alpha(1f).duration = 300
        }

        /**
         * After a disconnect the user asked for, only the flag is cleared; otherwise the view's
         * primary action runs. isConnecting is cleared either way.
         */
        fun handleDisconnect() {
            if (isDisconnecting) {
                isDisconnecting = false
            } else {
                view!!.onPrimaryAction()
            }
            isConnecting = false
        }

        /**
         * Sets the pending flag before showing the ad view, so the flag holds even if the view
         * call fails.
         */
        fun startConnectAttempt() {
            isConnectPending = true
            try {
                view!!.showAdView()
            } catch (ignored: Exception) {
            }
        }

        fun hideDialog() {
            try {
                view!!.hideAdView()
            } catch (e: Exception) {
            }
        }

        /**
         * Premium form of handleDisconnect, posted 1.5 s after the disconnected layout. The
         * primary action runs only for disconnects that are neither user-requested nor silent;
         * otherwise isDisconnecting is cleared. For example, ignoreDisconnect true with
         * isDisconnecting false just clears the flag.
         */
        fun onConnectionChanged(ignoreDisconnect: Boolean) {
            if (!isDisconnecting && !ignoreDisconnect) {
                try {
                    view!!.onPrimaryAction()
                } catch (e: Exception) {
                }
            } else {
                isDisconnecting = false
            }
        }

        /**
         * The proxy channel name is inserted between <b> tags at the end of the message text.
         */
        fun showConnectedDialog() {
            view!!.showAlertDialog(activity!!.getString(R.string.lbl_connected), activity!!.getString(R.string.you_are_now_connected_desc) + " <b>" + ConnectionProfile.getConnectingProfile().proxyChannelName + "</b>?")
        }

        /**
         * The do_not_show_start_page_popup preference suppresses the dialog entirely.
         */
        fun showStartPageDialog() {
            if (!Utilities.getBooleanPref(AppController.getInstance(), "do_not_show_start_page_popup")) {
                view!!.showStartPageDialog()
            }
        }

        // Shows the uptime and passes it on as "1h 2m 3s".
        fun updateUptimeText(time: String) {
            // The subtitle shows the raw text. The copy for MainActivity has its first colon
            // replaced with "h ", the next with "m ", and "s" appended, so "00:05:09" becomes "00h
            // 05m 09s".
            binding!!.subtitleText.text = time
            binding!!.subtitleText.visibility = View.VISIBLE
            val withHours = Regex(":").replaceFirst(time, "h ")
            val formatted = Regex(":").replaceFirst(withHours, "m ") + "s"
            MainActivity.setConnectedTime(formatted)
        }

        /**
         * hideSecureBanner and hideStatusBanner both hide the content panel. The click posts one
         * or the other 600 ms after a tap, depending on Smart Connect.
         */
        fun hideSecureBanner() {
            binding!!.contentBinding.root.visibility = View.GONE
        }

        fun hideStatusBanner() {
            binding!!.contentBinding.root.visibility = View.GONE
        }

        /**
         * Called by showDialog once its composition loads, and plays it with the repeat count the
         * caller set.
         */
        fun setConnectAnimation(composition: LottieComposition?) {
            binding!!.connectionReportView.setComposition(composition!!)
            binding!!.connectionReportView.playAnimation()
        }

        fun logAnimationError(e: Throwable) {
            e.printStackTrace()
        }

        fun animateStatusText() {
            binding!!.descriptionText.visibility = View.VISIBLE
            TextAnimator(binding!!.descriptionText).start()
        }

        /**
         * Receives the wave pulse composition loaded by loadWaveAnimation.
         */
        fun setSecondaryAnimation(composition: LottieComposition?) {
            binding!!.loadingAnimation.setComposition(composition!!)
            binding!!.loadingAnimation.playAnimation()
        }

        fun logConnectionError(e: Throwable) {
            e.printStackTrace()
        }

        /**
         * Posted 400 ms into onConnectionEstablished: removes the connecting card and fades the
         * content and toolbar in.
         */
        fun showConnectedLayout() {
            binding!!.cardView.visibility = View.GONE
            binding!!.contentBinding.root.animate().alpha(1f).duration = 300
            binding!!.toolbarBinding.root.animate().alpha(1f).duration = 300
        }

        /**
         * finishConnectDelay and clearConnectPending both hide the ad view and clear
         * isConnectPending. Each of the two connected paths calls one of them 100 ms after
         * connecting.
         */
        fun finishConnectDelay() {
            view!!.hideAdView()
            isConnectPending = false
        }

        fun clearConnectPending() {
            view!!.hideAdView()
            isConnectPending = false
        }

        /**
         * Shows the rating popup only while the activity is alive; an activity that is not a
         * MainActivity makes the cast fail, and nothing shows. A positive status is logged as the
         * popup's expiry in seconds.
         */
        fun showRatingPrompt(status: Int) {
            val currentActivity = activity
            if (currentActivity != null && !currentActivity.isFinishing) {
                try {
                    (activity as MainActivity?)!!.showRatingPopup()
                } catch (ignored: Exception) {
                }
                if (status > 0) {
                    EmailPopupChecker().logPopupEvent("ivc_rating_popup", status)
                }
            }
        }

        /**
         * Connecting layout. It stops and resets the uptime counter, clears the IP, fades the
         * content out and swaps to the connecting card after 300 ms, then sets status 1 and plays
         * the connecting animation once. Logged-out returning users with alarms enabled also
         * trigger the view's secondary action.
         */
        @JvmStatic
        fun onConnectingUi(presenter: QuickConnectPresenter) {
            ConnectionTimer.getInstance().stop()
            ConnectionTimer.getInstance().reset()
            connectionReportBinding!!.subtitleText.visibility = View.INVISIBLE
            connectionReportBinding!!.descriptionText.text =
                activity!!.getString(R.string.lbl_connecting)
            connectionReportBinding!!.toolbarBinding.ipText.text = " - "
            connectionReportBinding!!.contentBinding.root.animate().alpha(0.0f).setDuration(300L)
            connectionReportBinding!!.cardView.visibility = View.VISIBLE
            Handler().postDelayed({
                showConnectingLayout()
            }, 300L)
            connectionReportBinding!!.imageButtonLeft.setImageDrawable(activity!!.getDrawable(R.drawable.ic_lock))
            connectionReportBinding!!.imageButtonRight.setImageDrawable(activity!!.getDrawable(R.drawable.ic_secure))
            presenter.updateStatusUi(1)
            isConnectPending = false
            connectionReportBinding!!.connectionReportView.repeatCount = 0
            presenter.showDialog(R.raw.connecting_inn)
            if (!Utilities.getBooleanPref(activity, "login_chk") &&
                Utilities.getBooleanPref(activity, "is_not_first_time") &&
                presenter.alarmEnabled == true
            ) {
                view!!.onSecondaryAction()
            }
        }

        /**
         * Static entry that lets callers holding only a presenter reference start a country dial.
         */
        @JvmStatic
        fun accessSelectCountryConnection(presenter: QuickConnectPresenter, id: Int, slugName: String?) {
            presenter.selectCountryConnection(id, slugName)
        }

        /**
         * Posted 300 ms after onConnectingUi hides the content panel and fades the connecting card
         * in.
         */
        @JvmStatic
        fun showConnectingLayout() {
            connectionReportBinding!!.contentBinding.root.visibility = View.GONE
            connectionReportBinding!!.cardView.animate().alpha(1.0f).setDuration(300L)
        }

        @JvmStatic
        fun setFlagDialogErrorOccurs(value: Boolean) {
            dialErrorFlag = value
        }

        /**
         * restoreDisconnectedState and restoreIdleState apply the same reset. onDialError uses the
         * first after 5059 or 5060 and the second after 5038.
         */
        @JvmStatic
        fun restoreDisconnectedState(presenter: QuickConnectPresenter) {
            isConnecting = false
            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
            connectionButtonState = state
            QuickConnectFragment.connectionButtonState = state
            connectionReportBinding!!.descriptionText.text =
                activity!!.getString(R.string.fastest_vpn_server)
            presenter.updateStatusUi(0)
            presenter.resetConnectionUi()
        }

        /**
         * Writes connectInProgress2, which decides whether onDialError reports a dial error
         * directly or may try failovers.
         */
        @JvmStatic
        fun setRetrying(presenter: QuickConnectPresenter, retrying: Boolean) {
            presenter.connectInProgress2 = retrying
        }

        @JvmStatic
        fun restoreIdleState(presenter: QuickConnectPresenter) {
            isConnecting = false
            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
            connectionButtonState = state
            QuickConnectFragment.connectionButtonState = state
            connectionReportBinding!!.descriptionText.text =
                activity!!.getString(R.string.fastest_vpn_server)
            presenter.updateStatusUi(0)
            presenter.resetConnectionUi()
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
            // Used for dial error 5036. Beyond the usual fields, the event gets three JSON
            // strings: the selected protocol and country beside AtomManager's current ones, an
            // empty object, and the builder for the current server type. stopConnection runs even
            // if building the JSON throws.
            try {
                val message = activity!!.getString(R.string.general_error_message)
                presenter.showErrorOnUiThread(activity!!, message)

                val selectedJson = JSONObject()
                val selectedProtocol = presenter.selectedProtocol
                val country = presenter.selectedCountry
                selectedJson.put("selectedProtocol", JSONObject(Utilities.toJsonString(selectedProtocol)))
                selectedJson.put("selectedCountry", JSONObject(Utilities.toJsonString(country)))
                val emptyJson = JSONObject()

                val vpnProperties = AppController.getInstance()?.atomManager?.vpnProperties
                selectedJson.put(
                    "Protocol",
                    JSONObject(vpnProperties?.protocol?.let { Utilities.toJsonString(it) } ?: "")
                )
                selectedJson.put(
                    "Country",
                    JSONObject(vpnProperties?.country?.let { Utilities.toJsonString(it) } ?: "")
                )

                // Country and Purpose use the country builder, City and Proxy Channel their own
                // builders; any other type gives no builder.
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
                    JSONObject((if (builder != null) Utilities.toJsonString(builder) else null).toString())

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

            presenter.stopConnection()
        }

        /**
         * Stores the remaining time that pauseTimer later saves and shows.
         */
        @JvmStatic
        fun setTimeInMillis(presenter: QuickConnectPresenter, timeMillis: Long) {
            presenter.connectedTimeMillis = timeMillis
        }

        /**
         * Failure report for params dials: the general error, an event with the nested code and
         * message, then stopConnection.
         */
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

        /**
         * Writes the presenter's autoConnect flag. The PSK failure paths set it false before a
         * failover and true when giving up.
         */
        @JvmStatic
        fun setProxyChecked(presenter: QuickConnectPresenter, checked: Boolean) {
            presenter.autoConnect = checked
        }

        /**
         * 5039 and 5041 show the connect-internet message, and every other code the general one.
         * The event carries no nested details, and stopConnection always follows.
         */
        @JvmStatic
        fun reportConnectFailure(errorCode: Int, presenter: QuickConnectPresenter, errorMessage: String?) {
            try {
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

            presenter.stopConnection()
        }

        @JvmStatic
        fun accessHandlePendingConnect(presenter: QuickConnectPresenter) {
            presenter.connectWithCredentials()
        }

        /**
         * Used when a disconnect or stop was not requested by the user: stops the uptime counter
         * and returns the screen to idle.
         */
        @JvmStatic
        fun hideConnectionStatus(presenter: QuickConnectPresenter) {
            ConnectionTimer.getInstance().stop()
            ConnectionTimer.getInstance().reset()
            connectionReportBinding!!.subtitleText.visibility = View.INVISIBLE
            presenter.resetConnectionUi()
        }

        @JvmStatic
        fun accessShowErrorOnUiThread(presenter: QuickConnectPresenter, activity: Activity, message: String) {
            presenter.showErrorOnUiThread(activity, message)
        }

        /**
         * Disconnected layout: the uptime counter stops, both states become DISCONNECT, and the
         * content is shown with the freemium or normal server hint. The lock icons come at once,
         * the idle layout 400 ms later, then status 0 and the disconnect animation. silent is the
         * SDK's isCancelled value.
         */
        @JvmStatic
        fun onDisconnectedUi(presenter: QuickConnectPresenter, silent: Boolean) {
            ConnectionTimer.getInstance().stop()
            ConnectionTimer.getInstance().reset()
            connectionReportBinding!!.subtitleText.visibility = View.INVISIBLE
            val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
            connectionButtonState = state
            QuickConnectFragment.connectionButtonState = state
            connectionReportBinding!!.descriptionText.text =
                activity!!.getString(R.string.fastest_vpn_server)
            connectionReportBinding!!.contentBinding.root.visibility = View.VISIBLE
            if (FreemiumManager.isFreemiumUser()) {
                connectionReportBinding!!.contentBinding.serverStatusText.text =
                    activity!!.getString(R.string.basic_select_premium_server)
            } else {
                connectionReportBinding!!.contentBinding.serverStatusText.text =
                    activity!!.getString(R.string.select_server)
            }
            Handler().postDelayed({
                showLockIcons()
            }, 0L)
            Handler().postDelayed({
                showIdleLayout()
            }, 400L)
            // Logged-in premium users only get onConnectionChanged after 1.5 s. Everyone else has
            // the profile reset here and the free-time deadline cleared.
            if (Utilities.getBooleanPref(activity, "login_chk") &&
                ConnectionProfile.getConnectingProfile().getiIsPremium() == 1
            ) {
                Handler().postDelayed({
                    onConnectionChanged(silent)
                }, 1500L)
            } else {
                presenter.resetConnectingProfile()
                if (!silent) {
                    Handler().postDelayed({
                        handleDisconnect()
                    }, 1L)
                }
                // Non-silent returning users hide the ad view after 1.5 s; silent or first-time
                // users get notifyDisconnected after 100 ms instead.
                if (!silent && Utilities.getBooleanPref(activity, "is_not_first_time")) {
                    Handler().postDelayed({
                        hideDialog()
                    }, 1500L)
                } else {
                    Handler().postDelayed({
                        presenter.notifyDisconnected()
                    }, 100L)
                }
                // Zeroing time_in_millis lets the next connection start a new free-time deadline
                // from the saved remaining time.
                Utilities.putLongPref(activity, "time_in_millis", 0L)
            }
            presenter.updateStatusUi(0)
            connectionReportBinding!!.connectionReportView.repeatCount = 0
            presenter.showDialog(R.raw.disconnect)
        }

        /**
         * Acts only while the VPN is connecting: it disconnects and then runs next on the main
         * thread. When the VPN is not connecting, next is not run at all.
         */
        fun disconnectVPNIfInConnecting(context: Context?, next: () -> Unit) {
            if (Utilities.isVpnConnecting(context)) {
                CoroutineScope(Dispatchers.Main).launch {
                    AppController.getInstance()?.atomManager?.disconnect(context)
                    next()
                }
            }
        }

        // What a server switch runs once the disconnect it started is reported.
        var afterDisconnect: (() -> Unit)? = null

        /**
         * Switching servers while connected: disconnects the VPN, and the disconnect callback runs
         * next on the UI thread.
         */
        fun disconnectThen(context: Context?, next: () -> Unit) {
            // next waits in afterDisconnect until onDisconnected takes it. A second call before
            // that replaces the first action, and if no disconnect callback comes, it runs at the
            // next one.
            afterDisconnect = next
            AppController.getInstance()?.atomManager?.disconnect(context)
        }

        /**
         * Updates the location label and icon from the connecting profile. Proxy channels load
         * their icon with Picasso and show the channel name. Other types show the country icon
         * with the city name for City dials, the country name when the city is null, or the
         * country name. Smart Connect shows "automatic" with the globe. It then stores
         * connectThroughDeepClick; shouldConnect asks the view to reset the connection.
         */
        fun updateSelectedLocation(context: Context?, shouldConnect: Boolean, connectThroughDeepClick: Boolean) {
            try {
                val smartConnectEnabled = ConnectionProfile.getConnectingProfile().isSmartConnectEnabled
                var locationView: TextView? = null
                if (!smartConnectEnabled) {
                    if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Proxy Channel", true)) {
                        try {
                            picasso?.load(ConnectionProfile.getConnectingProfile().proxyChannelIconUrl)
                                ?.placeholder(R.drawable.channel_icon_placeholder)
                                ?.into(binding!!.contentBinding.countryIcon)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            locationView = binding?.contentBinding?.locationText
                            locationView?.text = ConnectionProfile.getConnectingProfile().proxyChannelName
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            binding!!.contentBinding.countryIcon.setImageResource(
                                ConnectionProfile.getConnectingProfile().countryIcon
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            if (ConnectionProfile.getConnectingProfile().selectedServerType == "City") {
                                if (ConnectionProfile.getConnectingProfile().cityName != null) {
                                    locationView = binding?.contentBinding?.locationText
                                    locationView?.text = ConnectionProfile.getConnectingProfile().cityName
                                } else {
                                    locationView = binding?.contentBinding?.locationText
                                    locationView?.text = ConnectionProfile.getConnectingProfile().countryName
                                }
                            } else {
                                locationView = binding?.contentBinding?.locationText
                                locationView?.text = ConnectionProfile.getConnectingProfile().countryName
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // For Smart Connect the free flag is refreshed from the freemium check, only
                    // while freemium is enabled.
                    if (FreemiumManager.isEnabled()) {
                        ConnectionProfile.getConnectingProfile().setIsFree(if (FreemiumManager.isFreemiumUser()) 1 else 0)
                    }
                    locationView = binding?.contentBinding?.locationText
                    if (locationView != null) {
                        locationView.text = context!!.getString(R.string.automatic)
                    }
                    binding!!.contentBinding.countryIcon.setImageResource(R.drawable.ic_globe)
                }
                ConnectionProfile.getConnectingProfile().setConnectTroughDeepClick(connectThroughDeepClick)
                if (shouldConnect) {
                    view!!.resetConnection()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The OK action only dismisses the snackbar.
         */
        fun showConnectingSnackbar() {
            Utilities.showActionSnackbar(
                activity,
                activity?.getString(R.string.connecting),
                activity?.getString(R.string.ok)
            ) { snackbar -> snackbar.dismiss() }
        }
    }
}
