package com.obsavex.ui.main.quickConnect

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.models.Location
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNCredentials
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.lorrovia.sdk.android.data.callbacks.Callback
import com.valvanex.db.callbacks.RealmResultCallback
import com.valvanex.db.dbModels.failovers.FailoversRepository
import com.valvanex.db.dbModels.failovers.FailoversTable
import com.valvanex.db.dbModels.protocol.ProtocolRepository
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.main.MainActivity
import io.realm.RealmResults
import java.util.Locale
import java.util.Timer
import javax.inject.Inject
import okhttp3.OkHttpClient
import org.json.JSONException
import unnamed.AnalyticsEvents
import unnamed.AnimationFactory
import unnamed.ApiRequestManager
import unnamed.ConnectionReportBinding
import unnamed.QuickConnectContract
import unnamed.QuickConnectView
import unnamed.SessionTracker
import unnamed.UserAgentCipher

class QuickConnectPresenter : QuickConnectContract, VPNStateListener {

    /**
     * Kept in the companion so every instance and the fragment share them. Methods dereference
     * activity and binding with !!, so these must be set before use.
     */
    companion object {
        var view: QuickConnectView? = null

        var binding: ConnectionReportBinding? = null

        var connectionButtonState: Enum<*>? = null

        var activity: Activity? = null
    }

    private lateinit var account: ApiRequestManager

    val eventBus: () -> Unit

    lateinit var clientId: String
    lateinit var guidValue: String

    private var isReconnecting = false

    private var connectionAttempt = 0

    private var connectInProgress = false


    private var autoConnect = false

    private lateinit var connectionSlug: String

    private lateinit var connectionLabel: String

    private var connectInProgress3 = false

    private var connectAttempted = false


    private var dialErrorFlag = false

    var isTimerRunning = false


    // Remaining connection time in milliseconds.
    var connectedTimeMillis: Long = 0

    // Counts down the remaining connection time.
    private var countDownTimer: CountDownTimer? = null


    private var lastError: String? = null

    @Inject
    lateinit var httpClient: OkHttpClient

    private val apiUrls: ApiUrls


