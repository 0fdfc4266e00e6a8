/*
 * Runs the app's launch screen. onCreate injects dependencies, shows the splash layout, builds a
 * SplashActivityPresenter and starts its fetches, then does one-time migrations gated by boolean
 * preferences, push topic changes, launch and exit analytics, removal of stored response keys, and
 * a profile refresh. Work that must follow the presenter's settings restore is deferred through
 * main-thread Handler posts, so it runs only after onCreate returns. The presenter calls back
 * through the SplashView methods, such as onGlobalPolicyLoaded. The injected fields must be filled
 * by injectSplashActivity before initAds or the presenter constructor reads them.
 */
package com.obsavex.ui.splash

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.WindowManager
import com.valvanex.firebase.IFirebaseRemoteManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.domain.Constants
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.base.BaseActionBarActivity
import com.obsavex.ui.main.ShortcutHelper
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.model.AppStatus
import com.moengage.firebase.MoEFireBaseHelper
import io.realm.Realm
import java.util.UUID
import javax.inject.Inject
import org.json.JSONException
import unnamed.AdjustHelper
import unnamed.ApiRequestManager
import unnamed.AnalyticsEvents
import androidx.databinding.DataBindingUtil
import unnamed.EmailPopupChecker
import unnamed.EventSender
import unnamed.SplashBinding
import unnamed.SplashPresenter
import unnamed.SplashView

class SplashActivity : BaseActionBarActivity(), SplashView {

    @Inject
    lateinit var obsavexRepository: ApiRequestManager

    @Inject
    lateinit var adjustHelper: AdjustHelper

    @Inject
    lateinit var firebaseRemoteManager: IFirebaseRemoteManager


    /**
     * Both are null until onCreate assigns them. Safe calls on a null presenter silently skip the
     * work.
     */
    var presenter: SplashPresenter? = null
    var binding: SplashBinding? = null

    /**
     * Reached only through the zero-delay Handler post in onCreate, so it runs after onCreate has
     * finished. restoreUserSettings is given the application singleton rather than the activity.
     */
    private fun initPresenter(splashActivity: SplashActivity) {
        splashActivity.presenter?.restoreUserSettings(AppController.getInstance())
    }

    /**
     * Reached through the 1 ms delayed post, so on the same looper it runs after initPresenter.
     * Notification policies are requested before the timed launch of the next screen is scheduled.
     */
    private fun onDelayedStart(splashActivity: SplashActivity) {
        splashActivity.presenter?.fetchNotificationPolicies(splashActivity)
        splashActivity.presenter?.launchActivityAfterSometime(splashActivity)
    }

    /**
     * Deletes every object in the given Realm. Realm allows this only inside a write transaction,
     * which clearOldData supplies through executeTransaction. A thrown exception is swallowed, so
     * the transaction ends with the data left as it was.
     */
    private fun closeRealm(realm: Realm) {
        try {
            realm.deleteAll()
        } catch (e: Exception) {
        }
    }

    private fun initAds() {
        // A null remote flag counts as off. The premium check is an exact comparison with 1, so
        // values such as 0 or -1 both lead to ads being initialized.
        if (firebaseRemoteManager.getEnableAdsFreemium() == true) {
            val activeProfile = ConnectionProfile.getConnectingProfile()
            if (activeProfile.getiIsPremium() != 1) {
                MobileAds.initialize(this)
            }
        }
    }

