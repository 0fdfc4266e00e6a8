package com.obsavex.ui.main.quickConnect

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNCredentials
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.talneno.sequent.Animation
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.TimerReceiver
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen
import com.obsavex.ui.fttp_pricing.FttpPricingActivity
import com.obsavex.ui.main.MainActivity
import com.obsavex.ui.main.locations.LocationActivity
import com.obsavex.ui.splash.SplashActivity
import org.json.JSONException
import unnamed.AnimationLoader
import unnamed.ApiRequestManager
import unnamed.AnalyticsEvents
import unnamed.ConnectionReportBinding
import unnamed.QuickConnectContract
import unnamed.QuickConnectView
import unnamed.UserAgentCipher
import unnamed.ViewAnimator
import unnamed.ToastUtil

class QuickConnectPresenter : QuickConnectContract, VPNStateListener {
    lateinit var sGUID: String
    lateinit var sClientID: String
    lateinit var timeInterval: ApiRequestManager
    @JvmField
    val alarmEnabled: Boolean?
    lateinit var sConnectedToServer: String
    @JvmField
    var autoConnect: Boolean = false
    @JvmField
    var connectInProgress3 = false
    @JvmField
    var reconnect = false
    @JvmField
    var connectInProgress = false
    @JvmField
    var connectAttempted = false
    @JvmField
    var countDownTimer: CountDownTimer? = null
    lateinit var connectionSlug: String
    @JvmField
    val apiUrls: ApiUrls
    @JvmField
    var sConnectionAttempt: Int = 0
    @JvmField
    var connectInProgress2 = false
    lateinit var sStartTimeStamp: String

    /**
     * These fields are static and shared by every presenter instance. The activity and binding
     * stay referenced until overwritten.
     */
    companion object {
        @JvmField
        var view: QuickConnectView? = null
        @JvmField
        var binding: ConnectionReportBinding? = null
        @JvmField
        var connectionButtonState: Enum<*>? = null
        @JvmField
        var isConnecting: Boolean = false
        @JvmField
        var activity: Activity? = null
    }

