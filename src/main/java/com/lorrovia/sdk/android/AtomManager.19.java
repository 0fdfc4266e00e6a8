package com.lorrovia.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.netguard.IKSManager;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.utb.PingsStats;
import com.lorrovia.sdk.android.utb.UtbListener;
import com.lorrovia.sdk.android.utb.UtbManager;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import unnamed.ProxyStateListener;
import unnamed.TaskExecutor;
import unnamed.l02;
import unnamed.m02;
import unnamed.ne2;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, m02, WireguardStateChangeListener {
    private static final String TAG;
    private static final List<VPNStateListener> mVpnStateListeners;
    private static AtomManager sInstance;
    private static AtomConfiguration mAtomConfiguration;
    private static Application appInstance;
    private static EventListener eventListener;
    final String LOCAL_DATA_FILENAME = "localdata.json";
    final String REMOTE_CONFIG_FILENAME = "remoteconfig.json";
    @Inject
    TrafficMonitor trafficMonitor;
    private String lastSessionId = "";
    private long lastTimeInMs = 0;
    private String initiatingCOCTime = "";
    private IOpenVPNServiceInternal mOVpnService;
    /**
     * The IKEv2 type is fixed to EAP for the lifetime of this manager.
     */
    private final VpnType mVpnType = VpnType.IKEV2_EAP;
    private VpnStateService mIkevStateService;
    private long proxyConnectionStartTime = 0;
    private String connectedTime = "";
    private UtbListener mUtbListener;
    private int updScannedPort = 53;
    private String isMultiPortEnabledFromProtocol = "0";
    private final HashMap<String, VPNCredentials> credentialsHashMap = new HashMap<>();
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so
     * AtomManager must be created on a thread that has one, normally the main thread.
     */
    private final Handler mHandler = new Handler();
    protected TimeTaken timeTaken;
    private boolean isUserGenerationNeeded = false;
    public WireguardGlobalController wireguardGlobalController = null;
    private int lastNetWatchState = -1;
    private int resellerId;
    private PolicyJsonResponse policyJson;
    private String mSecretKey;
    private ApiUrls mApiUrls;
    /**
     * mOVpnService stays null until the OpenVPN service binds and is reset to null on disconnect.
     * Callers must check for null.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mOVpnService = IOpenVPNServiceInternal.Stub.asInterface(service);

        }

        @Override

        public void onServiceDisconnected(ComponentName arg0) {
            mOVpnService = null;
        }
    };
    OfflineInventoryProvider offlineInventoryProvider;
    l02 mInternetAvailabilityChecker;
    boolean isPortScanFailed = false;
    /**
     * Any failure while casting the binder or handling the new service is printed and swallowed
     * rather than thrown from the binding callback.
     */
    private final ServiceConnection mIkevServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                onIkevServiceCreated(((VpnStateService.LocalBinder) service).getService());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Common.printTestLog("mIkevServiceConnection onServiceDisconnected");
            mIkevStateService = null;
        }
    };
    boolean isProxyConnecting = false;
    /**
     * Started minus stopped activities: it becomes 1 when the first activity starts and drops to 0
     * when the last one stops.
     */
    int numOfRunningActivities = 0;
    boolean isResellerValidatedOnLaunch = false;
    boolean isWGDisconnectedManually = false;
    private ArrayList<String> customDomains = new ArrayList<>();

    // Mirrors the proxy connection state into the SDK's own state handling and traffic reporting.
    private final ProxyStateListener mProxyStateListener = new ProxyStateListener() {

        @Override
        public void onLogReceived(@NotNull String log) {
            String tag = AtomManager.TAG;
        }

        @Override
        public void onPacketReceived(String sessionDownload, String sessionUpload, String downloadSpeed, String uploadSpeed) {
            if (mVpnStateListeners != null) {
                // The loop holds the listener list's lock. Code that adds or removes listeners
                // should lock the same list so this iteration never sees a change partway through.
                synchronized (mVpnStateListeners) {
                    for (VPNStateListener listener : mVpnStateListeners) {
                        listener.onPacketsTransmitted(sessionDownload, sessionUpload, downloadSpeed, uploadSpeed);
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(@NotNull String status, @Nullable Boolean isConnected) {
            // Cleared on every status and set again only for "Connecting", so it is true only
            // until the next status arrives.
            isProxyConnecting = false;
            // Every status, including ones the switch ignores, goes to onStateChange before any
            // case-specific handling.
            AtomManager.this.onStateChange(status);
            switch (status) {
                case "dial_error":
                    // A dial error is reported as error 5014 with "Disconnected" as the last
                    // state.
                    AtomManager.this.onDialError(new AtomException(5014, Errors.getErrorMessage(5014)),
                            ConnectionDetails.getConnectionDetails(), "Disconnected");
                    break;
                case "Disconnected":
                    // Posting defers endSession to the main thread, so it runs after
                    // clearLastConnectedTime and onDisconnected below, even when this callback is
                    // already on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> trafficMonitor.endSession());
                    AtomManager.this.clearLastConnectedTime();
                    AtomManager.this.onDisconnected(false);
                    break;
                case "Connecting":
                    isProxyConnecting = true;
                    AtomManager.this.onConnecting();
                    break;
                case "Connected":
                    // The traffic session starts only when the main thread runs this, which is
                    // after saveLastConnectedTime and onConnected have run.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        trafficMonitor.startSession();
                        // Null updates are dropped. Each update refreshes the proxy notification
                        // and is passed to the VPN state listeners through onPacketReceived.
                        trafficMonitor.getTrafficStatus().i(update -> {
                            if (update == null) {
                                return;
                            }
                            AtomProxyManager.Companion.updateNotification(update.getSessionDownloadString(),
                                    update.getSessionUploadString(), update.getDownloadSpeedString(),
                                    update.getUploadSpeedString(), AtomManager.this.getProxyNotification());
                            onPacketReceived(update.getSessionDownloadString(), update.getSessionUploadString(),
                                    update.getDownloadSpeedString(), update.getUploadSpeedString());
                        });
                    });
                    AtomManager.this.saveLastConnectedTime();
                    AtomManager.onConnected();
                    break;
                default:
                    break;
            }
        }
    };

    private final BroadcastReceiver mCancelPermissionDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AtomManager.this.onDisconnected(true);
        }
    };

    private final UtbListener utbListener = new UtbListener() {
        @Override
        public void onPingStats(PingsStats stats, ConnectionDetails details) {
            if (mUtbListener != null) {
                mUtbListener.onPingStats(stats, details);
            }
            // The app's own UTB listener is always called first. Telemetry is sent only when UTB
            // telemetry is enabled in the VPN properties and analytics is enabled in the
            // configuration. JSON errors are printed and ignored.
            AtomManager instance = AtomManager.getInstance();
            if (instance != null && instance.getVPNProperties() != null
                    && instance.getVPNProperties().isUTBTelemetryEnabled()) {
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        UtilsKt.logD("posting mixpanel......" + stats, "" + sInstance.getClass().getName());
                        MPAnalyticsManager.trackPingStatsEvent(stats, details);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUnableToAccessInternet(AtomException exception, PingsStats stats, ConnectionDetails details) {
            if (mUtbListener != null) {
                mUtbListener.onUnableToAccessInternet(exception, stats, details);
            }
            AtomManager instance = AtomManager.getInstance();
            if (instance != null && instance.getVPNProperties() != null
                    && instance.getVPNProperties().isUTBTelemetryEnabled()) {
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        UtilsKt.logD("onUnableToAccessInternet, packetLossDetails: " + stats,
                                "" + sInstance.getClass().getName());
                        // The unable-to-browse event carries the per-step timings collected in
                        // timeTaken.
                        MPAnalyticsManager.trackVpnUnableToBrowseEvent(exception, details, AtomManager.this.timeTaken,
                                AtomManager.this.getVPNProperties(), stats);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
    };

    /**
     * Private constructor. The order matters: mAtomConfiguration is assigned before
     * setAtomConfiguration and atomInit, and the service bindings and listeners come last.
     */
    private AtomManager(final Application pApplicationInstance, final AtomConfiguration atomConfig, final InitializeCallback callback) {
        initializeCoreManager(pApplicationInstance);
        timeTaken = new TimeTaken();
        appInstance = pApplicationInstance;
        pApplicationInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                numOfRunningActivities++;
                if (numOfRunningActivities == 1) {
                    String tag = AtomManager.TAG;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                numOfRunningActivities--;
                if (numOfRunningActivities == 0) {
                    String tag = AtomManager.TAG;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        offlineInventoryProvider = new OfflineInventoryProvider(this);
        // The startup task runs on the executor, concurrently with the rest of this constructor.
        TaskExecutor.execute(() -> runStartupTask(pApplicationInstance));
        l02.i(pApplicationInstance);
        mInternetAvailabilityChecker = l02.h();

        Common.setDeviceType(getDeviceType(pApplicationInstance));

        // eventListener is static and set only when null, so the first AtomManager built keeps its
        // handler. Later instances reuse that lambda, which still calls handleConnectionEvent on
        // the first instance.
        if (eventListener == null)
            eventListener = (lastState, atomException, connectionDetails) ->
                    handleConnectionEvent(lastState, atomException, connectionDetails);

        // The local policy.json is loaded first, so a policy is available before the
        // reseller-gated fetch below.
        policyJson = offlineInventoryProvider.getPolicyJsonFromLocal("policy.json");
        mSecretKey = atomConfig.getSecretKey();
        mApiUrls = ApiUrls.getInstance(pApplicationInstance.getApplicationContext());
        mAtomConfiguration = atomConfig;
        setAtomConfiguration(atomConfig, mApiUrls);
        atomInit(pApplicationInstance, callback);
        initAtomController(pApplicationInstance, mSecretKey);

        // resellerId defaults to 0, so the remote data, remote config and policy fetches run only
        // if an earlier step has set it to a positive value.
        if (resellerId > 0) {
            isResellerValidatedOnLaunch = true;
            getLocalDataFromS3Url();
            getRemoteConfigFromS3();
            getPolicyJson(resellerId);
        }
        getApiUrlsFromS3Url(pApplicationInstance);
        // A "cancelPermission" broadcast is handled as a user-initiated disconnect,
        // onDisconnected(true).
        ne2.b(appInstance.getBaseContext()).c(mCancelPermissionDialog, new IntentFilter("cancelPermission"));
        getVPNProperties();
        getConnectionDetails();

        Intent intent = new Intent(appInstance, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE starts the OpenVPN service if it is not running. mOVpnService is filled
        // in later, asynchronously, by mConnection.
        appInstance.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // trafficMonitor is field-injected and must already be populated here. The proxy status
        // callbacks also use it.
        trafficMonitor.init("CONNECTED");

        IKSManager.getInstance(getContext()).setAtomConfiguration(atomConfig);
        wireguardGlobalController = new WireguardGlobalController(appInstance);
        wireguardGlobalController.initialize();
        // The proxy and UTB listeners are registered last, after the traffic monitor and WireGuard
        // controller are set up, so a callback that arrives immediately finds them ready.
        AtomProxyManager.Companion.addListener(mProxyStateListener);
        UtbManager.getInstance().setUtbListener(utbListener);

    }

    /**
     * Generic rethrow: the cast to T is erased at runtime, so any Throwable, checked ones
     * included, is thrown unchanged without a throws clause. The RuntimeException return type lets
     * callers write "throw rethrow(e)" so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Per-step durations recorded during a connection attempt. Being a non-static inner class,
     * each instance belongs to one AtomManager.
     */
    public class TimeTaken {
        double timeTakenToInitiateCOC;
        double timeTakenToValidateHost;
        double timeTakenToOptimize;
        double timeTakenToBuildServerQueue;
        double timeTakenToCheckInternet;
        double timeTakenToMultiPortScan;
        double timeTakenToGetConnectionSpeedResponse;

        public double getTimeTakenToInitiateCOC() {
            return timeTakenToInitiateCOC;
        }

        public double getTimeTakenToValidateHost() {
            return timeTakenToValidateHost;
        }

        public double getTimeTakenToOptimize() {
            return timeTakenToOptimize;
        }

        public double getTimeTakenToBuildServerQueue() {
            return timeTakenToBuildServerQueue;
        }

        public double getTimeTakenToCheckInternet() {
            return timeTakenToCheckInternet;
        }

        public double getTimeTakenToMultiPortScan() {
            return timeTakenToMultiPortScan;
        }

        public double getTimeTakenToGetConnectionSpeedResponse() {
            return timeTakenToGetConnectionSpeedResponse;
        }

        public void setTimeTakenToInitiateCOC(double timeTakenToInitiateCOC) {
            this.timeTakenToInitiateCOC = timeTakenToInitiateCOC;
        }

        public void setTimeTakenToValidateHost(double timeTakenToValidateHost) {
            this.timeTakenToValidateHost = timeTakenToValidateHost;
        }

        public void setTimeTakenToOptimize(double timeTakenToOptimize) {
            this.timeTakenToOptimize = timeTakenToOptimize;
        }

        public void setTimeTakenToBuildServerQueue(double timeTakenToBuildServerQueue) {
            this.timeTakenToBuildServerQueue = timeTakenToBuildServerQueue;
        }

        public void setTimeTakenToCheckInternet(double timeTakenToCheckInternet) {
            this.timeTakenToCheckInternet = timeTakenToCheckInternet;
        }

        public void setTimeTakenToMultiPortScan(double timeTakenToMultiPortScan) {
            this.timeTakenToMultiPortScan = timeTakenToMultiPortScan;
        }

        public void setTimeTakenToGetConnectionSpeedResponse(double timeTakenToGetConnectionSpeedResponse) {
            this.timeTakenToGetConnectionSpeedResponse = timeTakenToGetConnectionSpeedResponse;
        }
    }

    /**
     * Source-retention annotations used as holders of string constants. They leave no trace at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VPNStatus {
        String CONNECTED = "CONNECTED";
        String DISCONNECTED = "DISCONNECTED";
        String CONNECTING = "CONNECTING";
        String DISCONNECTING = "DISCONNECTING";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VPNType {
        String OPEN_VPN = "OPEN_VPN";
        String WIRE_GUARD = "WIRE_GUARD";
        String STRONG_SWAN = "STRONG_SWAN";
    }

    public interface InitializeCallback {
        void onInitialized(AtomManager atom);
    }
}