    /**
     * One-time migration. It removes four keys from the package-named preferences file and wipes
     * the default Realm. It then sets remove_old_data_chk_3, so onCreate skips this on later
     * launches. Each step has its own try, so one failure does not stop the rest, and the flag is
     * set even if every step failed.
     */
    private fun clearOldData() {

        try {
            val sharedPref = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            if (sharedPref.contains("sTimeStamp")) {
                sharedPref.edit().remove("sTimeStamp").apply()
            }
        } catch (e: Exception) {
        }

        try {
            val sharedPref = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            if (sharedPref.contains("sFailOverTimeStamp")) {
                sharedPref.edit().remove("sFailOverTimeStamp").apply()
            }
        } catch (e: Exception) {
        }

        try {
            val sharedPref = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            if (sharedPref.contains("sProxyChannelsTimeStamp")) {
                sharedPref.edit().remove("sProxyChannelsTimeStamp").apply()
            }
        } catch (e: Exception) {
        }

        try {
            val sharedPref = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            if (sharedPref.contains("first_protocol_change_chk")) {
                sharedPref.edit().remove("first_protocol_change_chk").apply()
            }
        } catch (e: Exception) {
        }

        try {
            val realmConfig = Realm.getDefaultConfiguration()
            val mRealm = Realm.getInstance(realmConfig)
            mRealm.executeTransaction { realm -> closeRealm(realm) }
        } catch (ignored: java.lang.Exception) {
        }

        Utilities.putBooleanPref(AppController.getInstance(), "remove_old_data_chk_3", true)
    }

    private fun generateLaunchSessionId() {
        // A fresh random UUID replaces the stored value on every launch, so it identifies only the
        // current launch.
        Utilities.putStringPref(this, "obsavex_IALID", UUID.randomUUID().toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initAds, which reads firebaseRemoteManager. If AppController
        // or its component is null, the chain is skipped and the first lateinit read throws.
        AppController.getInstance()?.getAppComponent()?.injectSplashActivity(this)
        initAds()

        if (Utilities.getBooleanPref(
                this@SplashActivity,
                "logout_user_chk_after_update_v700"
            ) == false
        ) {
            // The flag is written before resetUserProfile runs. If the reset throws, it is still
            // not retried on the next launch.
            Utilities.putBooleanPref(this@SplashActivity, "logout_user_chk_after_update_v700", true)
            Utilities.resetUserProfile(this@SplashActivity)
        }

        val appController = application as AppController
        // The root fades from its current alpha to fully opaque over 300 ms.
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_splash
        ) as SplashBinding?
        binding?.root?.animate()?.alpha(1f)?.setDuration(300)

        // The activity is passed twice, as context and as SplashView. The last argument is a
        // callback that tracks FIRST_AD_SHOWN through adjustHelper. binding!! throws if the layout
        // inflation returned null.
        presenter = SplashActivityPresenter(
            this@SplashActivity,
            this,
            binding!!,
            obsavexRepository,
            firebaseRemoteManager,
            { adjustHelper.trackEvent(Constants.ADJUST_KEYS.FIRST_AD_SHOWN) }
        )

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Dim the background view in night mode
        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            binding?.splashBackground?.alpha = 0.20f
        try {
            EventSender.initialize()
        } catch (e: Exception) {
        }
        // These requests start before clearOldData below wipes the default Realm on a first run
        // after the migration flag was added.
        presenter?.fetchAtomCountries()
        presenter?.fetchGlobalPolicy()
        presenter?.fetchAtomProtocols()
        presenter?.checkAppVersion()
        if (!Utilities.getBooleanPref(
                this@SplashActivity,
                "remove_old_data_chk_3"
            )
        ) {
            clearOldData()
        }
        if (Utilities.getBooleanPref(
                this@SplashActivity,
                "login_chk"
            ) == true
        ) {
            // On every launch, a logged-in profile whose premium value is 1 gets its trial marked
            // unavailable. Other profiles keep their trial value.
            if (ConnectionProfile.getConnectingProfile().getiIsPremium() == 1) {
                ConnectionProfile.getConnectingProfile().setIsTrialAvailable(0)
            }
        }


        if (Utilities.getBooleanPref(this@SplashActivity, "log_out_user_from_app")) {
            presenter?.completeLogout()
        }

        // Each extra is read and then removed from the launching intent, so later reads of that
        // intent see neither. The two separate try blocks let the notification flag be handled
        // even if saving the shortcut fails.
        if (intent.extras != null) {
            try {
                val shortcutHelper = ShortcutHelper()
                shortcutHelper.saveShortcutAction(intent.extras!!.getString("shortcut_action"))
                intent.removeExtra("shortcut_action")
            } catch (e: Exception) {
            }
            try {
                // The default is false, so a launch without this extra tells the presenter it was
                // not started from a notification.
                val connectThroughNotification = intent.extras!!.getBoolean(
                    "connect_through_notification_chk",
                    false
                )
                presenter?.setLaunchedFromNotification(connectThroughNotification)
                intent.removeExtra("connect_through_notification_chk")
            } catch (e: Exception) {
            }
        }

        try {
            Handler().post { initPresenter(this@SplashActivity) }
        } catch (e: java.lang.Exception) {
        }

        // Both Handler() instances post to this thread's looper, so restoreUserSettings (posted
        // with no delay) runs before fetchNotificationPolicies and launchActivityAfterSometime
        // (posted 1 ms later). Both run only after onCreate returns, so everything below,
        // including encryptStoredPassword, happens before restoreUserSettings.
        Handler().postDelayed({ onDelayedStart(this@SplashActivity) }, 1)

        try {
            // Each topic call has its own try, so one failure does not skip the rest. Four topics
            // are subscribed and one is unsubscribed.
            FirebaseMessaging.getInstance().subscribeToTopic("ObsavexForceUpdateAndroid")
        } catch (ignored: Exception) {
        }

        try {
            FirebaseMessaging.getInstance().subscribeToTopic("ObsavexDataUpdatedAndroid")
        } catch (ignored: Exception) {
        }

        try {
            FirebaseMessaging.getInstance().subscribeToTopic("ObsavexAssetUpdatedAndroid")
        } catch (ignored: Exception) {
        }

        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("ObsavexBlogUpdateAndroid")
        } catch (ignored: Exception) {
        }

