/*
 * Drives the splash screen: it may show an interstitial ad, seeds or refreshes the app's
 * configuration, syncs the user, checks for updates, and then routes to MainActivity,
 * OnBoardingScreen or ForceUpdateActivity. State flows mainly through preference keys written with
 * Utilities and through the shared profile returned by ConnectionProfile.getConnectingProfile(),
 * which many methods here read and overwrite. Network calls go through ApiRequestManager, with
 * nested callback classes or anonymous objects that store results and sometimes fall back to
 * bundled JSON assets. A null sTimeStamp marks a first run: launchActivityAfterSometime then seeds
 * from json/all.json through applyAllJsonData, otherwise it refreshes from the server and calls
 * scheduleNextScreen.
 */
package com.obsavex.ui.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback
import com.valvanex.firebase.IFirebaseRemoteManager
import com.valvanex.models.AllJsonModel
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.Header
import com.obsavex.data.models.UserModel
import com.obsavex.data.models.global_policy.GlobalPolicyConfig
import com.obsavex.data.models.global_policy.GlobalPolicyModel
import com.obsavex.data.models.notification_policies.NotificationPoliciesBody
import com.obsavex.data.retrofit_responses.AppNotificationResponse
import com.obsavex.data.retrofit_responses.CheckUpdateResponse
import com.obsavex.data.retrofit_responses.ObsavexSourceLocationResponse
import com.obsavex.data.retrofit_responses.NotificationPoliciesResponse
import com.obsavex.domain.Constants
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen
import com.obsavex.ui.base.BaseActionBarActivity
import com.obsavex.ui.force_update.ForceUpdateActivity
import com.obsavex.ui.main.MainActivity
import com.obsavex.ui.main.quickConnect.QuickConnectFragment
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.model.AppStatus

import io.realm.Realm

import java.io.IOException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.HashSet
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException

import unnamed.AdDismissedCallback
import unnamed.AnalyticsEvents
import unnamed.AnalyticsParams
import unnamed.ApiRequestManager
import unnamed.AppVersion
import unnamed.ConfigKeys
import unnamed.CryptoUtils
import unnamed.EventLogger
import unnamed.InterstitialAdPresenter
import unnamed.Loadable
import unnamed.PasswordEncryptor
import unnamed.ResponseCallback
import unnamed.SplashBinding
import unnamed.SplashPresenter
import unnamed.SplashView

/**
 * Holds the view, the splash activity and the repository that every request here goes through;
 * firstAdVisibilityTrack is only forwarded to InterstitialAdPresenter. The ad setup in init runs
 * as soon as the presenter is built, so constructing it can already start an ad load and a
 * 5-second timer.
 */
