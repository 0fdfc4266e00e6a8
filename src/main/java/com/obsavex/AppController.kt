/*
 * Application class that, when the process starts, sets the theme and initializes Firebase, the
 * API URLs, Dagger injection, the Atom VPN SDK, the AppsFlyer, Mixpanel, MoEngage and Adjust SDKs,
 * and Realm, then loads start-up data in the background. onCreate runs these steps in a fixed
 * order inside one try block, so an exception in any step skips all the steps after it. The Dagger
 * component built by initComponent fills the @Inject fields. The getters that throw when those
 * fields are null work only after that step, which is why the freemium check, Adjust and the
 * server fetch come later. The companion object exposes the running instance and some helper
 * lookups.
 */
package com.obsavex

import android.app.Activity
import android.app.Service
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDexApplication
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.AtomNotification
import com.lorrovia.sdk.android.AtomManager
import com.valvanex.firebase.IFirebaseRemoteManager
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.source.repository.StartUpRepository
import com.obsavex.ui.ConnectionProfile
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.moengage.core.DataCenter
import com.moengage.core.MoEngage
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.realm.Realm
import io.realm.RealmConfiguration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityTracker
import unnamed.AdjustActivityTracker
import unnamed.AdjustInitializer
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker2
import unnamed.AppContextInitializer
import unnamed.ConfigKeys
import unnamed.DaggerAppComponent
import unnamed.DomainConfiguration
import unnamed.Logger4

class AppController : MultiDexApplication(), HasAndroidInjector {