        try {
            FirebaseMessaging.getInstance().subscribeToTopic("ObsavexInventoryUpdateAndroid")
        } catch (ignored: Exception) {
        }

        generateLaunchSessionId()
        Utilities.putBooleanPref(applicationContext, "app_open", true)
        // This flag is set to true just before it is tested, so the analytics block below runs on
        // every launch. It is cleared at the end only if no JSONException escapes first.
        Utilities.putBooleanPref(applicationContext, "app_launch_event_chk", true)
        Utilities.putStringPref(this@SplashActivity, "launch_time", Utilities.getCurrentTimestamp())
        if (Utilities.getBooleanPref(this@SplashActivity, "app_launch_event_chk") == true) {
            try {
                // An exit event for the previous session is sent only when previous_launch_time is
                // stored. The event carries conn_made_check and the seconds between
                // previous_launch_time and app_exit_time. conn_made_check is then reset for the
                // new session.
                if (Utilities.getStringOrNull(this@SplashActivity, "previous_launch_time") != null) {
                    AnalyticsEvents.sendAppExit(
                            Utilities.getBooleanPref(
                                    applicationContext,
                                    "conn_made_check"
                            ),
                            Utilities.secondsBetweenSlashDates(
                                    Utilities.getStringOrNull(this@SplashActivity, "previous_launch_time"),
                                    Utilities.getStringOrNull(this@SplashActivity, "app_exit_time")
                            )
                    )
                }
                Utilities.putBooleanPref(this@SplashActivity, "conn_made_check", false)
                // The timestamp sent is the launch_time value stored just above.
                AnalyticsEvents.sendAppLaunch(
                        Utilities.getStringOrNull(
                                this@SplashActivity,
                                "launch_time"
                        )
                )
                Utilities.putBooleanPref(this@SplashActivity, "app_launch_event_chk", false)
            } catch (e: JSONException) {
            }
        }


        // These four keys are removed on every launch if present, before encryptStoredPassword
        // runs below.
        try {
            val sharedPref = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            if (sharedPref.contains("password")) {
                sharedPref.edit().remove("password").apply()
            }
        } catch (e: Exception) {
        }

        try {
            val sharedPref = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            if (sharedPref.contains("login_response")) {
                sharedPref.edit().remove("login_response").apply()
            }
        } catch (e: Exception) {
        }
        try {
            val sharedPref = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            if (sharedPref.contains("sign_up_response")) {
                sharedPref.edit().remove("sign_up_response").apply()
            }
        } catch (e: Exception) {
        }
        try {
            val sharedPref = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            if (sharedPref.contains("resend_verify_response")) {
                sharedPref.edit().remove("resend_verify_response").apply()
            }
        } catch (e: Exception) {
        }