class SplashActivityPresenter(
    val mView: SplashView,
    var activity: SplashActivity,
    val binding: SplashBinding,
    var obsavexRepository: ApiRequestManager,
    var remoteManager: IFirebaseRemoteManager,
    val firstAdVisibilityTrack: () -> Unit
) : SplashPresenter {

    /**
     * All four handlers are empty, so the outcome of registerDeviceToken's request is dropped and
     * nothing is retried.
     */
    class RegisterTokenCallback : ResponseCallback<Header> {
        override fun onFailure(code: Int, message: String) {
        }

        override fun onSuccess(res: Header?) {
        }

        override fun onNetworkError(message: String) {
        }

        override fun onError(message: String) {
        }
    }

    /**
     * Receives the result of registerFreemiumUser; udid is the value passed to that call and is
     * stored as is, because the response is not read for it.
     */
    class FreemiumUserCallback(
        private val udid: String?,
        private val presenter: SplashActivityPresenter
    ) : ResponseCallback<UserModel> {
        override fun onFailure(code: Int, message: String) {
        }

        override fun onError(message: String) {
        }

        /**
         * A null response skips the prefs, the profile copy and every newly-created check, but
         * identifyUser still runs with whatever profile is already loaded.
         */
        override fun onSuccess(res: UserModel?) {

            if (res != null) {

                // client_id and freemium_client_id get the same value here, so after success both
                // keys hold the freemium account's id.
                Utilities.putStringPref(AppController.getInstance(), "client_id", res.clientId)
                Utilities.putStringPref(AppController.getInstance(), "freemium_client_id", res.clientId)
                Utilities.putStringPref(AppController.getInstance(), "freemium_user_udid", udid)
                // Each line fetches the shared connecting profile again and copies one response
                // field into it, so the profile mirrors the account in the response.
                ConnectionProfile.getConnectingProfile().email = res.email
                ConnectionProfile.getConnectingProfile().clientId = res.clientId
                ConnectionProfile.getConnectingProfile().uuid = res.uuid
                ConnectionProfile.getConnectingProfile().username = res.username
                ConnectionProfile.getConnectingProfile().firstname = res.firstname
                ConnectionProfile.getConnectingProfile().lastname = res.lastname
                ConnectionProfile.getConnectingProfile().plan = res.plan
                ConnectionProfile.getConnectingProfile().expiry = res.expiry
                ConnectionProfile.getConnectingProfile().setiIsPremium(res.getiIsPremium())
                ConnectionProfile.getConnectingProfile().setsVPNUserName(res.getsVPNUserName())
                ConnectionProfile.getConnectingProfile().setsVPNPassword(res.getsVPNPassword())
                ConnectionProfile.getConnectingProfile().setsSKU(res.getsSKU())
                ConnectionProfile.getConnectingProfile().setsGUID(res.getsGUID())
                ConnectionProfile.getConnectingProfile().setGDPRStatus(res.getiGDPRStatus())
                ConnectionProfile.getConnectingProfile().setIsTrialAvailable(res.getiIsTrialAvailable())
                ConnectionProfile.getConnectingProfile().setiIsUserMapped(res.getiIsUserMapped())
                // Both flags change only when the response carries a non-empty VPN username and
                // password; for example a username with an empty password leaves both flags as
                // they were.
                if (!TextUtils.isEmpty(res.getsVPNUserName()) && !TextUtils.isEmpty(res.getsVPNPassword())) {
                    Utilities.putBooleanPref(AppController.getInstance(), "dialed_with_default_account_chk", false)
                    Utilities.putBooleanPref(AppController.getInstance(), "freemium_create_user_check", true)
                }

                // The token sent is the one stored under device_token. The !! throws if the
                // application instance is null, and since this sits outside the try blocks below,
                // the analytics steps would then not run.
                presenter.registerDeviceToken(res.clientId, AppController.getInstance()!!)
            }
            // Each analytics call has its own try, so a failure in one still lets the later ones
            // fire.
            try {
                AnalyticsEvents.identifyUser(ConnectionProfile.getConnectingProfile())
            } catch (ignore: Exception) {
            }

            try {
                if (res != null) {
                    // Only the exact value 1 counts as newly created; 0 or any other value sends
                    // no sign-up event.
                    if (res.getiIsNewlyCreated() == 1) {
                        AnalyticsEvents.sendSignUp()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                if (res != null) {
                    if (res.getiIsNewlyCreated() == 1) {
                        // The Firebase event also needs a non-empty client id, so a new user
                        // without one gets only sendSignUp and sendFreemiumSignup.
                        if (!TextUtils.isEmpty(res.clientId)) {
                            val params = Bundle()
                            params.putString(AnalyticsParams.CLIENT_ID, res.clientId)
                            params.putString(AnalyticsParams.APP_VERSION, Utilities.getVersionMajorMinor(AppController.getInstance()))
                            FirebaseAnalytics.getInstance(AppController.getInstance()!!).logEvent("FreemiumSignUp", params)
                        }
                    }
                }
            } catch (e: Exception) {
            }

            if (res != null) {
                try {
                    // Unlike the checks around it, this passes the raw newly-created value
                    // through, so it fires for returning users as well.
                    AnalyticsEvents.sendFreemiumSignup(res.getiIsNewlyCreated())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                if (res != null) {
                    if (res.getiIsNewlyCreated() == 1) {
                        if (!TextUtils.isEmpty(res.clientId)) {
                            EventLogger.logEvent("VPNApp_FreemiumSignup", Bundle())
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        override fun onNetworkError(message: String) {
        }
    }

    /**
     * Used for the device registration made after a re-login in restoreUserSettings; every handler
     * is empty, so that result is ignored.
     */
    class UserSyncHeaderCallback : ResponseCallback<Header> {
        override fun onFailure(code: Int, message: String) {
        }

        override fun onSuccess(res: Header?) {
        }

        override fun onNetworkError(message: String) {
        }

        override fun onError(message: String) {
        }
    }

    /**
     * Saves the refreshed inventory and its timestamp, which the next refresh sends back. Errors
     * keep the stored inventory.
     */
    class AllDataCallback(
        private val presenter: SplashActivityPresenter,
        private val context: Context?
    ) : ResponseCallback<AllJsonModel> {
        override fun onSuccess(res: AllJsonModel?) {
            if (res?.body != null) {
                presenter.obsavexRepository.saveAllData(res)
                // Without a property block the data is still saved but sTimeStamp keeps its old
                // value, which launchActivityAfterSometime reads to choose between seeding from
                // assets and refreshing.
                if (res.body.property != null) {
                    Utilities.putStringPref(context, "sTimeStamp", res.body.property.sTimeStamp)
                }
            }
        }

        override fun onError(message: String) {
        }
    }

    /**
     * The app's notifications are stored as JSON under "app_notification_response", where what's
     * new and the action notifications read them. Errors leave any stored list unchanged.
     */
    class AppNotificationsCallback(private val context: Context?) : ResponseCallback<AppNotificationResponse> {
        override fun onSuccess(res: AppNotificationResponse?) {
            Utilities.putObjectAsJson(context, "app_notification_response", res)
        }

        override fun onError(message: String) {
        }
    }

    /**
     * Stores the country list as JSON under atom_countries; a failed write or an SDK error leaves
     * any earlier stored list in place.
     */
    class CountriesCallback : CollectionCallback<com.lorrovia.core.models.Country> {
        override fun onSuccess(objects: List<com.lorrovia.core.models.Country>) {
            try {
                Utilities.putObjectAsJson(AppController.getInstance(), "atom_countries", objects)
            } catch (e: Exception) {
            }

        }

        override fun onError(error: AtomException) {}

        override fun onNetworkError(networkError: AtomException) {}
    }

    /**
     * Same pattern as CountriesCallback, for the protocol list stored under atom_protocols.
     */
    class ProtocolsCallback : CollectionCallback<com.lorrovia.core.models.Protocol> {
        override fun onSuccess(objects: List<com.lorrovia.core.models.Protocol>) {
            try {
                Utilities.putObjectAsJson(AppController.getInstance(), "atom_protocols", objects)
            } catch (ignored: Exception) {
            }

        }

        override fun onError(error: AtomException) {}

        override fun onNetworkError(networkError: AtomException) {}
    }

    /**
     * Built once in init and read again by scheduleNextScreen to decide whether to keep waiting
     * for the ad.
     */
    var interstitialAd: Loadable
    /**
     * Same object as activity, typed as BaseActionBarActivity; applyAllJsonData uses it to post
     * work to the UI thread.
     */
    var baseActivity: BaseActionBarActivity
    /**
     * Set through setLaunchedFromNotification and turned into the connect_through_notification_chk
     * extra whenever a logged-in or returning user is sent to MainActivity in a fresh task.
     */
    var connectThroughNotification = false

    init {
        baseActivity = activity
        // orEmpty turns a missing unit id into an empty string rather than null.
        val interstitialUnitId = ConfigKeys().resolve(ConfigKeys().interstitialAdUnit()).orEmpty()
        val adRequest = AdRequest.Builder().build()
        // When the user closes the ad, navigation goes through scheduleMainActivity; this replaces
        // the fallback in scheduleNextScreen, which only navigates when the ad has not loaded.
        val callback = object : AdDismissedCallback {
            override fun onAdDismissed() {
                scheduleMainActivity()
            }
        }
        val firstAdVisibilityCallback: () -> Unit = {
            firstAdVisibilityTrack.invoke()
        }
        interstitialAd = InterstitialAdPresenter(activity, interstitialUnitId, adRequest, callback, firstAdVisibilityCallback)
        // Ads are considered only for users who are not logged in or whose premium flag is
        // anything other than 1; a logged-in premium user skips the whole block. Within that, only
        // users with is_not_first_time set can reach the ad.
        if (!Utilities.getBooleanPref(activity, "login_chk") || ConnectionProfile.getConnectingProfile().getiIsPremium() != 1) {
            if (Utilities.getBooleanPref(activity, "is_not_first_time")) {
                // With pattern_1 equal to 2 the ad needs a connected VPN; any other pattern value
                // lets the ad proceed.
                if (Utilities.getIntPref(activity, "pattern_1") == 2 && Utilities.isVpnConnected(activity)
                    || Utilities.getIntPref(activity, "pattern_1") != 2
                ) {
                    // Compared with == true, so a null remote flag counts as ads off.
                    if (remoteManager.getEnableAdsFreemium() == true) {
                        interstitialAd.load()
                        // The no-argument Handler uses the looper of the thread building the
                        // presenter. After 5000 ms the ad is shown only if it has finished loading
                        // and the activity is not finishing; otherwise nothing happens here.
                        Handler().postDelayed({
                            if (!this@SplashActivityPresenter.activity.isFinishing) {
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show()
                                }
                            }
                        }, 5000)
                    }
                }
            }
        }
    }

    /**
     * Fires two independent requests without waiting for either; their callbacks store the
     * results, so callers can navigate straight after calling this.
     */
    fun refreshUserSession(context: Context?) {
        obsavexRepository.getAllData(true, AllDataCallback(this, context))
        obsavexRepository.getAppNotifications(AppNotificationsCallback(context))
    }

    /**
     * Loads the policy list from the server into QuickConnectFragment.policies. An empty list, an
     * error or a network error falls back to the bundled json/notification-policies.json through
     * handleNotificationPolicies, while onFailure leaves the policies as they were.
     */
    override fun fetchNotificationPolicies(context: Context?) {
        obsavexRepository.getNotificationPolicies(object : ResponseCallback<NotificationPoliciesBody> {
            override fun onFailure(code: Int, message: String) {}

            override fun onSuccess(res: NotificationPoliciesBody?) {
                // For example a response with zero policies counts as empty and takes the
                // bundled-asset path, as does a null list.
                if (res?.policies != null && res.policies?.size!! > 0) {
                    try {
                        QuickConnectFragment.policies = res.policies
                    } catch (e: Exception) {
                        handleNotificationPolicies(activity)
                    }
                } else {
                    handleNotificationPolicies(activity)
                }
            }

            override fun onError(message: String) {
                handleNotificationPolicies(activity)
            }

            override fun onNetworkError(message: String) {
                handleNotificationPolicies(activity)
            }
        })
    }

    /**
     * Seeds the app from the bundled json/all.json on a first run: saves it to the repository,
     * picks a default protocol, stores links and the timestamp, copies the default user, posts
     * navigation and then starts the server refresh. It is called off the main thread from
     * launchActivityAfterSometime; if the asset can't be read or parsed, the whole method does
     * nothing.
     */
    fun applyAllJsonData(context: Context?) {
        val parsedModel: AllJsonModel? = readAllJson(context)
        if (parsedModel != null) {
            // The Thread is only used as a Runnable: runOnUiThread executes its run body on the UI
            // thread and no new thread starts, so the save may happen after the lines below have
            // already run on this background thread.
            baseActivity.runOnUiThread(Thread {
                obsavexRepository.saveAllData(parsedModel)
            })
            val protocols = parsedModel.body.protocol
            // The default-protocol pick runs only while first_protocol_change_chk is false and the
            // asset lists protocols.
            if (!Utilities.getBooleanPref(context, "first_protocol_change_chk") && protocols != null) {
                var i = 0
                val l = protocols.size
                while (i < l) {
                    // Every entry flagged is_default 1 is applied in turn, so if the asset marks
                    // two defaults the later one in the list wins.
                    if (protocols[i].is_default != null && protocols[i].is_default == 1) {
                        // On API 28 and above any default entry is used; below that a default
                        // whose number is 14 is skipped, which can leave protocolNumber1 at 0 and
                        // trigger the fallback below.
                        if (Build.VERSION.SDK_INT >= 28) {
                            ConnectionProfile.getConnectingProfile()
                                .defaultProtocolId = (protocols[i].id.toInt())
                            ConnectionProfile.getConnectingProfile()
                                .protocolId = (protocols[i].id.toInt())
                            ConnectionProfile.getConnectingProfile()
                                .protocolName = (protocols[i].name)
                            ConnectionProfile.getConnectingProfile()
                                .protocolNumber1 = (protocols[i].number.toInt())
                            ConnectionProfile.getConnectingProfile()
                                .protocolSlug1 = (protocols[i].slug)
                        } else {
                            if (protocols[i].number != 14) {
                                ConnectionProfile.getConnectingProfile()
                                    .defaultProtocolId = (protocols[i].id.toInt())
                                ConnectionProfile.getConnectingProfile()
                                    .protocolId = (protocols[i].id.toInt())
                                ConnectionProfile.getConnectingProfile()
                                    .protocolName = (protocols[i].name)
                                ConnectionProfile.getConnectingProfile()
                                    .protocolNumber1 = (protocols[i].number.toInt())
                                ConnectionProfile.getConnectingProfile()
                                    .protocolSlug1 = (protocols[i].slug)
                            }
                        }
                    }
                    i++
                }
                // Here the loop takes the entry whose number is 3, again letting a later match
                // overwrite an earlier one; with no such entry the profile keeps 0.
                if (ConnectionProfile.getConnectingProfile().protocolNumber1 == 0) { // protocol not selected yet
                    var ii = 0
                    val ll = protocols.size
                    while (ii < ll) {
                        if (protocols[ii].number != null && protocols[ii].number.toInt() == 3) {
                            ConnectionProfile.getConnectingProfile()
                                .defaultProtocolId = protocols[ii].id.toInt()
                            ConnectionProfile.getConnectingProfile()
                                .protocolId = protocols[ii].id.toInt()
                            ConnectionProfile.getConnectingProfile()
                                .protocolName = protocols[ii].name
                            ConnectionProfile.getConnectingProfile()
                                .protocolNumber1 = protocols[ii].number.toInt()
                            ConnectionProfile.getConnectingProfile()
                                .protocolSlug1 = protocols[ii].slug
                        }
                        ++ii
                    }
                }
            }
            // Each link field goes to the preference key named in Constants; a null external_link
            // block leaves all of them untouched.
            val link = parsedModel.body.external_link
            if (link != null) {
                Utilities.putStringPref(context, Constants.shareLink, link.share_link)
                Utilities.putStringPref(context, Constants.termsCondition, link.terms_conditions)
                Utilities.putStringPref(context, Constants.privacyPolicy, link.privacy_policy)
                Utilities.putStringPref(context, Constants.support, link.support)
                Utilities.putStringPref(context, Constants.downloadLink, link.download_link)
                Utilities.putStringPref(context, Constants.downloadIosLink, link.ios_download_link)
                Utilities.putStringPref(
                    context,
                    Constants.downloadAndroidLink,
                    link.android_download_link
                )
                Utilities.putStringPref(
                    context,
                    Constants.downloadWindowsLink,
                    link.windows_download_link
                )
                Utilities.putStringPref(context, Constants.downloadMacLink, link.mac_download_link)
                Utilities.putStringPref(context, Constants.ipToLocationUrl, link.ip_to_location_url)
                Utilities.putStringPref(context, Constants.ivcLookoutUrl, link.security_lookout)
                Utilities.putStringPref(context, Constants.ivcSecurityToolsApp, link.security_tools_app)
            }

            // This check must come before sTimeStamp is written below: a null timestamp marks the
            // first seeding, which turns smart connect on, smart torrenting off and sets the free
            // flag from FreemiumManager, 1 for a freemium user and 0 otherwise.
            if (Utilities.getStringOrNull(context, "sTimeStamp") == null) {
                ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(true)
                ConnectionProfile.getConnectingProfile().setIsFree(if (FreemiumManager.isFreemiumUser()) 1 else 0)
                ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false)
            }
            val property = parsedModel.body.property
            if (property != null) {
                // Once written, later launches see a timestamp and launchActivityAfterSometime
                // takes the refresh path instead of seeding again.
                Utilities.putStringPref(context, "sTimeStamp", property.sTimeStamp)
            }
            try {
                // The default account is copied field by field; if any getter or conversion
                // throws, the fields set before it stay and the later ones are skipped.
                val defaultUser = parsedModel.body.default_user
                if (defaultUser != null) {
                    ConnectionProfile.getConnectingProfile().defaultVPNUserName = (defaultUser.getSVPNUserName())
                    ConnectionProfile.getConnectingProfile().defaultVPNPassword = (defaultUser.getSVPNPassword())
                    ConnectionProfile.getConnectingProfile().defaultClientId = ("" + defaultUser.iClientId.toInt())
                    ConnectionProfile.getConnectingProfile().defaultEmail = (defaultUser.sEmail)
                    ConnectionProfile.getConnectingProfile().defaultGUID = (defaultUser.getSGUID())
                }
            } catch (ignore: Exception) {
            }
            // Navigation is posted to the main looper because this method runs on a background
            // thread; the 1 ms delay just queues it. context must be an Activity, since both
            // branches cast it.
            Handler(Looper.getMainLooper()).postDelayed({
                // move to main
                if (!Utilities.getBooleanPref(context, "login_chk") && !Utilities.getBooleanPref(context, "is_not_first_time")) {
                    // A brand-new user, neither logged in nor marked as not first time, gets
                    // automatic protocol selection turned on and a plain start of MainActivity.
                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "is_automatic_protocol_selected",
                        true
                    )
                    (context as Activity).startActivity(Intent(context, MainActivity::class.java))
                    context.overridePendingTransition(
                        R.anim.enter,
                        R.anim.exit
                    )
                    context.finish()
                } else {
                    // Everyone else starts MainActivity in a fresh task with CLEAR_TASK and
                    // NEW_TASK, carrying the notification extra when needed; a failed start is
                    // swallowed but finish still runs.
                    val intent = Intent(context, MainActivity::class.java)
                    if (connectThroughNotification) {
                        intent.putExtra("connect_through_notification_chk", true)
                    }
                    try {
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK.or(Intent.FLAG_ACTIVITY_NEW_TASK)
                        (context as Activity).startActivity(intent)
                    } catch (ignored: Exception) {
                    }
                    (context as Activity).overridePendingTransition(
                        R.anim.enter,
                        R.anim.exit
                    )
                    context.finish()
                }
            }, 1)
            // Runs right after the navigation is posted, so the server data can replace the seeded
            // asset data while or after MainActivity opens.
            refreshUserSession(context)
        }
    }

    /**
     * Reads the whole asset into memory, sized by available(), decodes it as UTF-8 and maps it
     * with Gson; an IOException yields null. context must be non-null: the !! on size is not
     * covered by the IOException catch.
     */
    fun readAllJson(context: Context?): AllJsonModel? {
        var parsed: AllJsonModel? = null
        try {
            val `is` = context?.assets?.open("json/all.json")
            val size = `is`?.available()
            val buffer = ByteArray(size!!)
            `is`!!.read(buffer)
            `is`.close()
            val text = String(buffer, Charset.forName("UTF-8"))
            parsed = GsonBuilder().serializeNulls().create().fromJson(text, AllJsonModel::class.java)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return parsed
    }


    /**
     * Encrypts the profile's stored VPN password once, gated by pe_encryption_done. The flag is
     * set after a successful encryption or when there is no password; if PasswordEncryptor throws,
     * the flag stays false and the next call tries again.
     */
    override fun encryptStoredPassword() {
        // encrypt the stored VPN password once
        if (!Utilities.getBooleanPref(AppController.getInstance()?.applicationContext, "pe_encryption_done")) {
            if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getsVPNPassword())) {
                try {
                    ConnectionProfile.getConnectingProfile().setsVPNPassword(
                        PasswordEncryptor.encrypt(
                            ConnectionProfile.getConnectingProfile().getsVPNPassword()
                        ))
                    Utilities.putBooleanPref(
                        AppController.getInstance()?.applicationContext,
                        "pe_encryption_done",
                        true
                    )
                } catch (e: Exception) {
                }
            } else {
                Utilities.putBooleanPref(
                    AppController.getInstance()?.applicationContext,
                    "pe_encryption_done",
                    true
                )
            }
        }
    }

    /**
     * Chooses the splash's next step: with the VPN busy or connected it goes straight to
     * scheduleNextScreen; otherwise it runs the update check, the first-run asset seeding, or a
     * server refresh followed by scheduleNextScreen. The source location lookup starts in every
     * case.
     */
    override fun launchActivityAfterSometime(activity: SplashActivity?) {
        if (!Utilities.isVpnBusy(activity) && !Utilities.isVpnConnected(activity)) {
            // The update check runs only when an earlier check set force_update and no_thanks_chk
            // is not set.
            if (Utilities.getBooleanPref(activity, "force_update") && !Utilities.getBooleanPref(activity, "no_thanks_chk")) {
                checkForAppUpdate()
            } else {
                // no_thanks_chk is cleared here, so it suppresses the check for a single launch:
                // with force_update and no_thanks_chk both true, this launch takes this path and
                // the next one checks again if force_update is still set.
                Utilities.putBooleanPref(activity, "no_thanks_chk", false)
                // No stored timestamp means nothing has been seeded yet: the locale is set to en
                // and applyAllJsonData runs on AsyncTask's background executor, which also handles
                // the navigation.
                if (Utilities.getStringOrNull(activity, "sTimeStamp") == null) {
                    Utilities.putStringPref(activity, "obsavex_locale", "en")
                    AsyncTask.execute {
                        this@SplashActivityPresenter.applyAllJsonData(activity)
                    }
                } else {
                    // With data already stored, the refresh and the delayed navigation start from
                    // the main dispatcher; scheduleNextScreen gets the presenter's own activity
                    // rather than the parameter.
                    CoroutineScope(Dispatchers.Main).launch {
                        refreshUserSession(activity)
                        scheduleNextScreen(this@SplashActivityPresenter.activity)
                    }
                }
            }
        } else {
            // activity must be non-null here because of the !!.
            scheduleNextScreen(activity!!)
        }
        // Runs for every branch; an exception while starting the lookup is swallowed.
        try {
            getSourceLocation()
        } catch (ignored: Exception) {
        }
    }

    /**
     * The callback stores the list; a null manager or any exception simply skips the request.
     */
    override fun fetchAtomCountries() {
        try {
            val manager: AtomManager? = AppController.getInstance()?.atomManager
            manager?.getCountries(CountriesCallback())
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same as fetchAtomCountries but without a try, so an exception from getProtocols reaches the
     * caller.
     */
    override fun fetchAtomProtocols() {
        val manager: AtomManager? = AppController.getInstance()?.atomManager
        manager?.getProtocols(ProtocolsCallback())
    }

    /**
     * Clears the log_out_user_from_app flag before resetting the profile; only a JSONException
     * from the analytics call is caught.
     */
    override fun completeLogout() {
        Utilities.putBooleanPref(activity, "log_out_user_from_app", false)
        Utilities.resetUserProfile(activity)
        try {
            AnalyticsEvents.sendLogout(false, "Line 1055" + SplashActivityPresenter::class.java.simpleName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun setLaunchedFromNotification(launchedFromNotification: Boolean) {
        connectThroughNotification = launchedFromNotification
    }

    /**
     * saveFreemiumTimeLeft runs on every outcome, so the freemium allowance is stored even when
     * the policy can't be fetched; on success it runs after applyGlobalPolicy.
     */
    override fun fetchGlobalPolicy() {
        obsavexRepository.getGlobalPolicy(object : ResponseCallback<GlobalPolicyModel> {
            override fun onNetworkError(message: String) {
                saveFreemiumTimeLeft()
            }
            override fun onFailure(code: Int, message: String) {
                saveFreemiumTimeLeft()
            }
            override fun onSuccess(res: GlobalPolicyModel?) {
                applyGlobalPolicy(res)
                saveFreemiumTimeLeft()
            }

            override fun onError(message: String) {
                saveFreemiumTimeLeft()
            }
        })
    }

    /**
     * Compares the stored old_version with the version string from getVersionMajorMinor. On the
     * first run both old_version and new_version are stored with no event; on a change both are
     * updated, the what's-new flag is set, the update status is reported, legacy preferences and
     * the Realm database are cleared and an update event is sent with the previous version.
     */
    override fun checkAppVersion() {
        val oldVersion = Utilities.getStringOrNull(activity, "old_version")
        val newVersion = Utilities.getVersionMajorMinor(activity)
        if (TextUtils.isEmpty(oldVersion)) {
            Utilities.putStringPref(activity, "old_version", Utilities.getVersionMajorMinor(activity))
            Utilities.putStringPref(activity, "new_version", Utilities.getVersionMajorMinor(activity))
        } else {
            if (newVersion != null) {
                // A null current version skips everything, and versions that AppVersion treats as
                // equal leave every pref unchanged.
                if (AppVersion(newVersion) != AppVersion(oldVersion)) {
                    Utilities.putStringPref(activity, "old_version", newVersion)
                    Utilities.putStringPref(activity, "new_version", newVersion)
                    Utilities.putBooleanPref(activity, "show_whats_new_chk", true)
                    MoEAnalyticsHelper.setAppStatus(activity, AppStatus.UPDATE)
                    clearLegacyPreferences()
                    try {
                        AnalyticsEvents.sendUpdateNow(oldVersion, Utilities.getVersionMajorMinor(activity))
                    } catch (ignored: JSONException) {
                    }
                }
            }
        }
    }

    /**
     * Restores settings from preference keys into the shared profile and MainActivity.packageSet,
     * then, while first_launch is false and credentials are stored, signs the user in again.
     * Several blocks write a value back under the same key it was read from, which leaves its
     * content unchanged.
     */
    override fun restoreUserSettings(context: Context?) {
        if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "pure_vpn_username"))) {
            Utilities.putStringPref(context, "email_id", Utilities.getStringOrNull(context, "pure_vpn_username"))
        }
        if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "user_protocol"))) {
            Utilities.putStringPref(context, "user_protocol", Utilities.getStringOrNull(context, "user_protocol"))
            val protocol = Utilities.getStringOrNull(context, "user_protocol")
            if (protocol != null) {
                // The stored protocol is matched by substring with tcp checked first: for example
                // openvpn_udp maps to id 3, number 9, slug UDP, while a value containing both tcp
                // and udp maps to TCP. A value with neither leaves the profile's protocol as it
                // was.
                if (protocol.contains("tcp")) {
                    ConnectionProfile.getConnectingProfile().protocolId = 2
                    ConnectionProfile.getConnectingProfile().protocolNumber1 = 8
                    ConnectionProfile.getConnectingProfile().protocolSlug1 = "TCP"
                } else if (protocol.contains("udp")) {
                    ConnectionProfile.getConnectingProfile().protocolId = 3
                    ConnectionProfile.getConnectingProfile().protocolNumber1 = 9
                    ConnectionProfile.getConnectingProfile().protocolSlug1 = "UDP"
                }
            }
        }
        if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "key_manual_port_number"))) {
            Utilities.putStringPref(context, "key_manual_port_number", Utilities.getStringOrNull(context, "key_manual_port_number"))
        }


        // A non-empty packageSet is parsed as a JSON array of strings into
        // MainActivity.packageSet; when the key is empty the existing set is not touched.
        if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "packageSet"))) {
            Utilities.putStringPref(context, "packageSet", Utilities.getStringOrNull(context, "packageSet"))
             parsePackageSet(Utilities.getStringOrNull(context, "packageSet"))
        }

        // These four toggles are copied from prefs on every call, whatever getBooleanPref returns
        // for a missing key.
        ConnectionProfile.getConnectingProfile().setSplitTunnelingEnabled(
            Utilities.getBooleanPref(
                context,
                "key_split_tunneling"
            )
        )
        ConnectionProfile.getConnectingProfile().setIKSEnabled(Utilities.getBooleanPref(context, "key_iks"))
        ConnectionProfile.getConnectingProfile().setMultiPortEnabled(Utilities.getBooleanPref(context, "key_multi_port"))
        ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(Utilities.getBooleanPref(context, "key_random_port"))

        // sign in again
        if (!Utilities.getBooleanPref(activity, "first_launch")) {
            // first_launch is read through activity but the credentials through context. The login
            // is attempted on each call until one succeeds, because only onSuccess sets
            // first_launch to true; failures and errors do nothing.
            val username = Utilities.getStringOrNull(context, "pure_vpn_username")
            val password = Utilities.getStringOrNull(context, "pure_vpn_password")
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                obsavexRepository.login(username, password, null, object : ResponseCallback<UserModel> {
                    override fun onNetworkError(message: String) {
                    }

                    override fun onFailure(code: Int, message: String) {
                    }

                    override fun onSuccess(res: UserModel?) {
                        Utilities.putStringPref(activity, "email_id", res?.email)
                        Utilities.putStringPref(activity, "client_id", res?.clientId)
                        Utilities.putBooleanPref(activity, "login_chk", true)
                        Utilities.putBooleanPref(activity, "first_launch", true)
                        // The prefs above are written with safe calls, before the !! here requires
                        // a non-null res.
                        ConnectionProfile.getConnectingProfile().setEmail(res!!.email)
                        ConnectionProfile.getConnectingProfile().setClientId(res.clientId)
                        ConnectionProfile.getConnectingProfile().setUuid(res.uuid)
                        ConnectionProfile.getConnectingProfile().setUsername(res.username)
                        ConnectionProfile.getConnectingProfile().setFirstname(res.firstname)
                        ConnectionProfile.getConnectingProfile().setLastname(res.lastname)
                        ConnectionProfile.getConnectingProfile().setPlan(res.plan)
                        ConnectionProfile.getConnectingProfile().setExpiry(res.expiry)
                        ConnectionProfile.getConnectingProfile().setiIsPremium(res.getiIsPremium())
                        ConnectionProfile.getConnectingProfile().setsVPNUserName(res.getsVPNUserName())
                        ConnectionProfile.getConnectingProfile().setsVPNPassword(
                            res.getsVPNPassword()
                        )
                        ConnectionProfile.getConnectingProfile().setsSKU(res.getsSKU())
                        ConnectionProfile.getConnectingProfile().setsGUID(res.getsGUID())
                        ConnectionProfile.getConnectingProfile().setIsTrialAvailable(res.getiIsTrialAvailable())
                        ConnectionProfile.getConnectingProfile().setiIsUserMapped(res.getiIsUserMapped())
                        // Registers the stored device_token for the re-logged-in client;
                        // UserSyncHeaderCallback ignores the result.
                        obsavexRepository.registerDevice(Utilities.getStringOrNull(activity, "device_token"), res.clientId, null, UserSyncHeaderCallback())
                    }

                    override fun onError(message: String) {
                    }
                })
            }
        }
    }

    /**
     * Replaces MainActivity.packageSet with a new empty set before parsing, so a null or malformed
     * string leaves it empty, and an element that fails mid-array keeps the entries added before
     * it. For example ["a","b"] yields {a, b}; the returned set is the same object stored on
     * MainActivity.
     */
    fun parsePackageSet(s: String?): Set<*> {
        MainActivity.packageSet = HashSet()
        try {
            val jsonArray = JSONArray(s)
            val length = jsonArray.length()
            for (k in 0 until length) {
                (MainActivity.packageSet as HashSet<String>).add(jsonArray.getString(k))
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return MainActivity.packageSet as HashSet<String>
    }

    /**
     * The callback receives udid so it can store it as freemium_user_udid on success.
     */
    override fun registerFreemiumUser(email: String?, udid: String?) {
        obsavexRepository.registerFreemium(email, udid, FreemiumUserCallback(udid, this))
    }

    /**
     * The payload in model.data is decrypted with a key and IV resolved from ConfigKeys, parsed
     * into GlobalPolicyConfig and installed as the shared instance, and only then is the view
     * told. Any exception, including a null model or a failed decryption, skips both the install
     * and the view notification, leaving the previous config in place.
     */
    fun applyGlobalPolicy(model: GlobalPolicyModel?) {
        try {
            val globalPolicyConfig: GlobalPolicyConfig = Utilities.fromJsonString(CryptoUtils.decrypt(
                    model?.data,
                    CryptoUtils.decodeKey(ConfigKeys().resolve(ConfigKeys().globalPolicyKey()).toString()),
                    CryptoUtils.decodeKey(ConfigKeys().resolve(ConfigKeys().globalPolicyIv()).toString())
                ),
                GlobalPolicyConfig::class.java
            )
            GlobalPolicyConfig.setInstance(globalPolicyConfig)
            mView.onGlobalPolicyLoaded()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Only while is_not_first_time is unset, stores the default freemium allowance in
     * milliseconds: calendar time plus N minutes, minus the current time. For example 30 minutes
     * gives about 1,800,000 ms; a null remote value gives about 0.
     */
    fun saveFreemiumTimeLeft() {
        if (!Utilities.getBooleanPref(activity, "is_not_first_time")) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, remoteManager.getDefaultFreemiumTime() ?: 0)
            Utilities.putLongPref(activity, "time_left_in_millis", calendar.timeInMillis - System.currentTimeMillis())
        }
    }

    /**
     * Starts the request from the IO dispatcher; SourceLocationCallback stores the result in
     * prefs.
     */
    @SuppressLint("LogNotTimber")
    fun getSourceLocation() {
        CoroutineScope(Dispatchers.IO).launch {
            obsavexRepository.getSourceLocation(SourceLocationCallback(this@SplashActivityPresenter))
        }
    }

    /**
     * Asks the server for the latest version; only onSuccess acts, and it resets connected_count
     * to 0 before comparing.
     */
    fun checkForAppUpdate() {
        obsavexRepository.checkForUpdate(object : ResponseCallback<CheckUpdateResponse> {
            override fun onNetworkError(message: String) {
            }

            override fun onFailure(code: Int, message: String) {
            }

            override fun onSuccess(response: CheckUpdateResponse?) {
                val version = Utilities.getVersionMajorMinor(activity)
                // new_version holds the installed version and old_version the server's version.
                val new_version = AppVersion(version)
                val old_version = AppVersion(response?.body?.version)
                Utilities.putIntPref(activity, "connected_count", 0)
                // AppVersion's compareTo must return exactly 1 for the server version against the
                // installed one for an update to count as available; any other result takes the
                // else branch.
                if (old_version.compareTo(new_version) == 1) {
                    // With the VPN reported as CONNECTED the user isn't sent to the update screen:
                    // the update is recorded with force_update true, so a later launch with the
                    // VPN off checks again, and navigation continues as usual.
                    if (null != AppController.getAppControllerFromActivity(activity).atomManager?.getCurrentVpnStatus(activity)) {
                        if (AppController.getAppControllerFromActivity(activity).atomManager?.getCurrentVpnStatus(activity).equals(
                                "CONNECTED",
                                ignoreCase = true
                            )
                        ) {
                            refreshUserSession(activity)
                            Utilities.putStringPref(activity, "updated_version", response?.body?.version)
                            Utilities.putBooleanPref(activity, "force_update", true)
                            scheduleNextScreen(activity)
                            return
                        }
                    }
                    // Otherwise the update is recorded and ForceUpdateActivity replaces the task,
                    // receiving the server's title, description and release notes.
                    Utilities.putStringPref(activity, "updated_version", response?.body?.version)
                    Utilities.putBooleanPref(activity, "force_update", true)
                    val i = Intent(activity, ForceUpdateActivity::class.java)
                    i.putExtra("update_title", response?.body?.title)
                    i.putExtra("update_description", response?.body?.description)
                    i.putExtra("update_release_notes", response?.body?.release_note)
                    // A null or false force_update from the server becomes 0, so only an explicit
                    // true is passed as 1.
                    i.putExtra("force_update_chk", if (response?.body?.force_update == true) 1 else 0)
                    i.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            .or(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    activity.startActivity(i)
                } else {
                    // No newer version: force_update is cleared so later launches skip this check,
                    // then the usual refresh and navigation follow.
                    Utilities.putStringPref(activity, "updated_version", response?.body?.version)
                    Utilities.putBooleanPref(activity, "force_update", false)
                    refreshUserSession(activity)
                    scheduleNextScreen(activity)
                }
            }

            override fun onError(message: String) {
            }
        })
    }

    /**
     * After 3000 ms routes the splash: brand-new users go to MainActivity, returning users who
     * aren't logged in may go to onboarding, wait for the ad or go to MainActivity, and logged-in
     * users start MainActivity in a fresh task.
     */
    fun scheduleNextScreen(activity: Activity) {
        Handler().postDelayed({
            if (!Utilities.getBooleanPref(activity, "login_chk")) {
                if (!Utilities.getBooleanPref(activity, "is_not_first_time")) {
                    activity.startActivity(
                        Intent(
                            activity,
                            MainActivity::class.java
                        )
                    )
                    activity.overridePendingTransition(
                        R.anim.enter,
                        R.anim.exit
                    )
                    activity.finish()
                } else {
                    // With pattern_1 equal to 2, a VPN status of DISCONNECTED, in any letter case,
                    // sends the user to OnBoardingScreen and ends this run; a null or other status
                    // falls through to the ad logic.
                    if (Utilities.getIntPref(activity, "pattern_1") == 2) {
                        val status = AppController.getInstance()?.atomManager?.getCurrentVpnStatus(
                                this@SplashActivityPresenter.activity
                            )
                        if (status?.equals("DISCONNECTED", ignoreCase = true) == true) {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    OnBoardingScreen::class.java
                                )
                            )
                            activity.overridePendingTransition(
                                R.anim.enter,
                                R.anim.exit
                            )
                            activity.finish()
                            return@postDelayed
                        }
                    }
                    // Only an explicit false skips waiting for the ad; true or null takes the
                    // branch below.
                    if (remoteManager.getEnableAdsFreemium() == false) {
                        this@SplashActivityPresenter.activity.startActivity(
                            Intent(
                                this@SplashActivityPresenter.activity,
                                MainActivity::class.java
                            )
                        )
                        this@SplashActivityPresenter.activity.overridePendingTransition(
                            R.anim.enter,
                            R.anim.exit
                        )
                        activity.finish()
                    } else {
                        // Waits another 2000 ms: if the ad still hasn't loaded, the progress
                        // dialog is closed and MainActivity opens. If it has loaded, nothing
                        // happens here and navigation is left to the ad's dismiss callback,
                        // scheduleMainActivity.
                        Handler().postDelayed({
                            if (!interstitialAd.isLoaded()) {
                                this@SplashActivityPresenter.activity.progressDialog.dismiss()
                                this@SplashActivityPresenter.activity.startActivity(
                                    Intent(
                                        this@SplashActivityPresenter.activity,
                                        MainActivity::class.java
                                    )
                                )
                                this@SplashActivityPresenter.activity.overridePendingTransition(
                                    R.anim.enter,
                                    R.anim.exit
                                )
                                activity.finish()
                            }
                        }, 2000)
                    }
                }
            } else { // login already
                // Logged-in users get a fresh task plus the notification extra when needed; a
                // failed start is swallowed but the splash still finishes.
                val intent = Intent(activity, MainActivity::class.java)
                if (connectThroughNotification) {
                    intent.putExtra("connect_through_notification_chk", true)
                }
                try {
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK.or(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (ignored: Exception) {
                }
                activity.overridePendingTransition(R.anim.enter, R.anim.exit)
                activity.finish()
            }
        }, 3000)
    }

    /**
     * Called when the interstitial is dismissed; after 100 ms it opens MainActivity without the
     * task flags or notification extra used in the other paths.
     */
    fun scheduleMainActivity() {
        Handler().postDelayed({
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.overridePendingTransition(R.anim.enter, R.anim.exit)
            activity.finish()
        }, 100)
    }

    /**
     * Stores the source location returned by the server as ISO code, ISP, English country name and
     * city, each under its own pref; errors and failures store nothing.
     */
    class SourceLocationCallback(private val presenter: SplashActivityPresenter) :
        ResponseCallback<ObsavexSourceLocationResponse> {

        override fun onNetworkError(message: String?) {
            message!!
        }

        override fun onFailure(code: Int, message: String?) {
            val errorMessage = "$code - $message"

        }

        override fun onSuccess(res: ObsavexSourceLocationResponse?) {
            if (res != null) {
                try {
                    Utilities.putStringPref(presenter.activity, "iso_code", res.body.iso2)
                    Utilities.putStringPref(presenter.activity, "before_source_isp", res.body.isp)
                    // The country name comes from the two-letter code through Locale; for example
                    // DE gives Germany. An exception from any write skips the remaining ones.
                    Utilities.putStringPref(presenter.activity, "before_country_name", Locale(
                            "",
                            res.body.iso2
                        ).getDisplayCountry(Locale.ENGLISH))
                    Utilities.putStringPref(presenter.activity, "before_city_name", res.body.city)
                } catch (ignored: Exception) {
                }
            }
        }

        override fun onError(message: String?) {
            message!!
        }
    }

    /**
     * Reads json/notification-policies.json the same way readAllJson reads its asset; an
     * IOException gives null, and context must be non-null for the same !! reason.
     */
    fun loadNotificationPolicies(context: Context?): NotificationPoliciesResponse? {
        var parsed: NotificationPoliciesResponse? = null
        try {
            val `is` = context?.assets?.open("json/notification-policies.json")
            val size = `is`?.available()
            val buffer = ByteArray(size!!)
            `is`!!.read(buffer)
            `is`.close()
            val text = String(buffer, Charset.forName("UTF-8"))
            parsed = GsonBuilder().serializeNulls().create().fromJson(text, NotificationPoliciesResponse::class.java)

        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return parsed
    }

    /**
     * Sends the stored device_token with the given client id; RegisterTokenCallback discards the
     * outcome.
     */
    fun registerDeviceToken(clientId: String, context: Context) {
        obsavexRepository.registerDevice(Utilities.getStringOrNull(context, "device_token"), clientId, null, RegisterTokenCallback())
    }

    /**
     * Removes three timestamp keys from the preferences file named after the package and then
     * deletes every object in the default Realm. Each step has its own try, so one failing doesn't
     * stop the rest; checkAppVersion calls this when the version changes.
     */
    fun clearLegacyPreferences() {
        try {
            val prefs =
                AppController.getInstance()?.getSharedPreferences(AppController.getInstance()?.getPackageName(), Context.MODE_PRIVATE)
            // The !! throws when the preferences can't be obtained; the surrounding try absorbs it
            // and the next step still runs.
            if (prefs?.contains("sTimeStamp")!!) {
                prefs.edit()?.remove("sTimeStamp")?.apply()
            }
        } catch (ignored: Exception) {
        }
        try {
            val prefs =
                AppController.getInstance()?.applicationContext?.getSharedPreferences(AppController.getInstance()?.getPackageName(), Context.MODE_PRIVATE)
            if (prefs?.contains("sFailOverTimeStamp")!!) {
                prefs.edit()?.remove("sFailOverTimeStamp")?.apply()
            }
        } catch (ignored: Exception) {
        }
        try {
            val prefs =
                AppController.getInstance()?.applicationContext?.getSharedPreferences(AppController.getInstance()?.getPackageName(), Context.MODE_PRIVATE)
            if (prefs?.contains("sProxyChannelsTimeStamp")!!) {
                prefs.edit()?.remove("sProxyChannelsTimeStamp")?.apply()
            }
        } catch (ignored: Exception) {
        }

        try {
            // deleteAll runs inside a transaction, so the database is cleared as one unit.
            Realm.getInstance(Realm.getDefaultConfiguration()).executeTransaction { realm ->
                try {
                    realm.deleteAll()
                } catch (ignored: Exception) {
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Fallback used by fetchNotificationPolicies: loads the bundled policies through the
     * presenter's activity, not the context argument, and replaces QuickConnectFragment.policies
     * only when the asset holds a non-empty list.
     */
    fun handleNotificationPolicies(context: Context?) {
        val response = loadNotificationPolicies(activity)
        if (response?.body != null) {
            if (response.body?.policies != null && response.body.policies.size > 0) {
                try {
                    QuickConnectFragment.policies = response.body.policies
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