    @SuppressLint("ScheduleExactAlarm")
    override fun onTimeUpdate(time: Long) {
        // The alarm is set only when the target time is more than 5 s ahead. The timer gets the
        // remaining span: a time 60000 ms past now gives startTimer(60000). A null alarmEnabled
        // counts as disabled.
        if (alarmEnabled == true && time > System.currentTimeMillis()+5000) {
            startTimer(time-System.currentTimeMillis())
            val timerIntent = Intent(activity!!.applicationContext, TimerReceiver::class.java)
            // Request code 18 with the same receiver intent always names the same PendingIntent.
            // FLAG_UPDATE_CURRENT therefore replaces an earlier alarm instead of adding one.
            val pendingIntent = PendingIntent.getBroadcast(activity!!.applicationContext, 18, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = activity!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP uses wall-clock milliseconds, so the time passed in must be an epoch time
            // and not a delay. The device is woken when it fires.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,time,pendingIntent)
        }
    }

    fun connectWithCredentials() {
        try {
            connectInProgress2 = true
            var mBuilder: VPNProperties.Builder? = null
            val profile = ConnectionProfile.getConnectingProfile()

            // Server types are matched ignoring case. Any other type leaves mBuilder null, so
            // every optional setting below is skipped through ?. and connect receives null
            // properties.
            if (profile.selectedServerType.equals("Country",true)){
                mBuilder = buildCountryProperties()
            }else if (profile.selectedServerType.equals("City",true)){
                mBuilder = buildCityProperties()
            }else if (profile.selectedServerType.equals("Proxy Channel",true)){
                mBuilder = buildProxyChannelProperties()
            }

            // getCachedSet() is asserted non-null only when split tunneling is on. An empty set
            // adds no split-tunnel rule.
            if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled &&
                MainActivity.getCachedSet()!!.isNotEmpty()
            ) {
                var splitTunnelApps: Array<out String?>? = arrayOfNulls(MainActivity.getCachedSet()!!.size)
                splitTunnelApps = MainActivity.getCachedSet()?.toTypedArray()
                mBuilder?.withSplitTunneling(splitTunnelApps)
            }

            // IKS is added only when a builder exists. The preference alone does nothing for an
            // unknown server type.
            if (Utilities.getBooleanPref(
                    activity,
                    "key_iks"
                ) && mBuilder != null
            ) {
                mBuilder.withIKSEnabled()
            }

            // A port choice is applied only with multi-port on. The automatic port takes
            // precedence over customPort.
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
                // The flag is written on every freemium attempt, true or false, so it always
                // reflects the latest dial.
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
            // Empty credentials never reach the VPN manager. The user sees a validation error and
            // the attempt is stopped. A JSONException from analytics is swallowed so
            // stopConnection still runs.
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
                // A decryption failure yields an empty password. The emptiness check above ran on
                // the stored value, so the connect still goes ahead.
                val strVpnPassword = try {
                    UserAgentCipher.decrypt(strVPNPassword)
                } catch (ignored: Exception){
                    ""
                }
                AppController.getInstance()!!.atomManager!!.setVPNCredentials(VPNCredentials(strVPNUserName,
                    strVpnPassword))
                // Stamped just before connect, so connectionSlug marks the moment this attempt was
                // issued.
                connectionSlug = Utilities.getCurrentAppTime()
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
     * There are three outcomes. Smart connect shows an error and resets to disconnected.
     * Otherwise, if no connect is in progress and failovers exist, the failure is logged and
     * failover servers are loaded. Anything else is reported to the view.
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
                resetToDisconnected(view)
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
            // UI updates are posted to the main thread because this can be called from a VPN
            // callback thread.
            activity!!.runOnUiThread {
                reportConnectFailure(view,errorCode,errorMessage,errorCode1,accountId,exception,connectionDetails)
            }
        }
    }
    /**
     * All three gates must pass, or a snackbar asks for internet. The isAvailable argument is only
     * forwarded and is not part of the gate.
     */
    override fun onNetworkChange(isAvailable: Boolean) {
        if (Utilities.passesSecurityCheck(activity) && Utilities.isNetworkAvailable() && ToastUtil.isActivityAlive(activity!!)) {
            val timeStamp = Utilities.getCurrentAppTime()
            // A null app time throws here, before the timer starts.
            sStartTimeStamp = timeStamp!!
            startConnectionTimer(activity)
            ConnectionDetails.getConnectionDetails().atomUserType.name
            try {
                // Freemium users go to time-left handling only when the freemium feature is
                // enabled. Everyone else takes the login and premium path. Exceptions from either
                // branch are swallowed.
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

    override fun openLocationOrConnect(isAvailable: Boolean) {
        // A free profile connects directly, after VPN permission is granted if needed. Any other
        // value opens the location picker.
        if (ConnectionProfile.getConnectingProfile().isFree == 1) {
            if (AtomManager.getInstance()!!.isVPNServicePrepared(activity)) {
                onConnectButtonClicked(isAvailable)
            } else {
                view!!.requestVpnPermission()
            }
        } else {
            val intent = Intent(activity, LocationActivity::class.java)
            activity!!.startActivity(intent)
            activity!!.overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }

    fun openPremiumOrLogin(isAvailable: Boolean) {
        // Not logged in leads to onboarding. Logged in without premium and without the default
        // account leads to pricing. Only the remaining case connects.
        if (Utilities.getBooleanPref(activity, "login_chk")) {
            if (ConnectionProfile.getConnectingProfile().getiIsPremium() == 1 || Utilities.getBooleanPref(
                    activity,
                    "dialed_with_default_account_chk"
                )
            ) {
                if (AtomManager.getInstance()!!.isVPNServicePrepared(activity)) {
                    onConnectButtonClicked(isAvailable)
                } else {
                    view!!.requestVpnPermission()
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
     * The logout flag and profile are cleared before analytics. An analytics failure therefore
     * cannot leave the user half logged in.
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
        // CLEAR_TASK with NEW_TASK drops the whole back stack, so the splash screen becomes the
        // only activity.
        intentLogOut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity!!.startActivity(intentLogOut)
    }

    /**
     * This variant also treats "Purpose" as a country. It sets connectInProgress2 before the try.
     * It uses safe calls, so a missing AppController or manager skips the connect silently.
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

            if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled &&
                MainActivity.getCachedSet()!!.isNotEmpty()
            ) {
                var splitTunnelApps: Array<out String?> = arrayOfNulls(MainActivity.getCachedSet()!!.size)
                splitTunnelApps = MainActivity.getCachedSet()!!.toTypedArray()
                mBuilder?.withSplitTunneling(splitTunnelApps)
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
                    UserAgentCipher.decrypt(strVPNPassword)
                } catch (ignored: Exception){
                    ""
                }
                AppController.getInstance()?.atomManager?.setVPNCredentials(VPNCredentials(strVPNUserName,
                    strVpnPassword))
                connectionSlug = Utilities.getCurrentAppTime()
                AppController.getInstance()?.atomManager?.connect(activity, mBuilder?.build())

            }
        } catch (e: AtomValidationException) {
            e.printStackTrace()
            // Any exception from the error path is swallowed here, not just JSONException, so
            // stopConnection always runs.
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

    fun loadWaveAnimation() {
        binding!!.waveAnimationView.setRepeatCount(-1)
        val task = AnimationLoader.loadRawResource(activity, R.raw.wave_pulse)
        // The composition is delivered to onWaveCompositionLoaded. A load failure is delivered to
        // onWaveCompositionFailed instead of throwing.
        task.addListener { composition -> onWaveCompositionLoaded(composition) }
        task.addFailureListener { error -> onWaveCompositionFailed(error) }
    }

    /**
     * isConnecting is cleared on every start. The connected look is restored only when the stored
     * state is CONNECTED. A missing binding or activity leaves the UI unchanged.
     */
    override fun onStart() {
        isConnecting = false
        try{
            if (connectionButtonState == QuickConnectFragment.ConnectionButtonState.CONNECTED) {
                QuickConnectFragment.setConnectionButtonState(QuickConnectFragment.ConnectionButtonState.CONNECTED)
                binding!!.descriptionText.text = activity!!.getString(R.string.disconnect)
                binding!!.contentBinding.statusSubtitle.text = activity!!.getString(R.string.secure_connection_enabled)
                // 2 is the status passed for the connected state restored above.
                updateStatusUi(2)
                binding!!.contentBinding.root.visibility = View.VISIBLE
                binding!!.toolbarBinding.root.visibility = View.VISIBLE
                binding!!.imageButtonLeft.setImageDrawable(activity!!.getDrawable(R.drawable.ic_locked))
                binding!!.imageButtonRight.setImageDrawable(activity!!.getDrawable(R.drawable.ic_secured))
            }
        }catch (ignored: Exception){}
    }

    /**
     * The 300 ms fade-in finishes before the status text animation starts at 500 ms, leaving a 200
     * ms gap.
     */
    override fun onDetach() {
        ViewAnimator.fade(binding!!.contentBinding.root)
            .fadeIn(activity, Animation.FADE_IN_DOWN)
            .duration(300)
            .start()
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a Looper thread such as the main thread.
        Handler().postDelayed(
            { animateStatusText() },
            500
        )
    }

    /**
     * Each teardown step has its own try, so a failed unbind still removes this listener.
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
}