    fun connectVpn() {
        var propertiesBuilder: VPNProperties.Builder? = null

        var vpnUsername: String? = null
        var vpnPassword: String? = null

        try {
            val country = getSelectedCountry()
            val protocol = getSelectedProtocol()

            //For Automatic protocol
            if (Utilities.getBooleanPref(AppController.helper.instance, "is_automatic_protocol_selected")) {

                // With automatic protocol selected, no protocol is passed to the builder; smart
                // dialing is enabled in both branches.
                propertiesBuilder = VPNProperties.Builder(country, null).withSmartDialing()
            } else {
                propertiesBuilder = VPNProperties.Builder(country, protocol)
                    .withSmartDialing()
            }

            // The IKS pref is read from activity, while the protocol pref above is read from the
            // application instance.
            if (Utilities.getBooleanPref(activity, "key_iks")) {
                propertiesBuilder?.withIKSEnabled()
            }

            if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled) {
                // Split tunneling is applied only when the cached set has entries. A null set
                // throws here.
                if (MainActivity.cachedSet!!.isNotEmpty()) {
                    propertiesBuilder?.withSplitTunneling(
                        MainActivity.cachedSet!!.toTypedArray()
                    )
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

            // This pref picks the default account pair over the stored user pair.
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
            if (FreemiumManager.isFreemiumUserWithPremAccess()) {
                // If either stored credential is empty, both are replaced by the defaults. The
                // pref records which pair was dialed.
                if (!TextUtils.isEmpty(vpnUsername) && !TextUtils.isEmpty(vpnPassword)) {
                    // Using stored VPN Credentials to connect...

                    Utilities.putBooleanPref(
                        AppController.helper.instance,
                        "dialed_freemium_user_with_default_account_chk", false
                    )
                } else {
                    // Using Default VPN Credentials to connect...

                    vpnUsername = ConnectionProfile.getConnectingProfile().getDefaultVPNUserName()
                    vpnPassword = ConnectionProfile.getConnectingProfile().getDefaultVPNPassword()

                    Utilities.putBooleanPref(
                        AppController.helper.instance,
                        "dialed_freemium_user_with_default_account_chk", true
                    )
                }
            }

            // Credentials still empty after the fallbacks abort the connect before any SDK call.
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

                // Runs after the error report, including when reporting throws JSONException.
                stopConnection()
                return
            }

        } catch (exception: AtomValidationException) {
            showAtomBadRequestError(exception)
            return
        }


        try {
            // If decryption throws, dialing still goes ahead with an empty password. The emptiness
            // check above ran on the stored value, not on the decrypted one.
            val password = try {
                UserAgentCipher.decrypt(vpnPassword)
            } catch (ex: Exception) {
                ""
            }
            val vpnCredentials = VPNCredentials(vpnUsername, password)
            AppController.helper.instance!!
                .atomManager!!.setVPNCredentials(vpnCredentials)

            // Stamped before connect, so it is set even if connect then throws.
            connectionSlug = Utilities.getCurrentAppTime()

            try {
                AppController.helper.instance!!
                    .atomManager!!.connect(activity, propertiesBuilder?.build())

                // These flags are set only when connect returns without throwing. After a
                // validation error they keep their earlier values.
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

        // The connection is stopped even when showing or reporting the error fails.
        stopConnection()
    }

    fun startTimer(timeLeftMillis: Long) {
        // The old timer is cancelled first so two countdowns never tick into the same fields.
        countDownTimer?.cancel()
        countDownTimer = CountdownTickTimer(timeLeftMillis, this)
        countDownTimer?.start()
        isTimerRunning = true
    }

    fun getConnectAttempted(): Boolean {
        return connectAttempted
    }

    fun connectWithPsk() {
        // The connection method is recorded before the PSK request so later steps see "PSK".
        ConnectionProfile.getConnectingProfile().setConnectionMethod("PSK")
        requestPsk(guidValue)
    }

    fun checkFailovers(): Boolean {
        // Cleared first, so every server type other than "Purpose" returns false.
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
                    object : RealmResultCallback<FailoversTable>() {
                        override fun onSuccess(response: RealmResults<FailoversTable>?) {
                            response?.let {
                                // Only the first matching failover row is looked at.
                                if (response.size > 0) {
                                    val failoverItem: FailoversTable = response[0]!!
                                    if (null != failoverItem.failover) {
                                        setConnectInProgress(true)
                                    }
                                }
                            }
                        }

                        override fun onError(message: String) {
                        }
                    })
            } else {
                connectInProgress = true
            }
        }
        // onSuccess raises the flag through setConnectInProgress. The value returned here includes
        // that only if the callback has already run by this point.
        return connectInProgress
    }

    /**
     * Connection by parameters
     */
    fun connectByParams() {
        ConnectionProfile.getConnectingProfile().setConnectionMethod("Params")

        // Country connections get optimization switched on before dialing.
        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equals("Country", true)) {
            ConnectionProfile.getConnectingProfile().setOptimizationEnabled(true)
        }
        connectWithCredentialsAlt()
    }



    // Show the remaining connection time.
    override fun showTimeLeft(timeLeftMillis: Long) {
        val timeleft: String?
        timeleft = if (timeLeftMillis >= 3600000) {
            val seconds = (timeLeftMillis / 1000).toInt() % 60
            val minutes = (timeLeftMillis / (1000 * 60) % 60).toInt()
            val hours = (timeLeftMillis / (1000 * 60 * 60) % 24).toInt()
            String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds
            )
        } else {
            // Under an hour the hour field is always 00. For example, 125,000 ms gives 125 s,
            // shown as 00:02:05.
            val totalSeconds = (timeLeftMillis / 1000).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d", 0, minutes, seconds
            )
        }
        binding!!.timerLayout.timer.text = timeleft

        // Save the formatted time left.
        Utilities.putStringPref(activity, "time_left_formatted", timeleft)
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            AppController.helper.instance!!
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Any active network counts, whether or not it reaches the internet.
        return activeNetworkInfo != null
    }

    fun fetchProtocol(protocol: String, purposeId: Int) {
        val protocolTable = ProtocolRepository()
        val callback = ConnectVpnCallback(protocol, this)
        // The callback keeps the protocol name and this presenter so it can carry on the connect
        // once the lookup returns.
        protocolTable.getProtocolByNumber(purposeId.toString(), callback)
    }


    override fun resetConnectionUi() {
        binding!!.descriptionText.text = activity!!.getString(R.string.fastest_vpn_server)
        updateStatusUi(0)
        // The state is stored here and pushed to the fragment so both stay in step.
        val state = QuickConnectFragment.ConnectionButtonState.DISCONNECT
        connectionButtonState = state
        QuickConnectFragment.updateConnectionButtonState(state)
        // The session is stopped before it is reset, so the final state is a cleared, stopped
        // session.
        SessionTracker.getInstance().stop()
        SessionTracker.getInstance().reset()
        binding!!.subtitleText.visibility = View.INVISIBLE
    }

    override fun fetchConnectedLocation() {
        AppController.helper.instance?.atomManager?.getConnectedLocation(object : Callback<Location?> {
            override fun onSuccess(location: Location?) {
                if (location != null && location.country != null) {
                    location.ip?.let { ip ->
                        binding?.toolbarBinding?.ipText?.text = ip
                        // lastError holds the connected IP here, alongside the toolbar text and
                        // the pending title.
                        lastError = ip
                        MainActivity.pendingTitle = ip
                    }

                    if (!ConnectionProfile.getConnectingProfile().getSelectedServerType()
                            .equals("Proxy Channel", ignoreCase = true) && !ConnectionProfile.getConnectingProfile().isSmartConnectEnabled
                    ) {
                        // City and Country types show the SDK's location name and return. Other
                        // types, or a missing name, fall through to updateServerInfo.
                        if (ConnectionProfile.getConnectingProfile().getSelectedServerType() == "City" && location.city?.name != null) {
                            binding?.contentBinding?.locationText?.text = location.city?.name
                            return
                        }
                        if (ConnectionProfile.getConnectingProfile().getSelectedServerType() == "Country" && location.country?.name != null) {
                            binding?.contentBinding?.locationText?.text = location.country?.name
                            return
                        }
                        updateServerInfo(activity, false, false)
                    }
                } else {
                    // A location without a country triggers an immediate new request, with no
                    // delay or retry limit.
                    fetchConnectedLocation()
                }
            }

            override fun onError(e: AtomException) {
            }

            override fun onNetworkError(e: AtomException) {
            }
        })
    }

    fun showDialog(
        rawRes: Int,
    ) {
        // The animation loads asynchronously. setConnectAnimation runs on success and
        // logAnimationError on failure.
        val animationTask = AnimationFactory.fromRawRes(activity, rawRes)
        animationTask.addListener { composition -> setConnectAnimation(composition) }
        animationTask.addFailureListener { throwable: Throwable -> logAnimationError(throwable) }
    }

    fun handleTimeLeft(shouldDisconnect: Boolean) {
        val timeLeft = Utilities.getLongPref(
            activity,
            "time_left_in_millis"
        )
        // The timer resumes only if more than 5 seconds are left. Otherwise the view treats the
        // time as expired.
        if (timeLeft > 5000) {
            resumeTimer(false)
        } else {
            view!!.onTimeExpired()
        }
    }


    override fun pauseTimer() {
        if (isTimerRunning) {
            val timer = countDownTimer
            if (timer != null) {
                timer.cancel()
                isTimerRunning = false

                // This is the key handleTimeLeft reads, so a pause followed by a resume continues
                // from this value.
                Utilities.putLongPref(
                    activity,
                    "time_left_in_millis",
                    connectedTimeMillis
                )

                // The alarm is cancelled only when no VPN is connected. AlarmManager finds it only
                // if the request code and intent match those it was scheduled with.
                if (!Utilities.isVpnConnected(activity)) {
                    val logoutIntent = Intent(activity, Timer::class.java)
                    val timerAlarm = activity!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val cancelPendingIntent = PendingIntent.getBroadcast(
                        activity,
                        18,
                        logoutIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    cancelPendingIntent?.let { timerAlarm.cancel(it) }
                }
                showTimeLeft(connectedTimeMillis)
            }
        }
    }
}