    companion object {
        /**
         * Assigned at the start of onCreate and never cleared.
         */
        private var instance: AppController? = null

        /**
         * Runs once, when the companion is first loaded, before any instance code uses the native
         * libraries. A library missing from the APK raises an Error here.
         */
        init {
            System.loadLibrary("StringsValues")
            System.loadLibrary("EncryptionDecryption")
        }

        /**
         * Returns the current instance of [AppController].
         *
         * @return The current instance of [AppController].
         */
        @JvmStatic
        fun getInstance(): AppController? {
            // Returns null if onCreate has not yet run.
            return instance
        }

        /**
         * Get AppController from Activity
         */
        @JvmStatic
        fun getAppControllerFromActivity(activity: Activity) =
            activity.application as AppController

        /**
         * Get AppController from Service
         */
        @JvmStatic
        fun getAppControllerFromService(service: Service) =
            service.application as AppController

        /**
         * Get Application Name
         */
        @JvmStatic
        fun getAppName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            // A labelRes of 0 means the manifest label is not a string resource, so the raw
            // nonLocalizedLabel is used. Otherwise the resource is resolved, which gives the
            // localized text.
            return if (stringId == 0)
                applicationInfo.nonLocalizedLabel.toString()
            else
                context.getString(stringId)
        }
    }

    // Atom Manager
    var atomManager: AtomManager? = null
        /**
         * Only bindAtomManager assigns it, from the AtomManager.initialize callback, so it stays
         * null until that callback has run.
         */
        private set

    private var mixpanelApi: MixpanelAPI? = null

    private var tracker: Tracker? = null

    /**
     * Holds the Dagger component; null until initComponent builds it.
     */
    private var appComponent: ActivityTracker? = null

    // Android Injector
    @JvmField
    @Inject
    var androidInjectorField: DispatchingAndroidInjector<Any>? = null

    // Shared Preference Manager
    @JvmField
    @Inject
    var preferenceHelper: DomainConfiguration? = null

    // Start Up Repository
    @JvmField
    @Inject
    var startUpRepositoryField: StartUpRepository? = null

    /**
     * Injected by initComponent; getAdjust throws while it is still null.
     */
    @JvmField
    @Inject
    var adjust: AdjustInitializer? = null

    // Firebase
    @JvmField
    @Inject
    var firebaseRemoteManagerField: IFirebaseRemoteManager? = null

    override fun androidInjector(): AndroidInjector<Any> {
        return requireAndroidInjector()
    }

    /**
     * Get Adjust SDK instance
     */

    fun getAdjust(): AdjustInitializer {
        // Throws until initComponent has injected the field, which is why initAdjust runs after it
        // in onCreate.
        return adjust
            ?: throw UninitializedPropertyAccessException("lateinit property adjust has not been initialized")
    }

    /**
     * Returns the injected DispatchingAndroidInjector
     *
     * @return Returns DispatchingAndroidInjector
     */
    fun requireAndroidInjector(): DispatchingAndroidInjector<Any> {
        return androidInjectorField
            ?: throw UninitializedPropertyAccessException("lateinit property androidInjector has not been initialized")
    }

    /**
     * attachBaseContext runs before onCreate, so AppContextInitializer receives the application
     * before any init step.
     */
    public override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        AppContextInitializer.initialize(this)
    }

    /**
     * Get Instance of INJECTOR from application
     */

    fun getAppComponent(): ActivityTracker? = appComponent


    /**
     * Get Instance of Start Up Repository
     */

    fun getStartUpRepository(): StartUpRepository =
        startUpRepositoryField
            ?: throw UninitializedPropertyAccessException("lateinit property startUpRepository has not been initialized")

    /**
     * Get Instance of Firebase Component
     */

    fun getFirebaseRemoteManager(): IFirebaseRemoteManager =
        firebaseRemoteManagerField
            ?: throw UninitializedPropertyAccessException("lateinit property firebaseRemoteManager has not been initialized")


    /**
     * Bind Atom Manager from application
     */

    private fun bindAtomManager(atomManager: AtomManager) {
        this.atomManager = atomManager
    }


    /**
     * Get Instance of Mixpanel from application
     */

    fun getMixpanelApi(): MixpanelAPI? {
        return mixpanelApi
    }

    /**
     * Get the Google Analytics tracker of the application, created on first use
     */
    @Synchronized
    fun getDefaultTracker(): Tracker {
        // Created on the first call and cached. @Synchronized ensures concurrent first callers all
        // get the same Tracker.
        return tracker ?: GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker).also { tracker = it }
    }

    /**
     * Called when the application is created.
     */
    override fun onCreate() {
        super.onCreate()
        // Set before the init steps so that code they call can already reach the application
        // through getInstance.
        instance = this
        try {
            initTheme()
            initFirebase()
            initApiUrls()
            initPlaceholder()
            // Must come before checkFreemiumStatus, initAdjust and fetchDataFromServer, because
            // they read fields that this step injects.
            initComponent()
            initAtomSdk()
            initAppsFlyer()
            checkFreemiumStatus()
            Utilities.fetchAdvertisingId(this)
            initRealm()
            initMixpanel()
            initMoEngage()
            registerLifecycleCallbacks()
            initAdjust()
            fetchDataFromServer()
        } catch (e: Exception) {
        }

    }

    /**
     * Initializes Firebase and Firebase Analytics.
     */
    fun initFirebase() {
        try {
            FirebaseApp.initializeApp(this)
            FirebaseAnalytics.getInstance(this)
            AnalyticsTracker2.getInstance().setCollectionEnabled(true)

            // The user ID is set only when a non-empty "client_id" string is stored; null or ""
            // leaves it unset.
            if (!Utilities.getStringOrNull(this, "client_id")
                    .isNullOrEmpty()
            ) {
                AnalyticsTracker2.getInstance()
                    .setUserId(Utilities.getStringOrNull(this, "client_id"))
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Initializes the Atom SDK.
     */
    fun initAtomSdk() {
        val notificationID = 753159
        val colors = ContextCompat.getColor(this, R.color.logo_light_blue_color)

        //Create Notification object
        val atomNotification = AtomNotification.Builder(
            notificationID,
            "",
            R.drawable.ic_stat_img_logo,
            colors
        ).build()

        // The license key comes from ConfigKeys; a null value becomes an empty string.
        val licenseKey = ConfigKeys().getDrawerItem(ConfigKeys().firstItem).orEmpty()

        val atomConfiguration = AtomConfiguration.Builder(licenseKey).apply {
            setNotification(atomNotification)
            // The VPN interface takes the app's label, resolved through getAppName.
            setVpnInterfaceName(getAppName(this@AppController))
        }.build()

        try {
            // Only AtomValidationException is caught here. Any other exception reaches onCreate's
            // catch, and the remaining init steps are skipped.
            AtomManager.initialize(this, atomConfiguration) { atomManager ->
                bindAtomManager(atomManager)
            }
        } catch (e: AtomValidationException) {
        }
    }

    /**
     * Initializes the AppsFlyer SDK.
     */
    fun initAppsFlyer() {
        val conversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(apps_flyer_result: Map<String, Any>) {
                // Saves the whole conversion map as one JSON string under "apps_flyer_cd",
                // replacing any earlier value.
                Utilities.putStringPref(
                    this@AppController,
                    "apps_flyer_cd",
                    JSONObject(apps_flyer_result).toString()
                )
                for (attrName in apps_flyer_result.keys) {
                    AppsFlyerLib.getInstance()
                        .getAppsFlyerUID(this@AppController)
                }
            }

            override fun onConversionDataFail(errorMessage: String) {

            }

            override fun onAppOpenAttribution(stringObjectMap: Map<String, String>) {
                for (attrName in stringObjectMap.keys) {
                }
            }

            override fun onAttributionFailure(s: String) {

            }
        }
        // The same ConfigKeys value is passed to both init and startTracking. init registers the
        // conversion listener first.
        AppsFlyerLib.getInstance().init(
            ConfigKeys().getDrawerItem(ConfigKeys().appsFlyerItem).orEmpty(), conversionListener, applicationContext
        )
        AppsFlyerLib.getInstance().startTracking(
            this, ConfigKeys().getDrawerItem(ConfigKeys().appsFlyerItem).orEmpty()
        )
    }

    /**
     * Registers the LifecycleCallbacks for the application.
     */
    fun registerLifecycleCallbacks() {
        // AdjustActivityTracker receives the lifecycle events only of activities created after
        // this call.
        registerActivityLifecycleCallbacks(AdjustActivityTracker(this))
    }

    /**
     * Initialized MoEngage SDK
     */
    fun initMoEngage() {
        // The MoEngage app ID comes from ConfigKeys, with null becoming an empty string.
        val configA = ConfigKeys().getDrawerItem(ConfigKeys().fourteenthItem).orEmpty()

        val dataCenter = DataCenter.DATA_CENTER_3

        val moEngage = MoEngage.Builder(this, configA, dataCenter)
            .configureNotificationMetaData(NotificationConfig(R.drawable.ic_stat_img_logo, R.mipmap.obsavex_launcher))
            .configureLogs(LogConfig(5, false)).build()

        MoEngage.initialiseDefaultInstance(moEngage)
    }

    /**
     * Loads the start-up configuration and feedback data in the background.
     */
    fun fetchDataFromServer() {
        // The coroutine runs on the IO dispatcher in a new scope with no owner, so nothing cancels
        // it. The config data is set before the feedback data, one after the other. If the
        // repository was not injected, getStartUpRepository throws inside the coroutine rather
        // than in onCreate.
        CoroutineScope(Dispatchers.IO).launch {
            getStartUpRepository().setConfigJsonData()
            getStartUpRepository().setFeedBackJsonData()
        }
    }

    /**
     * Initializes the Mixpanel SDK.
     */
    fun initMixpanel() {
        // The false argument means tracking is not opted out by default. The token comes from
        // ConfigKeys.
        mixpanelApi = MixpanelAPI.getInstance(
            this, ConfigKeys().getDrawerItem(ConfigKeys().mixpanelItem).orEmpty(), false
        )
        // Identifies the user by the current connecting profile right after the Mixpanel instance
        // exists.
        AnalyticsEvents.identifyUser(ConnectionProfile.getConnectingProfile())
    }

    /**
     * Initializes the API URLs.,
     * storing them in the ApiUrls class and making them available for use across the application.
     */
    fun initApiUrls() {
        // Fetches the current ApiUrls instance and registers it again through setInstance, using
        // the same application context.
        val apiUrls = ApiUrls.getInstance(applicationContext)
        ApiUrls.setInstance(applicationContext, apiUrls)
    }

    /**
     * Initializes Realm, a database that runs directly inside your devices.
     */
    fun initRealm() {
        // Realm.init must precede setDefaultConfiguration. With deleteRealmIfMigrationNeeded, a
        // schema change deletes the stored database instead of migrating it.
        Realm.init(this)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true).deleteRealmIfMigrationNeeded().build()
        )
    }


    fun initPlaceholder() {

    }

    /**
     * Initializes the application's theme.
     */
    fun initTheme() {
        val appTheme = Utilities.getIntPref(this, "theme")
        // A stored 0 maps to MODE_NIGHT_NO. Any other value is passed through as a night-mode
        // constant; for example, 2 gives MODE_NIGHT_YES.
        if (appTheme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(appTheme)
        }
    }

    /**
     * Builds the Dagger component and injects this application.
     */
    fun initComponent() {
        // Builds the component with this application as both application and context, then injects
        // the @Inject fields of this class.
        appComponent = DaggerAppComponent.builder().setApplication(this).setContext(this).build()
        appComponent?.inject(this)
    }

    fun initAdjust() {
        // getAdjust throws if initComponent has not injected the Adjust initializer.
        getAdjust().create()
    }

    /**
     * Checks and sets the Freemium status.
     */
    fun checkFreemiumStatus() {
        Logger4.instance.log("setFreemiumStatusCheck: ${getFirebaseRemoteManager().getEnableFreemium()}")
        // The remote value is nullable and is compared with the local flag. When they differ, the
        // local flag takes the remote value, with null treated as false. For example, remote null
        // and local true differ, so the local flag is set to false; remote true and local true
        // leave it unchanged.
        if (getFirebaseRemoteManager().getEnableFreemium() != FreemiumManager.isEnabled())
        {
            FreemiumManager.setEnabled(getFirebaseRemoteManager().getEnableFreemium() ?: false)
        }

    }
}