        presenter?.encryptStoredPassword()
        try {
            val appController = AppController.getInstance()
            // dialed_with_default_account_chk takes precedence: when it is set, the refresh passes
            // true whatever the login state. Otherwise a refresh passing false happens only for a
            // logged-in user. With neither flag set, no refresh runs.
            val doDialWithDefaultAccount = Utilities.getBooleanPref(
                appController,
                "dialed_with_default_account_chk"
            )
            if (doDialWithDefaultAccount) {
                Utilities.refreshUserProfile(appController, obsavexRepository, true)
            } else if (Utilities.getBooleanPref(appController, "login_chk")) {
                Utilities.refreshUserProfile(appController, obsavexRepository, false)
            }
        } catch (e: Exception) {
        }


        // Counts launches for a logged-out user who has not yet been shown email_popup. For
        // example, a stored count of 2 becomes 3.
        if (!Utilities.getBooleanPref(
                this@SplashActivity,
                "login_chk"
            ) && !EmailPopupChecker().isShown("email_popup")
        ) {
            Utilities.putIntPref(
                AppController.getInstance(), "app_open_count_for_email_popup",
                Utilities.getIntPref(
                    AppController.getInstance(),
                    "app_open_count_for_email_popup"
                ) + 1
            )
        }

        // Runs on the first launch only. FIRST_APP_OPEN is tracked before the flag is written, and
        // the install status is set afterwards. The stored device_token is passed on for push only
        // when TextUtils.isEmpty rejects it as neither null nor empty. This block has no try, so a
        // null AppController makes the !! calls throw inside onCreate.
        if (!Utilities.getBooleanPref(
                AppController.getInstance(),
                "first_app_install_chk"
            )
        ) {
            adjustHelper.trackEvent(Constants.ADJUST_KEYS.FIRST_APP_OPEN)
            Utilities.putBooleanPref(AppController.getInstance(), "first_app_install_chk", true)
            MoEAnalyticsHelper.setAppStatus(AppController.getInstance()!!, AppStatus.INSTALL) // Moe Tracking
            if (!TextUtils.isEmpty(
                    Utilities.getStringOrNull(
                        AppController.getInstance(),
                        "device_token"
                    )
                )
            ) {
                MoEFireBaseHelper.getInstance().passPushToken(
                        AppController.getInstance()!!,
                        Utilities.getStringOrNull(
                                AppController.getInstance(),
                                "device_token"
                        )
                )
            }
        }

    }


    /**
     * Registers the free account once the global policy is in. Runs only while
     * freemium_create_user_check is false. A logged-in user with a client_id
     * registers with it; anyone else registers with an empty client id. The device is identified
     * by the MD5 of its Android ID.
     */
    override fun onGlobalPolicyLoaded() {
        // Any exception is swallowed, including one from presenter!! when the presenter is null.
        // Registration is then skipped for this callback.
        try {
            if (FreemiumManager.isEnabled()) {
                if (!Utilities.getBooleanPref(this@SplashActivity, "freemium_create_user_check")) {
                    if (Utilities.getBooleanPref(
                            AppController.getInstance(),
                            "login_chk"
                        ) && !TextUtils.isEmpty(
                            Utilities.getStringOrNull(
                                AppController.getInstance(),
                                "client_id"
                            )
                        )
                    ) {
                        // client_id is read again here. This branch is taken only when the user is
                        // logged in and that value is non-empty.
                        presenter!!.registerFreemiumUser(
                            Utilities.getStringOrNull(AppController.getInstance(), "client_id"),
                            ApiRequestManager.md5(Utilities.getAndroidId(AppController.getInstance()))
                        )
                    } else {
                        presenter!!.registerFreemiumUser(
                            "",
                            ApiRequestManager.md5(Utilities.getAndroidId(AppController.getInstance()))
                        )
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
