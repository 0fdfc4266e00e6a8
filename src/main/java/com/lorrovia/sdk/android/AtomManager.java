package com.lorrovia.sdk.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.TrafficUpdate;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.utb.PingsStats;
import com.lorrovia.sdk.android.utb.UtbListener;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.VpnStatus;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.utils.Utils;

import unnamed.WireGuardKeyPair;
import unnamed.ProxyStateListener;
import unnamed.InternetAvailabilityChecker;
import unnamed.AtomStateListener;
import unnamed.ProxyCredentials;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {

    public interface InitializeCallback {
        void onInitialized(AtomManager atomManager);
    }

    private static final String TAG = "AtomManager";
    /**
     * Instance variables
     */
    private static AtomManager sInstance;
    private static Application appInstance;
    private static EventListener eventListener;
    private static AtomConfiguration mAtomConfiguration;
    private static ConnectedLocationListener connectionListener;

    public static final int REQUEST_VPN_PERMISSION = 1001;

    /**
     * VPN Permission callbacks
     */
    public static final int RESULT_VPN_PERMISSION_APPROVED = 1002;
    public static final int RESULT_VPN_PERMISSION_CANCELED = 1003;

    /**
     * Number of running activities
     */
    int numOfRunningActivities = 0;

    /**
     * Atom API URLs
     */
    private static final String S3BaseUrl =  "https://assets.cdn.example/android/4.7.0/";
    private static final String apiUrl = S3BaseUrl + "api_urls.json";
    /**
     * {resellerId} is a literal placeholder and must be substituted before this URL is requested.
     */
    private static final String policyJsonUrl = "https://assets.cdn.example/policy/android/4.7.0/policyjson_{resellerId}.json";
    private static final String SECRET_KEY = "secretKey";

    /**
     * Server queue
     */
    Queue<Server> mServerQueue;

    public static boolean isSDKPermissionGranted = false;

    static String atomState;

    @Inject
    AtomRepository atomRepository;

    @Inject
    TrafficMonitor trafficMonitor;


    /**
     * VPN Properties
     */
    public VPNProperties vpnProperties;
    private VPNProperties cocVpnProperties;
    private VPNCredentials vpnCredentials;

    /**
     * Response, Request and list of objects
     */
    List<com.lorrovia.core.models.City> mCityList;
    List<DataCenter> mDataCenterList;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<Protocol> mProtocolList;
    private List<com.lorrovia.core.models.Country> mCountriesForSmartDialingList;
    List<String> mpEventsList;

    List<InventoryCountry> mCountryInventoryList;
    List<InventoryCity> mCityInventoryList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    List<InventoryProtocol> mProtocolInventoryList;
    List<InventoryOvpnConfiguration> mOvpnConfigurationList;
    List<InventorySmartConnect> mSmartConnectInventoryList;
    List<Channel> mCacheProxyChannels;
    List<Channel> mChannelList;
    List<InventoryAcknowledgementServer> mAcknowledgementServerInventoryList;
    List<com.lorrovia.core.models.Country> mCacheProxyCountries;
    List<InventoryChannel> mChannelInventoryList;
    MultipleDedicatedDNSRequest multipleDedicatedDNSBody;
    private String lastSessionId = "";
    private long lastTimeInMs = 0;
    private String mLastDialedHostMethod;
    private Protocol mLastDialedProtocol;
    private String initiatingCOCTime = "";
    public String vpnState;
    /**
     * IKEv2 profiles are always created with EAP. This is fixed and not configurable.
     */
    private final VpnType mVpnType = VpnType.IKEV2_EAP;
    private String mLastDialedHostServerType;
    public VPNProperties lastSuccessfulVpnPropertiesForProxy;


    /**
     * VPN Services and Objects
     */
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    @Inject
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;

    private de.blinkt.openvpn.core.a mOVpnService;
    private VpnStateService mIkevStateService;
    private Intent vpnStateServiceIntent;
    private VpnProfileDataSource mDataSource;
    private VpnProfile mIkev2Profile;
    private String lastSuccessfulPingTime;
    private PingManager mPingManager;

    private int resellerId;

    private String vpnType;

    public Context mContext;

    private long proxyConnectionStartTime = 0;

    private String connectedTime = "";

    final String LOCAL_DATA_FILENAME = "localdata.json";
    final String REMOTE_CONFIG_FILENAME = "remoteconfig.json";


    /**
     * These registries are static, so listeners outlive any single AtomManager instance.
     */
    private static final List<VPNStateListener> mVpnStateListeners = Collections.synchronizedList(new ArrayList<VPNStateListener>());
    /**
     * This list is not synchronized by itself. It is only touched inside synchronized
     * (mVpnStateListeners), which keeps it in step with the listener list.
     */
    private static final List<String> mVpnStateListenerObjectNames = new ArrayList<>();
    public static boolean isConnectedEventSent = false;

    /**
     * Unlike the VPN state listeners, these lists have no locking. Registration is expected on one
     * thread.
     */
    private static final List<ConnectedLocationListener> mConnectedLocationListener = new ArrayList<>();
    private static final List<String> mConnectedLocationListenerObjectNames = new ArrayList<>();

    private static boolean isConnectEventSent = false;

    /**
     * Listeners are de-duplicated by class name, so a second instance of an already registered
     * class is silently ignored, even if it is a different object. If the VPN is already connected
     * when the listener is added, onConnected() is called straight away, outside the lock.
     */
    public static void addVPNStateListener(VPNStateListener vpnStateListener) {
        synchronized (mVpnStateListeners) {

            String vpnStateListenerObjectName = vpnStateListener.getClass().getName();

            if (!mVpnStateListenerObjectNames.contains(vpnStateListenerObjectName)) {
                mVpnStateListenerObjectNames.add(vpnStateListenerObjectName);
                mVpnStateListeners.add(vpnStateListener);
            }
        }

        if (VpnStatus.l()
                && VpnStateService
                .getCurrentVPNState()
                .equals(VpnStateService.State.CONNECTED)) {
            onConnected();
        }
    }

    public static void addConnectedLocationListener(ConnectedLocationListener listener) {
        String className = listener.getClass().getName();
        if (!mConnectedLocationListenerObjectNames.contains(className)) {
            mConnectedLocationListenerObjectNames.add(className);
            mConnectedLocationListener.add(listener);
        }
    }

    private AtomController atomController;


    public static String PROFILE_NAME = "Atom";

    /**
     * PROFILE_NAME is static, so an override applies process-wide. A null config or an empty
     * interface name keeps the current name.
     */
    private void applyAtomConfiguration(AtomConfiguration configuration) {
        if (configuration != null) {
            if (!TextUtils.isEmpty(configuration.getVpnInterfaceName()))
                PROFILE_NAME = configuration.getVpnInterfaceName();
        }
    }

    /**
     * Duplicate package names collapse into one entry. A null array throws from
     * Collections.addAll.
     */
    private HashSet<String> allowedVPNApps(String[] packageNames) {
        HashSet<String> allowedApps = new HashSet<>();
        Collections.addAll(allowedApps, packageNames);
        return allowedApps;
    }

    /**
     * When local traffic is not allowed, excluded subnets are reset to null, so an earlier
     * exclusion does not carry over. Nothing happens without an IKEv2 profile.
     */
    private void applyByPassLocalLANOnIKEv2() {
        if (mIkev2Profile != null) {
            if (getVPNProperties() != null && getVPNProperties().isAllowedLocalNetworkTraffic()) {
                String excludedIPs = Utils.INSTANCE.getExcludedIPs(mContext);
                mIkev2Profile.setExcludedSubnets(excludedIPs);
            } else {
                mIkev2Profile.setExcludedSubnets(null);
            }
        }
    }

    /**
     * This is skipped when either the profile or the properties are null. The previous LAN setting
     * then stays.
     */
    private void applyByPassLocalLANOnOVPN() {
        if (ovpnProfile != null && getVPNProperties() != null) {
            ovpnProfile.mAllowLocalLAN = getVPNProperties().isAllowedLocalNetworkTraffic();
        }
    }

    /**
     * Replaces the default ports of obfuscated servers with the ones from the remote config.
     */
    private void applyDefaultPortsForOBF(Server server) {
        try {
            if (server.getOvpnObf() == 1 && server.getProtocol().equalsIgnoreCase("UDP")) {
                if ((server.getPortNumber().equalsIgnoreCase("0") || server.getPortNumber().equalsIgnoreCase("53")
                        || server.getPortNumber().equalsIgnoreCase("1194"))
                        && offlineInventoryProvider.getRemoteConfig().getDefaultPortForObfuscatedUDP() > 0) {
                    server.setPortNumber(String.valueOf(offlineInventoryProvider.getRemoteConfig()
                            .getDefaultPortForObfuscatedUDP()));
                }
            } else if (server.getOvpnObf() == 1 && server.getProtocol().equalsIgnoreCase("TCP")
                    && (server.getPortNumber().equalsIgnoreCase("0") || server.getPortNumber().equalsIgnoreCase("80"))
                    && offlineInventoryProvider.getRemoteConfig().getDefaultPortForObfuscatedTCP() > 0) {
                server.setPortNumber(String.valueOf(offlineInventoryProvider.getRemoteConfig()
                        .getDefaultPortForObfuscatedTCP()));
            }
        } catch (Exception e) {
            // The server keeps its own port when the remote config is unavailable.
        }
    }

    /**
     * vpnProperties and ovpnProfile must both be non-null. With only split tunneling on, the app
     * list is the allowed set (flag false). With reverse split on, the list is excluded (flag
     * true). With neither, the list is emptied.
     */
    private void applySplitTunnelingToVPNProfiles(Context context) {
        boolean isSplitTunnelingEnabled = vpnProperties.isSplitTunnelingEnabled;
        ovpnProfile.mAllowedAppsVpnAreDisallowed = !isSplitTunnelingEnabled;
        boolean isReverseSplitTunnelingEnabled = vpnProperties.isReverseSplitTunnelingEnabled;
        if (isReverseSplitTunnelingEnabled) {
            ovpnProfile.mAllowedAppsVpnAreDisallowed = true;
        }
        if (!isSplitTunnelingEnabled && !isReverseSplitTunnelingEnabled) {
            ovpnProfile.mAllowedAppsVpn.clear();
        } else {
            // The stored preference is only ever set to true here, never reset.
            Common.saveBoolean(context, "atom_split_tunneling_enabled", true);
            processSplitTunnelingApplications(context, vpnProperties.isReverseSplitTunnelingEnabled);
        }
    }

    /**
     * Order matters. Analytics starts before profiles are set up, and sInstance is assigned before
     * the callback runs, so getInstance() inside onInitialized returns this object. A null
     * callback is allowed.
     */
    private void atomInit(Application application, InitializeCallback callback) {
        if (mAtomConfiguration != null && mAtomConfiguration.isAnalyticsEnabled()) {
            initializeMP(application);
        }
        applyAtomConfiguration(mAtomConfiguration);
        profileInitialization(application.getBaseContext());
        sInstance = this;
        if (callback != null) {
            callback.onInitialized(this);
        }
    }

    /**
     * mServerQueue is replaced on every call. A null server leaves it empty, otherwise it holds
     * exactly one server.
     */
    private Queue<Server> buildDedicatedServerQueue(Server server) {
        mServerQueue = new LinkedList<>();
        if (server != null) {
            server.setProtocol(server.getProtocol());
            server.setHost(server.getHost());
            server.setServerType(server.getServerType());
            server.setMultiPort(server.getMultiPort());
            mServerQueue.add(server);
        }
        return mServerQueue;
    }

    /**
     * toList() forces the predicate to run for every protocol entry. The resulting list is
     * discarded, so updateMultiPortFromProtocol is called only for its effect on properties.
     */
    private void buildMultiPortFromProtocolSwitch(VPNProperties properties) {
        if (mProtocolInventoryList != null) {
            Linq.stream(mProtocolInventoryList)
                    .where(protocol -> updateMultiPortFromProtocol(properties, protocol))
                    .toList();
        }
    }

    /**
     * This yields at most one server per OVPN configuration version: the first entry matching the
     * protocol that has a non-empty configuration. Each server uses the protocol's default port. A
     * null or empty inventory gives an empty queue, but the build time is still recorded.
     */
    private Queue<Server> buildServerQueueForDedicatedHost(String host, Protocol protocol) {
        String startTime = Common.getCurrentTime(Calendar.getInstance());
        LinkedList<Server> serverQueue = new LinkedList<>();
        if (mOvpnConfigurationList != null) {
            for (int i = 0; i < mOvpnConfigurationList.size(); i++) {
                InventoryProtocolConfiguration configuration = Linq.stream(mOvpnConfigurationList.get(i).getProtocol())
                        .where(protocolConfiguration -> isConfigurationForProtocol(protocol, protocolConfiguration))
                        .firstOrNull();
                if (configuration != null && !TextUtils.isEmpty(configuration.getConfiguration())) {
                    Server server = new Server();
                    server.setConfigurationVersion(mOvpnConfigurationList.get(i).getConfigurationVersion());
                    server.setConfiguration(configuration.getConfiguration());
                    server.setHost(host);
                    server.setSpeedTestMethod("DedicatedIP");
                    server.setProtocol(protocol.getProtocol());
                    server.setPortNumber("" + protocol.getDefaultPortNumber());
                    serverQueue.add(server);
                }
            }
        }
        timeTaken.setTimeTakenToBuildServerQueue(Common.getTimesDifferenceInDouble(startTime,
                Common.getCurrentTime(Calendar.getInstance())));
        return serverQueue;
    }

    private long mConnectedNotificationTime;


    /**
     * Atom proxy
     */

    private UtbListener mUtbListener;

    /**
     * IP2Location response
     */
    private IP2LocationResponse sourceCountry;
    private int updScannedPort = 53;

    private Protocol secondaryProtocol;
    private Protocol tertiaryProtocol;
    private String mLastDialedHost;
    private String isMultiPortEnabledFromProtocol = "0";

    private boolean isUserGenerationNeeded;

    private final HashMap<String, VPNCredentials> credentialsHashMap = new HashMap<>();


    /**
     * The no-argument Handler binds to the looper of the constructing thread. AtomManager must
     * therefore be created on a thread that has a Looper, or construction throws.
     */
    private final Handler mHandler = new Handler();

    /**
     * User credentials
     */
    private ProxyCredentials proxyCredentials;
    boolean isResellerValidatedOnLaunch = false;

    /**
     * Network Pins and port scan booleans
     */
    boolean isProxyConnecting = false;
    boolean isPortScanFailed = false;

    /**
     * Evaluated once at class load, before any instance exists.
     */
    static List<String> whiteLabelApplications = getWhiteLabelApplications();

    /**
     * WireGuard management
     */
    public WireguardGlobalController wireguardGlobalController = null;
    private ArrayList<String> customDomains = new ArrayList<>();
    WireGuardKeyPair wireGuardKeyPair;
    private int lastNetWatchState = -1;
    /**
     * Service connection listeners
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mOVpnService = de.blinkt.openvpn.core.a.a_2.i0(service);
        }

        // The binder is cleared so a dead OpenVPN service is not called after disconnect.
        public void onServiceDisconnected(ComponentName arg0) {
            mOVpnService = null;
        }

    };

    private final ServiceConnection mIkevServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // If the binder is not a VpnStateService.LocalBinder, the error is only printed and
            // onIkevServiceCreated is not called.
            try {
                VpnStateService.LocalBinder binder = (VpnStateService.LocalBinder) service;
                onIkevServiceCreated(binder.getService());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Common.printTestLog("mIkevServiceConnection onServiceDisconnected");
            // Cleared on disconnect. Code using the IKEv2 state service must handle null.
            mIkevStateService = null;
        }
    };

    private final ProxyStateListener mProxyStateListener = new ProxyStateListener() {

        @Override
        public void onLogReceived(@NotNull String message) {
            // Proxy logs are not used.
        }

        @Override
        public void onPacketReceived(String downloadSession, String uploadSession, String downloadSpeed,
                                     String uploadSpeed) {

            // A synchronizedList still needs manual locking while it is iterated. Without this
            // block, a concurrent addVPNStateListener could cause a
            // ConcurrentModificationException.
            if (mVpnStateListeners != null) {
                synchronized (mVpnStateListeners) {
                    Iterator<VPNStateListener> iterator = mVpnStateListeners.iterator();
                    while (iterator.hasNext()) {
                        VPNStateListener vpnStateListener = iterator.next();
                        vpnStateListener.onPacketsTransmitted(downloadSession, uploadSession, downloadSpeed, uploadSpeed);
                    }
                }
            }

        }

        @Override
        public void onStatusChanged(@NotNull String s, @Nullable Boolean aBoolean) {
            // Every status clears the connecting flag first, and only "Connecting" sets it again.
            // onStateChange receives every status, including ones the switch ignores.
            isProxyConnecting = false;
            onStateChange(s);
            switch (s) {
                case "Connected":
                    // The traffic monitor is started on the main looper. Each update refreshes the
                    // proxy notification and is fanned out to the state listeners. Null updates
                    // are dropped.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        trafficMonitor.startSession();
                        trafficMonitor.getTrafficStatus().i((TrafficUpdate trafficUpdate) -> {
                            if (trafficUpdate == null) return;
                            AtomProxyManager.Companion.createTrafficUpdateIntent(trafficUpdate.getSessionDownloadString(), trafficUpdate.getSessionUploadString(),
                                    trafficUpdate.getDownloadSpeedString(), trafficUpdate.getUploadSpeedString(), getProxyNotification());
                            onPacketReceived(trafficUpdate.getSessionDownloadString(), trafficUpdate.getSessionUploadString(), trafficUpdate.getDownloadSpeedString(), trafficUpdate.getUploadSpeedString());
                        });
                    });

                    // The connected time is stored before listeners hear onConnected. Likewise, it
                    // is cleared before onDisconnected(false) below.
                    saveLastConnectedTime();
                    onConnected();
                    break;

                case "Connecting":
                    isProxyConnecting = true;
                    onConnecting();
                    break;
                case "Disconnected":
                    new Handler(Looper.getMainLooper()).post(() -> {
                        trafficMonitor.endSession();
                    });
                    clearLastConnectedTime();
                    onDisconnected(false);
                    break;
                case "dial_error":
                    // A proxy dial error is reported as error 5014, with "Disconnected" as the
                    // resulting state.
                    onDialError(new AtomException(5014, Errors.getErrorMessage(5014)),
                            ConnectionDetails.getConnectionDetails(),
                            "Disconnected");
                    break;
                default:
                    break;
            }
        }
    };

    private final BroadcastReceiver mCancelPermissionDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A cancelled permission dialog reports a disconnect with true, whereas the proxy path
            // passes false.
            onDisconnected(true);
        }
    };

    private String mLastConnectedTime;
    private boolean mIsCancel;

    private final UtbListener utbListener = new UtbListener() {
        @Override
        public void onPingStats(PingsStats stats, ConnectionDetails connectionDetails) {
            // The app's UTB listener is always notified first. Analytics is posted only when both
            // UTB telemetry and analytics are enabled.
            if (mUtbListener != null) {
                mUtbListener.onPingStats(stats, connectionDetails);
            }

            AtomManager mAtomManager = AtomManager.getInstance();
            if (mAtomManager != null && mAtomManager.getVPNProperties() != null && mAtomManager.getVPNProperties().isUTBTelemetryEnabled())
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        UtilsKt.logD("posting mixpanel......" + stats, sInstance.getClass().getName());
                        MPAnalyticsManager.trackPingStatsEvent(stats, connectionDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        @Override
        public void onUnableToAccessInternet(AtomException mUtbException, PingsStats packetLossDetails, ConnectionDetails connectionDetails) {
            // This follows the same order as onPingStats: forward first, then analytics only if
            // both flags allow it. A JSONException is only printed.
            if (mUtbListener != null) {
                mUtbListener.onUnableToAccessInternet(mUtbException, packetLossDetails, connectionDetails);
            }
            AtomManager mAtomManager = AtomManager.getInstance();
            if (mAtomManager != null && mAtomManager.getVPNProperties() != null && mAtomManager.getVPNProperties().isUTBTelemetryEnabled()) {
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        UtilsKt.logD("onUnableToAccessInternet, packetLossDetails: " + packetLossDetails, sInstance.getClass().getName());
                        MPAnalyticsManager.trackVpnUnableToBrowseEvent(mUtbException, connectionDetails, timeTaken, getVPNProperties(), packetLossDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    protected TimeTaken timeTaken;

    OfflineInventoryProvider offlineInventoryProvider;
    InternetAvailabilityChecker mInternetAvailabilityChecker;
    private PolicyJsonResponse policyJson;
    private String mSecretKey;
    private ApiUrls mApiUrls;

    private String internetCheckTime;
    private String getServerRequestTime;
    private boolean isPingOptimizationSuccessful = false, isConnectingCalled = false;
    private boolean isIKEVDisconnectAndStopRetryCalled;
    private boolean isLastConnectionWasUTB;
    private String lastMPKey;
    private String uUID;

    boolean isWGDisconnectedManually = false;
}
