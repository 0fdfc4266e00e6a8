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

import com.wireguard.crypto.KeyPair;
import com.gartedex.proxy.core.OnStatusChangedListener;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import unnamed.ProxyCredentials;
import android.app.NotificationManager;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.DedicatedVPS;
import com.lorrovia.sdk.android.common.AndroidUtilsKt;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.verifyhost.Configuration;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import de.blinkt.openvpn.core.ConfigParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import android.preference.PreferenceManager;
import kotlin.Unit;
import de.blinkt.openvpn.core.ProfileManager;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.netguard.IKSManager;
import com.lorrovia.proxy.utils.error.AtomProxyException;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import java.util.Objects;
import unnamed.ProxyResultContinuation;
import unnamed.ConnectResult;
import unnamed.ProxyChannel;
import unnamed.ProxyCountry;
import android.os.CountDownTimer;
import com.lorrovia.core.models.AccessToken;
import de.blinkt.openvpn.core.StatusListener;
import org.json.JSONObject;
import unnamed.ChannelFetchTask;
import android.location.Location;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.AndroidUtils;
import com.lorrovia.sdk.android.connection.speedTest.SpeedTestStrategy;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import kotlin.Pair;
import android.graphics.Color;
import android.os.AsyncTask;
import com.lorrovia.core.models.Feature;
import com.lorrovia.sdk.android.multiport.portmanager.PortManager;
import com.lorrovia.sdk.android.multiport.portmanager.PortSearchInterface;
import com.google.gson.internal.LinkedTreeMap;
import com.gartedex.proxy.core.AtomProxyNotification;
import java.util.Arrays;
import com.obsavex.R;
import unnamed.BackgroundTaskCallback;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.data.model.mixpanel.MPBody;

import br.com.zbra.androidlinq.delegate.Predicate;
import com.lorrovia.sdk.android.common.NotificationHelper;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;
import de.blinkt.openvpn.LaunchVPN;
import java.net.ConnectException;
import java.util.Map;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.database.SQLException;
import java.util.UUID;
import unnamed.ErrorCatalog;
import android.app.UiModeManager;
import android.content.SharedPreferences;
import de.blinkt.openvpn.LaunchVPNService;
import de.blinkt.openvpn.core.Connection;
import androidx.core.content.ContextCompat;
import android.os.RemoteException;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import android.provider.Settings;
import com.lorrovia.sdk.android.utb.UtbManager;
import com.wireguard.android.backend.Tunnel;
import java.text.ParseException;
import java.util.Date;
import kotlin.Result;
import unnamed.ProxyErrors;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import android.app.Activity;
import android.app.Service;
import android.net.VpnService;
import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.SmartConnectTag;
import de.blinkt.openvpn.VpnPermission;
import androidx.fragment.app.Fragment;
import unnamed.NetworkInterfaceHelper;
import java.io.ByteArrayInputStream;

import android.content.IntentFilter;
import android.os.Bundle;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import unnamed.TaskExecutor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Main manager of the VPN SDK
 * Manages the features of the Atom SDK, including the dialing procedure.
 * Receives VPN state changes from strongSwan, from the state listener and from WireGuard, and
 * dials or disconnects OpenVPN, IKEV, WireGuard and proxy connections.
 * Coordinates proxy, strongSwan, OpenVPN and WireGuard sessions, and listens for state changes
 * from each. The event listener and configuration are static and shared.
 * Status is reported from whichever engine was detected and cached in vpnType, together with the
 * free-text vpnState. The callers of this class only ever see the four strings CONNECTED,
 * CONNECTING, DISCONNECTING and DISCONNECTED.
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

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

    private IOpenVPNServiceInternal mOVpnService;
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

        if (VpnStatus.isVPNActive()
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


    /**
     * Both the OpenVPN and the IKEv2 profile are created under this name, and the OpenVPN one is
     * looked up by it. If the value changes after a profile was saved, the old profile is no
     * longer found and a new one is written.
     */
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
     * discarded, so isMultiPortProtocolSelected is called only for its effect on properties.
     */
    private void buildMultiPortFromProtocolSwitch(VPNProperties properties) {
        if (mProtocolInventoryList != null) {
            Linq.stream(mProtocolInventoryList)
                    .where(protocol -> isMultiPortProtocolSelected(properties, protocol))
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
                        .where(protocolConfiguration -> isSameProtocolConfiguration(protocol, protocolConfiguration))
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
    KeyPair wireGuardKeyPair;
    private int lastNetWatchState = -1;
    /**
     * Service connection listeners
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mOVpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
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

    private final OnStatusChangedListener mProxyStateListener = new OnStatusChangedListener() {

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
                        trafficMonitor.getTrafficStatus().observeForever((TrafficUpdate trafficUpdate) -> {
                            if (trafficUpdate == null) return;
                            AtomProxyManager.Companion.getInstance().createTrafficUpdateIntent(trafficUpdate.getSessionDownloadString(), trafficUpdate.getSessionUploadString(),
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

    /**
     * This always returns a single-server queue. The configuration version stays empty and no port
     * is set, unlike the dedicated-host API queue.
     */
    private Queue<Server> buildServerQueueForDedicatedVPS(DedicatedVPS dedicatedVPS) {
        String startTime = Common.getCurrentTime(Calendar.getInstance());
        LinkedList linkedList = new LinkedList();
        Server server = new Server();
        server.setConfigurationVersion("");
        server.setConfiguration(dedicatedVPS.getConfiguration());
        server.setHost(dedicatedVPS.getDedicatedHostName());
        server.setSpeedTestMethod("Manual");
        server.setServerType(dedicatedVPS.getServerType());
        server.setProtocol(dedicatedVPS.getProtocol().getProtocol());
        linkedList.add(server);
        // Build time is the difference between two formatted timestamps of the current time. It is
        // recorded even for this one-step build.
        timeTaken.setTimeTakenToBuildServerQueue(Common.getTimesDifferenceInDouble(startTime, Common.getCurrentTime(Calendar.getInstance())));
        return linkedList;
    }

    private Queue<Server> buildServerQueueFromDedicatedHostApi(VerifyHost verifyHost, VPNProperties vPNProperties) {
        String startTime = Common.getCurrentTime(Calendar.getInstance());
        LinkedList linkedList = new LinkedList();
        // A null response or null configuration list gives an empty queue. The caller treats an
        // empty queue as code 5014.
        if (!(verifyHost == null || verifyHost.getConfigurations() == null)) {
            // This builds one server per returned configuration, in response order. All of them
            // share the dedicated host, protocol and default port, and differ only in
            // configuration and version.
            for (int i = 0; i < verifyHost.getConfigurations().size(); i++) {
                Server server = new Server();
                Configuration configuration = (Configuration) verifyHost.getConfigurations().get(i);
                server.setConfigurationVersion(configuration.getConfigurationVersion());
                server.setConfiguration(configuration.getConfiguration());
                server.setHost(vPNProperties.getDedicatedHostName());
                server.setSpeedTestMethod("DedicatedIP");
                server.setProtocol(vPNProperties.getProtocol().getProtocol());
                server.setPortNumber("" + vPNProperties.getProtocol().getDefaultPortNumber());
                linkedList.add(server);
            }
        }
        timeTaken.setTimeTakenToBuildServerQueue(Common.getTimesDifferenceInDouble(startTime, Common.getCurrentTime(Calendar.getInstance())));
        return linkedList;
    }

    private void checkForDomainResolution() {
        AtomManager atomManager = this;
        // Only the first custom domain is resolved, so customDomains must be non-null and hold at
        // least one entry. Otherwise get(0) throws. The result is handled by onDomainResolved, and
        // the continuation discards the coroutine result.
        AndroidUtilsKt.dnsLookupWithTimeout(this.customDomains.get(0), true, str -> {
            return atomManager.onDomainResolved(str);
        }, new Continuation<Unit>() {

            @Override
            public  CoroutineContext getContext(){
                return null;
            }

            @Override
            public void resumeWith(Object o) {
            }
        });
    }

    private void clearConnectedStatus() {
        if (this.trafficMonitor.getTrafficStatus() != null) {
            // Resets all four traffic counters to zero. This is skipped when no traffic status has
            // been created yet.
            this.trafficMonitor.getTrafficStatus().setValue(new TrafficUpdate(0, 0, 0, 0));
        }
    }

    private void clearLastConnectedTime() {
        String lastConnectedTime = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("lastConnectedTime", "");
        // Session length and session duration both receive the same span, from the stored
        // last-connected time to now.
        ConnectionDetails.getConnectionDetails().setTotalSessionLength(Common.getTimesDifferenceInInteger(lastConnectedTime, Common.getCurrentTime(Calendar.getInstance())));
        ConnectionDetails.getConnectionDetails().setSessionDuration(Common.getTimesDifferenceInInteger(lastConnectedTime, Common.getCurrentTime(Calendar.getInstance())));
    }

    private void clearNotificationIfExist(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                // A null tag matches a notification posted without a tag under this id. Any
                // failure while reading the configured id or cancelling is ignored.
                notificationManager.cancel(null, getInstance().getAtomConfiguration().getAtomNotification().getNotificationId());
            } catch (Exception unused) {
            }
        }
    }

    private void clearSpeedTestRequestResponseFromLocal() {
        try {
            if (getContext() != null) {
                // The entries are overwritten with empty strings rather than removed. Nothing
                // happens when no context is available.
                Common.saveData(getContext(), "key_speed_test_request", "");
                Common.saveData(getContext(), "key_speed_test_response", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearUseLastSuccessfulDialedProtocol() {
        try {
            Common.saveData(this.mContext, "LastSuccessfulDialedProtocol", null);
            // Resetting the timestamp to 0 marks the last-successful-protocol data as never
            // updated. This uses the application base context rather than mContext.
            PreferenceManager.getDefaultSharedPreferences(getAppInstance().getBaseContext()).edit().putLong("lastUpdatedTimeStamp", 0).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures while parsing, saving or refreshing are printed, not thrown. Only closing the
     * streams can throw out of this method.
     */
    private void configureProfile(Context context) throws Exception {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = Common.getStringFromAssetsFile(context, "profile.conf");
            ConfigParser configParser = new ConfigParser();
            // If the asset is missing, convertProfile still runs on a parser that never read any
            // input.
            if (inputStream != null) {
                InputStreamReader inputStreamReader2 = new InputStreamReader(inputStream);
                inputStreamReader = inputStreamReader2;
                configParser.parseConfig(inputStreamReader2);
            }
            this.ovpnProfile = configParser.convertProfile();
            this.ovpnProfile.mName = PROFILE_NAME;
            ProfileManager vpnProfileManger = getVpnProfileManger(context);
            // This runs after ovpnProfile is assigned and named, and before the profile is added,
            // saved and refreshed.
            applyByPassLocalLANOnOVPN();
            vpnProfileManger.addProfile(this.ovpnProfile);
            vpnProfileManger.saveProfile(context, this.ovpnProfile);
            vpnProfileManger.refreshProfiles(context);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }
    }

    private void connectDedicatedHost(Context context, VPNProperties vPNProperties) {
        onStateChange("Connecting dedicated hostname");
        // A null properties object only emits the state message and does not dial or report an
        // error.
        if (vPNProperties != null) {
            ConnectionDetails.getConnectionDetails().setServerAddress(vPNProperties.getDedicatedHostName());
            ConnectionDetails.getConnectionDetails().setServerType(vPNProperties.getServerType());
            ConnectionDetails.getConnectionDetails().setFastestServerFindingMethod("DedicatedIP");
            // This is an exact, case-sensitive match on "IKEV". Every other protocol takes the
            // OpenVPN path below.
            if (vPNProperties.getProtocol().getProtocol().equals("IKEV")) {
                ConnectionDetails.getConnectionDetails().setProtocol(vPNProperties.getProtocol());
                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
                // The connect analytics event fires before validation, so it is sent even when the
                // dial later fails.
                eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
                // When the hostname is already known locally for this protocol, IKEV dials at once
                // and skips the remote validation round trip.
                if (this.offlineInventoryProvider.isIkevDNSExistInLocalData(vPNProperties.dedicatedHostName, vPNProperties.getProtocol())) {
                    dialIkevVPN(context, vPNProperties);
                } else {
                    String startTime = Common.getCurrentTime(Calendar.getInstance());
                    remoteValidationForDedicatedIp(new Callback<VerifyHost>() {

                        @Override // com.lorrovia.sdk.android.data.callbacks.Callback
                        public void onError(AtomException error) {
                            // Validation time is recorded on every outcome, measured from the
                            // moment the request was prepared.
                            AtomManager.this.timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(startTime, Common.getCurrentTime(Calendar.getInstance())));
                            if (error != null) {
                                // Codes 5085 and 70301 to 70400 inclusive end the attempt as
                                // "Disconnected". Any other error code still dials IKEV, so only
                                // these codes can block the connection.
                                if (error.getCode() == 5085 || (error.getCode() >= 70301 && error.getCode() <= 70400)) {
                                    AtomManager.this.onDialError(error, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                } else {
                                    AtomManager.this.dialIkevVPN(context, vPNProperties);
                                }
                            }
                        }

                        @Override // com.lorrovia.sdk.android.data.callbacks.Callback
                        public void onNetworkError(AtomException networkError) {
                            AtomManager.this.timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(startTime, Common.getCurrentTime(Calendar.getInstance())));
                            if (networkError != null) {
                                // Same rule as onError: 5085 or 70301 to 70400 stops the dial, and
                                // any other code dials IKEV anyway.
                                if (networkError.getCode() == 5085 || (networkError.getCode() >= 70301 && networkError.getCode() <= 70400)) {
                                    AtomManager.this.onDialError(networkError, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                } else {
                                    AtomManager.this.dialIkevVPN(context, vPNProperties);
                                }
                            }
                        }

                        @Override // com.lorrovia.sdk.android.data.callbacks.Callback
                        public void onSuccess(VerifyHost data) {
                            AtomManager.this.timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(startTime, Common.getCurrentTime(Calendar.getInstance())));
                            if (data != null) {
                                AtomManager.this.dialIkevVPN(context, vPNProperties);
                            } else {
                                // A successful call that returns no body is reported as code 5085,
                                // the same as a refused host.
                                AtomManager.this.onDialError(new AtomException(5085, Errors.getErrorMessage(5085)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                            }
                        }
                    });
                }
            } else {
                Server server = new Server();
                if (!TextUtils.isEmpty(vPNProperties.getConfiguration())) {
                    // The supplied configuration is used only if it mentions the trimmed dedicated
                    // hostname. For example, a host of " vpn.example " must appear as
                    // "vpn.example" in the text, or the dial fails with 5086.
                    if (vPNProperties.getConfiguration().contains(vPNProperties.getDedicatedHostName().trim())) {
                        server.setConfiguration(vPNProperties.getConfiguration());
                        server.setConfigurationVersion("");
                        server.setHost(vPNProperties.getDedicatedHostName());
                        server.setProtocol(vPNProperties.getProtocol().getProtocol());
                        server.setSpeedTestMethod("DedicatedIP");
                        server.setPortNumber("" + vPNProperties.getProtocol().getDefaultPortNumber());
                        // Dedicated-IP properties are set before the analytics event, so the event
                        // carries them.
                        setupPropertiesForDedicatedIp();
                        eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
                        setupPropertiesToVpnProfile(context, server);
                    } else {
                        AtomValidationException ex = new AtomValidationException(5086, Errors.getErrorMessage(5086), new IllegalArgumentException(Errors.getErrorMessage(5086)));
                        onDialError(ex, ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }
                } else {
                    // No configuration was supplied, so the local inventories are searched in this
                    // order: smart connect, country, city, then channel. The first non-empty
                    // configuration wins, and later sources are not consulted.
                    String configurationVersionFromSmartConnect = this.offlineInventoryProvider.getConfigurationVersionFromSmartConnect(this.mSmartConnectInventoryList, vPNProperties.dedicatedHostName, vPNProperties.getProtocol());
                    server.setConfigurationVersion(configurationVersionFromSmartConnect);
                    server.setSpeedTestMethod("DedicatedIP");
                    server.setHost(vPNProperties.getDedicatedHostName());
                    server.setProtocol(vPNProperties.getProtocol().getProtocol());
                    String ovpnConfigurationFromLocal = this.offlineInventoryProvider.getOvpnConfigurationFromLocal(this.mOvpnConfigurationList, configurationVersionFromSmartConnect, vPNProperties.getProtocol());
                    server.setConfiguration(ovpnConfigurationFromLocal);
                    if (TextUtils.isEmpty(ovpnConfigurationFromLocal)) {
                        String configurationVersionFromCountryDNS = this.offlineInventoryProvider.getConfigurationVersionFromCountryDNS(this.mCountryInventoryList, vPNProperties.dedicatedHostName, vPNProperties.getProtocol());
                        // The version is overwritten even when this source finds no configuration.
                        // After a full miss, the server carries the channel version.
                        server.setConfigurationVersion(configurationVersionFromCountryDNS);
                        String ovpnConfigurationFromLocal2 = this.offlineInventoryProvider.getOvpnConfigurationFromLocal(this.mOvpnConfigurationList, configurationVersionFromCountryDNS, vPNProperties.getProtocol());
                        if (!TextUtils.isEmpty(ovpnConfigurationFromLocal2)) {
                            server.setConfiguration(ovpnConfigurationFromLocal2);
                            ovpnConfigurationFromLocal = ovpnConfigurationFromLocal2;
                        }
                    }
                    if (TextUtils.isEmpty(ovpnConfigurationFromLocal)) {
                        String configurationVersionFromCityDNS = this.offlineInventoryProvider.getConfigurationVersionFromCityDNS(this.mCityInventoryList, vPNProperties.dedicatedHostName, vPNProperties.getProtocol());
                        server.setConfigurationVersion(configurationVersionFromCityDNS);
                        String ovpnConfigurationFromLocal3 = this.offlineInventoryProvider.getOvpnConfigurationFromLocal(this.mOvpnConfigurationList, configurationVersionFromCityDNS, vPNProperties.getProtocol());
                        if (!TextUtils.isEmpty(ovpnConfigurationFromLocal3)) {
                            server.setConfiguration(ovpnConfigurationFromLocal3);
                            ovpnConfigurationFromLocal = ovpnConfigurationFromLocal3;
                        }
                    }
                    // The channel step does not update ovpnConfigurationFromLocal because it is
                    // the last one. The result is read from server.getConfiguration() instead.
                    if (TextUtils.isEmpty(ovpnConfigurationFromLocal)) {
                        String configurationVersionFromChannelDNS = this.offlineInventoryProvider.getConfigurationVersionFromChannelDNS(this.mChannelInventoryList, vPNProperties.dedicatedHostName, vPNProperties.getProtocol());
                        server.setConfigurationVersion(configurationVersionFromChannelDNS);
                        String ovpnConfigurationFromLocal4 = this.offlineInventoryProvider.getOvpnConfigurationFromLocal(this.mOvpnConfigurationList, configurationVersionFromChannelDNS, vPNProperties.getProtocol());
                        if (!TextUtils.isEmpty(ovpnConfigurationFromLocal4)) {
                            server.setConfiguration(ovpnConfigurationFromLocal4);
                        }
                    }
                    if (!TextUtils.isEmpty(server.getConfiguration())) {
                        this.mServerQueue = buildDedicatedServerQueue(server);
                    }
                    Queue<Server> queue = this.mServerQueue;
                    // Remote validation runs only when no usable queue exists. Otherwise the queue
                    // is dialed directly below.
                    if (queue == null || queue.isEmpty()) {
                        String startTime2 = Common.getCurrentTime(Calendar.getInstance());
                        remoteValidationForDedicatedIp(new Callback<VerifyHost>() {

                            @Override
                            public void onError(AtomException error) {
                                AtomManager.this.timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(startTime2, Common.getCurrentTime(Calendar.getInstance())));
                                if (error != null) {
                                    if (error.getCode() == 5085 || (error.getCode() >= 70301 && error.getCode() <= 70400)) {
                                        AtomManager.this.onDialError(error, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        return;
                                    }
                                    AtomManager atomManager = AtomManager.this;
                                    // For errors outside the blocking codes, this falls back to a
                                    // queue built from local data. If that is also empty, the
                                    // original error is reported.
                                    atomManager.mServerQueue = atomManager.buildServerQueueForDedicatedHost(vPNProperties.dedicatedHostName, vPNProperties.getProtocol());
                                    if (AtomManager.this.mServerQueue == null || AtomManager.this.mServerQueue.isEmpty()) {
                                        AtomManager.this.onDialError(error, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                    } else {
                                        AtomManager atomManager2 = AtomManager.this;
                                        atomManager2.dialOVPNFromQueue(context, atomManager2.mServerQueue);
                                    }
                                }
                            }

                            @Override
                            public void onNetworkError(AtomException networkError) {
                                AtomManager.this.timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(startTime2, Common.getCurrentTime(Calendar.getInstance())));
                                if (networkError != null) {
                                    if (networkError.getCode() == 5085 || (networkError.getCode() >= 70301 && networkError.getCode() <= 70400)) {
                                        AtomManager.this.onDialError(networkError, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        return;
                                    }
                                    AtomManager atomManager = AtomManager.this;
                                    // Same fallback as onError, and the network error is the one
                                    // reported if the fallback queue is empty.
                                    atomManager.mServerQueue = atomManager.buildServerQueueForDedicatedHost(vPNProperties.dedicatedHostName, vPNProperties.getProtocol());
                                    if (AtomManager.this.mServerQueue == null || AtomManager.this.mServerQueue.isEmpty()) {
                                        AtomManager.this.onDialError(networkError, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                    } else {
                                        AtomManager atomManager2 = AtomManager.this;
                                        atomManager2.dialOVPNFromQueue(context, atomManager2.mServerQueue);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(VerifyHost data) {
                                AtomManager.this.timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(startTime2, Common.getCurrentTime(Calendar.getInstance())));
                                if (data != null) {
                                    AtomManager.this.mServerQueue = new LinkedList();
                                    AtomManager atomManager = AtomManager.this;
                                    atomManager.mServerQueue = atomManager.buildServerQueueFromDedicatedHostApi(data, vPNProperties);
                                    if (AtomManager.this.mServerQueue == null || AtomManager.this.mServerQueue.isEmpty()) {
                                        // A validated host with no usable configurations ends the
                                        // attempt with code 5014.
                                        AtomManager.this.onDialError(new AtomException(5014, Errors.getErrorMessage(5014)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        return;
                                    }
                                    AtomManager atomManager2 = AtomManager.this;
                                    atomManager2.dialOVPNFromQueue(context, atomManager2.mServerQueue);
                                }
                            }
                        });
                        // The dial now happens inside the callback, so the local dial below must
                        // not also run.
                        return;
                    }
                    dialOVPNFromQueue(context, this.mServerQueue);
                }
            }
        }
    }

    /**
     * Validates every requested dedicated host remotely before any dial. A single host that comes
     * back unvalidated aborts the whole set with error 5085. All three outcomes record the
     * validation time first.
     */
    private void connectMultipleDedicatedHost(final Context context, final VPNProperties vpnProperties, MultipleDedicatedDNSRequest multipleDedicatedDNSBody) {
        onStateChange("Connecting dedicated hostname");
        if (vpnProperties != null) {

            // Start Set-> Connection Details
            ConnectionDetails.getConnectionDetails().setFastestServerFindingMethod("DedicatedIP");
            ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
            // End Set-> Connection Details

            // validate dedicated DNS
            final String verifyStartTime = Common.getCurrentTime(Calendar.getInstance());
            eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
            remoteValidationForMultipleDedicatedDNS(multipleDedicatedDNSBody, new CollectionCallback<MultipleDedicatedDNS>() {
                @Override
                public void onError(AtomException exception) {
                    timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(verifyStartTime, Common.getCurrentTime(Calendar.getInstance())));
                    onDialError(exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }

                @Override
                public void onNetworkError(AtomException exception) {
                    timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(verifyStartTime, Common.getCurrentTime(Calendar.getInstance())));
                    onDialError(exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }

                @Override
                public void onSuccess(List<MultipleDedicatedDNS> multipleDedicatedDNSS) {
                    timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(verifyStartTime, Common.getCurrentTime(Calendar.getInstance())));
                    // A null or empty validation result ends here. It neither dials nor reports an
                    // error.
                    if (multipleDedicatedDNSS != null && multipleDedicatedDNSS.size() > 0) {
                        for (MultipleDedicatedDNS dedicatedDns : multipleDedicatedDNSS) {
                            // Null entries are skipped. Any non-null host that is not validated
                            // fails the whole connection, even if other hosts passed.
                            if (dedicatedDns != null && !dedicatedDns.isValidated()) {
                                onDialError(new AtomException(5085, Errors.getErrorMessage(5085)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                                return;
                            }
                        }

                        // Build List according to priority
                        if (vpnProperties.isProtocolSwitchEnabled) {
                            final List<MultipleDedicatedDNS> prioritySortedList = new ArrayList<>();
                            if (vpnProperties.getProtocol() != null) {
                                // Runs before the secondary and tertiary protocols are read below.
                                offlineInventoryProvider.buildProtocolSwitch(vpnProperties);
                                // The primary protocol is matched on its name, while the secondary
                                // and tertiary protocols are matched on their protocol value.
                                prioritySortedList.addAll(Linq.stream(multipleDedicatedDNSS).where(i -> i.getProtocol().equals(vpnProperties.getProtocol().getName())).toList());
                                if (vpnProperties.getSecondaryProtocol() != null) {
                                    final List<MultipleDedicatedDNS> secondaryList = Linq.stream(multipleDedicatedDNSS).where(i -> i.getProtocol().equals(vpnProperties.getSecondaryProtocol().getProtocol())).toList();
                                    prioritySortedList.addAll(secondaryList);
                                }
                                if (vpnProperties.getTertiaryProtocol() != null) {
                                    final List<MultipleDedicatedDNS> tertiaryList = Linq.stream(multipleDedicatedDNSS).where(i -> i.getProtocol().equals(vpnProperties.getTertiaryProtocol().getProtocol())).toList();
                                    prioritySortedList.addAll(tertiaryList);
                                }
                            }

                            if (prioritySortedList.size() != 0) {
                                // The callback's list is replaced in place, so the queue below is
                                // built from the prioritised order.
                                multipleDedicatedDNSS.clear();
                                multipleDedicatedDNSS.addAll(prioritySortedList);
                            }
                        }
                        mServerQueue = buildServerQueueFromDedicatedHostApi(multipleDedicatedDNSS);

                        // Every host being filtered out or unusable ends in error 5014 instead of
                        // a dial.
                        if (mServerQueue == null || mServerQueue.isEmpty()) {
                            onDialError(new AtomException(5014, Errors.getErrorMessage(5014)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                        } else {
                            dialVpnUsingServers(context, mServerQueue);
                        }
                    }
                }
            });
        }
    }

    /**
     * connects using the VPNProperties
     *
     * @param context    Context
     * @param properties VPNProperties Object
     */
    private void connectVPN(final Context context, VPNProperties properties) {
        // Null properties return silently, with no state change and no error callback.
        if (null == properties) return;
        ConnectionDetails.getConnectionDetails().setAtomUserType(mAtomConfiguration.getSDKUserType());
        onStateChange("Validating");
        // Stored before validation so the field, which the code below and the callbacks read,
        // already holds these properties.
        this.vpnProperties = properties;
        try {
            validate();
        } catch (AtomValidationException exception) {
            exception.printStackTrace();
            // A validation failure is reported as a dial error and returns before connection
            // details are reset or anything is dialed.
            onDialError(exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
            return;
        }
        resetConnectionDetails(properties);
        // Channel mapping depends on dialing type. Proxy and VPN channels are mapped differently.
        if (vpnProperties.getChannel() != null) {
            if (vpnProperties.getDialingType() == DialingType.PROXY) {
                mapChannelForProxy();
            } else mapChannelForVPN();
        }
        // The session id is persisted before dialing starts.
        Common.saveData(context, "session_id", ConnectionDetails.getConnectionDetails().getSessionId());
        resetServerQueue();
        // The attempt counter restarts at 1 for every new connect.
        ConnectionDetails.getConnectionDetails().setConnectionAttempts(1);
        // Copying the username is best effort. Missing credentials must not stop the connect.
        try {
            ConnectionDetails.getConnectionDetails().setUsername(vpnCredentials.getUsername());
        } catch (Exception ignored) {
        }

        // dedicatedVPS takes precedence over dedicatedHosts. It dials OVPN directly and returns,
        // skipping the proxy and IKS handling below.
        if (vpnProperties.dedicatedVPS != null) {
            buildServerQueueForDedicatedVPS(vpnProperties.dedicatedVPS);
            mServerQueue = buildServerQueueForDedicatedVPS(vpnProperties.dedicatedVPS);

            if (mServerQueue == null || mServerQueue.isEmpty()) {
                onDialError(new AtomException(5014, Errors.getErrorMessage(5014)), ConnectionDetails.getConnectionDetails(), "Disconnected");
            } else {
                dialOVPNFromQueue(context, mServerQueue);
            }
            return;
        } else if (vpnProperties.dedicatedHosts != null) {
            // Create request Body for dedicated DNS
            multipleDedicatedDNSBody = new MultipleDedicatedDNSRequest();
            if (vpnCredentials != null && !TextUtils.isEmpty(vpnCredentials.getUsername()))
                multipleDedicatedDNSBody.setUsername(vpnCredentials.getUsername());
            multipleDedicatedDNSBody.setDeviceType("android");
            ArrayList<MultipleDedicatedDNSRequest.DedicatedDNSRequest> listOfDDRequest = new ArrayList<>();
            for (DedicatedDNS dedicatedDns : vpnProperties.dedicatedHosts) {
                MultipleDedicatedDNSRequest.DedicatedDNSRequest ddRequest = new MultipleDedicatedDNSRequest.DedicatedDNSRequest();
                ddRequest.setHost(dedicatedDns.getDedicatedHostName());
                // A dedicated host without a protocol throws NullPointerException from
                // Objects.requireNonNull. No catch in this method handles it.
                ddRequest.setProtocol(Objects.requireNonNull(dedicatedDns.getProtocol()).getProtocol());
                listOfDDRequest.add(ddRequest);
            }
            multipleDedicatedDNSBody.setHosts(listOfDDRequest);

            // The serialised request body is only logged.
            com.lorrovia.sdk.android.common.Utils.INSTANCE.objectToString(multipleDedicatedDNSBody, userProvidedDNSList -> {
                Common.printLogs(userProvidedDNSList);
                return null;
            });
        } else {
            // Cleared so a body from an earlier connect is never sent with this one.
            multipleDedicatedDNSBody = null;
        }

        if (vpnProperties.getDialingType() == DialingType.PROXY) {
            try {
                // The kill switch runnable is turned off for proxy dialing and turned back on for
                // VPN dialing below.
                IKSManager.getInstance(mContext).setCanRunnable(false);
                // Start time of the proxy connect.
                proxyConnectionStartTime = System.currentTimeMillis();
                Protocol protocol = new Protocol();
                protocol.setName(DialingType.PROXY.toString().toUpperCase());
                protocol.setProtocol(DialingType.PROXY.toString().toUpperCase());
                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                ConnectionDetails.getConnectionDetails().setSelectedProtocolName(protocol.getProtocol());
                // The channel-based proxy connect is used only when the channel has a country, a
                // slug and a non-empty code. Otherwise this falls through to the country-based
                // connect.
                if (vpnProperties.getChannel() != null && vpnProperties.getChannel().getCountry() != null && vpnProperties.getChannel().getSlug() != null) {
                    Channel channel = vpnProperties.getChannel();

                    if (!TextUtils.isEmpty(channel.getCode())) {
                        AtomProxyManager.Companion.getInstance().connect(context, new
                                ProxyChannel(channel.getCode(), channel.getName(), channel.getSlug(), channel.getCountry(), "", channel.getUrl(), channel.getPackageNameAndroid(), "", "", ""), getProxyNotification(), vpnProperties.isTriggeredFromBackground, new ProxyResultContinuation<ConnectResult>() {
                            @Override
                            public void resumeWith(@NotNull Object o) {
                                // Set on every completion, before the result type is checked.
                                lastSuccessfulVpnPropertiesForProxy = vpnProperties;
                                if (o instanceof ConnectResult) {
                                    ConnectionDetails.getConnectionDetails().setUsername(((ConnectResult) o).getUserName());
                                    if (vpnProperties.getChannel().getCountry() != null) {
                                        ConnectionDetails.getConnectionDetails().setCountry(vpnProperties.getChannel().getCountry());
                                    }
                                    ConnectionDetails.getConnectionDetails().setServerAddress(((ConnectResult) o).getServerDetails().getHost());
                                }
                            }
                        });
                        // Prevents also connecting by country after a channel connect has started.
                        return;
                    }
                }
                String channelName = null;
                String country = null;
                // A channel without a code still supplies the country and name. Without a channel,
                // a country must be set on the properties.
                if (vpnProperties.getChannel() != null) {
                    country = vpnProperties.getChannel().getCountry();
                    channelName = vpnProperties.getChannel().getName();
                } else {
                    country = vpnProperties.getCountry().getIsoCode();
                    channelName = vpnProperties.getCountry().getName();
                }
                AtomProxyManager.Companion.getInstance().connect(context, new ProxyCountry("", country, "", "", "", "", channelName), getProxyNotification(), vpnProperties.isTriggeredFromBackground, new ProxyResultContinuation<ConnectResult>() {
                    @Override
                    public void resumeWith(@NotNull Object o) {
                        lastSuccessfulVpnPropertiesForProxy = vpnProperties;
                        if (o instanceof ConnectResult) {
                            ConnectionDetails.getConnectionDetails().setUsername(((ConnectResult) o).getUserName());
                            // The channel's country is set after the country name, so it wins when
                            // both are present.
                            if (vpnProperties.getCountry() != null && vpnProperties.getCountry().getName() != null) {
                                ConnectionDetails.getConnectionDetails().setCountry(vpnProperties.getCountry().getName());
                            }
                            if (vpnProperties.getChannel() != null && vpnProperties.getChannel().getCountry() != null) {
                                ConnectionDetails.getConnectionDetails().setCountry(vpnProperties.getChannel().getCountry());
                            }
                            ConnectionDetails.getConnectionDetails().setServerAddress(((ConnectResult) o).getServerDetails().getHost());
                        }
                    }
                });
            } catch (AtomProxyException e) {
                // Proxy exceptions are only logged. No dial error or state change follows.
                e.printStackTrace();
            }
        } else {
            ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
            IKSManager.getInstance(mContext).setCanRunnable(true);

            // The IKS flag in the connection details reflects what enableIks() returned, not just
            // the request.
            if (vpnProperties.enableIKS) {
                boolean isIKSEnabled = enableIks();
                ConnectionDetails.getConnectionDetails().setIKSEnabled(isIKSEnabled);
            }

            // Without a VPN profile the connect fails with 5016, which is also posted as a VPN
            // error.
            if (isProfileSet(context)) {
                try {
                    // Credentials cached per uUID are reused, so a user is generated at most once
                    // per uUID.
                    if (!TextUtils.isEmpty(uUID) && credentialsHashMap.get(uUID) != null)
                        vpnCredentials = credentialsHashMap.get(uUID);

                    // With no uUID the existing vpnCredentials are used directly. With a uUID and
                    // no cached entry, a new user is generated.
                    if (TextUtils.isEmpty(uUID) || vpnCredentials != null) {
                        // A cancelled connect stops here without reporting an error.
                        if (!mIsCancel)
                            proceedConnection(context, vpnCredentials.getUsername(), vpnProperties, multipleDedicatedDNSBody);
                    } else {
                        final String requestTime = Common.getCurrentTime(Calendar.getInstance());
                        onStateChange("Generating new user");
                        ConnectionDetails.getConnectionDetails().setUUID(uUID);
                        if (atomRepository != null) {
                            atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), mSecretKey, uUID, new Callback<VpnUserModel>() {
                                @Override
                                public void onError(AtomException exception) {
                                    final String requestEndTime = Common.getCurrentTime(Calendar.getInstance());
                                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, requestEndTime));
                                    // The generation time is recorded even when the connect was
                                    // cancelled in the meantime.
                                    if (mIsCancel) {
                                        return;
                                    }
                                    VPNCredentials defaultCredentials = offlineInventoryProvider.getDefaultAccount();
                                    // When no default account exists, or the error has one of
                                    // these codes, the connect fails with 5034 and the original
                                    // error as its cause. Any other error falls back to dialing
                                    // with the default account.
                                    if (defaultCredentials == null
                                            || exception.getCode() == 100016
                                            || exception.getCode() == 100019
                                            || exception.getCode() == 100023
                                            || exception.getCode() == 100027
                                            || exception.getCode() == 100028
                                            || exception.getCode() == 100029
                                            || exception.getCode() == 60001
                                            || exception.getCode() == 60002
                                            || exception.getCode() == 60003
                                    ) {
                                        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                        onDialError(new AtomException(5034,
                                                Errors.getErrorMessage(5034), exception), connectionDetails, "Disconnected");
                                        final int errorCode = 5034;
                                        if (atomRepository != null) {
                                            atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, defaultCredentials, Errors.getErrorMessage(5034), errorCode);
                                        }
                                    } else {
                                        tryDialingUsingDefaultCredentials(defaultCredentials, vpnProperties);
                                    }
                                }

                                @Override
                                public void onNetworkError(AtomException exception) {
                                    final String requestEndTime = Common.getCurrentTime(Calendar.getInstance());
                                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, requestEndTime));
                                    if (mIsCancel) {
                                        return;
                                    }
                                    VPNCredentials defaultCredentials = offlineInventoryProvider.getDefaultAccount();
                                    // Network errors fall back to the default account whenever one
                                    // exists, whatever the code.
                                    if (defaultCredentials != null) {
                                        tryDialingUsingDefaultCredentials(defaultCredentials, vpnProperties);
                                    } else {
                                        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                        // The network exception itself is reported, while 5034 is
                                        // what gets posted.
                                        onDialError(exception, connectionDetails, "Disconnected");
                                        final int errorCode = 5034;
                                        if (atomRepository != null) {
                                            atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, defaultCredentials, Errors.getErrorMessage(5034), errorCode);
                                        }
                                    }
                                }

                                @Override
                                public void onSuccess(final VpnUserModel vpnUserModel) {
                                    final String requestEndTime = Common.getCurrentTime(Calendar.getInstance());
                                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, requestEndTime));
                                    if (mIsCancel) {
                                        return;
                                    }
                                    // Separate credential objects are kept for the current connect
                                    // and for the per-uUID cache, so later connects skip
                                    // generation.
                                    vpnCredentials = new VPNCredentials(vpnUserModel.getVpnUsername(), vpnUserModel.getVpnPassword());
                                    credentialsHashMap.put(uUID, new VPNCredentials(vpnUserModel.getVpnUsername(), vpnUserModel.getVpnPassword()));
                                    try {
                                        // Reads the field when the callback runs, not the
                                        // parameter. A newer connect that changed the field is
                                        // what gets dialed.
                                        proceedConnection(context, vpnUserModel.getVpnUsername(), AtomManager.this.vpnProperties, multipleDedicatedDNSBody);
                                    } catch (Exception e) {
                                        // AtomExceptions pass through unchanged. Any other failure
                                        // is wrapped in 5016 with the original as its cause.
                                        if (e instanceof AtomException) {
                                            AtomException atomException = (AtomException) e;
                                            onDialError(atomException, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        } else {
                                            onDialError(new AtomException(5016, Errors.getErrorMessage(5016), e), ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception exception) {
                    // Same mapping as in onSuccess: AtomException passes through, anything else
                    // becomes 5016.
                    if (exception instanceof AtomException) {
                        onDialError((AtomException) exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
                    } else {
                        onDialError(new AtomException(5016, Errors.getErrorMessage(5016), exception), ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }
                }
            } else {
                onDialError(new AtomException(5016, Errors.getErrorMessage(5016)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                final int errorCode = 5016;
                if (atomRepository != null) {
                    atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(5016), errorCode);
                }
            }
        }
    }

    private void disconnectWireGuardApi() {
        String host = ConnectionDetails.getConnectionDetails().getDialedServer();
        // The request is sent only with credentials, a non-empty username, a public key and a
        // dialed host. Every result is ignored, so a failed call never affects the local
        // disconnect.
        if (vpnCredentials != null && !vpnCredentials.getUsername().isEmpty() && vpnProperties.getWireguardPublicKey() != null && !TextUtils.isEmpty(host)) {
            try {
                JSONObject body = new JSONObject();
                body.put("sUsername", vpnCredentials.getUsername());
                body.put("sPassword", vpnCredentials.getENCP(getAtomConfiguration().getSDKUserType()));
                body.put("sKey", vpnProperties.getWireguardPublicKey());

                body.put("sHost", ConnectionDetails.getConnectionDetails().getDialedServer());
                atomRepository.disconnectWireGuardAPI(mApiUrls.getDelete_speedtest_wireguard_configuration(), mApiUrls.getAuthAccessToken(), mSecretKey, body, new Callback<Object>() {
                    @Override
                    public void onError(AtomException atomException) {
                        // ignore
                    }

                    @Override
                    public void onNetworkError(AtomException atomNetworkException) {
                        // ignore
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // ignore
                    }
                });
            } catch (Exception e) {
                // JSON building errors are printed and the request is skipped.
                e.printStackTrace();
            }
        }
    }

    private void getAccessToken(String accessToken) {
        atomRepository.getAccessToken(mApiUrls.getAuthAccessToken(), accessToken, new Callback<AccessToken>() {
            @Override
            public void onError(AtomException atomException) {
            }

            @Override
            public void onNetworkError(AtomException atomNetworkException) {

            }

            @Override
            public void onSuccess(AccessToken accessToken) {
                if (accessToken.getResellerId() != null) {
                    try {
                        // Runs before the id is parsed, so it still runs when the reseller id is
                        // not numeric.
                        getSourceCountry();
                        // A non-numeric id throws NumberFormatException; the empty catch skips the
                        // S3 and policy fetches below.
                        resellerId = Integer.parseInt(accessToken.getResellerId());
                        ConnectionDetails.getConnectionDetails().setResellerId(resellerId);
                        // The S3 data, remote config and policy are fetched only when the reseller
                        // was not validated on launch.
                        if (!isResellerValidatedOnLaunch) {
                            getLocalDataFromS3Url();
                            getRemoteConfigFromS3();
                            getPolicyJson(resellerId);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * A null exception means a plain disconnect. Otherwise retries are stopped after a delay, on
     * the main looper, so the disconnect call is issued before the stop runs.
     */
    private void disconnectAndStopRetry(Context context, AtomException atomException, ConnectionDetails connectionDetails) {
        if (atomException != null) {
            if (connectionDetails.getProtocol() != null && connectionDetails.getProtocol().getProtocol().equalsIgnoreCase("IKEV")) {
                Common.printTestLog("disconnectAndStopRetry IKEV");
                // The flag lets only the first IKEV call that finds the status CONNECTING
                // disconnect. Once it is set, later calls skip this branch.
                if (!isIKEVDisconnectAndStopRetryCalled && getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING")) {
                    isIKEVDisconnectAndStopRetryCalled = true;
                    disconnectIKEV(context);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> onDisconnectAndStopRetryDialError(context, atomException, connectionDetails), 250);
                }
            } else {
                // This branch does not call disconnect itself. It clears the notification and
                // leaves the rest to onDisconnectAndStopRetryError 100 ms later.
                AtomManager.this.clearNotificationIfExist(mContext);
                new Handler(Looper.getMainLooper()).postDelayed(() -> onDisconnectAndStopRetryError(context, atomException, connectionDetails), 100);
            }
        } else {
            AtomManager.this.disconnectVPN(context);
        }
        // Reset on every path, including when the IKEV branch does nothing.
        StatusListener.connectionActive = false;
    }

    /**
     * Does nothing while vpnType is null. Only STRONG_SWAN is disconnected, but the Disconnecting
     * state is reported for any type.
     */
    private void disconnectIKEV(Context context) {
        try {
            if (vpnType == null) {
                return;
            }
            onStateChange("Disconnecting");
            onDisconnecting();
            switch (vpnType) {
                case "STRONG_SWAN":
                    if(mIkevStateService != null) {
                        mIkevStateService.disconnect();
                    }
                    break;
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing while vpnType is null, so a second call after a proxy disconnect returns early.
     */
    private void disconnectVPN(Context context) {
        try {
            if (vpnType == null) {
                return;
            }
            onStateChange("Disconnecting");
            onDisconnecting();
            // vpnType is cleared first, so repeated calls become no-ops. An existing disconnection
            // method type is kept; ManualDisconnected is only a default. vpnState is set without
            // waiting for any state callback.
            if (isDialedWithProxy()) {
                vpnType = null;
                ConnectionDetails.getConnectionDetails().setCancelled(mIsCancel);
                ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(false);
                if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null)
                    ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                AtomProxyManager.Companion.getInstance().disconnect(context);
                vpnState = "Disconnected";
                return;
            }
            switch (vpnType) {
                case "OPEN_VPN":
                    if (mOVpnService != null) {
                        if (!mOVpnService.stopVPN(false)) {
                            // new Handler() without a looper needs a Looper on the calling thread.
                            // Otherwise it throws, and the catch below swallows it with no retry.
                            new Handler().postDelayed(() -> this.retryStopOpenVpn(), 200);
                        } else {
                            vpnState = "Disconnected";
                        }
                    } else {
                        Intent intent = new Intent(context, DisconnectVPN.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                        // non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;
                case "STRONG_SWAN":
                    if(mIkevStateService != null) {
                        mIkevStateService.disconnect();
                    }
                    break;
                case "WIRE_GUARD":
                    disconnectWireGuard(false);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            exception.getLocalizedMessage();
            exception.getMessage();
        }
    }

    /**
     * Redials with the saved properties 250 ms after the old connection is reported gone. They are
     * cleared after startConnect, so a repeated event logs instead of dialing twice.
     */
    private void disconnectedOnConnectionOverConnection() {
        Common.printTestLog("******************************");
        Common.printTestLog("Connection Disconnected Successfully Due to COC");
        Common.printTestLog("******************************");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cocVpnProperties != null) {
                    ConnectionDetails.getConnectionDetails().setConnectionOverConnection(true);
                    vpnProperties = cocVpnProperties;
                    startConnect(vpnProperties, getContext());
                    cocVpnProperties = null;
                } else {
                    Common.printTestLog("VPN Properties null in COC");
                }
            }
        }, 250);
    }

    /* Pings all data centers of the given countries and returns only the countries
     * that still have Android supported protocols */
    private void doPingProcess(final List<InventoryCountry> countryList, final CollectionCallback<com.lorrovia.core.models.Country> callback) {
        // Keyed by data center id, so a data center shared by several countries is pinged once;
        // the last put wins.
        final HashMap<Integer, InventoryDataCenter> dataCenterMap = new HashMap<>();
        for (InventoryCountry countryInventory : countryList) {
            List<InventoryDataCenter> dataCentersByCountry = offlineInventoryProvider.getDataCentersByCountrySlug(countryInventory.getCountry());
            if (dataCentersByCountry != null) {
                for (InventoryDataCenter dataCenter : dataCentersByCountry) {
                    dataCenterMap.put(dataCenter.getId(), dataCenter);
                }
            }
        }

        // The ping covers mCountryInventoryList, while countryList only selects which data centers
        // go into the map.
        if (mCountryInventoryList != null) {
            mPingManager = new PingManager();
            mPingManager.doPingOnAllDataCenters(this, dataCenterMap, mCountryInventoryList, new PingContract.AllCountryPing() {
                @Override
                public void onSuccess(List<com.lorrovia.core.models.Country> serverList) {

                    // Each country's protocol list is replaced in place with its Android supported
                    // protocols. Countries left with none are dropped.
                    List<com.lorrovia.core.models.Country> countries = Linq.stream(serverList).where(country -> {
                        List<Protocol> list = Linq.stream(country.getProtocols()).where(protocol -> isAndroidSupportedProtocol(protocol.getProtocol())).toList();
                        if (list != null) {
                            country.setProtocols(list);
                        }
                        return country.getProtocols() != null && !country.getProtocols().isEmpty();
                    }).toList();

                    List<com.lorrovia.core.models.Country> newList = new ArrayList<>(countries);
                    callback.onSuccess(newList);
                }

                @Override
                public void onPingError(String message) {
                }
            });
        } else {
            // Without a loaded inventory the callback gets error 5069 and no ping runs.
            callback.onError(new AtomException(5069, Errors.getErrorMessage(5069)));
        }
    }

    private void fetchProxyCountriesInBackground() {
        // Every outcome is ignored here.
        getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
            @Override
            public void onError(AtomException atomException) {
                // ignore this
            }

            @Override
            public void onNetworkError(AtomException atomException) {
                // ignore this
            }

            @Override
            public void onSuccess(List<com.lorrovia.core.models.Country> countries) {

            }
        }, DialingType.PROXY);
    }

    /**
     * Returns the first matching protocol, or null for a null value or no match.
     */
    private Protocol findProtocol(String protocolValue) {
        if (protocolValue != null) {
            return Linq.stream(mProtocolList).where(protocol -> isProtocolNamed(protocolValue, protocol)).firstOrNull();
        }
        return null;
    }

    /**
     * Any decryption failure yields an empty string, which callers cannot tell apart from an empty
     * result.
     */
    private String dcMPKey(String vpObject, String key) {
        try {
            return CryptoHelper.decrypt(vpObject, key);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Does nothing unless generation is needed. The flag is cleared only on success, so after
     * either failure the next call requests again. Both failures report the dial error and post
     * error 5034.
     */
    private void generateUserFromUUID() {
        if (isUserGenerationNeeded) {
            // Taken before the request, so the difference with resTime covers the whole round
            // trip.
            final String reqTime = Common.getCurrentTime(Calendar.getInstance());

            atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), mSecretKey, uUID, new Callback<VpnUserModel>() {
                @Override
                public void onError(AtomException atomException) {
                    ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                    onDialError(atomException, connectionDetails, false);
                    /* posting vpn error */
                    if (atomRepository != null) {
                        atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(5034), 5034);
                    }
                }

                @Override
                public void onNetworkError(AtomException atomNetworkException) {
                    ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                    onDialError(atomNetworkException, connectionDetails, false);
                    /* posting vpn error */
                    if (atomRepository != null) {
                        atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(5034), 5034);
                    }
                }

                @Override
                public void onSuccess(VpnUserModel atomUser) {
                    final String resTime = Common.getCurrentTime(Calendar.getInstance());
                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(reqTime, resTime));
                    // Credentials are cached per uUID and replace earlier ones for the same key.
                    credentialsHashMap.put(uUID, new VPNCredentials(atomUser.getVpnUsername(), atomUser.getVpnPassword()));
                    isUserGenerationNeeded = false;
                }
            });
        }
    }

    private void connectWireGuard(Server server) {
        if (TextUtils.isEmpty(server.getWireguardConfiguration())) {
            // A server without a WireGuard configuration goes through the redial path instead of
            // starting the tunnel.
            AtomException atomException = new AtomException(5130, Errors.getErrorMessage(5130));
            tryRedialing(mContext, atomException, ConnectionDetails.getConnectionDetails());
        } else {
            onStateChange("Connecting");
            onConnecting();
            ConnectionDetails.getConnectionDetails().setDialedServer(server.getHost());
            wireGuardVPNConfiguration.setProperties(mContext, server, vpnProperties, this);
            try {
                wireGuardVPNConfiguration.startWireGuard();
                // Seconds become milliseconds, e.g. 30 becomes 30000. The int product overflows
                // above about 2147483 seconds.
                int timeoutInMillis = offlineInventoryProvider.getRemoteConfig().getTimeoutForWireGuardInSeconds() * 1000;
                // redial or report an error if the tunnel is still connecting when the timeout ends
                new CountDownTimer(timeoutInMillis, 1000L) {
                    @Override
                    public void onFinish() {
                        // Only a tunnel still CONNECTING at the deadline is torn down. The next
                        // server in mServerQueue is tried with error 5132, or 5132 is reported
                        // when none remain.
                        if (getCurrentVpnStatus(mContext).equalsIgnoreCase("CONNECTING")) {
                            disconnectVPN(mContext);
                            if (mServerQueue.size() > 0) {
                                onRedialing(new AtomException(5132, Errors.getErrorMessage(5132)), ConnectionDetails.getConnectionDetails());
                                dialVpnUsingServers(mContext, mServerQueue);
                            } else {
                                onDialError(new AtomException(5132, Errors.getErrorMessage(5132)), ConnectionDetails.getConnectionDetails(), vpnState);
                                wireGuardVPNConfiguration.updateNotification(vpnState);
                            }
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks every second; reaching CONNECTED cancels the timer so onFinish
                        // never redials.
                        if (getCurrentVpnStatus(mContext).equalsIgnoreCase("CONNECTED")) {
                            try {
                                cancel();
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                }.start();
            } catch (Exception e) {
                // A failure to start the tunnel is reported as 5130 and the notification shows
                // DISCONNECTED.
                onDialError(new AtomException(5130, Errors.getErrorMessage(5130)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                wireGuardVPNConfiguration.updateNotification("DISCONNECTED");
            }
        }
    }

    /**
     * Builds a one-off linux Server from the dedicated host name instead of taking one from a
     * queue.
     */
    private void dialIkevVPN(Context context, VPNProperties properties) {
        Server server = new Server();
        server.setHost(properties.getDedicatedHostName());
        server.setProtocol(properties.getProtocol().getProtocol());
        server.setServerType("linux");
        server.setSpeedTestMethod("DedicatedIP");
        server.setConfigurationVersion("");
        setupPropertiesForDedicatedIp();
        setupPropertiesToVpnProfile(context, server);
    }

    private void dialOVPNFromQueue(Context context, Queue<Server> queue) {
        // poll removes the head, so each call dials a different server. An empty queue does
        // nothing.
        Server server = queue.poll();
        if (server != null) {
            setupPropertiesForDedicatedIp();
            ConnectionDetails.getConnectionDetails().setDialedWithSmartDialing(!TextUtils.isEmpty(server.getSpeedTestMethod()) && server.getSpeedTestMethod().equalsIgnoreCase("LFO"));
            // The analytics event is sent even when the dial is then skipped as cancelled.
            eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
            if (!mIsCancel) {
                // The multi-port setup is used only when multi-port is 1 and the server uses an
                // OVPN protocol.
                if (server.getMultiPort() == 1 && isOVPNProtocol(server)) {
                    setupPropertiesToVpnProfileWithMultiPort(context, server, ovpnProfile, vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
                } else {
                    setupPropertiesToVpnProfile(context, server);
                }
            }
        }
    }

    /**
     * Dials the head of the queue after dropping IKEV servers that are not linux. The dialed
     * server is removed, so what remains in the queue is what a later redial falls back to. Null
     * or empty input reports error 5014.
     */
    private void dialVpnUsingServers(Context context, Queue<Server> queue) {
        if (queue != null && !queue.isEmpty()) {
            // The first three servers are read from copies so that recording them as fastest
            // servers does not consume the real queue.
            LinkedList<Server> serverCopies = new LinkedList<>();
            for (Server queuedServer : queue) {
                if (queuedServer != null) {
                    serverCopies.add(new Server(queuedServer));
                }
            }
            Server firstServer = serverCopies.poll();
            if (firstServer != null && !firstServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                ConnectionDetails.getConnectionDetails().setFastestServer1(Common.objectToStringForServer(firstServer));
            }
            Server secondServer = serverCopies.poll();
            if (secondServer != null && !secondServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                ConnectionDetails.getConnectionDetails().setFastestServer2(Common.objectToStringForServer(secondServer));
            }
            Server thirdServer = serverCopies.poll();
            if (thirdServer != null && !thirdServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                ConnectionDetails.getConnectionDetails().setFastestServer3(Common.objectToStringForServer(thirdServer));
            }
            // IKEV servers are only dialed when they are linux servers
            Iterator<Server> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Server queuedServer = iterator.next();
                if (queuedServer != null && queuedServer.getProtocol() != null && queuedServer.getProtocol().equals("IKEV")
                        && queuedServer.getServerType() != null && !queuedServer.getServerType().equalsIgnoreCase("linux")) {
                    iterator.remove();
                }
            }
            // The filter above can empty the queue, which also ends in error 5014.
            Server server = queue.poll();
            if (server != null) {
                setConnectionDetails(server, vpnProperties);
                ConnectionDetails.getConnectionDetails().setDialedWithSmartDialing(vpnProperties.useSmartDialing
                        && !TextUtils.isEmpty(server.getSpeedTestMethod()) && server.getSpeedTestMethod().equalsIgnoreCase("LFO"));
                if ("WireGuard".equalsIgnoreCase(server.getProtocol())) {
                    ConnectionDetails.getConnectionDetails().setServerIP(server.getHost());
                    // The port must be numeric; parseInt throws NumberFormatException otherwise,
                    // and nothing here catches it.
                    ConnectionDetails.getConnectionDetails().setDialedPort(Integer.parseInt(server.getPortNumber()));
                    setServerOnVpnProfile(context, server);
                } else {
                    String host = server.getHost();
                    // For IKEV a non-empty protocol IP takes precedence over the host. An IPv4
                    // value is dialed at once, and the return skips the generic check below.
                    if ("IKEV".equalsIgnoreCase(server.getProtocol())) {
                        if (TextUtils.isEmpty(server.getProtocolIP())) {
                            host = server.getHost();
                        } else {
                            host = server.getProtocolIP();
                        }
                        if (Common.validateIPv4Address(host)) {
                            ConnectionDetails.getConnectionDetails().setServerIP(host);
                            setServerOnVpnProfile(context, server);
                            return;
                        }
                    }
                    if (Common.validateIPv4Address(host)) {
                        ConnectionDetails.getConnectionDetails().setServerIP(server.getHost());
                        setServerOnVpnProfile(context, server);
                    } else {
                        // the host is not an IPv4 address, resolve it before dialing
                        boolean isIPv4SupportedDNS = Common.isIPv4SupportedDNS(host, offlineInventoryProvider.getRemoteConfig().getIpv4SupportedDNS());
                        // Resolution runs asynchronously, and dialing continues in onServerIpResolved
                        // with the resolved host.
                        new ChannelFetchTask(host, isIPv4SupportedDNS, resolvedHost -> onServerIpResolved(context, server, resolvedHost))
                                .execute(new String[0]);
                    }
                }
            } else {
                onDialError(new AtomException(5014, Errors.getErrorMessage(5014)), ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        } else {
            onDialError(new AtomException(5014, Errors.getErrorMessage(5014)), ConnectionDetails.getConnectionDetails(), "Disconnected");
        }
    }

    /**
     * An explicit positive default port wins. Otherwise "TCP" maps to 80 and "UDP" to 53, and a
     * null protocol or any other protocol name gives 0.
     */
    private int getDefaultPorNumber(InventoryProtocol inventoryProtocol) {
        if (inventoryProtocol != null) {
            if (inventoryProtocol.getDefaultPortNumber() > 0) {
                return inventoryProtocol.getDefaultPortNumber();
            } else if (inventoryProtocol.getProtocol().equals("TCP")) {
                return 80;
            } else if (inventoryProtocol.getProtocol().equals("UDP")) {
                return 53;
            }

        }
        return 0;

    }

    public static Application getAppInstance() {
        return appInstance;
    }

    /**
     * Data centers from all given countries are merged by id, so duplicate ids collapse and the
     * last one seen wins.
     */
    private void getAllDataCentersWithPing(List<InventoryCountry> inventoryCountryList, CollectionCallback<com.lorrovia.core.models.Country> callback) {
        List<InventoryDataCenter> tempList;
        HashMap<Integer, InventoryDataCenter> hashMap = new HashMap<>();
        for (InventoryCountry country : inventoryCountryList) {

            tempList = offlineInventoryProvider.getDataCentersByCountrySlug(country.getCountry());
            if (tempList != null) {
                for (InventoryDataCenter inventoryDataCenter : tempList) {
                    hashMap.put(inventoryDataCenter.getId(), inventoryDataCenter);
                }
            }
        }
        // The ping runs against the mCountryInventoryList field, not the inventoryCountryList
        // argument. When that field is null the callback gets error 5069 and no ping starts.
        if (mCountryInventoryList != null) {

            if (mPingManager == null) {
                mPingManager = new PingManager();
            }

            this.mPingManager.doPingOnAllDataCenters(this, hashMap, mCountryInventoryList, new PingContract.AllCountryPing() {
                @Override
                public void onPingError(String error) {
                }

                @Override
                public void onSuccess(List<com.lorrovia.core.models.Country> data) {
                    // Each country's protocol list is replaced in place with only the
                    // Android-supported protocols. Countries left with no protocols are excluded
                    // from the result.
                    List<com.lorrovia.core.models.Country> selectedList = Linq.stream(data).where(country -> {
                        List<Protocol> temp = Linq.stream(country.getProtocols()).where(protocol -> isAndroidSupportedProtocol(protocol.getProtocol())).toList();
                        if (temp != null) {
                            country.setProtocols(temp);
                        }
                        return country.getProtocols() != null && !country.getProtocols().isEmpty();
                    }).toList();
                    ArrayList<com.lorrovia.core.models.Country> list = new ArrayList<>(selectedList);
                    callback.onSuccess(list);
                }
            });

        } else callback.onError(new AtomException(5069, Errors.getErrorMessage(5069)));
    }

    /**
     * After the first successful load the list is cached, and later calls answer from memory
     * without a network request.
     */
    private void getDataCenters(CollectionCallback<InventoryDataCenter> callback) {
        if (mInventoryDataCenterList == null) {
            if (this.atomRepository != null) {
                this.atomRepository.getDataCenters(mApiUrls.getInventory_getAllDatacenters(), mApiUrls.getAuthAccessToken(), mSecretKey, new Callback<InventoryBody>() {
                    @Override
                    public void onNetworkError(AtomException atomException) {
                        callback.onNetworkError(atomException);
                    }

                    @Override
                    public void onSuccess(InventoryBody result) {
                        if (result != null) {
                            // mDataCenterList is derived from mInventoryDataCenterList, so this
                            // assignment must come first. Both are set before the country and city
                            // mapping runs.
                            mInventoryDataCenterList = offlineInventoryProvider.getInventoryDataCentersFromInventory(result);
                            mDataCenterList = offlineInventoryProvider.getDataCentersFromInventoryDataCenters(mInventoryDataCenterList);
                            mapDataCentersToCountries();
                            mapDataCentersToCities();
                            callback.onSuccess(mInventoryDataCenterList);
                        }
                    }

                    @Override
                    public void onError(AtomException atomException) {
                        callback.onError(atomException);
                    }
                });
            }
        } else callback.onSuccess(mInventoryDataCenterList);
    }

    /**
     * Null entries are skipped, and for a duplicate id the later entry replaces the earlier one.
     */
    private HashMap<Integer, InventoryDataCenter> getDataCentersHashMap(List<InventoryDataCenter> dataCenterList) {
        HashMap<Integer, InventoryDataCenter> temp = new HashMap<>();
        for (InventoryDataCenter inventoryDataCenter : dataCenterList) {
            if (inventoryDataCenter != null) {
                temp.put(inventoryDataCenter.getId(), inventoryDataCenter);
            }
        }
        return temp;
    }

    /**
     * The cached list is returned once loaded. Until the repository is injected, the call re-posts
     * itself every 2000 ms with no limit on attempts.
     */
    private void getAllConfigurations(CollectionCallback<InventoryOvpnConfiguration> callback) {
        if (mOvpnConfigurationList == null) {
            if (atomRepository != null) {
                getRemoteConfigurations(callback);
            } else
                try {
                    // On a thread without a Looper the Handler constructor throws. The exception
                    // is swallowed here, so no retry is scheduled and the callback is not called.
                    new Handler().postDelayed(() -> getAllConfigurations(callback), 2000);
                } catch (Exception exception) {

                }
        } else {
            callback.onSuccess(mOvpnConfigurationList);
        }
    }

    /**
     * This follows the same pattern as getAllConfigurations: cached list first, then remote fetch,
     * otherwise a retry every 2000 ms while the repository is null.
     */
    private void getAcknowledgementServers(CollectionCallback<InventoryAcknowledgementServer> callback) {
        if (mAcknowledgementServerInventoryList == null) {
            if (atomRepository != null) {
                getRemoteAcknowledgmentServers(callback);
            } else {
                try {
                    new Handler().postDelayed(() -> getAcknowledgementServers(callback), 2000);
                } catch (Exception exception) {

                }

            }
        } else {
            callback.onSuccess(mAcknowledgementServerInventoryList);
        }
    }

    /**
     * Errors are ignored, so any earlier mApiUrls stays in use when the fetch fails.
     */
    private void getApiUrlsFromS3Url(Application application) {
        if (atomRepository != null) {
            atomRepository.getApiUrls("https://config.example/android/4.7.0/api_urls.json", new Callback<ApiUrls>() {
                @Override
                public void onError(AtomException atomException) {
                }

                @Override
                public void onNetworkError(AtomException atomException) {
                }

                @Override
                public void onSuccess(ApiUrls apiUrls) {
                    if (apiUrls != null) {
                        // The URLs are stored both globally and on this manager, and then the
                        // configuration is re-applied with them.
                        ApiUrls.setInstance(application, apiUrls);
                        mApiUrls = apiUrls;
                        setAtomConfiguration(mAtomConfiguration, mApiUrls);
                        // The Mixpanel instance is replaced only when analytics is on and the key
                        // differs, ignoring case, from the last one used. This avoids re-creating
                        // it on every URL refresh.
                        if(mAtomConfiguration.isAnalyticsEnabled() &&  (lastMPKey == null || !lastMPKey.equalsIgnoreCase(getMPKey())))  {
                            lastMPKey = getMPKey();
                            MPAnalyticsManager.setInstance(MixpanelAPI.getInstance(mContext, lastMPKey, false));
                        }
                    }
                }
            });
        }
    }

    /**
     * When no type has been set, "OPEN_VPN" is used.
     */
    private String getCurrentVPNType() {
        if (vpnType != null)
            return vpnType;
        else return "OPEN_VPN";
    }

    private void getBestServers() throws AtomException {
        // This start time is the baseline for every setTimeTakenToFindFastestServer call in the
        // callbacks below.
        getServerRequestTime  = Common.getCurrentTime(Calendar.getInstance());
        onStateChange("Getting fastest server");
        SpeedTestStrategy fastestServerStrategy = vpnProperties.strategy();
        // A non-empty PSK selects the "PSK" connection method. Otherwise the dial is described by
        // its country, city, channel and protocol parameters.
        if (!TextUtils.isEmpty(vpnProperties.getPSK())) {
            ConnectionDetails.getConnectionDetails().setConnectionMethod("PSK");
            ConnectionDetails.getConnectionDetails().setPSK(vpnProperties.getPSK());

        } else {
            ConnectionDetails.getConnectionDetails().setConnectionMethod("Params");
            setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);
        }
        if (Common.isWireGuardSelectedInAnyProtocol(getVPNProperties())) {
            // Keys are produced before the speed test. A key failure reports 5125 and returns, so
            // no server request is made. The inner cause is 5158 when the AndroidUtils fallback
            // throws and 5159 for any other exception.
            try {
                wireGuardKeyPair = new KeyPair();
                String privateKey = wireGuardKeyPair.getPrivateKey().toBase64();
                String publicKey = wireGuardKeyPair.getPublicKey().toBase64();
                // Empty keys: retry once, then fall back to AndroidUtils
                if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
                    wireGuardKeyPair = new KeyPair();
                    privateKey = wireGuardKeyPair.getPrivateKey().toBase64();
                    publicKey = wireGuardKeyPair.getPublicKey().toBase64();
                    if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
                        try {
                            Pair<String, String> pair = AndroidUtils.INSTANCE.generateKeyPair();
                            privateKey = pair.getFirst();
                            publicKey = pair.getSecond();
                        } catch (Exception e) {
                            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                            AtomException exception = new AtomException(5158, com.lorrovia.sdk.android.common.Utils.INSTANCE.getLocalizedMessage(e));
                            onDialError(new AtomException(5125, Errors.getErrorMessage(5125), exception), connectionDetails, "Disconnected");
                            return;
                        }
                    }
                }
                // Both keys are stored only once a non-empty pair exists or the fallback has
                // returned one.
                this.getVPNProperties().setWireguardPrivateKey(privateKey);
                this.getVPNProperties().setWireguardPublicKey(publicKey);
            } catch (Exception e) {
                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                AtomException exception = new AtomException(5159, com.lorrovia.sdk.android.common.Utils.INSTANCE.getLocalizedMessage(e));
                onDialError(new AtomException(5125, Errors.getErrorMessage(5125), exception), connectionDetails, "Disconnected");
                return;
            }
        }

        clearSpeedTestRequestResponseFromLocal();

        fastestServerStrategy.getServers(mApiUrls, atomRepository, mSecretKey, vpnCredentials, new Callback<SpeedTestBody>() {
            @Override
            public void onNetworkError(AtomException atomException) {
                // The elapsed time is recorded before the cancel check, so it is kept even for a
                // cancelled request.
                ConnectionDetails.getConnectionDetails().setTimeTakenToFindFastestServer(Common.getTimesDifferenceInDouble(getServerRequestTime ,Common.getCurrentTime(Calendar.getInstance())));
                if (!mIsCancel) {
                    // Codes 5014 and 5015 count as retryable here. A redial is tried only when
                    // some selected protocol is not WireGuard, because a WireGuard-only dial has
                    // nothing else to fall back to.
                    if (atomException.getCode() == 5015 || atomException.getCode() == 5014) {
                        if (Common.isAnyProtocolOtherThanWireGuard(getVPNProperties())) {
                            tryRedialingIfAPIFails(atomException);
                        }else onDialError(atomException, ConnectionDetails.getConnectionDetails(), "Disconnected");
                    } else {
                        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                        onDialError(atomException, connectionDetails, "Disconnected");
                        // Whatever code arrived in the exception, this report is always posted
                        // under code 5015 with the 5015 message.
                        if (atomRepository != null)
                            atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(5015), 5015);
                    }
                }
            }

            @Override
            public void onError(AtomException atomException) {
                ConnectionDetails.getConnectionDetails().setTimeTakenToFindFastestServer(Common.getTimesDifferenceInDouble(getServerRequestTime ,Common.getCurrentTime(Calendar.getInstance())));
                if (!mIsCancel) {
                    // The retryable set is wider on this path: 5014, 5015, 5002, 5003, 5008 and
                    // 5081. Any other code ends the dial and is posted to the error endpoint with
                    // its own code.
                    if (atomException.getCode() == 5014 || atomException.getCode() == 5015 || atomException.getCode() == 5002 || atomException.getCode() == 5003 || atomException.getCode() == 5008 || atomException.getCode() == 5081) {
                        if (Common.isAnyProtocolOtherThanWireGuard(getVPNProperties())) {
                            tryRedialingIfAPIFails(atomException);

                        }else onDialError(atomException,  ConnectionDetails.getConnectionDetails(), "Disconnected");
                    } else {
                        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();

                        onDialError(atomException, connectionDetails, "Disconnected");

                        if (atomRepository != null)
                            atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(atomException.getCode()), atomException.getCode());
                    }
                }
            }

            @Override
            public void onSuccess(SpeedTestBody result) {
                com.lorrovia.sdk.android.common.Utils.INSTANCE.objectToString(result, response -> {
                    ConnectionDetails.getConnectionDetails().setTimeTakenToFindFastestServer(Common.getTimesDifferenceInDouble(getServerRequestTime ,Common.getCurrentTime(Calendar.getInstance())));
                    ConnectionDetails.getConnectionDetails().setFastestServerFindingApiResponse(response);
                    ConnectionDetails.getConnectionDetails().setFastestServerFindingApiCode(result.getHeader().getCode());
                    if (!mIsCancel) {
                        if (result.getServerQueue() != null && !result.getServerQueue().isEmpty() && result.getServerQueue().element() != null) {
                            result.getServerQueue().element().getOvpnObf();
                        }
                        // With failover disabled, servers whose speed-test method is "FO" or "LFO"
                        // are dropped. The rest go into a fresh LinkedList, so the queue is no
                        // longer the one held by the response.
                        if (vpnProperties.isUseFailoverEnabled)
                            mServerQueue = result.getServerQueue();
                        else {
                            List<Server> temp = Linq.stream(result.getServerQueue()).where(server -> !server.getSpeedTestMethod().equals("FO") && !server.getSpeedTestMethod().equals("LFO")).toList();
                            mServerQueue = new LinkedList<>(temp);
                        }
                        if (TextUtils.isEmpty(vpnProperties.getPSK())) {
                            String operationName = Common.getCurrentTime(Calendar.getInstance());
                            // Local fallback servers are added only for non-PSK dials with
                            // failover enabled. The lookup uses the first of channel, city or
                            // country that is set.
                            if (vpnProperties.isUseFailoverEnabled) {
                                if (vpnProperties.getChannel() != null) {
                                    offlineInventoryProvider.populateServersFromLocalChannel(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                                } else if (vpnProperties.getCity() != null) {
                                    offlineInventoryProvider.populateServersFromLocalCity(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                                } else if (vpnProperties.getCountry() != null) {
                                    offlineInventoryProvider.populateServersFromLocalCountry(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                                }
                                timeTaken.setTimeTakenToBuildServerQueue(Common.getTimesDifferenceInDouble(operationName, Common.getCurrentTime(Calendar.getInstance())));
                            }
                        } else {
                            // A PSK dial is always flagged as not optimized.
                            ConnectionDetails.getConnectionDetails().setDialedWithOptimization(false);
                        }
                        // The queue is prepared before dialing, so that dialVpnUsingServers
                        // receives the final ordered queue.
                        mapAndReadyServerQueue();
                        dialVpnUsingServers(mContext, mServerQueue);
                    }
                    // The lambda implements a Kotlin function returning Unit, so from Java it must
                    // return a value, and null is used.
                    return null;
                });
            }
        });
    }

    /**
     * Candidate cities are the country's own cities. When that list is empty, mCityList is
     * filtered by country name instead. The result is null when no candidate supports the
     * protocol.
     */
    private com.lorrovia.core.models.City getClosestCity(IP2LocationResponse location, com.lorrovia.core.models.Country closestCountry, String protocol) {
        List<com.lorrovia.core.models.City> cityList = new ArrayList<>();
        com.lorrovia.core.models.City closestCity = null;
        // Starting from Float.MAX_VALUE lets the first eligible city win. On equal distances the
        // earlier entry is kept because the test is strict.
        Float min = Float.MAX_VALUE;
        Location current = new Location(location.getCountry());
        // Double.parseDouble throws NumberFormatException if the latitude or longitude string is
        // not numeric.
        current.setLatitude(Double.parseDouble(location.getLatitude()));
        current.setLongitude(Double.parseDouble(location.getLongitude()));

        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
            List<com.lorrovia.core.models.City> temp = null;
            if (closestCountry.getCities().isEmpty())
                temp = Linq.stream(mCityList).where(city -> city.getCountry().equalsIgnoreCase(closestCountry.getIsoCode())).toList();
            else temp = closestCountry.getCities();
            cityList = temp;
        } else {
            List<com.lorrovia.core.models.City> temp = null;
            if (closestCountry.getCities().isEmpty())
                temp = Linq.stream(mCityList).where(city -> city.getCountry().equalsIgnoreCase(closestCountry.getIsoCode())).toList();
            else temp = closestCountry.getCities();
            cityList = temp;
        }
        if (!cityList.isEmpty()) {
            for (int i = 0; i < cityList.size(); i++) {
                com.lorrovia.core.models.City city = cityList.get(i);
                if (city != null) {
                    Location dest = new Location(city.getName());
                    dest.setLatitude(city.getLatitude());
                    dest.setLongitude(city.getLongitude());
                    // Freemium users may only be matched to freemium cities. All other user types
                    // consider every city.
                    if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                        if (city.isFreemium()) {
                            Float temp = current.distanceTo(dest);


                            if (temp < min && (Common.hasProtocols(city.getProtocols(), protocol))) {
                                min = temp;
                                closestCity = city;
                            }
                        }
                    } else {
                        // Location.distanceTo returns meters. Only cities whose protocols include
                        // the requested one compete.
                        Float temp = current.distanceTo(dest);
                        if (temp < min && Common.hasProtocols(city.getProtocols(), protocol)) {
                            min = temp;
                            closestCity = city;
                        }
                    }

                }
            }
        }


        return closestCity;
    }

    /**
     * Virtual countries are never chosen. For freemium users only freemium countries are
     * considered. The result is null when mCountryList is null or empty, or when no country
     * supports the protocol.
     */
    private com.lorrovia.core.models.Country getClosestCountry(IP2LocationResponse location, String protocol) {
        com.lorrovia.core.models.Country closestCountry = null;
        Float min = Float.MAX_VALUE;
        // The ISO code is passed only as the Location provider label. Distance depends only on the
        // coordinates set below.
        Location current = new Location(location.getIso2());
        current.setLatitude(Double.parseDouble(location.getLatitude()));
        current.setLongitude(Double.parseDouble(location.getLongitude()));

        if (mCountryList != null && !mCountryList.isEmpty()) {
            for (int i = 0; i < mCountryList.size(); i++) {
                com.lorrovia.core.models.Country country = mCountryList.get(i);
                if (country != null && !country.isVirtual()) {
                    Location dest = new Location(country.getIsoCode());
                    dest.setLatitude(country.getLatitude());
                    dest.setLongitude(country.getLongitude());
                    if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                        if (country.isFreemium()) {
                            Float temp = current.distanceTo(dest);


                            if (temp < min && (Common.hasProtocols(country.getProtocols(), protocol))) {
                                min = temp;
                                closestCountry = country;
                            }
                        }
                    } else {
                        Float temp = current.distanceTo(dest);
                        if (temp < min && Common.hasProtocols(country.getProtocols(), protocol)) {
                            min = temp;
                            closestCountry = country;
                        }
                    }

                }
            }
        }
        return closestCountry;
    }

    /**
     * Builds the proxy notification from built-in defaults, letting the configured notification
     * override each value only when set. Id must be > 0, theme color and icon non-zero;
     * title and connected message must be non-null. The disconnected message always comes from
     * resources.
     */
    private AtomProxyNotification getProxyNotification() {

        int notificationId = 99999;
        int notificationIcon = R.drawable.ic_stat_icn_connected;

        String notificationTitle = "You are now secured with Northwind";
        int notificationThemeColor = Color.BLUE;
        String notificationConnectedMessage = mContext.getString(R.string.state_connected);
        String notificationDisconnectedMessage = mContext.getString(R.string.state_disconnected);


        if (atomConfig.getAtomNotification() != null) {

            if (atomConfig.getAtomNotification().getNotificationId() > 0) {
                notificationId = atomConfig.getAtomNotification().getNotificationId();
            }
            if (atomConfig.getAtomNotification().getNotificationTitle() != null) {
                notificationTitle = atomConfig.getAtomNotification().getNotificationTitle();
            }
            if (atomConfig.getAtomNotification().getThemeColor() != 0) {
                notificationThemeColor = atomConfig.getAtomNotification().getThemeColor();
            }
            if (atomConfig.getAtomNotification().getNotificationConnectedMessage() != null) {
                notificationConnectedMessage = atomConfig.getAtomNotification().getNotificationConnectedMessage();
            }
            if (atomConfig.getAtomNotification().getNotificationIcon() != 0) {
                notificationIcon = atomConfig.getAtomNotification().getNotificationIcon();
            }
        }

        AtomProxyNotification proxyNotification = new AtomProxyNotification(
                notificationId,
                mContext.getPackageName(),
                notificationTitle,
                notificationConnectedMessage,
                mContext.getString(R.string.state_connecting),
                "\u2193 %s | %s \u2191 %s | %s ",
                notificationDisconnectedMessage,
                notificationThemeColor,
                notificationIcon,
                android.R.drawable.ic_menu_close_clear_cancel, mContext.getString(R.string.cancel_connection),
                DisconnectVPN.class.getName());
        return proxyNotification;
    }


    /**
     * Returns "androidtv" when running on Android TV, otherwise "android".
     */
    private String getDeviceType(final Context context) {
        String deviceType = "android";
        if (runningOnAndroidTV(context)) {
            deviceType = "androidtv";
        }
        return deviceType;
    }

    /**
     * Returns null until an instance has been stored in sInstance.
     */
    public static AtomManager getInstance() {
        if (sInstance != null)
            return sInstance;
        else
            return null;
    }


    /**
     * Loads the reseller's inventory file. When it is valid, the file is stored locally and the
     * inventory rebuilt from it, then ping, port scan and analytics setup follow. An invalid
     * reseller id or any exception while parsing falls back to the API. A null response does
     * nothing at all.
     */
    private void getLocalDataFromS3Url() {
        if (atomRepository != null) {
            atomRepository.getLocalData(getLocalDataUrl(), new Callback() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null) {
                        try {
                            InventoryResponse mFileResponse = Common.getObjectFromGSON(Common.getJSON(response, LinkedTreeMap.class), InventoryResponse.class);
                            if (isValidResellerId(mFileResponse)) {
                                AsyncTask.execute(new BackgroundTaskCallback() {
                                    @Override
                                    public Object doInBackground() {
                                        try {
                                            // The file write runs off the main thread. Returning
                                            // null on failure makes onSuccess skip everything that
                                            // depends on the saved file.
                                            offlineInventoryProvider.saveContentToLocalAppFile(mContext, Common.getJSON(mFileResponse), "localdata.json");
                                            return "success";
                                        } catch (Exception e) {
                                            return null;
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        if (result != null) {
                                            // The inventory is read back from the saved file, not
                                            // from mFileResponse, so the rest works on what was
                                            // actually persisted.
                                            offlineInventoryProvider.populateInventoryFromLocal(offlineInventoryProvider.getLocalFileData());
                                            // Pinging and the connectivity listener are set up
                                            // only while ping optimization has not yet succeeded.
                                            if (!isPingOptimizationSuccessful) {
                                                pingAllDataCenters();
                                                mInternetAvailabilityChecker.addInternetConnectivityListener(sInstance);
                                            }
                                            // Scan for a working UDP port while no VPN connection is active
                                            if (getCurrentVpnStatus(mContext).equalsIgnoreCase("DISCONNECTED")) {
                                                if (mProtocolInventoryList != null && mAcknowledgementServerInventoryList != null) {
                                                    // Only the first inventory protocol whose protocol
                                                    // is "UDP" (any case) is scanned. Without one, no
                                                    // scan starts.
                                                    InventoryProtocol inventoryProtocol = Linq.stream(mProtocolInventoryList).where(item -> item.getProtocol().equalsIgnoreCase("UDP")).firstOrNull();
                                                    if (inventoryProtocol != null) {
                                                        // Only the first acknowledgement server's DNS is
                                                        // used. The list must hold at least one entry, since
                                                        // get(0) on an empty list throws
                                                        // IndexOutOfBoundsException.
                                                        PortManager portManager = new PortManager(mContext, mAcknowledgementServerInventoryList.get(0).getDns(), inventoryProtocol, new PortSearchInterface() {
                                                            @Override
                                                            public void onScanSuccess(int port) {
                                                                // The found port is stored before data centers are
                                                                // pinged a second time, after the first pass above.
                                                                updScannedPort = port;
                                                                pingAllDataCenters();
                                                            }

                                                            @Override
                                                            public void onScanFail() {
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            // Analytics setup runs only when the configuration
                                            // exists and enables analytics.
                                            if (mAtomConfiguration != null && mAtomConfiguration.isAnalyticsEnabled()) {
                                                // The Mixpanel instance is replaced only when the
                                                // key changes, compared without case, so repeated
                                                // loads reuse the existing one.
                                                if (lastMPKey == null || !lastMPKey.equalsIgnoreCase(getMPKey())) {
                                                    lastMPKey = getMPKey();
                                                    MixpanelAPI mMixpanelAPI = MixpanelAPI.getInstance(mContext, lastMPKey, false);
                                                    MPAnalyticsManager.setInstance(mMixpanelAPI);
                                                }
                                                // Events are saved and the validator built only if
                                                // the event list was already fetched.
                                                if (mpEventsList != null) {
                                                    MPValidator.saveMPEvents(mContext, mpEventsList);
                                                    MPValidator.build(mContext);
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                populateInventoryFromAPI();
                            }
                        } catch (Exception e) {
                            populateInventoryFromAPI();
                        }
                    }
                }

                @Override
                public void onError(AtomException e) {
                    // A failed inventory download still loads analytics events, but inventory is
                    // not populated on this path.
                    getMPEvents(new CollectionCallback<String>() {
                        @Override
                        public void onSuccess(List<String> collection) {
                            if (collection != null) {
                                mpEventsList = collection;
                                MPValidator.saveMPEvents(mContext, mpEventsList);
                                MPValidator.build(mContext);
                            }
                        }

                        @Override
                        public void onNetworkError(AtomException e) {

                        }

                        @Override
                        public void onError(AtomException e) {

                        }
                    });
                }

                @Override
                public void onNetworkError(AtomException e) {
                    getMPEvents(new CollectionCallback<String>() {
                        @Override
                        public void onSuccess(List<String> collection) {
                            if (collection != null) {
                                mpEventsList = collection;
                                MPValidator.saveMPEvents(mContext, mpEventsList);
                                MPValidator.build(mContext);
                            }
                        }

                        @Override
                        public void onNetworkError(AtomException e) {

                        }

                        @Override
                        public void onError(AtomException e) {

                        }
                    });
                }
            });
        }
    }


    private String getLocalDataUrl() {
        // Only a positive reseller id yields a file URL. Reseller 42 ends in "localdata_42.json";
        // 0 or a negative id gives the empty string.
        if (resellerId > 0) {
            return "https://assets.cdn.example/android/4.7.0/localdata".
                    concat("_").concat(String.valueOf(resellerId)).
                    concat(".json");
        }
        return "";
    }


    /**
     * Drains the queue until it finds a server whose type is "linux" (any case). Every server
     * polled before it, including null or untyped ones, is removed for good. Returns null with an
     * empty queue when none matches.
     */
    private Server getLinuxServer() {
        if (mServerQueue != null && !mServerQueue.isEmpty()) {
            while (!mServerQueue.isEmpty()) {
                Server serv = mServerQueue.poll();
                if (serv != null && !TextUtils.isEmpty(serv.getServerType())) {
                    if (serv.getServerType().equalsIgnoreCase("linux"))
                        return serv;

                }
            }
        }
        return null;
    }

    private Protocol getLocalSecondaryProtocol() {
        return secondaryProtocol;
    }

    private Protocol getLocalTertiaryProtocol() {
        return tertiaryProtocol;
    }

    /**
     * The policy's default country is used when it matches a known country by trimmed,
     * case-insensitive ISO code. Otherwise a built-in non-freemium US location is returned, so the
     * result is never null.
     */
    private com.lorrovia.core.models.Location getDefaultRecommendedLocation() {
        com.lorrovia.core.models.Location location = null;
        if (offlineInventoryProvider.getDefaultCountryFromPolicy() != null && mCountryList != null) {
            com.lorrovia.core.models.Country defaultCountry = Linq.stream(mCountryList).where(item -> item.getIsoCode().trim().equalsIgnoreCase(offlineInventoryProvider.getDefaultCountryFromPolicy().getIsoCode().trim())).firstOrNull();
            if (defaultCountry != null) {
                location = new com.lorrovia.core.models.Location();
                location.setCountry(defaultCountry);
            }
        }

        // Built-in US location when the policy gives no usable default country
        if (location == null) {
            location = new com.lorrovia.core.models.Location();
            com.lorrovia.core.models.Country country = new com.lorrovia.core.models.Country();
            country.setCountry("US");
            country.setName("United States");
            country.setIsoCode("US");
            country.setLatitude(37.09024);
            country.setLongitude(-95.712891);
            country.setFreemium(false);
            // Each supported feature name is mirrored as an active Feature of type "network". Both
            // lists must stay in step when names change here.
            ArrayList<String> features = new ArrayList<String>(Arrays.asList("PF", "OVPN_OBF", "QR"));
            country.setSupportedFeatures(features);
            if (!country.getSupportedFeatures().isEmpty()) {
                ArrayList<Feature> featuresList = new ArrayList<Feature>();
                for (int i = 0; i < country.getSupportedFeatures().size(); i++) {
                    Feature feature = new Feature();
                    feature.setName(country.getSupportedFeatures().get(i));
                    feature.setType("network");
                    feature.setActive(true);
                    featuresList.add(feature);
                }
                country.setFeatures(featuresList);
            }
            // With a known protocol list, the recommended protocol is its first entry named "UDP".
            // If none is named so, the country has no recommended protocol.
            if (mProtocolList != null) {
                country.setProtocols(mProtocolList);
                Protocol recommendedProtocol = Linq.stream(mProtocolList).where(item -> item.getName().equalsIgnoreCase("UDP")).firstOrNull();
                if (recommendedProtocol != null) {
                    country.setRecommendedProtocol(recommendedProtocol);
                }
            } else {
                ArrayList<Protocol> protocols = new ArrayList<Protocol>();
                Protocol protocol1 = new Protocol();
                protocol1.setName("UDP");
                protocol1.setDefaultPortNumber(1210);
                protocol1.setProtocol("UDP");
                protocol1.setMultiport(true);
                protocol1.setMultiportRange("53, 5500-30000");
                protocols.add(protocol1);

                Protocol protocol2 = new Protocol();
                protocol2.setName("TCP");
                protocol2.setDefaultPortNumber(80);
                protocol2.setProtocol("TCP");
                protocol2.setMultiport(true);
                protocol2.setMultiportRange("80, 5500-30000");
                protocols.add(protocol2);

                Protocol protocol3 = new Protocol();
                protocol3.setName("IKEV");
                protocol3.setDefaultPortNumber(0);
                protocol3.setProtocol("IKEV");
                protocols.add(protocol3);

                Protocol protocol4 = new Protocol();
                protocol4.setName("WireGuard");
                protocol4.setDefaultPortNumber(0);
                protocol4.setProtocol("WireGuard");
                protocols.add(protocol4);
                country.setProtocols(protocols);
                country.setRecommendedProtocol(protocol1);
            }
            location.setCountry(country);
        }
        return location;
    }

    /**
     * Same as getDefaultRecommendedLocation, except the built-in US location is marked freemium
     * and also carries the TAG_FREEMIUM feature.
     */
    private com.lorrovia.core.models.Location getDefaultRecommendedLocationForFreemium() {

        com.lorrovia.core.models.Location location = null;
        if (offlineInventoryProvider.getDefaultCountryFromPolicy() != null && mCountryList != null) {
            com.lorrovia.core.models.Country defaultCountry = Linq.stream(mCountryList).where(item -> item.getIsoCode().trim().equalsIgnoreCase(offlineInventoryProvider.getDefaultCountryFromPolicy().getIsoCode().trim())).firstOrNull();
            if (defaultCountry != null) {
                location = new com.lorrovia.core.models.Location();
                location.setCountry(defaultCountry);
            }
        }

        // Built-in freemium US location when the policy gives no usable default country
        if (location == null) {
            location = new com.lorrovia.core.models.Location();
            com.lorrovia.core.models.Country country = new com.lorrovia.core.models.Country();
            country.setCountry("US");
            country.setName("United States");
            country.setIsoCode("US");
            country.setLatitude(37.09024);
            country.setLongitude(-95.712891);
            country.setFreemium(true);
            ArrayList<String> features = new ArrayList<String>(Arrays.asList("PF", "OVPN_OBF", "QR", "TAG_FREEMIUM"));
            country.setSupportedFeatures(features);
            if (!country.getSupportedFeatures().isEmpty()) {
                ArrayList<Feature> featuresList = new ArrayList<Feature>();
                for (int i = 0; i < country.getSupportedFeatures().size(); i++) {
                    Feature feature = new Feature();
                    feature.setName(country.getSupportedFeatures().get(i));
                    feature.setType("network");
                    feature.setActive(true);
                    featuresList.add(feature);
                }
                country.setFeatures(featuresList);
            }
            if (mProtocolList != null) {
                country.setProtocols(mProtocolList);
                Protocol recommendedProtocol = Linq.stream(mProtocolList).where(item -> item.getName().equalsIgnoreCase("UDP")).firstOrNull();
                if (recommendedProtocol != null) {
                    country.setRecommendedProtocol(recommendedProtocol);
                }
            } else {
                ArrayList<Protocol> protocols = new ArrayList<Protocol>();
                Protocol protocol1 = new Protocol();
                protocol1.setName("UDP");
                protocol1.setDefaultPortNumber(1210);
                protocol1.setProtocol("UDP");
                protocol1.setMultiport(true);
                protocol1.setMultiportRange("53, 5500-30000");
                protocols.add(protocol1);

                Protocol protocol2 = new Protocol();
                protocol2.setName("TCP");
                protocol2.setDefaultPortNumber(80);
                protocol2.setProtocol("TCP");
                protocol2.setMultiport(true);
                protocol2.setMultiportRange("80, 5500-30000");
                protocols.add(protocol2);

                Protocol protocol3 = new Protocol();
                protocol3.setName("IKEV");
                protocol3.setDefaultPortNumber(0);
                protocol3.setProtocol("IKEV");
                protocols.add(protocol3);

                Protocol protocol4 = new Protocol();
                protocol4.setName("WireGuard");
                protocol4.setDefaultPortNumber(0);
                protocol4.setProtocol("WireGuard");
                protocols.add(protocol4);
                country.setProtocols(protocols);
                country.setRecommendedProtocol(protocol1);
            }
            location.setCountry(country);
        }
        return location;
    }

    /**
     * The staging flag in the local file selects a different key pair. Any exception while reading
     * it falls through to the telemetry key from ApiUrls.
     */
    private String getMPKey() {
        try {
            if (this.offlineInventoryProvider != null && this.offlineInventoryProvider.getLocalFileData() != null && this.offlineInventoryProvider.getLocalFileData().getBody() != null && this.offlineInventoryProvider.getLocalFileData().getBody().isStaging()) {
                return dcMPKey(Xyz.getAS(), Xyz.getDC());
            }
        } catch (Exception e) {
            // fall through to the production key
        }
        return dcMPKey(ApiUrls.getInstance(mContext).getTelemetry_key(), Xyz.getDC());
    }

    /**
     * Without a repository the callback is never invoked, so callers must not wait on it.
     */
    private void getMPEvents(CollectionCallback<String> callback) {
        if (atomRepository != null) {
            getRemoteMPAnalyticsEvents(callback);
        }
    }


    private void getPolicyJson(int resellerId) {
        if (atomRepository != null) {
            // The reseller id is substituted as given with no range check. Reseller 42 gives
            // "policyjson_42.json", and 0 gives "policyjson_0.json".
            String cloudFrontDomain = "https://assets.cdn.example/policy/android/4.7.0/policyjson_{resellerId}.json".replace("{resellerId}", "" + resellerId);
            atomRepository.getPolicyJson(cloudFrontDomain, new Callback<PolicyJsonResponse>() {
                @Override
                public void onSuccess(PolicyJsonResponse response) {
                    // Only a non-null response replaces policyJson and the saved "policy.json".
                    // Errors leave both as they were.
                    if (response != null) {
                        policyJson = response;
                        offlineInventoryProvider.savePolicyJsonToLocal("policy.json", policyJson);
                    }
                }

                @Override
                public void onError(AtomException e) {
                    e.getMessage();
                }

                @Override
                public void onNetworkError(AtomException e) {
                    e.getMessage();
                }
            });
        }
    }

    /**
     * Replaces mAcknowledgementServerInventoryList, which the UDP port scan reads. A null body or
     * a missing repository leaves the callback uncalled.
     */
    private void getRemoteAcknowledgmentServers(CollectionCallback<InventoryAcknowledgementServer> callback) {
        if (atomRepository != null) {
            atomRepository.getAcknowledgementServers(mApiUrls.getInventory_getAcknowledgementServer(), mApiUrls.getAuthAccessToken(), mSecretKey, "android", new Callback<InventoryBody>() {
                @Override
                public void onSuccess(InventoryBody body) {
                    if (body != null) {
                        mAcknowledgementServerInventoryList = offlineInventoryProvider.getInventoryAcknowledgmentServersFromInventory(body);
                        callback.onSuccess(mAcknowledgementServerInventoryList);
                    }
                }

                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }

                @Override
                public void onNetworkError(AtomException e) {
                    callback.onNetworkError(e);
                }
            });
        }
    }

    private void getRemoteChannels(CollectionCallback<Channel> callback) {
        if (atomRepository != null) {
            atomRepository.getChannels(mApiUrls.getInventory_getChannels(), mApiUrls.getAuthAccessToken(), mSecretKey, "android", new Callback<InventoryBody>() {
                @Override
                public void onSuccess(InventoryBody body) {
                    if (body != null) {
                        // Both channel fields are replaced from the same body, so they always
                        // describe the same response.
                        mChannelInventoryList = offlineInventoryProvider.getInventoryChannelsFromInventory(body);
                        mChannelList = offlineInventoryProvider.getChannelsFromInventory(body);
                        // Callers get a copy, so changes to the list they receive do not alter
                        // mChannelList.
                        List<Channel> channels = new ArrayList<Channel>(mChannelList);
                        callback.onSuccess(channels);
                    }
                }

                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }

                @Override
                public void onNetworkError(AtomException e) {
                    callback.onNetworkError(e);
                }
            });
        }
    }

    /**
     * Get remote cities
     *
     * @param callback the callback
     */
    private void getRemoteCities(CollectionCallback<com.lorrovia.core.models.City> callback) {
        if (atomRepository != null) {
            atomRepository.getCities(mApiUrls.getInventory_getCities(), mApiUrls.getAuthAccessToken(), mSecretKey, "android", new Callback<InventoryBody>() {
                @Override
                public void onNetworkError(AtomException e) {
                    callback.onNetworkError(e);
                }

                @Override
                public void onSuccess(InventoryBody result) {
                    // A null result invokes no callback at all, so the caller waits with no
                    // answer.
                    if (result != null) {
                        mCityInventoryList = offlineInventoryProvider.getInventoryCitiesFromInventory(result);
                        mCityList = offlineInventoryProvider.getCitiesFromInventory(result);
                        // Runs after both city lists have been replaced.
                        mapDataCentersToCities();
                        // Returns a copy; changes the caller makes do not reach mCityList.
                        List<com.lorrovia.core.models.City> list = new ArrayList<>(mCityList);
                        callback.onSuccess(list);
                    }
                }

                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * Get remote config from S3
     */
    private void getRemoteConfigFromS3() {
        // getRemoteConfigUrl returns an empty string rather than null when resellerId is not
        // positive, so this check passes in that case too.
        if (getRemoteConfigUrl() != null) {
            if (atomRepository != null) {
                atomRepository.getRemoteConfig(getRemoteConfigUrl(), new Callback() {
                    @Override
                    public void onNetworkError(AtomException e) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            String json = Common.getJSON(result, LinkedTreeMap.class);
                            RemoteConfigResponse response = Common.getObjectFromGSON(json, RemoteConfigResponse.class);
                            // Saves the config only if the response serializes and passes the
                            // "remoteconfig.json" check; otherwise nothing is written or applied.
                            if (offlineInventoryProvider.isJsonDeSerialized(Common.getJSON(response), "remoteconfig.json")) {
                                // The file write runs off the calling thread. doInBackground
                                // returns null on any exception, and that skips the populate step
                                // below.
                                AsyncTask.execute(new BackgroundTaskCallback() {
                                    @Override
                                    public Object doInBackground() {
                                        try {

                                            offlineInventoryProvider.saveContentToLocalAppFile(mContext, Common.getJSON(response), "remoteconfig.json");
                                            return "success";
                                        } catch (Exception ex) {
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        if (result != null) {
                                            offlineInventoryProvider.populateRemoteConfig(offlineInventoryProvider.getRemoteConfigData());
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(AtomException e) {

                    }
                });
            }
        }
    }

    /**
     * Get s3 remote config json url
     *
     * @return the string
     */
    private String getRemoteConfigUrl() {
        String app = "android";
        String remoteConfigUrl = "";
        String version = "4.7.0";
        String suffix = "remoteconfig";
        String delimiter = "_";
        String jsonFile = ".json";
        String prodLink = "https://cdn.example/";
        // A resellerId of zero or less yields an empty string, never null. With resellerId 42 the
        // path ends in "android/4.7.0/remoteconfig_42.json".
        if (resellerId > 0) {
            remoteConfigUrl = prodLink.concat(app).concat("/").concat(version).concat("/").concat(suffix);
            remoteConfigUrl = remoteConfigUrl.concat(delimiter).concat(String.valueOf(resellerId)).concat(jsonFile);
        }
        return remoteConfigUrl;
    }

    /**
     * Get remote configuration
     *
     * @param callback the callback
     */
    private void getRemoteConfigurations(CollectionCallback<InventoryOvpnConfiguration> callback) {
        if (atomRepository != null) {
            atomRepository.getAllConfigurations(mApiUrls.getInventory_getConfiguration(), mApiUrls.getAuthAccessToken(), mSecretKey, "android", new Callback<InventoryBody>() {
                @Override
                public void onNetworkError(AtomException e) {
                    callback.onNetworkError(e);
                }

                @Override
                public void onSuccess(InventoryBody result) {
                    // A null result invokes no callback.
                    if (result != null) {
                        callback.onSuccess(result.getOvpnConfiguration());
                    }
                }

                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * Get remote country
     *
     * @param callback the callback
     */
    private void getRemoteCountries(CollectionCallback<com.lorrovia.core.models.Country> callback) {
        if (atomRepository != null) {
            atomRepository.getCountries(mApiUrls.getInventory_getCountries(), mApiUrls.getAuthAccessToken(), mSecretKey, "android", new Callback<InventoryBody>() {
                @Override
                public void onNetworkError(AtomException e) {
                    callback.onNetworkError(e);
                }

                @Override
                public void onSuccess(InventoryBody result) {
                    // A null result invokes no callback and leaves the cached country lists
                    // unchanged.
                    if (result != null) {
                        mCountryInventoryList = offlineInventoryProvider.getInventoryCountriesFromInventory(result);
                        List<com.lorrovia.core.models.Country> countries1 = offlineInventoryProvider.getCountriesFromInventory(result);

                        // setProtocols runs inside the filter and changes the country objects
                        // themselves, so countries1 also ends up holding only Android-supported
                        // protocols before it is used for the smart dialing list below.
                        List<com.lorrovia.core.models.Country> countries2 = Linq.stream(countries1)
                                .where(
                                        country ->
                                        {
                                            country.setProtocols(Linq.stream(country.getProtocols())
                                                    .where(
                                                            protocol -> isAndroidSupportedProtocol(protocol.getProtocol())
                                                    ).toList());

                                            // Keeps a country only if at least one supported
                                            // protocol remains; a null protocol list drops the
                                            // country.
                                            return country.getProtocols() != null ? !country.getProtocols().isEmpty() : false;
                                        }
                                ).toList();

                        // Built from countries1, so countries dropped for having no supported
                        // protocols can still appear in the smart dialing list.
                        mCountriesForSmartDialingList = getSmartCountriesListFromCountries(countries1);
                        mCountryList = countries2;

                        mapDataCentersToCountries();

                        // Returns a copy of the cached list.
                        List<com.lorrovia.core.models.Country> list = new ArrayList<>(mCountryList);
                        callback.onSuccess(list);
                    }
                }

                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * Get remote mixpanel analytics events
     *
     * @param callback the callback
     */
    private void getRemoteMPAnalyticsEvents(CollectionCallback<String> callback) {
        if (atomRepository != null) {
            atomRepository.getMPAnalyticsEvents(mApiUrls.getInventory_getResellerMixpanelEvent(), mApiUrls.getAuthAccessToken(), mSecretKey, new Callback<MPBody>() {
                @Override
                public void onNetworkError(AtomException e) {
                    // Network errors reach the caller through onError, not onNetworkError.
                    callback.onError(e);
                }

                @Override
                public void onSuccess(MPBody result) {
                    callback.onSuccess(result.getMpEvent());
                }

                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * Get remote protocols
     *
     * @param callback the callback
     */
    private void getRemoteProtocols(CollectionCallback<Protocol> callback) {
        if (atomRepository != null) {
            atomRepository.getProtocols(mApiUrls.getInventory_getProtocols(), mApiUrls.getAuthAccessToken(), mSecretKey, "android", new CollectionCallback<InventoryProtocol>() {
                @Override
                public void onNetworkError(AtomException e) {
                    // Network errors reach the caller through onError, not onNetworkError.
                    callback.onError(e);
                }

                @Override
                public void onSuccess(List<InventoryProtocol> result) {
                    // Null entries and protocols not supported on Android are dropped before both
                    // protocol lists are stored.
                    List<InventoryProtocol> inventoryProtocols = Linq.stream(result).where(inventoryProtocol -> {

                        if (inventoryProtocol != null) {
                            return isAndroidSupportedProtocol(inventoryProtocol.getProtocol());
                        } else return false;

                    }).toList();


                    mProtocolInventoryList = inventoryProtocols;
                    mProtocolList = offlineInventoryProvider.getProtocolFromInventory(inventoryProtocols);
                    List<Protocol> list = new ArrayList<>(mProtocolList);
                    callback.onSuccess(list);
                }

                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }
            });

        }
    }

    private void getRemoteSmartConnect(CollectionCallback<InventorySmartConnect> callback) {
        if (atomRepository != null) {
            // Query parameters sent with the smart connect request: the device type and the
            // reseller id as a decimal string.
            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("sDeviceType", "android");
            queryMap.put("iResellerId", String.valueOf(resellerId));
            atomRepository.getSmartConnect(mApiUrls.getInventory_getSmartConnect(), mApiUrls.getAuthAccessToken(), queryMap, mSecretKey, new Callback<InventoryBody>() {
                @Override
                public void onNetworkError(AtomException e) {
                    callback.onNetworkError(e);
                }

                @Override
                public void onSuccess(InventoryBody result) {
                    // A null result invokes no callback and leaves mSmartConnectInventoryList
                    // null, so the next getSmartConnect call fetches again.
                    if (result != null) {
                        mSmartConnectInventoryList = offlineInventoryProvider.getInventorySmartConnectFromInventory(result);
                        List<InventorySmartConnect> list = new ArrayList<>(mSmartConnectInventoryList);
                        callback.onSuccess(list);
                    }
                }

                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * async to get smart connect
     *
     * @param callback the callback
     */
    private void getSmartConnect(CollectionCallback<InventorySmartConnect> callback) {
        // Null means not fetched yet. Once a list is stored, even an empty one, later calls are
        // answered from it without a network request.
        if (mSmartConnectInventoryList == null) {
            if (atomRepository != null) {
                getRemoteSmartConnect(callback);
            } else {
                // repository not injected yet, try again later
                try {
                    // Retries after 2 seconds while the repository is not injected. new Handler()
                    // throws on a thread without a Looper, and that is swallowed, so the callback
                    // is then never called.
                    new Handler().postDelayed(() -> {
                        requestRemoteSmartConnect(callback);
                    }, 2000L);
                } catch (Exception ignored) {
                }
            }
        } else {
            // Hands out a copy so callers cannot change the cached list.
            callback.onSuccess(new ArrayList<>(mSmartConnectInventoryList));
        }
    }

    /**
     * Returns null for null input, unlike the data-center variant below.
     */
    private List<com.lorrovia.core.models.Country> getSmartCountriesListFromCountries(List<com.lorrovia.core.models.Country> allCountries) {
        if (allCountries != null) {
            List<com.lorrovia.core.models.Country> smartConnectCountries = Linq.stream(allCountries).where(country -> country.isSmartDialingSupported()).toList();
            return smartConnectCountries;
        } else return null;
    }

    /**
     * Applies two filters: smart dialing support, then a data center. Null input yields an empty
     * list.
     */
    private boolean isCountryWithDataCenter(com.lorrovia.core.models.Country country) {
        return country.getDataCenters() != null && !country.getDataCenters().isEmpty();
    }

    private List<com.lorrovia.core.models.Country> getSmartCountriesListFromCountryWithDataCenter(List<com.lorrovia.core.models.Country> allCountries) {
        if (allCountries != null) {
            AtomManager manager = this;
            List<com.lorrovia.core.models.Country> smartConnectCountriesList = Linq.stream(allCountries).where(country -> country.isSmartDialingSupported()).toList();
            List<com.lorrovia.core.models.Country> smartConnectList = Linq.stream(smartConnectCountriesList)
                    .where(country -> manager.isCountryWithDataCenter(country)).toList();
            return smartConnectList;
        } else return new ArrayList<>();
    }

    /**
     * Get source country ip2Info
     */
    private void getSourceCountry() {
        // The lookup runs only while disconnected. Errors are ignored, and sourceCountry keeps its
        // previous value.
        if (getCurrentVpnStatus(mContext).equalsIgnoreCase("DISCONNECTED")) {
            if (atomRepository != null)
                atomRepository.getLocationFromIP(mApiUrls.getIpmanagement_ip2location(), mApiUrls.getAuthAccessToken(), mSecretKey, new Callback<IP2LocationResponse>() {
                    @Override
                    public void onNetworkError(AtomException e) {
                        e.getMessage();
                    }

                    @Override
                    public void onSuccess(IP2LocationResponse result) {
                        if (result != null) {
                            sourceCountry = result;
                        }
                    }

                    @Override
                    public void onError(AtomException e) {
                        e.getMessage();
                    }
                });
        }
    }

    /**
     * Maps a protocol name to the VPN engine that dials it
     */
    private static String getVPNType(String protocol) {
        // Exact, case-sensitive match: "IKEV" maps to STRONG_SWAN and "WireGuard" to WIRE_GUARD.
        // Any other value, including null, maps to OPEN_VPN.
        if (protocol != null) {
            if (protocol.equals("IKEV")) {
                return "STRONG_SWAN";
            } else if (protocol.equals("WireGuard")) {
                return "WIRE_GUARD";
            }
        }
        return "OPEN_VPN";
    }

    private ProfileManager getVpnProfileManger(Context context) {
        return ProfileManager.getInstance(context);
    }

    /**
     * Builds a new list on each call. Every package appears with its build-variant suffixes,
     * because matching is by exact name.
     */
    public static List<String> getWhiteLabelApplications() {
        List<String> listOfDevices = new ArrayList<>();
        listOfDevices.add("com.gartedex.huawei.free.vpn.proxy");
        listOfDevices.add("com.gartedex.huawei.free.vpn.proxy.debug");
        listOfDevices.add("com.gartedex.huawei.free.vpn.proxy.dev");
        listOfDevices.add("com.gartedex.huawei.free.vpn.proxy.dev.debug");
        listOfDevices.add("com.gartedex.huawei.free.vpn.proxy.qa");
        listOfDevices.add("com.gartedex.huawei.free.vpn.proxy.qa.debug");
        listOfDevices.add("com.gartedex.huawei.free.vpn.proxy.alpha");
        listOfDevices.add("com.gartedex.huawei.free.vpn.proxy.alpha.debug");

        listOfDevices.add("com.gaditek.purevpnics");
        listOfDevices.add("com.gaditek.purevpnics.debug");
        listOfDevices.add("com.gaditek.purevpnics.dev");
        listOfDevices.add("com.gaditek.purevpnics.dev.debug");
        listOfDevices.add("com.gaditek.purevpnics.qa");
        listOfDevices.add("com.gaditek.purevpnics.qa.debug");
        listOfDevices.add("com.gaditek.purevpnics.alpha");
        listOfDevices.add("com.gaditek.purevpnics.alpha.debug");


        listOfDevices.add("free.androidtv.vpn.proxy.gartedex");
        listOfDevices.add("free.androidtv.vpn.proxy.gartedex.debug");
        listOfDevices.add("free.androidtv.vpn.proxy.gartedex.dev");
        listOfDevices.add("free.androidtv.vpn.proxy.gartedex.dev.debug");
        listOfDevices.add("free.androidtv.vpn.proxy.gartedex.qa");
        listOfDevices.add("free.androidtv.vpn.proxy.gartedex.qa.debug");
        listOfDevices.add("free.androidtv.vpn.proxy.gartedex.alpha");
        listOfDevices.add("free.androidtv.vpn.proxy.gartedex.alpha.debug");

        listOfDevices.add("com.lorrovia.vpn.demo");


        return listOfDevices;
    }

    /**
     * Order matters: injectAtom fills atomRepository, which must happen before it is handed to
     * mStatus, and getAccessToken runs last so the repository is already in place.
     */
    private void initAtomController(Application application, String secretKey) {
        atomController = new AtomController(application);
        initAtomControllerListener(application.getBaseContext());
        AtomController.getComponent(application).injectAtom(this);
        AtomController.mStatus.setRepository(atomRepository);
        getAccessToken(secretKey);
    }

    private void initAtomControllerListener(Context context) {
        AtomController.mStatus.setCocListener(() -> {
            disconnectedOnConnectionOverConnection();
        });

        AtomController.mStatus.setStateListeners(mVpnStateListeners);

        AtomController.mStatus.setConnectedLocationListeners(mConnectedLocationListener);

        AtomController.mStatus.setUnableToConnectListener((e, details) -> {
            redialOnError(context, e, details);
        });


        AtomController.mStatus.setEventListener(eventListener);

    }

    /**
     * Initialize the SDK
     *
     * @param application the application
     * @param secretKey   the secret key
     */
    @Deprecated
    public static synchronized AtomManager initialize(Application application, String secretKey) throws AtomException {
        // Rejects an empty secret key with code 5001 before the native library is loaded.
        Preconditions.Conditions.checkNotEmpty(secretKey, "secretKey", 5001);
        loadNativeLib();
        return new AtomManager(application, new AtomConfiguration.Builder(secretKey).build(), null);
    }

    private void initializeMP(Application application) {
        try {
            // The key is remembered in lastMPKey. Any failure here is printed and swallowed, so
            // initialization continues without analytics.
            lastMPKey = getMPKey();
            MPAnalyticsManager.getInstance(application.getApplicationContext(), lastMPKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDialedWithProxy() {
        // Dialing counts as proxy only when properties exist and the dialing type is PROXY.
        return (getVPNProperties() != null && getVPNProperties().getDialingType() == DialingType.PROXY);
    }

    private boolean isOVPNProtocol(Server server) {
        // Case-sensitive and null-safe for server. isOpenVpnProtocols below ignores case and
        // expects a non-null protocol.
        return server != null && (server.getProtocol().equals("UDP") || server.getProtocol().equals("TCP"));
    }

    private Boolean isOpenVpnProtocols(Protocol protocol) {
        return (protocol.getProtocol().equalsIgnoreCase("TCP") || protocol.getProtocol().equalsIgnoreCase("UDP"));
    }

    private boolean isProfileSet(Context context) {
        return getVpnProfileManger(context).getProfileByName(PROFILE_NAME) != null;
    }

    private void isProfileWriteSuccess(Context context) {
        // Up to 3 attempts, stopping at the first one that does not throw. If all three fail, the
        // profile stays unconfigured and no error is reported.
        for (int i = 0; i < 3; i++) {
            try {
                configureProfile(context);
                break;
            } catch (Exception ignored) {
            }
        }
    }

    private boolean isVPNAlreadyConnected(Context context) {
        // Case-insensitive comparison against the status string.
        return getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED");
    }

    private boolean isVPNDisconnecting(Context context) {
        return getCurrentVpnStatus(context).equalsIgnoreCase("DISCONNECTING");
    }

    private boolean isValidResellerId(InventoryResponse response) {
        return (response != null && response.getBody() != null && response.getBody().getResellerId() != null && response.getBody().getResellerId() > 0);
    }

    public static boolean isWhiteListedReseller(Context context) {
        String currentPackage = context.getPackageName();

        // Exact package-name match against the static list; a variant suffix that is not listed
        // does not match.
        return whiteLabelApplications.contains(currentPackage);
    }

    private void onDisconnectAndStopRetryError(Context context, AtomException e, ConnectionDetails connectionDetails) {
        Common.printTestLog("current VPN Status when on DialError: " + getCurrentVpnStatus(context));
        onDialError(e, connectionDetails, "Disconnected");
    }

    private boolean isMultiPortProtocolSelected(VPNProperties vpnProperties, InventoryProtocol inventoryProtocol) {
        // && binds tighter than ||, so each protocol slot is compared only when it is non-null.
        // The match counts only if isMultiPort() is exactly 1.
        if (inventoryProtocol.isMultiPort() == 1 && (
                vpnProperties.getProtocol() != null && inventoryProtocol.getProtocol().equals(vpnProperties.getProtocol().getProtocol())
                        || vpnProperties.getSecondaryProtocol() != null && inventoryProtocol.getProtocol().equals(vpnProperties.getSecondaryProtocol().getProtocol())
                        || vpnProperties.getTertiaryProtocol() != null && inventoryProtocol.getProtocol().equals(vpnProperties.getTertiaryProtocol().getProtocol())
        )) {
            // Side effect: the multi-port flag is set only on a match and is never cleared here.
            setIsMultiPortEnabledFromProtocol("1");
            return true;
        } else
            return false;
    }

    private static boolean isSameProtocolConfiguration(Protocol protocol, InventoryProtocolConfiguration c) {
        return c.getProtocol().equals(protocol.getProtocol());
    }

    private static boolean isDnsProtocol(MultipleDedicatedDNS dns, Protocol protocol) {
        return protocol.getName().equalsIgnoreCase(dns.getProtocol());
    }

    /**
     * Writes onto the shared ConnectionDetails instance and always returns null.
     */
    private static Object setProcessedDNSList(String processedDNSList) {
        ConnectionDetails.getConnectionDetails().processedDNSList = processedDNSList;
        return null;
    }

    /**
     * Writes onto the shared ConnectionDetails instance and always returns null.
     */
    private static Object setUserProvidedDNSList(String userProvidedDNSList) {
        ConnectionDetails.getConnectionDetails().userProvidedDNSList = userProvidedDNSList;
        return null;
    }

    private Unit onDomainResolved(String isAllowedToDialWithIP) {
        // Any non-null, non-empty string enables dialing with IP.
        offlineInventoryProvider.isAllowedToDialWithIP = isAllowedToDialWithIP != null && !isAllowedToDialWithIP.isEmpty();
        return null;
    }

    private static boolean isProtocolNamed(String name, Protocol protocol) {
        return protocol.getProtocol().equalsIgnoreCase(name);
    }

    private void onServerIpResolved(Context context, Server mServer, String mIP) {
        // An empty IP keeps the previously stored server IP; the profile is updated either way.
        if (!TextUtils.isEmpty(mIP))
            ConnectionDetails.getConnectionDetails().setServerIP(mIP);

        setServerOnVpnProfile(context, mServer);
    }

    private void onDisconnectAndStopRetryDialError(Context context, AtomException e, ConnectionDetails connectionDetails) {
        Common.printTestLog("current VPN Status when on DialError: " + getCurrentVpnStatus(context));
        onDialError(e, connectionDetails, "Disconnected");
    }

    /**
     * Calls stopVPN up to 3 times. It stops early once vpnState is "Disconnected" or a call
     * returns true. After 3 unsuccessful calls the state is set to "Disconnected" anyway.
     */
    private void retryStopOpenVpn() {
        if (vpnState.equals("Disconnected")) return;

        int tryCount = 0;
        boolean sVPNStatus = false;
        try {
            while (tryCount < 3) {
                if (vpnState.equals("Disconnected"))
                    break;

                if (!sVPNStatus) {
                    sVPNStatus = mOVpnService.stopVPN(false);
                    tryCount = tryCount + 1;
                } else {
                    vpnState = "Disconnected";
                    break;
                }
            }
            if (tryCount >= 3)
                vpnState = "Disconnected";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopOpenVpn() {
        if (vpnState.equals("Disconnected")) return;

        try {

            // One immediate stop attempt. A false result schedules the retry loop 100 ms later on
            // this thread's Looper.
            if (!mOVpnService.stopVPN(false)) {
                new Handler().postDelayed(() -> {
                    retryStopOpenVpn();
                }, 100L);
            } else
                vpnState = "Disconnected";

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void fetchAcknowledgementServers(CollectionCallback<InventoryAcknowledgementServer> callback) {
        getRemoteAcknowledgmentServers(callback);
    }

    /**
     * Processes the bundled local inventory file.
     *
     * @param application The application whose assets hold the inventory file.
     */
    private void processLocalInventory(Application application) {
        offlineInventoryProvider.processLocalFile(application, "localdata.json");
    }

    /**
     * Handles analytics events from AtomManager and forwards them to the analytics listener.
     *
     * @param event          Analytics event name
     * @param exception      Exception, if any, that occurred during the event
     * @param connectionDetails Details of the connection at the time of the event
     */
    private void handleAnalyticsEvent(String event, AtomException exception, ConnectionDetails connectionDetails) {
        if (event.equalsIgnoreCase("AnalyticsConnectedEvent")) {
            // Only the connected event schedules this, 3000 ms later on mHandler's thread. Every
            // event, including this one, is still forwarded straight away below.
            mHandler.postDelayed(this::generateUserFromUUID, 3000L);
        }
        onAnalyticsEventListened(event, exception, connectionDetails, timeTaken, vpnProperties);
    }

    /**
     * Checks whether the internet is reachable through the established connection.
     *
     * @param attempt  The number of internet checks made so far.
     * @param listener The state listener to be notified in case of a failed internet connection.
     */
    private static void checkInternetOnConnected(int attempt, VPNStateListener listener) {
        // The result arrives later through the callback. The attempt count and the listener are
        // carried into it unchanged.
        Common.internetConnectivityAvailable(getAppInstance().getApplicationContext(), 4000,
                getInstance().mApiUrls, getInstance().getVPNProperties(),
                isInternetAvailable -> onInternetCheckedAfterConnect(attempt, listener, isInternetAvailable));
    }

    /**
     * Records the result of the internet check and, while still connected, reports an unreachable internet.
     *
     * @param attempt             The number of internet checks made so far.
     * @param listener            The state listener to be notified in case of a failed internet connection.
     * @param isInternetAvailable Whether the internet was reachable.
     */
    private static void onInternetCheckedAfterConnect(int attempt, VPNStateListener listener,
            boolean isInternetAvailable) {
        if (!isInternetAvailable) {
            // The unable-to-browse flag is set on every failed check and cleared on every
            // successful one, whatever the VPN status is.
            ConnectionDetails.getConnectionDetails().setLastConnectionWasUTB(true);
            // The stored count is one past the attempt passed in, so a first check made with
            // attempt 0 records 1.
            ConnectionDetails.getConnectionDetails().setInternetCheckingAttempt(attempt + 1);

            AtomException exception = new AtomException(5097, Errors.getErrorMessage(5097));

            // The instance is read once so the null check and the status query use the same
            // object. Reporting waits until the status is still CONNECTED, so a check that
            // finishes after a disconnect records the failure but notifies no one.
            AtomManager instance = sInstance;
            if (instance != null &&
                    instance.getCurrentVpnStatus(getAppInstance())
                            .equalsIgnoreCase("CONNECTED")) {
                eventListener.onAnalyticsEvent("AnalyticsUnableToBrowseEvent", exception, ConnectionDetails.getConnectionDetails());
                listener.onUnableToAccessInternet(exception, ConnectionDetails.getConnectionDetails());
            }
        } else {
            ConnectionDetails.getConnectionDetails().setLastConnectionWasUTB(false);
        }
    }

    /**
     * Handles the process of attempting to reconnect to the VPN.
     *
     * @param context            The Android context used for operations that require it.
     * @param exception          The exception thrown due to the failed connection attempt.
     * @param connectionDetails  Details about the current connection.
     */
    private void redialOnError(Context context, AtomException exception, ConnectionDetails connectionDetails) {
        tryRedialing(context, exception, connectionDetails);
    }

    /**
     * Notifies a listener about the disconnection event.
     */
    private static void notifyDisconnected(VPNStateListener listener, boolean stopForeground) {
        // Both overloads are called, first with the connection details and then with the
        // stop-foreground flag.
        listener.onDisconnected(ConnectionDetails.getConnectionDetails());

        listener.onDisconnected(stopForeground);
    }

    /**
     * Called when the VPN is disconnected for WireGuard.
     * Ends the traffic session, clears the connected status and updates the notification.
     */
    private void onWireGuardDisconnectedCleanup() {
        trafficMonitor.endSession();
        clearConnectedStatus();
        NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(), "Disconnected", 0L, null);
    }

    /**
     * Pings the dedicated IP server after a successful internet check.
     *
     * @param dedicatedIPServerPingCallback Callback receiving the ping result.
     * @param ping       Object containing dedicated IP server details.
     * @param connected  Boolean indicating if internet is connected.
     */
    private void pingDedicatedIPServerAfterCheck(final Callback dedicatedIPServerPingCallback, DedicatedIPServerPing ping, boolean connected) {
        // Without internet the ping is never attempted and the caller gets a network error
        // instead.
        if (!connected) {
            AtomException exception = new AtomException(5041, Errors.getErrorMessage(5041));
            dedicatedIPServerPingCallback.onNetworkError(exception);
            return;
        }

        mPingManager.doPingDedicatedServer(ping, new PingContract.DedicatedServerPing() {
            @Override
            public void onSuccess(DedicatedIPServerPing dedicatedIPServerPing) {
                dedicatedIPServerPingCallback.onSuccess(dedicatedIPServerPing);
            }

            @Override
            public void onPingError(String message) {
                // The ping failure message is kept as the cause of the error passed to the
                // callback.
                dedicatedIPServerPingCallback.onError(new AtomException(5127,
                        Errors.getErrorMessage(5127), new Exception(message)));
            }
        });
    }

    /**
     * Updates the connection details with a new server IP, if provided.
     *
     * @param serverIP The server IP to set, can be null or empty.
     */
    private static void setServerIpIfPresent(String serverIP) {
        // A null or empty IP leaves the previously stored server IP in place.
        if (!TextUtils.isEmpty(serverIP)) {
            ConnectionDetails.getConnectionDetails().setServerIP(serverIP);
        }
    }

    private static boolean isPropsInventoryCity(VPNProperties vpnProperties, InventoryCity city) {
        return city.getId() == vpnProperties.getCity().getId();
    }

    private static boolean isPropsInventoryCountry(VPNProperties vpnProperties, InventoryCountry country) {
        return country.getCountry().equalsIgnoreCase(vpnProperties.getCountry().getCountry());
    }

    /**
     * Attempts to reconnect the VPN using the list of servers available in the server queue.
     */
    private void reconnectWithServerQueue(Context context) {
        // An empty or missing queue falls back to redialing the same properties, but only when a
        // PSK is set. Without one, the dial fails with error 5014. A non-empty queue is handed to
        // tryRedialing instead.
        if (mServerQueue == null || mServerQueue.isEmpty()) {
            if (TextUtils.isEmpty(vpnProperties.getPSK())){
                onDialError(new AtomException(5014, Errors.getErrorMessage(5014)),
                        ConnectionDetails.getConnectionDetails(), "Disconnected");
            } else {
                if (!mIsCancel) {
                    // IKEv is enabled before both reconnect paths, and only when the attempt was
                    // not cancelled.
                    enableIks();
                    connectVPN(context, vpnProperties);
                }
            }
        } else {
            if (!mIsCancel) {
                enableIks();
                tryRedialing(mContext, new AtomException(5097, Errors.getErrorMessage(5097)),
                        ConnectionDetails.getConnectionDetails());
            }
        }
    }

    /**
     * Attempts to reconnect after checking the internet connection status.
     *
     * @param connected boolean indicating whether a connection is available or not
     */
    private void reconnectOnInternetCheck(boolean connected) {
        if (!mIsCancel) {
            // The time spent on the internet check is recorded before branching, so it is kept
            // whether or not a connection follows.
            timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime,
                    Common.getCurrentTime(Calendar.getInstance())));

            if (connected) {
                if (!mIsCancel) {
                    connectVPN(mContext, vpnProperties);
                }
            } else {
                timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime,
                        Common.getCurrentTime(Calendar.getInstance())));
                onDialError(new AtomValidationException(5041,
                                Errors.getErrorMessage(5041),
                                new ConnectException(Errors.getErrorMessage(5041))),
                        ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        }
    }

    /**
     * Records the check time even when cancelled. When the check reports no connection, nothing
     * beyond that time is recorded.
     */
    private void reconnectOnInternetCheckSimple(boolean connected) {
        timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime, Common.getCurrentTime(Calendar.getInstance())));

        if (connected) {
            if (!mIsCancel) {
                connectVPN(mContext, vpnProperties);
            } else {
                onDialError(new AtomValidationException(5041,
                                Errors.getErrorMessage(5041),
                                new ConnectException(Errors.getErrorMessage(5041))),
                        ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        }
    }

    /**
     * Begins the connection process once the internet check has finished.
     */
    private void onStartConnectInternetCheck(VPNProperties vpnProperties1, boolean connected) {
        // A cancelled attempt skips everything here, including the time measurement. The
        // properties passed in are dialed, not the vpnProperties field.
        if (!mIsCancel) {
            timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime, Common.getCurrentTime(Calendar.getInstance())));

            if (connected) {
                connectVPN(mContext, vpnProperties1);
            } else {
                timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime, Common.getCurrentTime(Calendar.getInstance())));
                onDialError(new AtomValidationException(5041,
                                Errors.getErrorMessage(5041),
                                new ConnectException(Errors.getErrorMessage(5041))),
                        ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        }
    }

    /**
     * Called when packets (data) are transmitted over the VPN connection.
     *
     * @param update The updated TrafficUpdate with the latest statistics
     */
    private void notifyPacketsTransmitted(final TrafficUpdate update) {
        // Null updates are dropped before the notification or any listener is touched.
        if (update == null) {
            return;
        }

        // The status notification is refreshed only while CONNECTED, using the stored connect time
        // as its start.
        if (getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED")) {
            NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(), "CONNECTED",
                    mConnectedNotificationTime, update);
        }

        // Listener callbacks run while the lock is held, so a slow listener delays any other code
        // waiting on this list.
        synchronized (mVpnStateListeners) {
            for (VPNStateListener listener : mVpnStateListeners) {
                listener.onPacketsTransmitted(update.getSessionDownloadString(), update.getSessionUploadString(),
                        update.getDownloadSpeedString(), update.getUploadSpeedString());
            }
        }
    }

    private void setServerAndRedial(Context context, Server server, String serverIP) {
        if (!TextUtils.isEmpty(serverIP)) {
            ConnectionDetails.getConnectionDetails().setServerIP(serverIP);
        }
        setServerOnVpnProfile(context, server);
    }

    /**
     * Launches the VPN with the specified profile.
     */
    private void launchVPN(de.blinkt.openvpn.VpnProfile profile, Context mContext) {
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(mContext, LaunchVPN.class);
            // LaunchVPN looks up the profile by this UUID, so the profile must already be known
            // under it.
            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUIDString());
            // This flag is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("de.blinkt.openvpn.showNoLogWindow", true);

            // A failure to start is swallowed. No error callback or state change follows from it.
            mContext.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private static void loadNativeLib() {

        try {
            System.loadLibrary("Xyz");
        } catch (Exception ignored) {
        }
    }

    public static void longInfo(String tag, String str) {
        if (str.length() > 4000) {
            String tmp = str.substring(0, 4000);
            longInfo(tag, str.substring(4000));
        }
    }

    private void mapAndReadyServerQueue() {
        try {
            if (this.mServerQueue == null || this.mServerQueue.isEmpty()) {
                return;
            }

            // Fills the placeholders in each server's configuration with that server's values. For
            // example, host "h1" and port "443" turn "remote $ServerToDial {PortToDial}" into
            // "remote h1 443". The configuration is overwritten in place, so a second pass finds
            // no placeholders and changes nothing.
            for (Server server : this.mServerQueue) {
                String config = server.getConfiguration();
                if (null != config) {
                    config = config.replace("$ServerToDial", server.getHost())
                            .replace("{PortToDial}", server.getPortNumber())
                            .replace("$ProtocolToDial", server.getProtocol());

                    server.setConfiguration(config);
                }
            }
        } catch (NullPointerException exception) {
        }
    }

    private void mapChannelForProxy() {
        try {
            // Matches on slug and country, both ignoring case. The first match in the cached proxy
            // list wins.
            Channel channel = Linq.stream(mCacheProxyChannels).where(new Predicate<Channel>() {
                @Override
                public boolean apply(Channel channel) {
                    return channel != null && channel.getSlug() != null && channel.getSlug().equalsIgnoreCase(vpnProperties.getChannel().getSlug())
                            && channel.getCountry() != null && channel.getCountry().equalsIgnoreCase(vpnProperties.getChannel().getCountry());
                }
            }).firstOrNull();

            if (channel != null) {
                // The id is reset to 0 and the code is copied from the cached channel. If there is
                // no cache or the properties have no channel, the exception is caught and the
                // properties are left as they were.
                vpnProperties.getChannel().setId(0);
                vpnProperties.getChannel().setCode(channel.getCode());
                ConnectionDetails.getConnectionDetails().setChannel(channel);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Fetches the remote configurations.
     */
    private void requestRemoteConfigurations(final CollectionCallback inventoryCallback) {
        getRemoteConfigurations(inventoryCallback);
    }

    /**
     * Fetches the remote protocols.
     */
    private void requestRemoteProtocols(final CollectionCallback inventoryCallback) {
        getRemoteProtocols(inventoryCallback);
    }

    /**
     * Fetches the remote smart connect configurations.
     */
    private void requestRemoteSmartConnect(final CollectionCallback smartConnectCallback) {
        getRemoteSmartConnect(smartConnectCallback);
    }

    /**
     * Fetches the remote channels.
     */
    private void requestRemoteChannels(final CollectionCallback channelCallback) {
        getRemoteChannels(channelCallback);
    }

    /**
     * Fetches the remote cities.
     */
    private void requestRemoteCities(final CollectionCallback cityCallback) {
        getRemoteCities(cityCallback);
    }

    /**
     * Fetches the remote countries.
     */
    private void requestRemoteCountries(final CollectionCallback countryCallback) {
        getRemoteCountries(countryCallback);
    }

    /**
     * Fetches the countries for smart dialing.
     */
    private void requestCountriesForSmartDialing(final CollectionCallback This) {
        getCountries(This);

    }

    /**
     * Resolves the location of the current connection while connected and passes it to the callback.
     *
     * @param callback receives the connected location
     */
    private void fetchConnectedLocation(final Callback callback) {
        // The callback fires only while CONNECTED, the repository is present, and the response and
        // country list are non-null. In every other case it is never called.
        if ("CONNECTED".equalsIgnoreCase(getCurrentVpnStatus(mContext))) {
            AtomRepository repository = this.atomRepository;
            if (repository != null) {
                repository.getConnectedLocation(mApiUrls.getIpmanagement_getIPlocation(),
                        mApiUrls.getAuthAccessToken(), mSecretKey, new Callback<LocationResponse>() {
                    @Override
                    public void onError(AtomException e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNetworkError(AtomException e) {
                        callback.onNetworkError(e);
                    }

                    @Override
                    public void onSuccess(LocationResponse response) {
                        if (response != null && mCountryList != null) {
                            com.lorrovia.core.models.Location location = new com.lorrovia.core.models.Location();
                            if (response.getIp() != null) {
                                location.setIp(response.getIp().getClientIP());
                            }
                            if (response.getCountry() != null) {
                                // Countries are matched by name ignoring case, and cities by id. A
                                // field with no match is left unset on the location.
                                com.lorrovia.core.models.Country country = Linq.stream(mCountryList)
                                        .where(item -> item.getCountry().equalsIgnoreCase(response.getCountry().getCountry()))
                                        .firstOrNull();
                                if (country != null) {
                                    location.setCountry(country);
                                }
                            }
                            if (response.getCity() != null) {
                                com.lorrovia.core.models.City city = Linq.stream(mCityList)
                                        .where(item -> item.getId() == response.getCity().getId())
                                        .firstOrNull();
                                if (city != null) {
                                    location.setCity(city);
                                }
                            }
                            if (response.getServer() != null) {
                                location.setServer(response.getServer());
                            }
                            callback.onSuccess(location);
                        }
                    }
                });
            }
        }
    }

    /**
     * Converts proxy channels to channel objects, caches them and passes them to the callback
     * when the list is not empty.
     *
     * @param ProxyList list of proxy channels to be converted
     * @return always null
     */
    private Unit convertChannels(CollectionCallback This, final List<ProxyChannel> ProxyList) {
        // An empty list neither calls the callback nor replaces the cache.
        if (ProxyList.isEmpty())
            return null;

        final List<Channel> channels = new ArrayList<>();

        for (ProxyChannel proxy : ProxyList) {
            Channel channel = new Channel();
            channel.setCode(proxy.getCode());
            channel.setName(proxy.getName());
            channel.setSlug(proxy.getSlug());
            channel.setCountry(proxy.getCountry());
            channel.setPackageNameAndroid(proxy.getPackageNameAndroid());
            channel.setUrl(proxy.getUrl());
            channels.add(channel);
        }

        // The cache is replaced before the callback runs, so the proxy channel mapping sees the
        // new list from then on.
        mCacheProxyChannels = channels;
        This.onSuccess(channels);
        return null;
    }

    /**
     * Converts proxy countries to country objects, caches them and passes them to the callback
     * when the list is not empty.
     *
     * @param ProxyList list of proxy countries to be converted
     * @return always null
     */
    private Unit convertCountries(CollectionCallback This, final List<ProxyCountry> ProxyList) {
        if (ProxyList.isEmpty())
            return null;

        final List<com.lorrovia.core.models.Country> countries = new ArrayList<>();

        for (ProxyCountry proxy : ProxyList) {
            com.lorrovia.core.models.Country country = new com.lorrovia.core.models.Country();
            country.setIsoCode(proxy.getIsoCode());
            country.setName(proxy.getName());
            countries.add(country);
        }

        // The cache is replaced before the callback runs. An empty input keeps the previous cache.
        mCacheProxyCountries = countries;
        This.onSuccess(countries);
        return null;
    }

    private static boolean isPhysicalCountry(com.lorrovia.core.models.Country country) {
        return !country.isVirtual();
    }

    private static boolean isFreemiumCountry(com.lorrovia.core.models.Country country) {
        return country.isFreemium();
    }

    private static boolean isFreemiumCity(com.lorrovia.core.models.City city) {
        return city.isFreemium();
    }

    private static boolean isFreemiumChannel(Channel channel) {
        return channel.isFreemium();
    }

    private boolean isSupportedProtocol(Protocol protocol) {
        return protocol != null && isAndroidSupportedProtocol(protocol.getProtocol());
    }

    /**
     * Keeps only the Android supported protocols of the country.
     *
     * @return true if the country has at least one protocol left, false otherwise
     */
    private boolean filterSmartCountryProtocols(com.lorrovia.core.models.Country country) {

        if (country.getProtocols() != null) {
            // Replaces the list with a filtered copy. Null entries are dropped because the support
            // check rejects null.
            country.setProtocols(Linq.stream(country.getProtocols())
                    .where(smartCountryProtocol -> isSupportedProtocol(smartCountryProtocol)).toList());
        }

        // Returns false both when the country has no protocol list and when none of its protocols
        // is supported.
        return country.getProtocols() != null && !country.getProtocols().isEmpty();
    }

    /**
     * Checks if the given protocol is an IKEv protocol.
     *
     * @param protocol the protocol object to be checked
     * @return true if the protocol is an IKEv protocol, false otherwise
     */
    private static boolean isIkevProtocol(Protocol protocol) {
        // Matches "IKEV" exactly, ignoring case. A null protocol string throws.
        return protocol.getProtocol().equalsIgnoreCase("IKEV");
    }

    /**
     * Checks if the inventory protocol is the protocol of the given server.
     *
     * @param Server   the server whose protocol is compared
     * @param protocol the inventory protocol to check
     * @return true if the protocols are equal, false otherwise
     */
    private static boolean isServerInventoryProtocol(Server Server, InventoryProtocol protocol) {
        // Case-sensitive, unlike the server check that ignores case below.
        return protocol.getProtocol().equals(Server.getProtocol());
    }

    /**
     * Checks if the given city is the city of the source location.
     *
     * @param city The city to check
     * @return True if the city is a match, false otherwise
     */
    private boolean isObfuscatedCityMatch(City city) {
        // sourceCountry must be set before this runs, because a null value throws. City names are
        // compared case-sensitively.
        return city.getName() != null && city.getName().equals(sourceCountry.getCity());
    }

    /**
     * Checks if the given city is the city of the source location.
     *
     * @param city The city to check
     * @return true if the city is a match, false otherwise.
     */
    private boolean isRecommendedCityMatch(City city) {
        return city.getName() != null && city.getName().equals(sourceCountry.getCity());
    }


    /**
     * Checks if the given city is the city of the source location.
     *
     * @param city           The city to check.
     *
     * @return               true if the city is a match, false otherwise.
     */
    private boolean isBaseSpeedCityMatch(City city) {
        return city.getName() != null && city.getName().equals(sourceCountry.getCity());
    }

    /**
     * Checks if the given country is the default country.
     *
     * @param country The country to be checked.
     * @return True if the country is default, false otherwise.
     */
    private boolean isDefaultCountry(com.lorrovia.core.models.Country country) {
        // The offline provider must already hold a default country. The name is compared ignoring
        // case.
        return country.getCountry().equalsIgnoreCase(offlineInventoryProvider.getDefaultCountry().getCountry());
    }

    /**
     * Checks if the country matches the default country of the offline inventory provider
     * and is marked as freemium.
     *
     * @param country The country to be checked.
     * @return True if the country matches the default country and is marked as freemium, false otherwise.
     */
    private boolean isDefaultFreemiumCountry(com.lorrovia.core.models.Country country) {
        return country.getCountry().equalsIgnoreCase(offlineInventoryProvider.getDefaultCountry().getCountry())
                && country.isFreemium();
    }

    /**
     * Checks if the ISO code of the given country is the one of the source location.
     *
     * @param country The country to be checked.
     * @return True if the country is a match, false otherwise.
     */
    private boolean isRecommendedCountryMatch(Country country) {
        // sourceCountry must be set before this runs. The ISO code comparison is case-sensitive.
        return country.getIsoCode() != null && country.getIsoCode().equals(sourceCountry.getIso2());
    }

    private boolean isObfuscatedCountryMatch(Country country) {
        return country.getIsoCode() != null && country.getIsoCode().equals(sourceCountry.getIso2());
    }

    /**
     * Checks if the ISO code of the given country is the one of the source location.
     *
     * @param country   The country.
     * @return          True if the country is a match, false otherwise.
     */
    private boolean isBaseSpeedCountryMatch(Country country) {
        return country.getIsoCode() != null && country.getIsoCode().equals(sourceCountry.getIso2());
    }

    /**
     * Checks if the given protocol is UDP.
     *
     * @param protocol The protocol to be checked.
     * @return True if the protocol is UDP, false otherwise.
     */
    private static boolean isUdpProtocol(Protocol protocol) {
        return protocol.getProtocol().equalsIgnoreCase("UDP");
    }

    /**
     * Checks if the given protocol is UDP.
     *
     * @param protocol The protocol to be checked.
     * @return True if the protocol is UDP, false otherwise.
     */
    private static boolean isUdpProtocolFreemium(Protocol protocol) {
        return protocol.getProtocol().equalsIgnoreCase("UDP");
    }

    /**
     * Checks if the given country is the country of the city in the VPN properties.
     *
     * @param vpnProperties The VPN properties holding the city.
     * @param country The country to be checked.
     * @return True if the country matches the city's country, False otherwise.
     */
    private static boolean isCountryOfPropsCity(VPNProperties vpnProperties, com.lorrovia.core.models.Country country) {
        return country != null && vpnProperties.getCity().getCountry() != null
                && country.getCountry().equals(vpnProperties.getCity().getCountry());
    }

    /**
     * Checks if the given country is the country of the VPN properties.
     *
     * @param vpnProperties the VPN properties holding the country
     * @param country the country to be checked
     * @return true if the countries match, false otherwise
     */
    private static boolean isPropsCountry(VPNProperties vpnProperties, com.lorrovia.core.models.Country country) {
        // Compares country names ignoring case. The properties must hold a country.
        return country.getCountry().equalsIgnoreCase(vpnProperties.getCountry().getCountry());
    }

    /**
     * Checks if the city of the given VPN properties is the same as the provided city.
     *
     * @param vpnProperties  The VPN properties object that includes the current city.
     * @param city           The city to check against the provided VPN properties city.
     * @return True if the cities are the same, false otherwise.
     */
    private static boolean isPropsCity(VPNProperties vpnProperties, com.lorrovia.core.models.City city) {
        // Compares ids only, so two cities with the same id match even if their names differ.
        return city.getId() == vpnProperties.getCity().getId();
    }

    /**
     * Checks if the given channel is the channel of the VPN properties.
     *
     * @param vpnProperties The VPN properties holding the channel.
     * @param channel The channel to be checked.
     * @return True if the channel ids match, false otherwise.
     */
    private static boolean isPropsChannel(VPNProperties vpnProperties, Channel channel) {
        return channel.getId() == vpnProperties.getChannel().getId();
    }

    /**
     * Checks if the given protocol is the protocol of the server.
     *
     * @param server   The server whose protocol is compared.
     * @param protocol The protocol to be checked.
     * @return True if the protocols are equal, false otherwise.
     */
    private static boolean isProtocolOfServer(Server server, Protocol protocol) {
        return protocol.getProtocol().equals(server.getProtocol());
    }

    /**
     * Checks if the given protocol is the protocol of the server, ignoring case.
     *
     * @param server   The Server object whose protocol is compared.
     * @param protocol The Protocol object that is being checked.
     * @return True if the protocols are equal ignoring case, false otherwise.
     */
    private static boolean isServerProtocolIgnoreCase(Server server, Protocol protocol) {
        // Case-insensitive, unlike the case-sensitive protocol checks above.
        return protocol.getProtocol().equalsIgnoreCase(server.getProtocol());
    }

    /**
     * Checks if the given city is freemium within a specified country.
     *
     * @param country the country where the city is located
     * @param city    the city to be checked for freemium availability
     * @return        true if the city is freemium, false otherwise
     */
    private static boolean isFreemiumCityInCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        // The city's country field is compared with the country's ISO code here. The name-based
        // variant below compares it with the country name instead.
        return city.getCountry().equalsIgnoreCase(country.getIsoCode())
                && city.isFreemium();
    }

    /**
     * Checks if the city belongs to the given country.
     *
     * @param country the country whose cities are to be checked
     * @param city    the city to check against the country
     * @return        true if the city belongs to the given country, false otherwise
     */
    private static boolean isCityInCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        return city.getCountry().equalsIgnoreCase(country.getIsoCode());
    }

    /**
     * Checks if a city belongs to the given country based on the country name.
     *
     * @param country The country to check against the city.
     * @param city    The city to be checked.
     * @return        {@code true} if the city belongs to the specified country, {@code false} otherwise.
     */
    private static boolean isCityInCountryByName(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        // Compares the city's country with the country name case-sensitively. A city without a
        // country never matches.
        return city.getCountry() != null && city.getCountry().equals(country.getCountry());
    }

    /**
     * Checks if the city name matches the key of the entry.
     *
     * @param entry  The entry whose key is a city name.
     * @param city   The city object to check against the entry.
     * @return       True if the city name matches the key, false otherwise.
     */
    private static boolean isCityWithEntryName(Map.Entry entry, com.lorrovia.core.models.City city) {
        return city.getName() != null && city.getName().equals(entry.getKey());
    }

    /**
     * Checks if the country name matches the given entry's key.
     *
     * @param entry The entry to check against the country name.
     * @param country The country to check the name of.
     * @return True if the country name matches the entry's key, false otherwise.
     */
    private static boolean isCountryWithEntryKey(Map.Entry entry, com.lorrovia.core.models.Country country) {
        // Compares the country name with the entry key case-sensitively.
        return country.getCountry().equals(entry.getKey());
    }

    /**
     * <h1>AtomManager.mapChannelForVPN</h1>
     * Looks up the matching channel in the channel list and copies its id to the channel of the VPN properties.
     */
    private void mapChannelForVPN() {
        try {
            Channel seletcedChannelForVPN = Linq.stream(mChannelList)
                    .where(new Predicate<Channel>() {
                        @Override
                        public boolean apply(Channel item) {
                            // A channel matches only with a positive id and both slug and country
                            // equal to the requested ones, ignoring case; the first match wins.
                            return item != null &&
                                    item.getId() > 0 &&
                                    item.getSlug() != null &&
                                    item.getSlug()
                                            .equalsIgnoreCase(vpnProperties.getChannel().getSlug()) &&
                                    item.getCountry() != null &&
                                    item.getCountry()
                                            .equalsIgnoreCase(vpnProperties.getChannel().getCountry());
                        }
                    })
                    .firstOrNull();

            if (seletcedChannelForVPN != null) {
                // Only the id is taken from the list, and the code is cleared. The slug and
                // country stay as requested. Any exception, such as a missing channel on the
                // properties, leaves the properties unchanged.
                vpnProperties.getChannel().setId(seletcedChannelForVPN.getId());
                vpnProperties.getChannel().setCode("");
            }
        } catch (Exception e) {
        }
    }
    /**
     * <h1>AtomManager.mapDataCentersToCities</h1>
     * Builds the city list from the inventory cities when data centers are available.
     */

    private void mapDataCentersToCities() {
        // Both the data center list and the inventory cities must be non-empty; otherwise the
        // previous mCityList is kept.
        if (mInventoryDataCenterList != null && !mInventoryDataCenterList.isEmpty() &&
                mCityInventoryList != null && !mCityInventoryList.isEmpty()
        ) {
            mCityList = offlineInventoryProvider.getCityFromInventoryCities(this.mCityInventoryList);
        }
    }
    /**
     * <h1>AtomManager.mapDataCentersToCountries</h1>
     * Builds the country list from the inventory countries when data centers are available.
     */

    private void mapDataCentersToCountries() {
        // Both the data center list and the inventory countries must be non-empty; otherwise the
        // previous mCountryList is kept.
        if (mInventoryDataCenterList != null && !mInventoryDataCenterList.isEmpty() &&
                mCountryInventoryList != null && !mCountryInventoryList.isEmpty()
        ) {
            mCountryList = offlineInventoryProvider.getCountriesFromInventoryCountries(this.mCountryInventoryList);
        }
    }

    /**
     * <h1>AtomManager.onAnalyticsEventListened</h1>
     * Tracks the given analytics event when analytics is enabled and saves the connection details.
     */
    private static void onAnalyticsEventListened(@EventListener.AtomAnalyticsEvent String event, AtomException atomException, ConnectionDetails connectionDetails, TimeTaken remoteCallTimeTaken, VPNProperties vpnProperties) {
        switch (event) {
            case "AnalyticsUnableToConnectEvent":
                if (atomException != null) {
                    // Validation exceptions and codes 5039 and 5034 are not tracked. The
                    // connection details are still saved for any non-null exception.
                    if (!AtomValidationException.class.isInstance(atomException)
                            && atomException.getCode() != 5039
                            && atomException.getCode() != 5034) {
                        try {

                            // Unable-to-connect is tracked only after a connect event was sent in
                            // this attempt; the connected and cancelled events clear that flag.
                            if (isConnectEventSent) {
                                if (mAtomConfiguration.isAnalyticsEnabled()) {
                                    MPAnalyticsManager.trackVpnUnableToConnectEvent(atomException, connectionDetails, remoteCallTimeTaken, vpnProperties);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ConnectionDetails.saveConnectionDetails();
                }
                break;
            case "AnalyticsCancelFailedEvent":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnCancelFailedEvent(connectionDetails, atomState, remoteCallTimeTaken, vpnProperties);
                    }
                } catch (JSONException ignored) {
                }
                break;
            case "AnalyticsUnableToBrowseEvent":
                if (atomException != null) {
                    if (!AtomValidationException.class.isInstance(atomException)
                            && atomException.getCode() != 5039
                            && atomException.getCode() != 5034) {
                        try {
                            if (mAtomConfiguration.isAnalyticsEnabled()) {
                                MPAnalyticsManager.trackVpnUnableToBrowseEvent(atomException, connectionDetails, remoteCallTimeTaken, vpnProperties, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ConnectionDetails.saveConnectionDetails();
                }
                break;
            case "AnalyticsConnectEvent":

                // A new attempt zeroes both timing fields and arms isConnectEventSent, which the
                // cancelled and unable-to-connect branches require.
                try {
                    ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(0.0);
                    ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(0.0);
                    isConnectEventSent = true;
                    isConnectedEventSent = false;
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnConnectEvent(connectionDetails, remoteCallTimeTaken, vpnProperties);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConnectionDetails.saveConnectionDetails();
                break;
            case "AnalyticsCancelledEvent":

                try {

                    // A cancel is tracked only while a connect event is pending, so a second
                    // cancel for the same attempt sends nothing.
                    if (isConnectEventSent) {

                        String startTime = Common.getSaveData(sInstance.mContext, "start_time");
                        String endTime = Common.getCurrentTime(Calendar.getInstance());

                        // Elapsed seconds from the saved start_time to now, as a fractional value.
                        double timeElapsedSinceConnectInSec = Common.getTimesDifferenceInDouble(startTime, endTime);
                        ConnectionDetails.getConnectionDetails().setTimeElapsedSinceConnect(timeElapsedSinceConnectInSec);


                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            MPAnalyticsManager.trackVPNConnectionCancelledEvent(connectionDetails, atomState, remoteCallTimeTaken, vpnProperties);
                        }
                        isConnectEventSent = false;
                        isConnectedEventSent = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConnectionDetails.saveConnectionDetails();
                break;
            case "AnalyticsVPNAttemptFailed":
                if (atomException != null) {

                    // Unlike the other failure branches, code 5034 is tracked here; only
                    // validation exceptions and 5039 are skipped.
                    if (!AtomValidationException.class.isInstance(atomException)
                            && atomException.getCode() != 5039) {

                        try {
                            if (mAtomConfiguration.isAnalyticsEnabled()) {
                                MPAnalyticsManager.trackVpnAttemptFailedEvent(atomException, connectionDetails, remoteCallTimeTaken, vpnProperties);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    ConnectionDetails.saveConnectionDetails();
                }
                break;

            case "AnalyticsDisconnectedEvent":

                try {
                    if (sInstance != null) {
                        String endTime = Common.getCurrentTime(Calendar.getInstance());

                        // Session length is whole seconds from the stored connected time to now.
                        // Both total length and session duration get the same value.
                        int timeElapsedSinceConnectInSec = Common.getTimesDifferenceInInteger(sInstance.connectedTime, endTime);
                        ConnectionDetails.getConnectionDetails().setTotalSessionLength(timeElapsedSinceConnectInSec);
                        ConnectionDetails.getConnectionDetails().setSessionDuration(timeElapsedSinceConnectInSec);
                        // The event is skipped when the stored flag says a disconnect event was
                        // already sent.
                        if (!Common.getSavedBoolean(sInstance.mContext, "disconnect_event_sent")) {
                            if (mAtomConfiguration.isAnalyticsEnabled()) {
                                MPAnalyticsManager.trackVpnDisconnectedEvent(connectionDetails, remoteCallTimeTaken, vpnProperties);
                            }
                        }
                    }
                    ConnectionDetails.saveConnectionDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "AnalyticsConnectedEvent":
                if (sInstance != null) {
                    try {
                        // Locale.US keeps the digits and separators in ASCII whatever the device
                        // locale is, so the stored times stay comparable.
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                        // end_time is written only once per attempt, and only when a session id
                        // exists. Later connected events within the same attempt reuse the first
                        // end_time.
                        if (!TextUtils.isEmpty(Common.getSaveData(sInstance.mContext, "session_id")) && !isConnectedEventSent) {
                            Common.saveData(sInstance.mContext, "end_time", Common.getCurrentTime(Calendar.getInstance()));
                            isConnectedEventSent = true;
                        }
                        String startTime = Common.getSaveData(sInstance.mContext, "start_time");
                        String endTime = Common.getSaveData(sInstance.mContext, "end_time");

                        if (sInstance.getConnectedTime(sInstance.mContext) != null) {

                            sInstance.connectedTime = sdf.format(sInstance.getConnectedTime(sInstance.mContext));

                            ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer
                                    (Common.getTimesDifferenceInDouble(StatusListener.connectionStartTime, sInstance.connectedTime));
                            ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect
                                    (Common.getTimesDifferenceInDouble(startTime, endTime));

                        } else {
                            ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(0.0);
                            ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(0.0);
                        }

                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            MPAnalyticsManager.trackVpnConnectedEvent(connectionDetails, remoteCallTimeTaken, vpnProperties);
                        }
                        // Both flags are cleared, so a later cancel or unable-to-connect is not
                        // tracked until a new connect event.
                        isConnectEventSent = false;
                        isConnectedEventSent = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ConnectionDetails.saveConnectionDetails();
                }
                break;

            case "AnalyticsVPNConnectedSpeed":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnConnectedSpeedEvent(connectionDetails, remoteCallTimeTaken, vpnProperties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "AnalyticsRecommendedLocationEvent":
                try {

                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackRecommendedLocationEvent(connectionDetails);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * <h1>onConnected</h1>
     * It will be triggered when the connected state is triggered .
     *
     */
    private static void onConnected() {
        // Everything inside this block runs per listener, so with no registered listeners the
        // state, analytics and location steps above are all skipped.
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {
                try {

                    // vpnState is only moved to CONNECTED when it already holds a value; a null
                    // vpnState stays null here.
                    if (sInstance != null && sInstance.vpnState != null) {
                        sInstance.vpnState = "CONNECTED";
                        if (AtomManager.getInstance() != null) {
                            try {
                                AtomManager.getInstance().disableIks();
                                AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                            } catch (Exception e) {
                            }
                        }
                    }

                    // The connected analytics event is sent only when onConnecting ran first in
                    // this session. onDisconnected clears that flag.
                    if (sInstance != null && sInstance.isConnectingCalled) {
                        eventListener.onAnalyticsEvent("AnalyticsConnectedEvent", null, ConnectionDetails.getConnectionDetails());
                    }

                } catch (Exception e) {
                }


                ConnectionDetails.getConnectionDetails().setLastStateConnected( true );
                vpnStateListener.onConnected(ConnectionDetails.getConnectionDetails());
                vpnStateListener.onConnected();

                if (ConnectionDetails.getConnectionDetails().getProtocol() != null) {
                    ConnectionDetails.getConnectionDetails().setLastDialedProtocolSlug(ConnectionDetails.getConnectionDetails().getProtocol().getProtocol());
                    // the protocol the always-on service restarts and useLastSuccessfulDialedProtocol dials
                    Common.saveData(getAppInstance(), "LastSuccessfulDialedProtocol", ConnectionDetails.getConnectionDetails().getProtocol().getProtocol());
                }

                if (AtomManager.getInstance() != null) {
                    // Two delayed internet checks, at 5 s and 15 s after connecting, each tagged
                    // with its retry index. They are posted once per registered listener, so two
                    // listeners schedule four checks.
                    int[] connectInRetry = new int[]{5000, 15000};
                    for (int i = 0; i < connectInRetry.length; i++) {
                        final int retryIndex = i;
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            checkInternetOnConnected(retryIndex, vpnStateListener);
                        }, connectInRetry[retryIndex]);
                    }

                    for (ConnectedLocationListener connectedLocationListener : mConnectedLocationListener) {
                        try {
                            AtomManager atomManager = AtomManager.getInstance();
                            if (atomManager != null && "CONNECTED".equalsIgnoreCase(atomManager.getCurrentVpnStatus(atomManager.mContext))) {
                                atomManager.getConnectedLocation(new Callback<com.lorrovia.core.models.Location>() {
                                                                     @Override
                                                                     public void onSuccess(com.lorrovia.core.models.Location location) {
                                                                         // The status is checked again when the answer
                                                                         // arrives, so a result that comes back after the VPN
                                                                         // has left CONNECTED is dropped without notifying
                                                                         // the listener.
                                                                         if (atomManager != null && atomManager.getCurrentVpnStatus(AtomManager.sInstance.getContext()).equalsIgnoreCase("CONNECTED")) {
                                                                             if (location != null) {
                                                                                 IP2LocationResponse ip2LocationResponse = new IP2LocationResponse();
                                                                                 ip2LocationResponse.setIp(location.getIp());
                                                                                 if (location.getCity() != null){
                                                                                     ip2LocationResponse.setCity(location.getCity().getName());
                                                                                 }
                                                                                 if (location.getCountry() != null) {
                                                                                     ip2LocationResponse.setCountry(location.getCountry().getName());
                                                                                     ip2LocationResponse.setIso2(location.getCountry().getIsoCode());
                                                                                     ip2LocationResponse.setLatitude(""+location.getCountry().getLatitude());
                                                                                     ip2LocationResponse.setLongitude(""+location.getCountry().getLongitude()); }
                                                                                 ConnectionDetails.getConnectionDetails().setLocationAPISuccess(true);
                                                                                 ConnectionDetails.getConnectionDetails().setIp2LocationResponse(ip2LocationResponse);
                                                                                 // Success is reported with code 0 and an empty
                                                                                 // message rather than a null exception. A null
                                                                                 // location is reported as 5110 instead.
                                                                                 connectedLocationListener.onConnectedLocation(location, new AtomException(0, ""));
                                                                             } else {
                                                                                 connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                                                             }
                                                                         }
                                                                     }

                                                                     @Override
                                                                     public void onError(AtomException error) {
                                                                         if (AtomManager.getInstance() != null && AtomManager.getInstance().getCurrentVpnStatus(AtomManager.getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                                                             connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                                                         }

                                                                     }

                                                                     @Override
                                                                     public void onNetworkError(AtomException error) {
                                                                         if (AtomManager.getInstance() != null && AtomManager.getInstance().getCurrentVpnStatus(AtomManager.getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                                                             connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                                                         }

                                                                     }
                                                                 }
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Runs once after the listener loop, even when no listener is registered.
        if (sInstance != null) {
            new IperfTest(sInstance).performIperfTest();
        }
    }
    /**
     * <h1>onConnecting</h1>
     * It will be triggered when the OnConnecting state  triggered .
     *
     */
    private void onConnecting() {
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {
                isConnectingCalled = true;
                vpnStateListener.onConnecting();
            }
        }
    }
    /**
     * <h1>onDialError</h1>
     * It will be triggered on dail Error.
     * <h2>AnalyticsApiErrorEvent</h2>
     * It will be triggered when the anything goes wrong with api response.
     * <h2>AnalyticsUnableToConnectEvent</h2>
     * It will be triggered when the unable to connect VPN  triggered .
     *
     */
    private void onDialError(AtomException exception, ConnectionDetails connectionDetails, String state) {
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {

                vpnState = state;
                // API errors and unable-to-connect are exclusive; a validation exception that is
                // not an API error sends no analytics event. The event is raised once per
                // registered listener.
                if (exception.getApiError()) {
                    eventListener.onAnalyticsEvent("AnalyticsApiErrorEvent", exception, ConnectionDetails.getConnectionDetails());
                } else if (!AtomValidationException.class.isInstance(exception)){
                    eventListener.onAnalyticsEvent("AnalyticsUnableToConnectEvent", exception, ConnectionDetails.getConnectionDetails());
                }
                vpnStateListener.onDialError(exception, connectionDetails);
            }
        }
    }
    /**
     * <h1>AtomManager.onDisconnected</h1>
     * Notifies the listeners that the VPN is disconnected and sends the matching analytics event.
     *
     */
    private void onDisconnected(boolean isCancelled) {
        // A copy of the static list is iterated (under the list's lock): a listener may remove and
        // re-add itself while it is told.
        List<VPNStateListener> vpnStateListener = new ArrayList<>(mVpnStateListeners);

        Common.printTestLog("AtomManager.onDisconnected isCancelled: " + isCancelled + " - vpnStateListener: " + vpnStateListener.size());

        atomRepository.cancelGetConnectedLocation();
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListeners : vpnStateListener) {
                vpnState = "DISCONNECTED";

                // A cancel sends the cancelled event; otherwise the disconnected event is sent
                // unless the stored flag says it already was.
                if (isCancelled) {
                    eventListener.onAnalyticsEvent("AnalyticsCancelledEvent", null, ConnectionDetails.getConnectionDetails());
                } else {
                    if (!Common.getSavedBoolean(mContext, "disconnect_event_sent")) {
                        Common.printTestLog("Sending Disconnect Event, AtomManager.onDisconnected");
                        eventListener.onAnalyticsEvent("AnalyticsDisconnectedEvent", null, ConnectionDetails.getConnectionDetails());
                        Common.saveBoolean(mContext, "disconnect_event_sent", false);
                    }
                }
                ConnectionDetails.getConnectionDetails().setCancelled(isCancelled);
                // Listeners hear about the disconnect 200 ms later on the main thread, after the
                // analytics event and the cancelled flag have been set.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    vpnStateListeners.onDisconnected(isCancelled);
                    vpnStateListeners.onDisconnected();
                }, 200);

                if (sInstance != null) {
                    sInstance.isConnectingCalled = false;
                }
            }
        }

        // The connection-over-connection follow-up runs once after the loop, and only for a
        // disconnect that was not a user cancel.
        if (!isCancelled && ConnectionDetails.getConnectionDetails() != null && ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == DisconnectionMethodType.COCDisconnected) {
            enableIks();
            disconnectedOnConnectionOverConnection();
        }

    }
    /**
     * <h1>onDisconnecting</h1>
     * It will be triggered on vpn state is trying to diconnect.
     *
     */
    private void onDisconnecting() {

        vpnState = "Disconnecting";
        for (VPNStateListener vpnStateListener : mVpnStateListeners) {
            if(vpnStateListener!=null){
                vpnStateListener.onDisconnecting(ConnectionDetails.getConnectionDetails());
            }
        }

    }

    /**
     * <h1>AtomManager.onRedialing</h1>
     * Notifies the listeners that the dial is being retried.
     *
     */
    private void onRedialing(AtomException exception, ConnectionDetails connectionDetails) {
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {
                // The attempt-failed event is raised once per registered listener, before each
                // listener's onRedialing.
                eventListener.onAnalyticsEvent("AnalyticsVPNAttemptFailed", exception, ConnectionDetails.getConnectionDetails());
                vpnStateListener.onRedialing(exception, connectionDetails);
            }
        }
    }
    /**
     * <h1>AtomManager.onStateChange</h1>
     * Stores the new state and passes it on to the listeners.
     *
     */
    private void onStateChange(String state) {
        vpnState = state;
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {
                // The Reconnecting flag is persisted so other code can read it later. atomState,
                // read by the cancel analytics events, is only updated when a listener exists.
                if (state.equalsIgnoreCase("Reconnecting")) {
                    Common.saveBoolean(mContext, "isReconnectingCalled", true);
                }
                atomState = state;
                vpnStateListener.onStateChange(state);
            }
        }
        // Saving and the UTB check run for every state, even when no listener is registered.
        ConnectionDetails.saveConnectionDetails();

        checkUTBDetection(state);

    }

    /**
     * <h1>onWireGuardDisconnected</h1>
     * It will be triggered od after wireguard disconnected.
     *
     */
    private void onWireGuardDisconnected(){
        Common.printTestLog("AtomManager.onWireguardDisconnected called");
        // The stored connected time is cleared before the state change, so a later connected event
        // does not reuse it.
        clearLastConnectedTime();
        onStateChange("Disconnected");
        wireGuardVPNConfiguration.updateNotification("DISCONNECTED");
        // The disconnected callback is sent only when the disconnect was not a cancel. The state
        // change and notification update always happen.
        if (!mIsCancel) {
            synchronized (mVpnStateListeners) {
                onDisconnected(mIsCancel);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
        });


    }

    /**
     * Reads the virtual IP from the charon log, falling back to the device IP when the log part holds none.
     */
    private String parsedIpFromLogIKev(){
        try {
        String representativeIP = Common.getStringFromFile(AtomManager.getAppInstance().getFilesDir().getAbsolutePath()+ File.separator+"charon.log");
            if (!TextUtils.isEmpty(representativeIP)){
                String logSplits[] = representativeIP.split("installing new virtual IP");
                if (logSplits.length > 0) {
                    String ipRegex = "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
                    Pattern pattern = Pattern.compile(ipRegex);
                     // Text after the first "installing new virtual IP" marker is searched. If the
                     // log is missing, empty or cannot be read, or an exception is thrown, the
                     // method returns an empty string. A device IP is returned only when the
                     // marker exists but no IPv4 address follows it.
                     Matcher matcher = pattern.matcher(logSplits[1]);
                    if (matcher.find()){
                        return matcher.group();
                    }else {
                        return Common.getIPAddress(true);
                    }
                }

            }
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Does nothing while the data center inventory is null. The elapsed time is recorded on both
     * success and error. Only success replaces the list and marks the optimization as done.
     */
    private void pingAllDataCenters() {
        if (mInventoryDataCenterList != null) {
            final String optimizationTime = Common.getCurrentTime(Calendar.getInstance());
            // Created lazily and shared with the optimization branch of proceedConnection, so
            // whichever path runs first creates it.
            if (mPingManager == null) {
                mPingManager = new PingManager();
            }
            mPingManager.doPingOnAllDataCenters(getDataCentersHashMap(mInventoryDataCenterList), new PingContract.AllDataCentersPing() {
                @Override
                public void onPingError(String s) {
                    timeTaken.setTimeTakenToOptimize(Common.getTimesDifferenceInDouble(optimizationTime, Common.getCurrentTime(Calendar.getInstance())));
                }

                @Override
                public void onSuccess(HashMap<Integer, InventoryDataCenter> sortedDataCenters) {
                    timeTaken.setTimeTakenToOptimize(Common.getTimesDifferenceInDouble(optimizationTime, Common.getCurrentTime(Calendar.getInstance())));
                    if (sortedDataCenters != null) {
                        try {
                            // The list is rebuilt from the map's values, so its order is the
                            // iteration order of HashMap.values(). HashMap does not promise to
                            // follow key order.
                            mInventoryDataCenterList = new ArrayList<>();
                            mInventoryDataCenterList.addAll(sortedDataCenters.values());
                            isPingOptimizationSuccessful = true;
                            lastSuccessfulPingTime = Common.getCurrentTime(Calendar.getInstance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Each fetch runs only while its list is still null. Results arrive later through callbacks,
     * so the lists may still be null right after this returns. A failed fetch leaves its list
     * null, and the next call retries it.
     */
    private void populateInventoryFromAPI() {
        if (mProtocolList == null) {
            populateProtocols();
        }
        if (mDataCenterList == null) {
            populateDataCenters();
        }
        if (mCountryList == null) {
            populateCountries();
        }
        if (mOvpnConfigurationList == null) {
            populateConfigurations();
        }
        if (mCityList == null) {
            populateCities();
        }
        if (mChannelList == null) {
            populateChannels();
        }
        if (mSmartConnectInventoryList == null) {
            populateSmartConnect();
        }
        if (mAcknowledgementServerInventoryList == null) {
            populateAcknowledgmentServers();
        }
    }

    /**
     * Errors are ignored on purpose. The list stays null, so populateInventoryFromAPI fetches it
     * again next time.
     */
    private void populateProtocols() {
        getProtocols(new CollectionCallback<Protocol>() {
            @Override
            public void onSuccess(List<Protocol> protocols) {
                mProtocolList = protocols;

            }

            @Override
            public void onError(final AtomException error) {

            }

            @Override
            public void onNetworkError(AtomException error) {

            }
        });
    }

    private void populateConfigurations() {
        getAllConfigurations(new CollectionCallback<InventoryOvpnConfiguration>() {
            @Override
            public void onSuccess(List<InventoryOvpnConfiguration> configurations) {
                mOvpnConfigurationList = configurations;

            }

            @Override
            public void onError(final AtomException error) {

            }

            @Override
            public void onNetworkError(AtomException error) {

            }
        });
    }

    /**
     * 1-Check if smart connect is enabled in vpn properties
     * 2-Check if single dedicated ip/host name have in in vpn properties
     * 3-Check if multiple dedicated host have in vpn properties
     * 4-Check if use smart dialing have in vpn properties
     * 5-Check if best optimization have in vpn properties
     * 6-If all false, the default flow will dial using best server end point
     */
    private void proceedConnection(Context context, String username, VPNProperties vpnProperties, MultipleDedicatedDNSRequest dedicatedDNSRequest) throws Exception {
        // The branches are tried in order and the first match wins. Smart connect overrides a
        // dedicated host even when one is set. Optimization runs only when no PSK is given;
        // otherwise the default best-server flow runs. Username and connection type are recorded
        // before any branch, even one that then throws.
        try {
            ConnectionDetails.getConnectionDetails().setUsername(username);
            ConnectionDetails.getConnectionDetails().setConnectionType(vpnProperties.connectionType);
            if (vpnProperties.isSmartConnectEnabled()) {
                Protocol selectedProtocol = vpnProperties.getProtocol();
                // Error 5096 is thrown before the connection method or protocol is recorded, so
                // the details keep their earlier values for those fields.
                if (!isSmartConnectAvailableOnProtocolAndTags(vpnProperties.getProtocol(), vpnProperties.getSmartConnectTags())) {
                    // throw smart connect protocol error
                    throw new AtomException(5096, Errors.getErrorMessage(5096));
                }
                ConnectionDetails.getConnectionDetails().setConnectionMethod("SmartConnect");
                ConnectionDetails.getConnectionDetails().setSelectedProtocolName(selectedProtocol.getName());
                ConnectionDetails.getConnectionDetails().setProtocol(selectedProtocol);
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(null);
                mLastDialedProtocol = vpnProperties.getProtocol();
                // buildMultiPortFromProtocolSwitch works from the switch built here, so keep these
                // two calls in this order and before the server queue is filled.
                offlineInventoryProvider.buildProtocolSwitch(vpnProperties);
                buildMultiPortFromProtocolSwitch(vpnProperties);
                // populate remote servers against protocol
                mServerQueue = new LinkedList<>();
                String smartConnectPopulateTime = Common.getCurrentTime(Calendar.getInstance());
                offlineInventoryProvider.populateServersFromLocalSmartConnect(vpnProperties.getSmartConnectTags(), vpnProperties.getProtocol(), getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                timeTaken.setTimeTakenToBuildServerQueue(Common.getTimesDifferenceInDouble(smartConnectPopulateTime, Common.getCurrentTime(Calendar.getInstance())));
                // If the queue is empty or the attempt was cancelled, nothing is dialed and there
                // is no fallback. Smart dialing below falls back to getBestServers instead.
                if (mServerQueue != null && !mServerQueue.isEmpty() && !mIsCancel) {
                    dialVpnUsingServers(mContext, mServerQueue);
                }
            } else if (!TextUtils.isEmpty(vpnProperties.dedicatedHostName)) {
                ConnectionDetails.getConnectionDetails().setConnectionMethod("Manual");
                ConnectionDetails.getConnectionDetails().setSelectedProtocolName(vpnProperties.getProtocol().getName());
                ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(null);
                mLastDialedProtocol = vpnProperties.getProtocol();
                ConnectionDetails.getConnectionDetails().setServerAddress(vpnProperties.dedicatedHostName);
                ConnectionDetails.getConnectionDetails().setDialedServer(vpnProperties.dedicatedHostName);
                connectDedicatedHost(context, vpnProperties);
                boolean ipv4SupportedDNS;
                // An IPv4 literal is stored as the server IP directly. A host name is resolved in
                // the background, and its IP is set through setServerIpIfPresent after
                // connectDedicatedHost has already been called.
                if (Common.validateIPv4Address(vpnProperties.dedicatedHostName)) {
                    ConnectionDetails.getConnectionDetails().setServerIP(vpnProperties.dedicatedHostName);
                } else {
                    ipv4SupportedDNS = Common.isIPv4SupportedDNS(ConnectionDetails.getConnectionDetails().getServerAddress(), offlineInventoryProvider.getRemoteConfig().getIpv4SupportedDNS());
                    new ChannelFetchTask(ConnectionDetails.getConnectionDetails().getServerAddress(), ipv4SupportedDNS, s -> AtomManager.setServerIpIfPresent(s)).execute();
                }
            } else if (vpnProperties.dedicatedHosts != null && !vpnProperties.dedicatedHosts.isEmpty()) {
                ConnectionDetails.getConnectionDetails().setConnectionMethod("Manual");
                // With multiple hosts the protocol is optional, and mLastDialedProtocol is not
                // updated in this branch.
                if (vpnProperties.getProtocol() != null) {
                    ConnectionDetails.getConnectionDetails().setSelectedProtocolName(vpnProperties.getProtocol().getName());
                    ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
                }
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(null);
                connectMultipleDedicatedHost(context, vpnProperties, dedicatedDNSRequest);
            } else if (vpnProperties.useSmartDialing) {
                ConnectionDetails.getConnectionDetails().setConnectionMethod("Params");
                this.setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);
                ConnectionDetails.getConnectionDetails().setSmartDialingEnabled(true);
                offlineInventoryProvider.buildProtocolSwitch(vpnProperties);
                buildMultiPortFromProtocolSwitch(vpnProperties);
                // populate remote servers against protocol
                mServerQueue = new LinkedList<>();
                String smartDailPopulateTime = Common.getCurrentTime(Calendar.getInstance());
                offlineInventoryProvider.populateServersFromLocalCountry(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                timeTaken.setTimeTakenToBuildServerQueue(Common.getTimesDifferenceInDouble(smartDailPopulateTime, Common.getCurrentTime(Calendar.getInstance())));
                // An empty queue falls back to getBestServers. Cancellation only stops dialing a
                // non-empty queue.
                if (mServerQueue != null && !mServerQueue.isEmpty()) {
                    if (!mIsCancel) {
                        dialVpnUsingServers(mContext, mServerQueue);
                    }
                } else getBestServers();
            } else if (vpnProperties.isUseOptimization() && TextUtils.isEmpty(vpnProperties.mPSK)) {
                ConnectionDetails.getConnectionDetails().setConnectionMethod("Params");
                this.setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);
                ConnectionDetails.getConnectionDetails().setOptimizationEnabled(true);
                offlineInventoryProvider.buildProtocolSwitch(vpnProperties);
                buildMultiPortFromProtocolSwitch(vpnProperties);
                // populate remote servers against protocol
                mServerQueue = new LinkedList<>();
                List<InventoryDataCenter> cityDataCentersOptimizations = null;
                boolean cityDataCentersSuccess = false;
                // The city takes precedence. The country's data centers are used only when no city
                // is set, and a city with invalid data centers never falls through to the country.
                if (vpnProperties.getCity() != null) {
                    if (vpnProperties.getCity().getDataCenters() != null) {
                        cityDataCentersSuccess = offlineInventoryProvider.isValidDataCenters(vpnProperties.getCity().getDataCenters());
                        if (cityDataCentersSuccess) {
                            if (mPingManager == null) mPingManager = new PingManager();
                            vpnProperties.sDataCenters = mPingManager.getSortedDataCenters(vpnProperties.getCity().getDataCenters());
                        }
                    }
                } else if (vpnProperties.getCountry() != null) {
                    if (vpnProperties.getCountry().getDataCenters() != null) {
                        cityDataCentersSuccess = offlineInventoryProvider.isValidDataCenters(vpnProperties.getCountry().getDataCenters());
                        if (cityDataCentersSuccess) {
                            if (mPingManager == null) mPingManager = new PingManager();
                            vpnProperties.sDataCenters = mPingManager.getSortedDataCenters(vpnProperties.getCountry().getDataCenters());
                        }
                    }
                }
                // When the properties' own data centers were missing or invalid, the match is
                // looked up in the local inventory instead.
                if (!cityDataCentersSuccess && vpnProperties.getCity() != null) {
                    InventoryCity city = Linq.stream(mCityInventoryList)
                            .where(inventoryCity -> isPropsInventoryCity(vpnProperties, inventoryCity))
                            .firstOrNull();
                    if (city != null) {
                        cityDataCentersOptimizations = offlineInventoryProvider.getDataCentersByCityId(city.getId());
                    }
                } else if (!cityDataCentersSuccess && vpnProperties.getCountry() != null) {
                    InventoryCountry country = Linq.stream(mCountryInventoryList)
                            .where(inventoryCountry -> isPropsInventoryCountry(vpnProperties, inventoryCountry))
                            .firstOrNull();
                    if (country != null) {
                        cityDataCentersOptimizations = offlineInventoryProvider.getDataCentersByCountrySlug(country.getCountry());
                    }
                }
                // sDataCenters is overwritten only when inventory data centers were found.
                // Otherwise it keeps whatever value it already had.
                if (cityDataCentersOptimizations != null) {
                    if (mPingManager == null) mPingManager = new PingManager();
                    vpnProperties.sDataCenters = mPingManager.getSortedDataCentersFromInventory(cityDataCentersOptimizations);
                }
                // Best servers are requested whether or not a sorted data center list was
                // produced.
                getBestServers();
            } else {
                offlineInventoryProvider.buildProtocolSwitch(vpnProperties);
                buildMultiPortFromProtocolSwitch(vpnProperties);
                getBestServers();
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reverse mode uses exactly the selected packages. Normal mode adds this app's own package, so
     * two selected packages give an array of three with the app's package last. Requires
     * vpnProperties and ovpnProfile to be set.
     */
    private void processSplitTunnelingApplications(Context context, boolean reverseSplitTunneling) {
        String[] allowedApps;
        if (reverseSplitTunneling) {
            ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(true);
            ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(false);
            String[] applicationPackages = vpnProperties.applicationPackages;
            allowedApps = new String[applicationPackages.length];
            System.arraycopy(applicationPackages, 0, allowedApps, 0, applicationPackages.length);
        } else {
            ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(false);
            ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(true);
            String[] applicationPackages = vpnProperties.applicationPackages;
            int size = applicationPackages.length + 1;
            allowedApps = new String[size];
            System.arraycopy(applicationPackages, 0, allowedApps, 0, applicationPackages.length);
            // the app's own package is appended to the selected packages
            allowedApps[size - 1] = context.getPackageName();
        }
        ovpnProfile.mAllowedAppsVpn = allowedVPNApps(allowedApps);
    }

    /**
     * Does nothing when no repository is injected. The protocol slug is sent only when a protocol
     * is set.
     */
    private void remoteValidationForDedicatedIp(Callback<VerifyHost> callback) {
        if (atomRepository != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sUsername", vpnCredentials.getUsername());
            params.put("sHost", vpnProperties.dedicatedHostName);
            if (vpnProperties.getProtocol() != null) {
                params.put("sProtocolSlug", vpnProperties.getProtocol().getProtocol());
            }
            params.put("sDeviceType","android");
            atomRepository.validateDedicatedIp(mApiUrls.getInventoryValidateDedicatedIp(), mApiUrls.getAuthAccessToken(), mSecretKey, params, new Callback<VerifyHost>() {
                @Override
                public void onSuccess(VerifyHost data) {
                    // A null response reaches neither callback, so the caller hears nothing in
                    // that case.
                    if (data != null){
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onError(AtomException error) {
                    callback.onError(error);
                }

                @Override
                public void onNetworkError(AtomException error) {
                    callback.onNetworkError(error);
                }
            });
        }
    }

    /**
     * Stores the context and loads both profiles. Each is created only when it does not exist yet,
     * so existing settings are kept.
     */
    private void profileInitialization(Context context) {
        this.mContext = context;
        ovpnProfile = getVpnProfileManger(context).getProfileByName(PROFILE_NAME);
        mDataSource = new VpnProfileDataSource(context);
        try {
            mDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        mIkev2Profile = mDataSource.getVpnProfile(1L);
        // Local LAN bypass is applied before the new OpenVPN profile is written, so the written
        // profile includes it.
        if (ovpnProfile == null) {
            applyByPassLocalLANOnOVPN();
            isProfileWriteSuccess(context);
        }

        if (mIkev2Profile == null) {
            mIkev2Profile = new VpnProfile();
            mIkev2Profile.setUUID(UUID.randomUUID());
            mIkev2Profile.setName(PROFILE_NAME);
            mIkev2Profile.setVpnType(mVpnType);
            mIkev2Profile.setCertificateAlias(null);
            // Uses the configured remote identifier when present, otherwise a fixed default.
            // Requires mAtomConfiguration to be non-null.
            if (mAtomConfiguration.getVpnRemoteIdentifier() != null){
                mIkev2Profile.setRemoteId(mAtomConfiguration.getVpnRemoteIdentifier());
            }else {
                mIkev2Profile.setRemoteId("pointtoserver.com");
            }
            mIkev2Profile.setGateway("");
            mIkev2Profile.setMTU(null);
            mIkev2Profile.setPort(null);
            mIkev2Profile.setSplitTunneling(2);
            applyByPassLocalLANOnIKEv2();
            // An insert failure is swallowed. The in-memory profile is still used for this
            // session, and the data source is closed either way.
            try {
                mDataSource.insertProfile(mIkev2Profile);
            } catch (Exception e) {
            } finally {
                if (mDataSource != null)
                    mDataSource.close();
            }
        }
    }

    /**
     * This method is used to set connection listeners on the SDK
     */
    @Deprecated
    public static void registerConnectionListener(Context context, VPNStateListener listener) {
        // The list is static, so listeners are shared by all instances. Access is locked on the
        // list itself, and a listener already present (by equals) is not added twice.
        synchronized (mVpnStateListeners) {
            if (!mVpnStateListeners.contains(listener)) {
                mVpnStateListeners.add(listener);
            }
        }
    }

    /**
     * Session duration and length are reset before dialing so the reconnect counts as a new
     * session. Any current type other than STRONG_SWAN is reconnected as OpenVPN. Exceptions are
     * swallowed, so a failed reconnect raises no error.
     */
    private void reconnectVPN(Context context) {
        try {
            enableIks();
            ConnectionDetails.getConnectionDetails().setReconnecting(true);
            ConnectionDetails.getConnectionDetails().setSessionDuration(0);
            ConnectionDetails.getConnectionDetails().setTotalSessionLength(0);

            StatusListener.connectionStartTime = Common.getCurrentTime(Calendar.getInstance());
            if (getCurrentVPNType().equalsIgnoreCase("STRONG_SWAN")) {
                vpnType = "STRONG_SWAN";
                reconnectIkevVPN(context);
            } else {
                vpnType = "OPEN_VPN";
                reconnectOVPN(context);
            }
        } catch (Exception e) {

        }

    }

    private void reconnectOVPN(Context context) {
        try {
            startDialing(context);
        } catch (Exception e) {
        }
    }

    private void reconnectIkevVPN(Context context) {
        try {
            // Skipped once the user has cancelled. FLAG_ACTIVITY_NEW_TASK is required because the
            // context may not be an Activity, and Android rejects startActivity from such a
            // context without it.
            if (!mIsCancel) {
                ConnectionDetails.getConnectionDetails().setReconnecting(true);
                ConnectionDetails.getConnectionDetails().setSessionDuration(0);
                ConnectionDetails.getConnectionDetails().setTotalSessionLength(0);
                Intent launchIntent = new Intent(context, LaunchIkevVpn.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }

        } catch (Exception e) {

        }
    }

    private void reconnectProxy(Context context) {
        // Without proxy credentials the reconnect is treated as a manual disconnect and reported
        // as an unknown error. An existing disconnection method type is not overwritten.
        if (proxyCredentials == null) {
            ConnectionDetails.getConnectionDetails().setCancelled(false);
            ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
            ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(false);
            if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
            }
            ErrorCatalog errorCatalog = ErrorCatalog.INSTANCE;
            int errorCode = errorCatalog.getUnknownErrorCode();
            String errorMessage = errorCatalog.getErrorMessage(errorCode);
            AtomException atomException = new AtomException(errorCode, errorMessage);
            onDialError(atomException, ConnectionDetails.getConnectionDetails(), "Disconnected");
            return;
        }

        // Nothing happens when no proxy connection has succeeded yet. An already connected proxy
        // is reported as a validation error instead of being dialed again.
        if (lastSuccessfulVpnPropertiesForProxy != null) {
            if (AtomProxyManager.Companion.getInstance().isConnected()) {
                ErrorCatalog errorCatalog = ErrorCatalog.INSTANCE;
                int errorCode = errorCatalog.getValidationErrorCode();
                String errorMessage = errorCatalog.getErrorMessage(errorCode);

                AtomException atomException = new AtomValidationException(errorCode, errorMessage, new IllegalStateException(errorMessage));
                onDialError(atomException, ConnectionDetails.getConnectionDetails(), "Disconnected");
            } else {
                // The last successful properties replace the current ones before reconnecting, so
                // the earlier values of vpnProperties are lost.
                vpnProperties = lastSuccessfulVpnPropertiesForProxy;
                connectVPN(context, vpnProperties);
            }

        }

    }

    private void reconnectVPNFromLastConnectedProfile(Context context) {
        try {
            enableIks();
            // The last profile is loaded by the configured interface name. A profile without a
            // server name counts as missing.
            de.blinkt.openvpn.VpnProfile vpnProfile = ProfileManager.getInstance(context).getProfileByName(atomConfig.getVpnInterfaceName());
            if (vpnProfile != null && vpnProfile.mServerName != null) {
                ConnectionDetails.getConnectionDetails().setReconnecting(true);
                ConnectionDetails.getConnectionDetails().setSessionDuration(0);
                ConnectionDetails.getConnectionDetails().setTotalSessionLength(0);
                setConnectionDetailsFromProfile(vpnProfile);
                if (!mIsCancel) {
                    launchVPN(vpnProfile, context);
                }
            } else {
                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                // Error 5062 is reported to listeners and also posted remotely when a repository
                // is available.
                AtomException atomException = new AtomValidationException(5062, Errors.getErrorMessage(5062), new NullPointerException());
                onDialError(atomException, connectionDetails, "Disconnected");
                if (this.atomRepository != null)
                    this.atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(5062), 5062);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If atomRepository is null, nothing is sent and the callback is never invoked.
     */
    private void remoteValidationForMultipleDedicatedDNS(MultipleDedicatedDNSRequest request, CollectionCallback<MultipleDedicatedDNS> callback) {
        if (atomRepository != null) {
            atomRepository.validateMultipleDedicatedDNS(mApiUrls.getInventory_validatedMultipleDedicatedIP(), mApiUrls.getAuthAccessToken(), mSecretKey, request, new Callback<MultipleDedicatedDNSBody>() {
                @Override
                public void onError(AtomException exception) {
                    // Server errors and network errors both reach the caller through onError, so
                    // the caller cannot tell them apart.
                    callback.onError(exception);
                }

                @Override
                public void onNetworkError(AtomException exception) {
                    callback.onError(exception);
                }

                @Override
                public void onSuccess(MultipleDedicatedDNSBody data) {
                    if (data!=null){
                        callback.onSuccess(data.getHosts());
                    }else {
                        AtomException exception = new AtomException(5014, Errors.getErrorMessage(5014));
                        AtomManager.this.onDialError(exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }
                }
            });
        }
    }



    /**
     * Each step has its own try block, so a failure in the first one does not stop the listener
     * list from being cleared.
     */
    public static synchronized void removeAllVPNStateListener() {
        try {
            VpnStatus.removeAllStateListeners();
        } catch (Exception exception) {

        }
        try {
            //clear vpn state listeners
            mVpnStateListeners.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Same class-name bookkeeping as removeVPNStateListener, but without the lock.
     */
    public static void removeConnectedLocationListener(ConnectedLocationListener listener) {
        String name = listener.getClass().getName();
        if (mConnectedLocationListenerObjectNames.contains(name)) {
            mConnectedLocationListenerObjectNames.remove(name);
            mConnectedLocationListener.remove(listener);
        }

    }

    /**
     * Listeners are tracked by class name, so two instances of one class share a single name
     * entry. A listener whose class name is not tracked is left in the list.
     */
    public static void removeVPNStateListener(VPNStateListener vpnStateListener) {
        synchronized (mVpnStateListeners) {
            String name = vpnStateListener.getClass().getName();
            if (mVpnStateListenerObjectNames.contains(name)) {
                mVpnStateListenerObjectNames.remove(name);
                mVpnStateListeners.remove(vpnStateListener);
            }
        }
    }

    /**
     * Starts a new session. The old session id is read before the details object is replaced, so
     * it can be carried over as the previous session id.
     */
    private void resetConnectionDetails(VPNProperties vpnProperties) {
        Common.saveBoolean(mContext, "notification_disconnect", false);
        Common.saveBoolean(mContext, "disconnect_event_sent", false);
        String previousSessionId = ConnectionDetails.getConnectionDetails().getSessionId();
        ConnectionDetails.setConnectionDetails(new ConnectionDetails());
        ConnectionDetails.getConnectionDetails().setDeviceType("android");
        ConnectionDetails.getConnectionDetails().setResellerId(resellerId);
        // This is overwritten near the end by isLastConnectionWasUTB, so the final reconnecting
        // flag comes from that field, not from this line.
        ConnectionDetails.getConnectionDetails().setReconnecting(false);
        ConnectionDetails.getConnectionDetails().setDisconnectedManually(false);
        ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
        setIsMultiPortEnabledFromProtocol("0");
        ConnectionDetails.getConnectionDetails().setSessionId(UUID.randomUUID().toString());
        ConnectionDetails.getConnectionDetails().setPreviousSessionId(previousSessionId);
        ConnectionDetails.getConnectionDetails().setDialedWithOVPNObfuscatedServer(false);
        ConnectionDetails.getConnectionDetails().setDialedWithFreeNetwork(false);
        ConnectionDetails.getConnectionDetails().setDialedWithHybridNetwork(false);
        ConnectionDetails.getConnectionDetails().setOVPNObfuscatedSupported(false);
        ConnectionDetails.getConnectionDetails().setDialedWithQuantumServer(false);
        ConnectionDetails.getConnectionDetails().setIpTranslation(0);
        // These flags are cleared on the shared instance, which may not be this object.
        if (sInstance != null) {
            sInstance.isConnectingCalled = false;
            sInstance.isIKEVDisconnectAndStopRetryCalled = false;
        }
        mLastDialedHostServerType = "";
        mLastDialedHostMethod = "";
        mLastDialedHost = "";
        ConnectionDetails.getConnectionDetails().setReconnecting(isLastConnectionWasUTB);

        // The internet-check time is zeroed only when that check is off, so a time measured for
        // this dial is kept. Queue and host-validation times are always zeroed.
        if (!vpnProperties.doCheckInternetConnectivity){
            timeTaken.setTimeTakenToCheckInternet(0.0);
        }
        timeTaken.setTimeTakenToBuildServerQueue(0.0);
        timeTaken.setTimeTakenToValidateHost(0.0);
    }

    private void resetServerQueue() {
        // A new queue replaces the old one instead of clearing it, so anyone holding the old
        // reference keeps its contents.
        mServerQueue = new LinkedList<>();
    }

    /**
     * Returns false when the UI mode service is unavailable.
     */
    private boolean runningOnAndroidTV(Context context) {
        UiModeManager uiModeManager = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE));
        return uiModeManager != null && uiModeManager.getCurrentModeType() == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * A new timestamp is written only when isConnectingCalled is set. Otherwise the persisted
     * value is reused, and the in-memory value is the fallback when nothing was stored. The
     * notification time is refreshed on every call.
     */
    private void saveLastConnectedTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (isConnectingCalled) {
            Calendar calendar = Calendar.getInstance();
            // Locale.US keeps the digits and separators fixed whatever the device locale is, so
            // the stored string always has the pattern's layout.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            mLastConnectedTime = df.format(calendar.getTime());
            preferences.edit().putString("lastConnectedTime", mLastConnectedTime).apply();
        }
        mConnectedNotificationTime = System.currentTimeMillis();
        mLastConnectedTime = preferences.getString("lastConnectedTime", mLastConnectedTime);
        StatusListener.lastConnectedTime = mLastConnectedTime;
    }

    private de.blinkt.openvpn.VpnProfile saveUserCredentialsInVPNProfile(Context context, de.blinkt.openvpn.VpnProfile vpnProfile, VPNCredentials vpnCredentials) {
        // If either argument is null, nothing is stored and the profile is returned unchanged.
        if (vpnCredentials != null && vpnProfile != null) {
            vpnProfile.mUsername = vpnCredentials.getUsername();
            vpnProfile.mPassword = vpnCredentials.getPassword();
            ProfileManager.getInstance(context).saveProfile(context, vpnProfile);
        }
        return vpnProfile;
    }

    private void saveVPNProperties(AtomConfiguration atomConfiguration) {
        //persist connection set
        if (atomConfiguration.isPersistVPNDetails()) {
            Common.saveData(mContext, "VPNProperties", Common.getJSONByXStream(vpnProperties));
        } else {
            // The stored entry is only cleared when one exists, which avoids a needless write.
            if (Common.getSaveData(mContext, "VPNProperties") != null) {
                Common.saveData(mContext, "VPNProperties", null);
            }
        }
    }

    private void sendRecommendedLocationEvent(IP2LocationResponse ip2LocationResponse, com.lorrovia.core.models.Location location,boolean isFallBackCall) {
        ConnectionDetails.getConnectionDetails().setIp2LocationResponse(ip2LocationResponse);
        ConnectionDetails.getConnectionDetails().setRecommendedLocation(location);
        ConnectionDetails.getConnectionDetails().setLocationAPISuccess(isFallBackCall);
        eventListener.onAnalyticsEvent("AnalyticsRecommendedLocationEvent", null, ConnectionDetails.getConnectionDetails());
    }


    /**
     * A null argument keeps the value already set, so callers can update just one of the two.
     */
    private void setAtomConfiguration(AtomConfiguration atomConfig, ApiUrls apiUrlModel) {
        if (atomConfig != null) {
            this.atomConfig = atomConfig;
        }
        if (apiUrlModel != null)
            this.apiUrlModel = apiUrlModel;
    }

    /**
     * Resets the redial counter to 0 and copies the dial host and properties into the shared
     * ConnectionDetails, which is also returned.
     */
    private ConnectionDetails setConnectionDetails(Server dialHost, VPNProperties vpnProperties) {
        ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
        vpnProperties.autoRedialCount = 0;
        if (mProtocolList != null && dialHost != null ) {
            // The protocol match ignores case. If nothing matches, the protocol, the last dialed
            // protocol and vpnType keep their previous values.
            Protocol protocol = Linq.stream(mProtocolList)
                    .where(l -> l.getProtocol().equalsIgnoreCase(dialHost.getProtocol()))
                    .firstOrNull();
            if(protocol!=null) {
                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                setLastDialedProtocol(protocol);
                vpnType = getVPNType(protocol.getProtocol());
            }
        } else {
            // When the protocol list or the host is null, a Protocol is built from the host's
            // slug. With no host it stays empty, and getVPNType gets its null slug.
            Protocol protocol = new Protocol();
            if(dialHost!=null && dialHost.getProtocol()!=null) {
                protocol.setProtocol(dialHost.getProtocol());
                protocol.setName(Common.getProtocolName(dialHost.getProtocol()));
            }
            ConnectionDetails.getConnectionDetails().setProtocol(protocol);
            vpnType = getVPNType(protocol.getProtocol());
            setLastDialedProtocol(protocol);
        }
        if (dialHost != null) {
            ConnectionDetails.getConnectionDetails().setServerAddress(dialHost.getHost());
            ConnectionDetails.getConnectionDetails().setServerType(dialHost.getServerType());
            ConnectionDetails.getConnectionDetails().setFastestServerFindingMethod(dialHost.getSpeedTestMethod());
            ConnectionDetails.getConnectionDetails().setNasIdentifier(dialHost.getNasIdentifier());
            ConnectionDetails.getConnectionDetails().setFiltered(dialHost.isFilterSuccess());
            ConnectionDetails.getConnectionDetails().setIperfClientIp(dialHost.getIperfClientIp());
            // The integer flags from the server count as true only when they equal 1. Any other
            // value, such as 2, reads as false.
            ConnectionDetails.getConnectionDetails().setIperfClientStatus(dialHost.getIperfClientStatus() == 1);
            ConnectionDetails.getConnectionDetails().setIperfPortRange(dialHost.getIperfPortRange());
            ConnectionDetails.getConnectionDetails().setDialedWithQuantumServer(dialHost.getQrServer() == 1);
            // Here the test is inverted: the host is non-NATted only when ipTranslation is exactly
            // 0.
            ConnectionDetails.getConnectionDetails().setDialedWithNonNatted(dialHost.getIpTranslation() == 0);
            ConnectionDetails.getConnectionDetails().setServerGroup(dialHost.getServerGroup());
            ConnectionDetails.getConnectionDetails().setDialedWithOVPNObfuscatedServer(dialHost.getOvpnObf() == 1);
            ConnectionDetails.getConnectionDetails().setDialedWithFreeNetwork(dialHost.isFreemium(mAtomConfiguration.getSDKUserType(),dialHost.isHybrid()));
            ConnectionDetails.getConnectionDetails().setDialedWithHybridNetwork(dialHost.isHybrid() == 1);
            ConnectionDetails.getConnectionDetails().setExperimentedServer(dialHost.isExperimentServer() == 1);
            if (vpnProperties.getServerFilters() != null && !vpnProperties.getServerFilters().isEmpty()) {
                ConnectionDetails.getConnectionDetails().setProvidedFilters(vpnProperties.getServerFilters());
                ConnectionDetails.getConnectionDetails().setFilterEnabled(true);
            } else {
                ConnectionDetails.getConnectionDetails().setFilterEnabled(false);
            }

            // Optimization is recorded only for speed-test method "DC", compared without regard to
            // case. A null method counts as false.
            ConnectionDetails.getConnectionDetails().setDialedWithOptimization(dialHost.getSpeedTestMethod() != null && dialHost.getSpeedTestMethod().equalsIgnoreCase("DC"));
            // An empty configuration version keeps whatever version was recorded before.
            if (!TextUtils.isEmpty(dialHost.getConfigurationVersion())) {
                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion(dialHost.getConfigurationVersion());
            }
        }
        ConnectionDetails.getConnectionDetails().setManualPort(getVPNProperties().manualPortNumber);
        ConnectionDetails.getConnectionDetails().setAutomaticPortEnabled(vpnProperties.isAutomaticPortEnabled);
        ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(vpnProperties.isSplitTunnelingEnabled);
        ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(vpnProperties.isReverseSplitTunnelingEnabled);
        ConnectionDetails.getConnectionDetails().setMultiportEnabled(vpnProperties.isMultiPortEnabled);
        ConnectionDetails.getConnectionDetails().setConnectionType(vpnProperties.connectionType);
        ConnectionDetails.getConnectionDetails().setUseFailoverEnabled(vpnProperties.isUseFailoverEnabled);
        ConnectionDetails.getConnectionDetails().setRecommendedProtocolEnabled(vpnProperties.isRecommendedProtocolEnabled);
        ConnectionDetails.getConnectionDetails().setDialWithLastDialedProtocolEnabled(vpnProperties.useLastSuccessfulDialedProtocol);
        ConnectionDetails.getConnectionDetails().setAutoRedialEnabled(vpnProperties.autoRedialOnConnectionDrop);
        //For connection over connection feature
        ConnectionDetails.getConnectionDetails().setConnectionOverConnection(vpnProperties.isConnectionOverConnection);

        return ConnectionDetails.getConnectionDetails();
    }

    private void setConnectionDetailsFromProfile(de.blinkt.openvpn.VpnProfile vpnProfile) {
        if (vpnProfile != null) {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            if (!TextUtils.isEmpty(vpnProfile.mUsername)) {
                connectionDetails.setUsername(vpnProfile.mUsername);
            }
            if (!TextUtils.isEmpty(vpnProfile.mServerName)) {
                connectionDetails.setDialedServer(vpnProfile.mServerName);
            }
            if (!TextUtils.isEmpty(vpnProfile.mServerPort)) {
                // Integer.parseInt throws NumberFormatException if mServerPort is not a plain
                // integer, for example "1194/udp".
                connectionDetails.setDialedPort(Integer.parseInt(vpnProfile.mServerPort));
            }
        }
    }

    /**
     * Country, then city, then channel are checked in that order. A later match overwrites the
     * recommended protocol set by an earlier one, so a channel beats a city and a city beats a
     * country.
     */
    private void setCountryCityChannelProtocolNameToConnectionDetails(VPNProperties vpnProperties) {
        if (vpnProperties.getCountry() != null) {
            ConnectionDetails.getConnectionDetails().setCountry(vpnProperties.getCountry().getName());
            com.lorrovia.core.models.Country country1 = Linq.stream(mCountryList).where(x -> x.getName().equalsIgnoreCase(vpnProperties.getCountry().getName())).firstOrNull();
            if (country1 != null && country1.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(country1.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(country1.getRecommendedProtocol().getProtocol().equals(vpnProperties.getProtocol().getProtocol()));
            }
        }
        if (vpnProperties.getCity() != null) {
            ConnectionDetails.getConnectionDetails().setCity(vpnProperties.getCity());
            com.lorrovia.core.models.City city1 = Linq.stream(mCityList).where(x -> x.getName().equalsIgnoreCase(vpnProperties.getCity().getName())).firstOrNull();
            if (city1 != null && city1.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(city1.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(city1.getRecommendedProtocol().getProtocol().equals(vpnProperties.getProtocol().getProtocol()));
            }
            if (vpnProperties.getCity().getCountry() != null) {
                // The country is matched on the city's country code. When it is found with a name,
                // it replaces the name taken from getCountry().
                com.lorrovia.core.models.Country country = Linq.stream(mCountryList).where(x -> x.getIsoCode().equalsIgnoreCase(vpnProperties.getCity().getCountry())).firstOrNull();
                if (country != null && !TextUtils.isEmpty(country.getName())) {
                    ConnectionDetails.getConnectionDetails().setCountry(country.getName());
                }
            }
        }
        if (vpnProperties.getChannel() != null) {
            ConnectionDetails.getConnectionDetails().setChannel(vpnProperties.getChannel());

            Channel channel = Linq.stream(mChannelList).where(x -> x.getName().equalsIgnoreCase(vpnProperties.getChannel().getName())).firstOrNull();
            if (channel != null && channel.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(channel.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(channel.getRecommendedProtocol().getProtocol().equals(vpnProperties.getProtocol().getProtocol()));
            }
        }
        if (vpnProperties.getProtocol() != null) {
            ConnectionDetails.getConnectionDetails().setSelectedProtocolName(vpnProperties.getProtocol().getName());
            ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
            if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getLastDialedProtocolSlug())
                    && vpnProperties.getProtocol() != null && ConnectionDetails.getConnectionDetails().getLastDialedProtocolSlug().equals(vpnProperties.getProtocol().getProtocol())) {
                ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(vpnProperties.isRecommendedProtocolEnabled);
            } else {
                ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(false);
            }
        }
    }

    private void setLastDialedProtocol(Protocol protocol) {
        this.mLastDialedProtocol = protocol;
    }

    private void setServerOnVpnProfile(final Context context, Server dialHost) {
        // The multiport path applies only to OVPN hosts whose multiPort is 1. Every other host
        // uses the host's own port.
        if (dialHost.getMultiPort()==1 && isOVPNProtocol(dialHost)) {
            ConnectionDetails.getConnectionDetails().setDialedWithMultiport(true);
            // The connect analytics event is sent only on the first attempt, so redials do not
            // report it again.
            if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() == 1) {
                eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
            }
            // A manual port takes precedence. Next comes a port found by the UDP scan, used only
            // for UDP hosts.
            if (vpnProperties.manualPortNumber > 0) {
                setupPropertiesToVpnProfileWithMultiPort(context, dialHost, ovpnProfile, vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
            } else if (updScannedPort > 0 && dialHost.getProtocol().equalsIgnoreCase("UDP")) {
                // The scanned port fills the host's port only when the host has none. The dialed
                // port is recorded as the scanned port either way.
                if(TextUtils.isEmpty(dialHost.getPortNumber())){
                    dialHost.setPortNumber(String.valueOf(updScannedPort));
                }
                if (!TextUtils.isEmpty(dialHost.getPortNumber()))
                    ConnectionDetails.getConnectionDetails().setDialedPort(updScannedPort);
                setupPropertiesToVpnProfile(context, dialHost);
            } else {
                setupPropertiesToVpnProfileWithMultiPort(context, dialHost, ovpnProfile, vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
            }
        } else {
            ConnectionDetails.getConnectionDetails().setDialedWithMultiport(false);
            if (!TextUtils.isEmpty(dialHost.getPortNumber())) {
                // Integer.parseInt throws NumberFormatException on a non-numeric port string.
                ConnectionDetails.getConnectionDetails().setDialedPort(Integer.parseInt(dialHost.getPortNumber()));
            }
            // IKEV is reported with port 0 even when the host carries a port number. The match is
            // case-sensitive.
            if (dialHost.getProtocol()!=null && dialHost.getProtocol().equals("IKEV")){
                 ConnectionDetails.getConnectionDetails().setDialedPort(0);
             }
            if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() == 1) {
                eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
            }
            setupPropertiesToVpnProfile(context, dialHost);
        }
    }

    /**
     * With no protocol set, vpnType and the last dialed protocol keep their earlier values. The
     * host fields are always replaced, and the method is cleared to "".
     */
    private void setupPropertiesForDedicatedIp() {
        if (vpnProperties.getProtocol() != null) {
            ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
            ConnectionDetails.getConnectionDetails().setSelectedProtocolName(vpnProperties.getProtocol().getName());
            if (vpnProperties.getProtocol().getProtocol() != null) {
                vpnType = getVPNType(vpnProperties.getProtocol().getProtocol());
            }
            setLastDialedProtocol(vpnProperties.getProtocol());
        }
        mLastDialedHostServerType = vpnProperties.getServerType();
        mLastDialedHost = vpnProperties.getDedicatedHostName();
        mLastDialedHostMethod = "";
    }


    synchronized private void setupPropertiesToVpnProfile(Context iContext, Server iServer) {

        StatusListener.connectionStartTime = Common.getCurrentTime(Calendar.getInstance());

        ConnectionDetails connectionDetails = this.setConnectionDetails(iServer, vpnProperties);

        this.setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);

        mLastDialedHostServerType = iServer.getServerType();
        mLastDialedHostMethod= iServer.getSpeedTestMethod();

        mLastDialedHost = iServer.getHost();


        switch (iServer.getProtocol()) {

            case "IKEV":
                vpnType = "STRONG_SWAN";

                String mHost = iServer.getHost();

                if (!TextUtils.isEmpty(iServer.getProtocolIP()))
                    mHost = iServer.getProtocolIP();

                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
                ConnectionDetails.getConnectionDetails().setDialedPort(0);


                if (iServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                    iServer.setServerType("linux");
                }

                if (!TextUtils.isEmpty(mHost)) {
                    ConnectionDetails.getConnectionDetails().setDialedServer(mHost);
                }

                if (iServer.getServerType() != null && iServer.getServerType().equalsIgnoreCase("linux")) {

                    try {
                        if (!this.mIsCancel) {

                            if (mProtocolList != null) {
                                Protocol pProtocol = Linq.stream(mProtocolList)
                                        .where(iProtocol -> iProtocol.getName().equalsIgnoreCase("IKEV"))
                                        .firstOrNull();

                                if (pProtocol != null) {
                                    ConnectionDetails.getConnectionDetails().setProtocol(pProtocol);
                                }
                            }

                            //setting user name password
                            mIkev2Profile.setUsername(vpnCredentials.getUsername());
                            mIkev2Profile.setPassword(vpnCredentials.getPassword());

                            UtilsKt.logD("dialing host: " + mHost, "--Dialing--");
                            mIkev2Profile.setGateway(mHost);

                            mIkev2Profile.setSplitTunneling(2);


                            applyByPassLocalLANOnIKEv2();

                            if (!TextUtils.isEmpty(vpnProperties.vpnRemoteIdentifier)){
                                mIkev2Profile.setRemoteId(vpnProperties.vpnRemoteIdentifier);
                            }

                            // Apply Split Tunneling
                            applySplitTunnelingToVPNProfiles(iContext);

                            try {

                                mDataSource = new VpnProfileDataSource(iContext);

                                mDataSource.open();
                                mDataSource.updateVpnProfile(mIkev2Profile);

                                if (vpnProperties.isTriggeredFromBackground){

                                    Intent i = new Intent(iContext, LaunchIkevVpnService.class);
                                    ContextCompat.startForegroundService(iContext, i);

                                } else {
                                    Intent i = new Intent(iContext, LaunchIkevVpn.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    iContext.startActivity(i);
                                }

                            } catch (Exception ex) {
                                AtomException pAtomException = new AtomException(5057, Errors.getErrorMessage(5057));
                                onDialError(pAtomException,connectionDetails,"Disconnected");
                            } finally {
                                if (mDataSource != null) {
                                    mDataSource.close();
                                }
                            }

                        }

                    } catch (Exception ex) {
                        AtomException pAtomException = new AtomException(5057, Errors.getErrorMessage(5057));
                        onDialError(pAtomException,connectionDetails,"Disconnected");
                    }

                } else {

                    Server mLinuxServer = getLinuxServer();
                    if (mLinuxServer != null) {
                        // fall back to a linux server with the same protocol
                        setupPropertiesToVpnProfile(iContext, mLinuxServer);
                    } else {
                        // notify a failure
                        AtomException pAtomException = new AtomException(5057, Errors.getErrorMessage(5057));
                        onDialError(pAtomException,connectionDetails,"Disconnected");
                    }


                }

                break;


            case "WireGuard":
                vpnType = "WIRE_GUARD";

                applySplitTunnelingToVPNProfiles(iContext);
                connectWireGuard(iServer);

                break;

            case "TCP":
            case "UDP":
                vpnType = "OPEN_VPN";
                this.applyDefaultPortsForOBF(iServer);

                //
                // Set host to connectionDetails.
                //
                if (iServer.getHost() != null) {
                    ConnectionDetails.getConnectionDetails().setDialedServer(iServer.getHost());
                }

                if (TextUtils.isEmpty(iServer.getConfiguration())) {


                    Connection c = ovpnProfile.mConnections[ovpnProfile.mConnections.length - 1];
                    c.mUseUdp = iServer.getProtocol().equals("UDP");

                    if (!TextUtils.isEmpty(iServer.getHost())) {
                        c.mServerName = iServer.getHost();
                    }

                    if (iServer.getMultiPort() == 1 && !TextUtils.isEmpty(iServer.getPortNumber())) {

                        if (!TextUtils.isEmpty(iServer.getPortNumber())) {
                            try {

                                if (Integer.parseInt(iServer.getPortNumber()) > 0) {
                                    c.mServerPort = iServer.getPortNumber();
                                } else {
                                        c.mServerPort = c.mUseUdp ? "53" : "80";
                                        iServer.setPortNumber(c.mServerPort);
                                }

                            } catch (Exception e) {
                            }

                        }

                    } else {
                            c.mServerPort = c.mUseUdp ? "53" : "80";
                            iServer.setPortNumber(c.mServerPort);
                    }


                    try {
                        if (!TextUtils.isEmpty(iServer.getPortNumber())) {
                            int port = Integer.parseInt(iServer.getPortNumber());
                            if (port > 0) {
                                ConnectionDetails.getConnectionDetails().setDialedPort(port);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    if (iServer.getServerType() != null && iServer.getServerType().equalsIgnoreCase("linux")) {
                        ovpnProfile.mCaFilename = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
                                "MIIE6DCCA9CgAwIBAgIJAMjXFoeo5uSlMA0GCSqGSIb3DQEBCwUAMIGoMQswCQYD\n" +
                                "VQQGEwJISzEQMA4GA1UECBMHQ2VudHJhbDELMAkGA1UEBxMCSEsxGDAWBgNVBAoT\n" +
                                "D1NlY3VyZS1TZXJ2ZXJDQTELMAkGA1UECxMCSVQxGDAWBgNVBAMTD1NlY3VyZS1T\n" +
                                "ZXJ2ZXJDQTEYMBYGA1UEKRMPU2VjdXJlLVNlcnZlckNBMR8wHQYJKoZIhvcNAQkB\n" +
                                "FhBtYWlsQGhvc3QuZG9tYWluMB4XDTE2MDExNTE1MzQwOVoXDTI2MDExMjE1MzQw\n" +
                                "OVowgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdDZW50cmFsMQswCQYDVQQHEwJI\n" +
                                "SzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQswCQYDVQQLEwJJVDEYMBYGA1UE\n" +
                                "AxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9TZWN1cmUtU2VydmVyQ0ExHzAd\n" +
                                "BgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW4wggEiMA0GCSqGSIb3DQEBAQUA\n" +
                                "A4IBDwAwggEKAoIBAQDluufhyLlyvXzPUL16kAWAdivl1roQv3QHbuRshyKacf/1\n" +
                                "Er1JqEbtW3Mx9Fvr/u27qU2W8lQI6DaJhU2BfijPe/KHkib55mvHzIVvoexxya26\n" +
                                "nk79F2c+d9PnuuMdThWQO3El5a/i2AASnM7T7piIBT2WRZW2i8RbfJaTT7G7LP7O\n" +
                                "pMKIV1qyBg/cWoO7cIWQW4jmzqrNryIkF0AzStLN1DxvnQZwgXBGv0CwuAkfQuNS\n" +
                                "Lu0PQgPp0PhdukNZFllv5D29IhPr0Z+kwPtrAgPQo+lHlOBHBMUpDT4XChTPeAvM\n" +
                                "aUSBsqmonAE8UUHEabWrqYN/kWNHCNkYXMkiVmK1AgMBAAGjggERMIIBDTAdBgNV\n" +
                                "HQ4EFgQU456ijsFrYnzHBShLAPpOUqQ+Z2cwgd0GA1UdIwSB1TCB0oAU456ijsFr\n" +
                                "YnzHBShLAPpOUqQ+Z2ehga6kgaswgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdD\n" +
                                "ZW50cmFsMQswCQYDVQQHEwJISzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQsw\n" +
                                "CQYDVQQLEwJJVDEYMBYGA1UEAxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9T\n" +
                                "ZWN1cmUtU2VydmVyQ0ExHzAdBgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW6C\n" +
                                "CQDI1xaHqObkpTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQCvga2H\n" +
                                "MwOtUxWH/inL2qk24KX2pxLg939JNhqoyNrUpbDHag5xPQYXUmUpKrNJZ0z+o/Zn\n" +
                                "NUPHydTSXE7Z7E45J0GDN5E7g4pakndKnDLSjp03NgGsCGW+cXnz6UBPM5FStFvG\n" +
                                "dDeModeSUyoS9fjk+mYROvmiy5EiVDP91sKGcPLR7Ym0M7zl2aaqV7bb98HmMoBO\n" +
                                "xpeZQinof67nKrCsgz/xjktWFgcmPl4/PQSsmqQD0fTtWxGuRX+FzwvF2OCMCAJg\n" +
                                "p1RqJNlk2g50/kBIoJVPPCfjDFeDU5zGaWGSQ9+z1L6/z7VXdjUiHL0ouOcHwbiS\n" +
                                "4ZjTr9nMn6WdAHU2\n" +
                                "-----END CERTIFICATE-----";
                    } else {
                        ovpnProfile.mCaFilename = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
                                "MIIEoTCCA4mgAwIBAgIJANysBdFD6U2oMA0GCSqGSIb3DQEBBQUAMIGRMQswCQYD\n" +
                                "VQQGEwJISzELMAkGA1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQK\n" +
                                "EwdQdXJlVlBOMQswCQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UE\n" +
                                "KRMHUHVyZVZQTjEfMB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjAeFw0x\n" +
                                "NDA0MTAwNzI5NDlaFw0yNDA0MDcwNzI5NDlaMIGRMQswCQYDVQQGEwJISzELMAkG\n" +
                                "A1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQKEwdQdXJlVlBOMQsw\n" +
                                "CQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UEKRMHUHVyZVZQTjEf\n" +
                                "MB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjCCASIwDQYJKoZIhvcNAQEB\n" +
                                "BQADggEPADCCAQoCggEBAJYqtUkQTlf/pHcGXuuII8S3pfI0fwFbs7l/1RP3nX3n\n" +
                                "v1vyuvLi7h0jWsgJU0XM7LJywiRFJ8zsMLH7KZnIg7bscb50GY75WIq7C2NnWnnS\n" +
                                "7zzyCCm2XD/2xZPym2lVRytpnWJbpemSS6Hdz7xI3q2FmixuBa1t5FeKsXfeaGGg\n" +
                                "+ohwLvamnGHJYUYu3Nu0EWVzzy5wgT0c2C5jleGxl3kxRimD8FpnlAVdqyt0ib/f\n" +
                                "f9XanaotSopIHUZmpYjT+udRC2+harlNKvOXYgDRl1mpimCvlzEWpZAo8dyBCxWl\n" +
                                "xlBIT8OA8rimGi1XviknuOlWu2cGi13Ug8mCG0MjOQ0CAwEAAaOB+TCB9jAdBgNV\n" +
                                "HQ4EFgQUt+1vJ2X2ho12PUDhdo2CsSHYXbYwgcYGA1UdIwSBvjCBu4AUt+1vJ2X2\n" +
                                "ho12PUDhdo2CsSHYXbahgZekgZQwgZExCzAJBgNVBAYTAkhLMQswCQYDVQQIEwJI\n" +
                                "SzERMA8GA1UEBxMISG9uZ0tvbmcxEDAOBgNVBAoTB1B1cmVWUE4xCzAJBgNVBAsT\n" +
                                "AklUMRAwDgYDVQQDEwdQdXJlVlBOMRAwDgYDVQQpEwdQdXJlVlBOMR8wHQYJKoZI\n" +
                                "hvcNAQkBFhBtYWlsQGhvc3QuZG9tYWluggkA3KwF0UPpTagwDAYDVR0TBAUwAwEB\n" +
                                "/zANBgkqhkiG9w0BAQUFAAOCAQEAAhLQQmkKWJdyGqgMSKOWXSKN2WXTDjIdb9bK\n" +
                                "Q8uHeq0LYCcPoRh8VYJg2X4UWR/KO9pKaG+iZJw4Jqz4GQJjjJLKHfsWwj790ay0\n" +
                                "7U5KT08qmxFaxZUYn663H9b0+Zud1spTsTJjVe1eoRk6IDbbB4OMUzN9zyWEn6er\n" +
                                "xi6llIAjQX1qtlBQasmTAbRtbSsCsZAxL2kXysULIdLrQP0iTgMQqqkv5zvpdEKN\n" +
                                "3ciKCd8OHEhHOlAwA0/DNy3dg3Et0F2hNMDJhqMpxXsbKtGJ/rzGXQF2geEVzLZA\n" +
                                "o42I1wBOSZLTX1fO1gl3gAGS9aYg5o31rrpBKzQewitJgIuc+Q==\n" +
                                "-----END CERTIFICATE-----";
                    }
                } else {
                    vpnProfileSetup(iContext, PROFILE_NAME, iServer);

                }

                try {

                    if (vpnCredentials != null && !TextUtils.isEmpty(vpnCredentials.getUsername()) && !TextUtils.isEmpty(vpnCredentials.getPassword())) {
                        ovpnProfile.mUsername = vpnCredentials.getUsername();
                        ovpnProfile.mPassword = vpnCredentials.getPassword();
                    } else {
                        //disconnect if no username & password available
                        AtomException pAtomException = new AtomException(5034, Errors.getErrorMessage(5034));
                        onDialError(pAtomException,connectionDetails,"Disconnected");
                        return;
                    }

                    // Apply Split Tunnelling
                    this.applySplitTunnelingToVPNProfiles(iContext);

                    if (iServer.getConfigurationVersion() != null && iServer.getConfigurationVersion().equalsIgnoreCase("1.0")) {
                        ovpnProfile.mUseCustomConfig = true;
                        ovpnProfile.mCustomConfigOptions = "tls-cipher DEFAULT:@SECLEVEL=0";
                    }

                    this.ovpnProfile.mServerName = iServer.getHost();
                    this.ovpnProfile.mServerPort = iServer.getPortNumber();

                    if (this.mProtocolList != null) {
                        Protocol pProtocol = Linq.stream(mProtocolList)
                                .where(iProtocol -> iProtocol.getName().equalsIgnoreCase(iServer.getProtocol()))
                                .firstOrNull();

                        if (pProtocol != null) {
                            ConnectionDetails.getConnectionDetails().setProtocol(pProtocol);

                            if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.COUNTRY) {
                                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                                        pProtocol.getProtocol() != null &&
                                                this.vpnProperties.getCountry() != null &&
                                                this.vpnProperties.getCountry().getRecommendedProtocol() != null &&
                                                pProtocol.getProtocol().equalsIgnoreCase(this.vpnProperties.getCountry().getRecommendedProtocol().getProtocol()));
                            }

                            if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.CITY) {
                                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(pProtocol.getProtocol() != null && this.vpnProperties.getCity() != null && this.vpnProperties.getCity().getRecommendedProtocol() != null && pProtocol.getProtocol().equalsIgnoreCase(this.vpnProperties.getCity().getRecommendedProtocol().getProtocol()));
                            }

                            if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.CHANNEL) {
                                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                                        pProtocol.getProtocol() != null &&
                                                this.vpnProperties.getChannel() != null &&
                                                this.vpnProperties.getChannel().getRecommendedProtocol() != null &&
                                                pProtocol.getProtocol().equalsIgnoreCase(this.vpnProperties.getChannel().getRecommendedProtocol().getProtocol()));
                            }

                        }
                    }

                    // make sure to set the protocol
                    this.ovpnProfile.mUseUdp
                            = ConnectionDetails.getConnectionDetails().getProtocol().getName().equalsIgnoreCase("UDP");

                        if(this.ovpnProfile.mUseUdp){
                            this.ovpnProfile.mUseCustomConfig = true;
                            Connection connection=this.ovpnProfile.mConnections[0];
                            connection.mUseCustomConfig=true;
                            connection.mCustomConfiguration="explicit-exit-notify 2";
                        }else{
                            this.ovpnProfile.mCustomConfigOptions="";
                        }

                    applyByPassLocalLANOnOVPN();

                    ProfileManager manager = this.getVpnProfileManger(iContext);
                    manager.saveProfile(iContext, this.ovpnProfile);

                    if (Common.isConnected(mContext)) {
                        // OVPNStatusListener follows the OpenVPN states of this session (auto-redial on a
                        // drop, kill-switch toggling) until a disconnect from the notification stops it
                        iContext.startService(new Intent(iContext, OVPNStatusListener.class));


                        if (vpnProperties.isTriggeredFromBackground){

                            Intent intent = new Intent(iContext, LaunchVPNService.class);
                            intent.setAction("android.intent.action.MAIN");
                            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", ovpnProfile.getUUID().toString());

                            ContextCompat.startForegroundService(iContext, intent);

                        } else {
                            startDialing(iContext);
                        }

                    } else {

                        AtomException pAtomException = new AtomException(5041, Errors.getErrorMessage(5041));
                        onDialError(pAtomException,connectionDetails,"Disconnected");
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();

                    AtomException atomExceptionInner = new AtomException(5087, Errors.getErrorMessage(5087));
                    AtomException atomExceptionOuter = new AtomException(5040, Errors.getErrorMessage(5040), atomExceptionInner);

                    onDialError(atomExceptionOuter,connectionDetails,"Disconnected");
                }
                break;

            default:
                // unsupported protocol
                onDialError(new AtomException(5042, Errors.getErrorMessage(5042)), connectionDetails, "Disconnected");
                if (atomRepository != null) {
                    atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(),
                            mSecretKey, vpnCredentials, Errors.getErrorMessage(5042), 5042);
                }
                break;
        }
    }

    /**
     * Sets the dial port, either the forced one or one found by a multi-port scan, then sets up the VPN profile.
     */
    private void setupPropertiesToVpnProfileWithMultiPort(Context context, final Server server, final de.blinkt.openvpn.VpnProfile mSelectedProfile, boolean isDoQuickDial, int forcePort) {
        // A null server does nothing: nothing is dialed and no error callback fires. The same
        // holds when the inventory list is null.
        if (server != null) {
            setConnectionDetails(server, vpnProperties);

            if (mProtocolInventoryList != null) {
                // Takes the first inventory protocol that matches the server. If none matches, the
                // dial fails with 5040 wrapping 5036.
                final InventoryProtocol inventoryProtocol = Linq.stream(mProtocolInventoryList).
                        where(item -> isServerInventoryProtocol(server, item)).
                        firstOrNull();
                if (inventoryProtocol != null) {
                    try {
                        boolean multiportIsEnable = false;
                        // A port scan runs when no port is forced (0) or a quick dial is
                        // requested, and a quick dial wins over a forced port. For example,
                        // forcePort 443 without quick dial dials 443 directly, but forcePort 443
                        // with quick dial scans.
                        if (forcePort == 0 || isDoQuickDial) {
                            multiportIsEnable = true;
                        }
                        if (!multiportIsEnable) {
                            try {
                                ConnectionDetails.getConnectionDetails().setDialedPort(forcePort);
                                server.setPortNumber(String.valueOf(forcePort));
                            } catch (Exception e) {
                                ConnectionDetails.getConnectionDetails().setDialedPort(getDefaultPorNumber(inventoryProtocol));
                                server.setPortNumber(String.valueOf(getDefaultPorNumber(inventoryProtocol)));
                            }
                            setupPropertiesToVpnProfile(context, server);
                        } else {
                            // A cancel before scanning means no PortManager is created and nothing
                            // is dialed or reported.
                            if (!mIsCancel) {
                                isPortScanFailed = false;
                                // This start time is captured by both callbacks to record the scan
                                // duration.
                                String portScanStartTime = Common.getCurrentTime(Calendar.getInstance());
                                PortManager portManager = new PortManager(context, server.getAcknowledgementServer(), server.getHost(), inventoryProtocol, mSelectedProfile, new PortSearchInterface() {
                                    @Override
                                    public void onScanSuccess(int port) {
                                        timeTaken.setTimeTakenToMultiPortScan(Common.getTimesDifferenceInDouble(portScanStartTime, Common.getCurrentTime(Calendar.getInstance())));
                                        Connection[] connections = mSelectedProfile.mConnections;
                                        // The port comes from the profile's last connection entry,
                                        // so the profile must hold at least one connection. An
                                        // empty port there leaves the server's current port
                                        // unchanged.
                                        if (!TextUtils.isEmpty(connections[connections.length - 1].mServerPort))
                                            server.setPortNumber(connections[connections.length - 1].mServerPort);
                                        // Cancellation is checked again because the scan finishes
                                        // asynchronously.
                                        if (!mIsCancel) {
                                            setupPropertiesToVpnProfile(context, server);
                                        }
                                    }

                                    @Override
                                    public void onScanFail() {
                                        // This guard makes the fail handling run at most once per
                                        // scan, even if onScanFail fires several times. It relies
                                        // on the reset made before the scan starts.
                                        if (!isPortScanFailed) {
                                            isPortScanFailed = true;
                                            timeTaken.setTimeTakenToMultiPortScan(Common.getTimesDifferenceInDouble(portScanStartTime, Common.getCurrentTime(Calendar.getInstance())));
                                            if (!mIsCancel) {
                                                if (inventoryProtocol != null) {
                                                    server.setPortNumber(String.valueOf(getDefaultPorNumber(inventoryProtocol)));
                                                    setupPropertiesToVpnProfile(context, server);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while setting up the scan is reported as 5040 with an
                        // inner code of 0.
                        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                        AtomException atomException = new AtomException(5040, Errors.getErrorMessage(5040), new AtomException(0, "Exception while port scanning!"));
                        onDialError(atomException, connectionDetails, "Disconnected");
                    }
                } else {
                    ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                    AtomException atomException = new AtomException(5040, Errors.getErrorMessage(5040), new AtomException(5036, Errors.getErrorMessage(5036)));
                    onDialError(atomException, connectionDetails, "Disconnected");
                }
            }
        }
    }

    /**
     * Start dialVPN call
     *
     * @param vpnProperties
     */
    private void startConnect(VPNProperties vpnProperties, Context context) {
        // The COC duration is measured from initiatingCOCTime. Otherwise it is recorded as 0.
        if (vpnProperties != null && vpnProperties.isConnectionOverConnection) {
            String initiatingCOCEndTime = Common.getCurrentTime(Calendar.getInstance());
            double timeTaken = Common.getTimesDifferenceInDouble(initiatingCOCTime, initiatingCOCEndTime);
            this.timeTaken.setTimeTakenToInitiateCOC(timeTaken);
            Common.printTestLog(("Total time taken to Initiate COC: " + timeTaken));
        } else
            timeTaken.setTimeTakenToInitiateCOC(0);


        onStateChange("Connecting");
        // Iteration holds the shared list's monitor. Any code that changes the list needs the same
        // lock to avoid a ConcurrentModificationException.
        synchronized (mVpnStateListeners) {
            for (VPNStateListener listener : mVpnStateListeners)
                listener.onConnecting(vpnProperties, getAtomConfiguration());
        }
        try {
            // Any failure here, including a null protocol, falls back to "OPEN_VPN".
            vpnType = getVPNType(vpnProperties.getProtocol().getProtocol());
        } catch (Exception e) {
            vpnType = "OPEN_VPN";
        }

        // Proxy dialing clears the type found above and marks a proxy connection. From here on
        // vpnProperties must be non-null.
        if (vpnProperties.getDialingType() == DialingType.PROXY) {
            vpnType = null;
            isProxyConnecting = true;
        }

        Common.saveData(context, "start_time", Common.getCurrentTime(Calendar.getInstance()));
        Common.saveBoolean(mContext, "isReconnectingCalled", false);
        isLastConnectionWasUTB = false;
        // Clearing the cancel flag here means a cancel made before this call does not stop the new
        // connect.
        mIsCancel = false;
        internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
        if (vpnProperties.doCheckInternetConnectivity) {
            if (!mIsCancel) {
                onStateChange(mContext.getString(R.string.state_nonetwork));
                // The check runs asynchronously, and dialing continues in onStartConnectInternetCheck.
                Common.internetConnectivityAvailable(mContext, 4000, AtomManager.getInstance().mApiUrls, vpnProperties, isConnected -> onStartConnectInternetCheck(vpnProperties, isConnected));
            }
        } else {
            // With no connectivity check, its time is recorded as 0 and dialing starts at once.
            timeTaken.setTimeTakenToCheckInternet(0);
            if (!mIsCancel) {
                connectVPN(mContext, vpnProperties);
            }
        }
    }

    /**
     * Requires ovpnProfile to be set. FLAG_ACTIVITY_NEW_TASK is required when starting an activity
     * from a context that is not an Activity.
     */
    private void startDialing(Context context) {
        if (!mIsCancel) {
            Intent launchVPN = new Intent(context, LaunchVPN.class);
            launchVPN.setAction(Intent.ACTION_MAIN);
            launchVPN.putExtra("de.blinkt.openvpn.shortcutProfileUUID", ovpnProfile.getUUID().toString());
            launchVPN.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchVPN);
        }
    }

    /**
     * Re-dial Vpn using the given Credentials
     *
     * @param vpnCredentials Credentials object
     */
    private void tryDialingUsingDefaultCredentials(VPNCredentials vpnCredentials, VPNProperties vpnProperties) {
        // Null credentials do nothing. Otherwise the given credentials replace the stored ones and
        // user generation is flagged before redialing.
        if (vpnCredentials != null) {
            isUserGenerationNeeded = true;
            this.vpnCredentials = vpnCredentials;
            connectVPN(mContext, vpnProperties);
        }
    }

    /**
     * Re-dial using Queue [Server Queue]
     *  @param context Application Context object
     * @param error   AtomException Object
     * @param connectionDetails   ConnectionDetails Object
     */
    private void tryRedialing(Context context, AtomException error, ConnectionDetails connectionDetails) {
        // Redial only when there is a non-null error, its code is not 5039, and servers remain. A
        // null error or an empty queue ends the retries.
        if (error != null && error.getCode() != 5039 && mServerQueue != null && !mServerQueue.isEmpty()) {
            // After a UTB connection, the stop and the onRedialing notification are skipped, and
            // the next server is dialed directly.
            if (!connectionDetails.isLastConnectionWasUTB()) {
                if (connectionDetails.getProtocol() != null && (connectionDetails.getProtocol().getProtocol().equalsIgnoreCase("UDP") || connectionDetails.getProtocol().getProtocol().equalsIgnoreCase("UDP"))) {
                    // For UDP the OpenVPN service is stopped through a "stopService" intent before
                    // redialing. A RemoteException is only printed and redialing goes on.
                    if (mOVpnService != null) {
                        try {
                            mOVpnService.stopVPN(false);
                            Intent intent = new Intent();
                            intent.setAction("stopService");
                            intent.setClass(mContext, OpenVPNService.class);
                            mContext.startService(intent);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                onRedialing(error, connectionDetails);
            }

            // Each redial uses up one server. Once the queue is empty, the next failure
            // disconnects.
            Server server = mServerQueue.poll();
            if (server != null) {
                // The attempt counter only grows while it is below 6, so it stops at 6.
                if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() < 6)
                    ConnectionDetails.getConnectionDetails().setConnectionAttempts(ConnectionDetails.getConnectionDetails().getConnectionAttempts() + 1);
                setConnectionDetails(server, vpnProperties);
                // Smart dialing is marked only when the speed test method is "LFO", compared
                // case-insensitively.
                ConnectionDetails.getConnectionDetails().setDialedWithSmartDialing(!TextUtils.isEmpty(server.getSpeedTestMethod()) && server.getSpeedTestMethod().equalsIgnoreCase("LFO"));

                // WireGuard uses the host without a DNS lookup. A missing or non-numeric port
                // throws NumberFormatException from parseInt.
                if ("WireGuard".equalsIgnoreCase(server.getProtocol())) {
                    ConnectionDetails.getConnectionDetails().setServerIP(server.getHost());
                    ConnectionDetails.getConnectionDetails().setDialedPort(Integer.parseInt(server.getPortNumber()));
                    setServerOnVpnProfile(mContext, server);
                } else {
                    String serverHost = server.getHost();
                    // IKEV prefers the protocol IP when one is present. If the chosen address is
                    // IPv4 it is dialed and the method returns.
                    if ("IKEV".equalsIgnoreCase(server.getProtocol())) {
                        if (TextUtils.isEmpty(server.getProtocolIP())) {
                            serverHost = server.getHost();
                        } else {
                            serverHost = server.getProtocolIP();
                        }
                        if (Common.validateIPv4Address(serverHost)) {
                            ConnectionDetails.getConnectionDetails().setServerIP(serverHost);
                            setServerOnVpnProfile(context, server);
                            return;
                        }
                    }

                    // An IPv4 host is dialed directly. A hostname is resolved asynchronously for
                    // the server address stored by setConnectionDetails, and dialing continues in
                    // onServerIpResolved.
                    if (Common.validateIPv4Address(serverHost)) {
                        ConnectionDetails.getConnectionDetails().setServerIP(serverHost);
                        setServerOnVpnProfile(context, server);
                    } else {
                        // The remote config's IPv4-supported DNS list decides whether the lookup
                        // is limited to IPv4.
                        boolean shouldIPV4SupportedDNS = Common.isIPv4SupportedDNS(ConnectionDetails.getConnectionDetails().getServerAddress(), offlineInventoryProvider.getRemoteConfig().getIpv4SupportedDNS());
                        ChannelFetchTask fetchTask = new ChannelFetchTask(ConnectionDetails.getConnectionDetails().getServerAddress(), shouldIPV4SupportedDNS, channelIP -> onServerIpResolved(context, server, channelIP));
                        if (!mIsCancel) {
                            fetchTask.execute();
                        }
                    }
                }
            }
        } else {
            disconnectAndStopRetry(mContext, error, connectionDetails);
        }
    }

    /**
     * The offline fallback needs a protocol and the local localdata.json file. Without either, the
     * error is reported and posted instead.
     */
    private void tryRedialingIfAPIFails(AtomException error) {
        if (this.vpnProperties.getProtocol() != null) {
            File file = new File(mContext.getFilesDir(), "localdata.json");
            boolean isFileExist = offlineInventoryProvider.isLocalFileExistInApp(file);
            if (isFileExist) {
                // A new queue replaces the old one, so any servers left in it are dropped.
                mServerQueue = new LinkedList<>();
                // When a PSK is set, this path neither dials nor reports the original error.
                if (TextUtils.isEmpty(vpnProperties.getPSK())) {
                    String loadServerStartedTime = Common.getCurrentTime(Calendar.getInstance());
                    // The queue is filled only when failover is enabled, in the order channel,
                    // then city, then country. Otherwise dialing starts with an empty queue.
                    if (vpnProperties.isUseFailoverEnabled) {
                        if (vpnProperties.getChannel() != null) {
                            offlineInventoryProvider.populateServersFromLocalChannel(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                        } else if (vpnProperties.getCity() != null) {
                            offlineInventoryProvider.populateServersFromLocalCity(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                        } else if (vpnProperties.getCountry() != null) {
                            offlineInventoryProvider.populateServersFromLocalCountry(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                        }
                        String loadServerEndedTime = Common.getCurrentTime(Calendar.getInstance());
                        double timeTaken = Common.getTimesDifferenceInDouble(loadServerStartedTime, loadServerEndedTime);
                        this.timeTaken.setTimeTakenToBuildServerQueue(timeTaken);
                    }
                    if (!mIsCancel) {
                        dialVpnUsingServers(mContext, mServerQueue);
                    }
                }
            } else {
                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                onDialError(error, connectionDetails, "Disconnected");
                // When no repository was injected, the error is not posted.
                if (atomRepository != null) {
                    atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(error.getCode()), error.getCode());
                }
            }
        } else {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            onDialError(error, connectionDetails, "Disconnected");
            if (atomRepository != null) {
                atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(error.getCode()), error.getCode());
            }
        }
    }

    /**
     * Validations on VPNProperties Object <VPNProperties>
     * @throws AtomValidationException AtomValidationException Object
     */
    private void validate() throws AtomValidationException {
        // The null check must come first, because every later check reads vpnProperties.
        Preconditions.Conditions.checkNotNull(vpnProperties, "vpnProperties", 5010);

        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
            // Proxy state is reset before throwing, so a later connect does not inherit it.
            if (isDialedWithProxy()) {
                isProxyConnecting = false;
                vpnType = null;
                throw new AtomValidationException(5162, Errors.getErrorMessage(5162), new IllegalArgumentException("Proxy protocol is not available for free user"));
            }
            // Only the first matching restriction is reported. For example, a free user with
            // SMART_CONNECT and a non-free country gets 5166.
            if (vpnProperties.connectionType == ConnectionType.MANUAL_WITH_DEDICATED_VPS)
                throw new AtomValidationException(5167, Errors.getErrorMessage(5167), new IllegalArgumentException("DedicatedVPS not available for free user"));
            else if (vpnProperties.connectionType == ConnectionType.MANUAL_WITH_DEDICATED_DNS)
                throw new AtomValidationException(5167, Errors.getErrorMessage(5167), new IllegalArgumentException("DedicatedDNS not available for free user"));
            else if (vpnProperties.connectionType == ConnectionType.PSK)
                throw new AtomValidationException(5162, Errors.getErrorMessage(5162), new IllegalArgumentException("PSK not available for free user"));
            else if (vpnProperties.connectionType == ConnectionType.SMART_CONNECT || vpnProperties.useSmartDialing)
                throw new AtomValidationException(5166, Errors.getErrorMessage(5166), new IllegalArgumentException("SmartConnect not available for free user"));
            else if (vpnProperties.getCountry() != null && (!getFreeCountryList(mCountryList).contains(vpnProperties.getCountry())))
                throw new AtomValidationException(5163, Errors.getErrorMessage(5163), new IllegalArgumentException(Errors.getErrorMessage(5163)));
            else if (vpnProperties.getCity() != null && (!getFreeCityList(mCityList).contains(vpnProperties.getCity())))
                throw new AtomValidationException(5164, Errors.getErrorMessage(5164), new IllegalArgumentException(Errors.getErrorMessage(5164)));
            else if (vpnProperties.getChannel() != null && (!getFreeChannelList(mChannelList).contains(vpnProperties.getChannel())))
                throw new AtomValidationException(5165, Errors.getErrorMessage(5165), new IllegalArgumentException(Errors.getErrorMessage(5165)));
        }

        // Credentials that fail validation are still accepted when uUID is set, for a reconnect.
        // Code 5006 is the exception and is always rethrown. Null credentials raise 5008 here,
        // which is caught and then answered by the uUID check.
        try {
            Preconditions.Conditions.checkNotNull(vpnCredentials, "vpnCredentials", 5008);
            vpnCredentials.validate();
        } catch (AtomValidationException e) {
            if (e.getCode() == 5006)
                throw e;
            //uUID is not null -> this is for reconnecting using same credentials
            Preconditions.Conditions.checkNotNull(uUID, "uUID", 5008);
        }

        //2. Check For PSK
        if (!TextUtils.isEmpty(vpnProperties.mPSK)) {
            // A PSK skips every later check, including the IKS check and saving the properties.
            return;
        }
        //3. Check for dedicated vps config
        else if (vpnProperties.dedicatedVPS != null) {
            // The dedicated VPS protocol is checked only for MANUAL_WITH_DEDICATED_VPS. An
            // unsupported one is validated with code 5137.
            if (vpnProperties.connectionType == ConnectionType.MANUAL_WITH_DEDICATED_VPS && vpnProperties.dedicatedVPS.getProtocol() != null && !(isAndroidDedicatedDNSSupportedProtocol(vpnProperties.dedicatedVPS.getProtocol().getProtocol()))) {
                Preconditions.Conditions.checkValidDedicatedDNSProtocol(vpnProperties.dedicatedVPS.getProtocol(), "protocol", 5137);
            }
            return;
        }
        //4. Check Dedicated Host IP configuration
        else if (!TextUtils.isEmpty(vpnProperties.dedicatedHostName)) {
            // A dedicated host name takes precedence over dedicatedHosts, and both paths return
            // early.
            return;
        } else if (vpnProperties.dedicatedHosts != null) {
            if (vpnProperties.connectionType == ConnectionType.MANUAL_WITH_DEDICATED_DNS && vpnProperties.getProtocol() != null && !(isAndroidDedicatedDNSSupportedProtocol(vpnProperties.getProtocol().getProtocol()))) {
                Preconditions.Conditions.checkValidDedicatedDNSProtocol(vpnProperties.getProtocol(), "protocol", 5137);
            }
            return;
        } else {
            //5. Map the selected channel for proxy dialing
            if (vpnProperties.getChannel() != null && vpnProperties.getDialingType() == DialingType.PROXY) {
                // For proxy dialing the channel is mapped, and all protocol and location checks
                // are skipped.
                mapChannelForProxy();
            }
            if (vpnProperties.getDialingType() != DialingType.PROXY) {
                //6. Check all other server  [city, country, channel] [Free user, Premium user]
                Preconditions.Conditions.checkProtocolSupport(mProtocolList, vpnProperties.getProtocol());
                if (vpnProperties.getSecondaryProtocol() != null) {
                    Preconditions.Conditions.checkProtocolSupport(mProtocolList, vpnProperties.getSecondaryProtocol());
                }
                if (vpnProperties.getTertiaryProtocol() != null) {
                    Preconditions.Conditions.checkProtocolSupport(mProtocolList, vpnProperties.getTertiaryProtocol());
                }
                // Only one location is checked, with city before country before channel.
                if (vpnProperties.getCity() != null) {
                    Preconditions.Conditions.checkCitySupport(mCityList, vpnProperties.getCity());
                } else if (vpnProperties.getCountry() != null) {
                    Preconditions.Conditions.checkCountrySupport(mCountryList, vpnProperties.getCountry());
                } else if (vpnProperties.getChannel() != null) {
                    mapChannelForVPN();
                }
                if (vpnProperties.getServerFilters() != null && !vpnProperties.getServerFilters().isEmpty()) {
                    Preconditions.Conditions.checkValidServerFilter(vpnProperties.serverFilters);
                }
            }
        }

        // This is reached only on the paths that are neither PSK nor dedicated.
        if (vpnProperties.enableIKS) {
            Preconditions.Conditions.checkEnableIKSValidity();
        }

        // A failure while saving is ignored and does not affect the validation result.
        try {
            saveVPNProperties(atomConfig);
        } catch (Exception e) {
        }
    }

    private void vpnProfileSetup(final Context context, String serverHost, Server server) {
        // With an inline configuration, a stored profile of the same name is removed and rebuilt.
        // Without one, the stored profile is looked up by host name and may be null.
        if (!TextUtils.isEmpty(server.getConfiguration())) {
            de.blinkt.openvpn.VpnProfile ovpnProfile = ProfileManager.getInstance(context).getProfileByName(serverHost);
            if (ovpnProfile != null) {
                //remove existing Profile
                ProfileManager.getInstance(context).removeProfile(context, ovpnProfile);
            }
            configureProfile(context, serverHost, server);
        } else {
            this.ovpnProfile = getVpnProfileManger(context).getProfileByName(serverHost);
        }
    }

    /**
     * Method to bind to ikev service
     *
     * @param context Application context object
     */
    public void bindIKEVStateService(Context context) {
        // The intent is created once and reused, and bindService is called on every invocation.
        if (vpnStateServiceIntent == null) {
            vpnStateServiceIntent = new Intent(context, VpnStateService.class);
            context.bindService(vpnStateServiceIntent, mIkevServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            context.bindService(vpnStateServiceIntent, mIkevServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public Date getConnectedTime(Context context) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // A time is returned only while CONNECTED. The in-memory value is tried first, then the
        // stored "lastConnectedTime" preference.
        if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")) {
            mLastConnectedTime = StatusListener.lastConnectedTime;
            if (TextUtils.isEmpty(mLastConnectedTime)) {
                mLastConnectedTime = PreferenceManager.getDefaultSharedPreferences(context).getString("lastConnectedTime", "");
            }
            if (!TextUtils.isEmpty(mLastConnectedTime)) {
                try {
                    return formatter.parse(mLastConnectedTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    mLastConnectedTime = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    mLastConnectedTime = "";
                }

            }
        }
        // Reached when not connected, when no time is stored, or after a parse failure. The cached
        // string is cleared and null is returned.
        mLastConnectedTime = "";
        return null;
    }

    public void cancel(Context context) {
        String currentSessionId = ConnectionDetails.getConnectionDetails().getSessionId();
        // Set before the state check so that disconnectWireGuard, reached through disconnectVPN,
        // raises the disconnected callback directly while the cancel is in progress.
        mIsCancel = true;
        if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING")) {
            if (atomController != null && AtomController.mStatus != null) {
                AtomController.mStatus.setCancelPendingFlag(true);
            }

            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.Cancelled);
            ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
            disconnectVPN(context);
            onDisconnected(true);
            disableIks();

            // Stamped after a real cancel so that a second cancel arriving within 800 ms is not
            // reported as a failed cancel.
            lastTimeInMs = System.currentTimeMillis();
            isProxyConnecting = false;
        } else if (!isVPNDisconnecting(context) && !getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")) {
            // If no cancel has happened yet, lastTimeInMs is 0 and the duration is the whole epoch
            // time, so the 800 ms guard always passes.
            long duration = System.currentTimeMillis() - lastTimeInMs;
            // Report a failed cancel once per session, ignoring repeats right after a cancel
            if (!currentSessionId.equals(lastSessionId) && duration > 800) {
                eventListener.onAnalyticsEvent("AnalyticsCancelFailedEvent", null, ConnectionDetails.getConnectionDetails());
            }
            // Updated on every non-cancelling call, so a session reports at most one failed cancel
            // no matter how often cancel is called.
            lastSessionId = currentSessionId;
        }
    }

    public void connect(Context context, VPNProperties cocVpnProperties) {
        try {
            // The whitelist is checked against mContext, not against the context passed in.
            if (cocVpnProperties.getDialingType() == DialingType.PROXY && !isWhiteListedReseller(mContext)) {
                ProxyErrors errorSource = ProxyErrors.INSTANCE;
                int code = errorSource.getResellerNotWhitelistedCode();
                String message = errorSource.getMessage(code);
                onDialError(new AtomValidationException(code, message, new ConnectException(message)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                return;
            }
            Intent stopIntent = new Intent(context, AtomAlwaysOnService.class);
            stopIntent.setAction("stopService");
            context.startService(stopIntent);
            ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(false);
        } catch (Exception e) {
        }
        // A connection over connection is already pending, and its disconnect or reconnect is
        // still running. A second connect is rejected instead of replacing the stored properties.
        if (this.cocVpnProperties != null && getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING")) {
            Common.printTestLog("Connection over connection is already in progress");
            onDialError(new AtomValidationException(5129, Errors.getErrorMessage(5129), new IllegalStateException(Errors.getErrorMessage(5129))), ConnectionDetails.getConnectionDetails(), "Disconnected");
            return;
        }
        // The order matters. Disconnecting is checked first, then connected (which leads to
        // connection over connection), then connecting. A plain dial only starts from an idle
        // state.
        if (isVPNDisconnecting(context)) {
            onDialError(new AtomValidationException(5161, Errors.getErrorMessage(5161), new IllegalStateException(Errors.getErrorMessage(5161))), ConnectionDetails.getConnectionDetails(), "Disconnecting");
        } else if (isVPNAlreadyConnected(context)) {
            // Connection over connection: remember the new properties and disconnect the current session first
            this.cocVpnProperties = cocVpnProperties;
            cocVpnProperties.isConnectionOverConnection = true;
            initiatingCOCTime = Common.getCurrentTime(Calendar.getInstance());
            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.COCDisconnected);
            ConnectionDetails.getConnectionDetails().setConnectionOverConnection(true);
            disconnect(context);
        } else if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING")) {
            onDialError(new AtomValidationException(5104, Errors.getErrorMessage(5104), new IllegalStateException(Errors.getErrorMessage(5104))), ConnectionDetails.getConnectionDetails(), "Disconnected");
        } else {
            if (!Common.isConnected(context)) {
                onDialError(new AtomValidationException(5041, Errors.getErrorMessage(5041), new ConnectException(Errors.getErrorMessage(5041))), ConnectionDetails.getConnectionDetails(), "Disconnected");
                return;
            }
            try {
                // A base speed of 0.0 counts as unset and is filled from the policy file. A value
                // from the caller always takes precedence.
                if (cocVpnProperties.getExperimentProperties() != null
                        && cocVpnProperties.getExperimentProperties().isExperimentedUser()
                        && cocVpnProperties.getExperimentProperties().getBaseSpeed().doubleValue() == 0.0) {
                    cocVpnProperties.getExperimentProperties().setBaseSpeed(getBaseSpeedFromPolicy());
                    cocVpnProperties.getExperimentProperties().setBaseSpeedSource("PolicyJson");
                }
            } catch (Exception e) {
            }
            // Reset on every new dial so that a manual stop from an earlier session does not carry
            // over.
            isWGDisconnectedManually = false;
            startConnect(cocVpnProperties, context);
        }
    }

    public void disconnectWireGuard(boolean isDisconnectNotificationSelected) {
        try {
            Common.printTestLog("AtomManager.disconnectWireguard called");
            wireGuardVPNConfiguration.updateNotification("DISCONNECTING");
            if (isDisconnectNotificationSelected) {
                vpnState = "Disconnecting";
                onStateChange("Disconnecting");
                onDisconnecting();
            }
            ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(isDisconnectNotificationSelected);
            // With no tunnel there is nothing to stop, so the disconnected callback is raised
            // directly.
            if (wireGuardVPNConfiguration != null && wireGuardVPNConfiguration.getTunnel() != null) {
                // The API disconnect runs only for a tunnel that is UP. stopWireGuard runs in
                // every case.
                if (wireGuardVPNConfiguration.getTunnel().getState() == Tunnel.State.UP) {
                    disconnectWireGuardApi();
                }
                wireGuardVPNConfiguration.stopWireGuard();
                if (mIsCancel) {
                    onWireGuardDisconnected();
                }
            } else {
                onWireGuardDisconnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean enableIks() {
        // After a connection-over-connection teardown that was also manual, the kill switch stays
        // off.
        if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == DisconnectionMethodType.COCDisconnected &&
                ConnectionDetails.getConnectionDetails().isDisconnectedManually()) {
            return false;
        }
        // IKS is only enabled for VPN dials with enableIKS set. Proxy dials and missing properties
        // return false.
        if (vpnProperties != null && vpnProperties.enableIKS && vpnProperties.getDialingType() != DialingType.PROXY) {
            return IKSManager.getInstance(getContext()).enableIks();
        } else {
            return false;
        }
    }

    public void disableIks() {
        IKSManager.getInstance(getContext()).disableIks();
    }

    public double getBaseSpeedFromPolicy() {
        double baseSpeed = 0.0;
        try {
            // policy.json is read once and cached. Later calls reuse policyJson even if the file
            // changes.
            if (offlineInventoryProvider != null && policyJson == null) {
                policyJson = offlineInventoryProvider.getPolicyJsonFromLocal("policy.json");
            }
            // A city match wins. The country is consulted only when no city matched or the matched
            // city's speed is 0.0.
            if (sourceCountry != null && sourceCountry.getCity() != null && policyJson != null) {
                City matchedCity = Linq.stream(policyJson.getCity()).where(city -> (isBaseSpeedCityMatch(city))).firstOrNull();
                if (matchedCity != null) {
                    baseSpeed = matchedCity.getBaseSpeed();
                }
            }

            if (sourceCountry != null && sourceCountry.getCountry() != null) {
                if (policyJson != null && baseSpeed == 0.0) {
                    // If no country matches, firstOrNull gives null. The resulting exception is
                    // caught and the method returns the value found so far, usually 0.0.
                    baseSpeed = Linq.stream(policyJson.getCountry()).where(country -> (isBaseSpeedCountryMatch(country))).firstOrNull().getBaseSpeed();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseSpeed;
    }

    public void getCities(CollectionCallback<com.lorrovia.core.models.City> callback) {
        // A cached list is handed out as a copy, so callers cannot change mCityList.
        if (mCityList == null) {
            if (atomRepository != null)
                getRemoteCities(callback);
            else {
                try {
                    // Retries once after 2000 ms while the repository is not yet injected. new
                    // Handler() binds to the calling thread's Looper.
                    new Handler().postDelayed(() -> requestRemoteCities(callback), 2000);
                } catch (Exception e) {
                }
            }
        } else {
            callback.onSuccess(new ArrayList<>(mCityList));
        }
    }

    public List<Channel> getChannelsList() {
        return mChannelList;
    }

    public List<com.lorrovia.core.models.City> getCitiesList() {
        return mCityList;
    }

    public String getAlwaysOnVPNApp() {
        try {
            // Reads the system's always-on VPN package. Returns an empty string if reading the
            // setting throws.
            return Settings.Secure.getString(getAppInstance().getContentResolver(), "always_on_vpn_app");
        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    public void clearVPNProfile() {
        Common.saveBooleanMultiProcess(mContext, "isVPNProfileSet", false);
        Common.saveData(mContext, "lastSavedWireGuardConfig", "");
    }

    public void checkUTBDetection(String state) {
        try {

            if (getVPNProperties() != null) {
                if (getVPNProperties().isUTBDetectionEnabled()) {
                    if (state.equalsIgnoreCase("Connected")) {
                        if (offlineInventoryProvider != null) {
                            RemoteConfig remoteConfig = offlineInventoryProvider.getRemoteConfig();
                            // A new ping session starts only if UTB is not already running.
                            if (remoteConfig != null && !UtbManager.getInstance().isRunning()) {
                                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                String serverAddress = "";
                                // The address is taken in this order: server IP, then dialed
                                // server, then server address.
                                if (!TextUtils.isEmpty(connectionDetails.getServerIP())) {
                                    serverAddress = connectionDetails.getServerIP();

                                } else if (!TextUtils.isEmpty(connectionDetails.getDialedServer())) {
                                    serverAddress = connectionDetails.getDialedServer();
                                } else {
                                    serverAddress = connectionDetails.getServerAddress();
                                }
                                if (TextUtils.isEmpty(serverAddress)) {
                                    // Thrown on purpose. The catch below then stops all UTB
                                    // sessions.
                                    throw new NullPointerException("server address/ip should not be null or empty. UTB checking during session is not started.");
                                }
                                UtilsKt.logD("serverAddress: " + serverAddress, TAG);
                                UtbManager.getInstance().preparePingRequest(remoteConfig, serverAddress);
                            }
                        }
                    } else if (state.equalsIgnoreCase("Disconnected")) {
                        UtbManager.getInstance().disconnectAllUtbSession();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UtbManager.getInstance().disconnectAllUtbSession();
        }

    }

    public String decrypt(String toBeDecrypted) {
        // On any failure the input comes back unchanged, so callers cannot tell success from
        // failure by the result.
        String decrypted = toBeDecrypted;
        try {
            decrypted = CryptoHelper.decrypt(toBeDecrypted, Xyz.getDC());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public String encrypt(String toBeEncrypted) {
        String encrypted = toBeEncrypted;
        try {
            encrypted = CryptoHelper.encrypt(toBeEncrypted, Xyz.getDC());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public List<String> getATagsFilter() {
        List<String> aTags = new ArrayList<>();
        Protocol protocol = getVPNProperties().getProtocol();
        Protocol secondaryProtocol = getVPNProperties().getSecondaryProtocol();
        Protocol tertiaryProtocol = getVPNProperties().getTertiaryProtocol();
        if (isObfuscatedServerRequired() && (isOpenVpnProtocols(protocol) || secondaryProtocol != null && isOpenVpnProtocols(secondaryProtocol) || tertiaryProtocol != null && isOpenVpnProtocols(tertiaryProtocol))) {
            ConnectionDetails.getConnectionDetails().setOVPNObfuscatedSupported(true);
            aTags.add("TAG_OVPN_OBF");
        }

        if (getVPNProperties() != null && getVPNProperties().dialWithQuantumResistantServer()){
            aTags.add("TAG_QR");
        }
        // Empty when neither tag applies.
        return aTags;
    }

    public void clearCache() {
        try {
            clearUseLastSuccessfulDialedProtocol();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean clearProxyProfile() {
        // Returns true only for a whitelisted reseller that is logged in. Only then are the cached
        // proxy countries, channels and credentials dropped.
        if (isWhiteListedReseller(mContext)) {
            if (AtomProxyManager.Companion.getInstance().isLoggedIn()) {

                mCacheProxyCountries = null;
                mCacheProxyChannels = null;
                proxyCredentials = null;

                return true;
            }

            return false;
        } else {
            ProxyErrors errorSource = ProxyErrors.INSTANCE;
            errorSource.getMessage(errorSource.getResellerNotWhitelistedCode());
            return false;
        }
    }

    public void clearLockDownNotification() {
        try {
            Intent clearIntent = new Intent(mContext.getApplicationContext(), OpenVPNService.class);
            clearIntent.setAction("de.blinkt.openvpn.CLEAR_LOGOUT_NOTIFICATION");
            mContext.getApplicationContext().startService(clearIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect(Context context) {
        if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")) {
            // Cleared so that disconnectWireGuard does not raise the disconnected callback itself;
            // only a cancel does that.
            mIsCancel = false;
            onStateChange("Disconnecting");
            onDisconnecting();
            if (atomController != null && AtomController.mStatus != null) {
                AtomController.mStatus.setCancelPendingFlag(false);
            }
            try {
                // A null vpnType means a proxy session. Other values are "STRONG_SWAN", "OPEN_VPN"
                // and "WIRE_GUARD".
                if (vpnType == null) {
                    // No VPN type means the session runs over the proxy
                    if (!isWhiteListedReseller(mContext)) {
                        ProxyErrors errorSource = ProxyErrors.INSTANCE;
                        errorSource.getMessage(errorSource.getResellerNotWhitelistedCode());
                    }
                    // The cancelled flag is cleared only while the proxy reports connected.
                    if (AtomProxyManager.Companion.getInstance().isConnected()) {
                        ConnectionDetails.getConnectionDetails().setCancelled(false);
                    }
                    ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                    ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(false);
                    // The method type is set only when still empty, so a COCDisconnected type set
                    // by connect before calling disconnect is kept and the session is not recorded
                    // as a plain manual disconnect.
                    if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                        ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                    }
                    AtomProxyManager.Companion.getInstance().disconnect(context);
                    vpnState = "Disconnected";
                } else if (vpnType.equals("STRONG_SWAN")) {
                    if (mIkevStateService != null) {
                        ConnectionDetails.getConnectionDetails().setCancelled(false);
                        ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                        ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(false);
                        if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                        }
                        mIkevStateService.disconnect();
                    }
                } else if (vpnType.equals("OPEN_VPN")) {
                    ConnectionDetails.getConnectionDetails().setCancelled(false);
                    ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                    ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(false);
                    if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                        ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                    }
                    mOVpnService.stopVPN(false);
                } else if (vpnType.equals("WIRE_GUARD")) {
                    // disconnectedFromNotification is not set here because
                    // disconnectWireGuard(false) sets it.
                    ConnectionDetails.getConnectionDetails().setCancelled(false);
                    ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                    if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                        ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                    }
                    disconnectWireGuard(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.getLocalizedMessage();
                e.getMessage();
            }

            Objects.toString(context);

        } else if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING")) {
        }
    }

    public void getConnectedLocation(Callback<com.lorrovia.core.models.Location> callback) {
        if (!"CONNECTED".equalsIgnoreCase(getCurrentVpnStatus(mContext))) {
            callback.onError(new AtomValidationException(5102, Errors.getErrorMessage(5102), new IllegalStateException(Errors.getErrorMessage(5102))));
        } else {
            // Waits 3000 ms on the main thread before looking up the location. Outside CONNECTED
            // it fails right away with a validation error.
            new Handler(Looper.getMainLooper()).postDelayed(() -> fetchConnectedLocation(callback), 3000);
        }
    }

    public void getChannels(CollectionCallback<Channel> callback, DialingType dialingType) {
        if (dialingType == DialingType.VPN) {
            getChannels(callback);
        } else {
            // Proxy channels come from the cache first and are returned as the cached list itself,
            // not a copy.
            List<Channel> channels = mCacheProxyChannels;
            if (channels != null) {
                callback.onSuccess(channels);
            } else {
                // Without proxy credentials, for example after clearProxyProfile, the call fails
                // with the missing-credentials error.
                if (proxyCredentials == null) {
                    ProxyErrors errorSource = ProxyErrors.INSTANCE;
                    int code = errorSource.getMissingCredentialsCode();
                    String message = errorSource.getMessage(code);
                    callback.onError(new AtomException(code, message));
                } else {
                    try {
                        AtomProxyManager.Companion.getInstance().getChannels(channels1 -> convertChannels(callback, channels1), new ProxyResultContinuation<Unit>() {
                            @Override
                            public void resumeWith(@NotNull Object o) {
                                // Only a failed result is reported here. Successful channels
                                // arrive through convertChannels.
                                if (o instanceof Result.Failure) {
                                    callback.onError(new AtomException(5145, Errors.getErrorMessage(5145)));
                                }
                            }
                        });
                    } catch (AtomProxyException e) {
                        callback.onError(new AtomException(5145, Errors.getErrorMessage(5145)));
                    }
                }
            }
        }
    }

    public AtomConfiguration getAtomConfiguration() {
        // Cached in a static field and shared by all instances. Once built, it is not rebuilt even
        // if mSecretKey changes.
        if (mAtomConfiguration != null) {
            return mAtomConfiguration;
        }
        mAtomConfiguration = new AtomConfiguration.Builder(mSecretKey).build();
        return mAtomConfiguration;
    }

    public String getConnectedIp() {
        // Returns an empty string for proxy and WireGuard sessions.
        if (vpnType == null) return "";
        if (vpnType.equals("STRONG_SWAN")) {
            if (mIkevStateService != null && mIkevStateService.getState() == VpnStateService.State.CONNECTED) {
                return parsedIpFromLogIKev();
            }
        } else if (vpnType.equals("OPEN_VPN")) {
            String log = VpnStatus.getLastCleanLogMessage(mContext);
            if (log != null && !TextUtils.isEmpty(log)) {
                // Takes the text after the first colon and returns its second comma field. For
                // example, "x:a,b,c" gives "b". With a single field it falls back to
                // Common.getIPAddress(true).
                String[] parts = log.split(":");
                if (parts.length > 1) {
                    String[] encodedAddress = parts[1].split(",");
                    if (encodedAddress.length > 1) {
                        return encodedAddress[1];
                    } else {
                        return Common.getIPAddress(true);
                    }
                }
            }
        }
        return "";
    }

    public ConnectionDetails getConnectionDetails() {
        // When persistence is on, a readable saved copy replaces the in-memory details on every
        // call. If the saved copy is missing or unreadable, the current in-memory details are
        // returned unchanged.
        if (atomConfig.isPersistVPNDetails()) {
            try {
                String savedData = Common.getSaveData(mContext, "ConnectionDetails");
                if (!TextUtils.isEmpty(savedData)) {
                    ConnectionDetails connectionDetails = (ConnectionDetails) Common.getObjectFromXStream(savedData);
                    if (connectionDetails != null) {
                        ConnectionDetails.setConnectionDetails(connectionDetails);
                    }
                }
            } catch (Exception e) {
                // unreadable saved details: fall back to the in-memory ones
            }
        }
        return ConnectionDetails.getConnectionDetails();
    }

    public Context getContext() {
        return mContext;
    }


    public void getCountries(CollectionCallback<com.lorrovia.core.models.Country> callback) {
        if (mCountryList == null) {
            if (atomRepository != null) {
                getRemoteCountries(callback);
            } else {
                try {
                    // When atomRepository has not been injected yet, the call is deferred by 2000
                    // ms to requestRemoteCountries. new Handler() needs a Looper on the calling
                    // thread; without one, the exception is swallowed and the callback never runs.
                    new Handler().postDelayed(() -> requestRemoteCountries(callback), 2000);

                } catch (Exception e) {

                }
            }

        } else {
            // The caller gets a copy, so changing it does not alter the cached list.
            callback.onSuccess(new ArrayList<>(mCountryList));
        }
    }

    /**
     * @param callback receives the countries available for smart dialing
     */
    public void getCountriesForSmartDialing(CollectionCallback<com.lorrovia.core.models.Country> callback) {
        // Only a non-empty cached list is served directly. An empty cache leads to a recompute
        // from mCountryList.
        if (mCountriesForSmartDialingList != null && !mCountriesForSmartDialingList.isEmpty()) {
            callback.onSuccess(new ArrayList<>(mCountriesForSmartDialingList));
            return;
        }

        if (mCountryList == null) {
            if (atomRepository != null) {
                getRemoteCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
                    @Override
                    public void onError(AtomException error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onNetworkError(AtomException error) {
                        // On this path a network failure reaches the caller through onError, not
                        // onNetworkError.
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(List<com.lorrovia.core.models.Country> outData) {
                        // The smart list is built from mCountryList rather than outData, so it
                        // relies on getRemoteCountries having filled mCountryList.
                        mCountriesForSmartDialingList = getSmartCountriesListFromCountryWithDataCenter(mCountryList);
                        if (mCountriesForSmartDialingList != null && !mCountriesForSmartDialingList.isEmpty()) {
                            ArrayList<com.lorrovia.core.models.Country> arrayList = new ArrayList<>(mCountriesForSmartDialingList);
                            callback.onSuccess(arrayList);
                        } else {
                            callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
                        }
                    }
                });
            } else {
                try {
                    new Handler().postDelayed(() -> requestCountriesForSmartDialing(callback), 2000);

                } catch (Exception e) {

                }
            }
        } else {
            // Here an empty smart list is passed to onSuccess. Only null gives error 5056, whereas
            // the remote branch above also treats an empty list as 5056.
            mCountriesForSmartDialingList = getSmartCountriesListFromCountryWithDataCenter(mCountryList);

            if (mCountriesForSmartDialingList != null) {
                callback.onSuccess(new ArrayList<>(mCountriesForSmartDialingList));
            } else {
                callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
            }
        }
    }

    /**
     * This returns the cached list itself, unlike getCountries, which hands out a copy. The value
     * is null until countries have been loaded.
     */
    public List<com.lorrovia.core.models.Country> getCountryList() {
        return mCountryList;
    }

    /**
     * @param context used to resolve the OpenVPN state strings
     * @return state of vpn as String and it can be, CONNECTED, DISCONNECTED, CONNECTING and DISCONNECTING
     */
    public String getCurrentVpnStatus(Context context) {

        // vpnType is detected only while it is null and then kept across calls. The checks run in
        // order: OpenVPN first, then StrongSwan but only when its service is CONNECTED right now,
        // then WireGuard by protocol name, ignoring case.
        if (vpnType == null) {
            if (VpnStatus.isVPNActive()) {
                vpnType = "OPEN_VPN";
            } else if (mIkevStateService != null && mIkevStateService.getState().equals(VpnStateService.State.CONNECTED)) {
                vpnType = "STRONG_SWAN";
            } else if (vpnProperties != null && vpnProperties.getProtocol() != null && vpnProperties.getProtocol().getProtocol().equalsIgnoreCase("WireGuard")) {
                vpnType = "WIRE_GUARD";
            } else {
                vpnType = null;
            }
        }

        // This default survives only for WIRE_GUARD, or for a STRONG_SWAN session that reached the
        // break below. Every other path has already returned.
        String result = "CONNECTED";
        if (isWhiteListedReseller(mContext)) {
            if (AtomProxyManager.Companion.getInstance().isConnected()) {
                // The proxy takes precedence over any tunnel. Clearing vpnType makes the next call
                // detect the engine again once the proxy is down.
                vpnType = null;
                return "CONNECTED";
            }
            if (isProxyConnecting) {
                return "CONNECTING";
            }
        }

        // A DISCONNECTING vpnState overrides every engine state, including a connected OpenVPN or
        // WireGuard.
        if ("DISCONNECTING".equalsIgnoreCase(vpnState)) {
            return "DISCONNECTING";
        }
        if (vpnType == null) return "DISCONNECTED";
        switch (vpnType) {
            case "OPEN_VPN": {
                String state = VpnStatus.getLastCleanLogMessage(context);
                if (state != null && !TextUtils.isEmpty(state)) {
                    // Only the text before the first ':' is compared against the localized
                    // connected string. For example, "CONNECTED:..." counts as connected when it
                    // matches state_connected.
                    String[] locations = state.split(":");

                    if (locations.length > 0) {
                        String string = locations[0];
                        if (string != null && string.equalsIgnoreCase(context.getString(R.string.state_connected))) {
                            return "CONNECTED";
                        }
                    }
                }
                if (state != null && (state.equalsIgnoreCase(context.getString(R.string.state_auth)) ||
                        state.equalsIgnoreCase(context.getString(R.string.state_get_config)) ||
                        state.contains(context.getString(R.string.state_assign_ip)) ||
                        state.contains(context.getString(R.string.state_add_routes)) ||
                        state.equalsIgnoreCase(context.getString(R.string.state_reconnecting)) ||
                        state.equalsIgnoreCase("Server replied") ||
                        state.equalsIgnoreCase("Waiting for server reply") ||
                        state.equalsIgnoreCase("Waiting for usable network"))) {
                    return "CONNECTING";
                } else if (vpnState != null && (vpnState.equalsIgnoreCase("Getting fastest server") ||
                        vpnState.equalsIgnoreCase("Server replied") || vpnState.equalsIgnoreCase("Reconnecting")
                        || vpnState.equalsIgnoreCase("Optimizing connection") || vpnState.equalsIgnoreCase("Generating new user")
                        || vpnState.equalsIgnoreCase("Validating") || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                        || vpnState.equalsIgnoreCase("Waiting for server reply") || vpnState.equalsIgnoreCase("Waiting for usable network")
                        || vpnState.equalsIgnoreCase("CONNECTING") || vpnState.equalsIgnoreCase(context.getString(R.string.state_nonetwork)))) {
                    return "CONNECTING";
                } else {
                    return "DISCONNECTED";
                }
            }
            case "STRONG_SWAN":
                // After isIKEVDisconnectAndStopRetryCalled is set, the service state is ignored
                // and only vpnState can yield CONNECTING. Otherwise the code falls through to the
                // tunnel check.
                if (mIkevStateService != null && !isIKEVDisconnectAndStopRetryCalled) {
                    if (mIkevStateService.getState() == VpnStateService.State.CONNECTED) {
                        return "CONNECTED";
                    } else if (mIkevStateService.getState() == VpnStateService.State.CONNECTING) {
                        return "CONNECTING";
                    } else if (mIkevStateService.getState() == VpnStateService.State.DISCONNECTING) {
                        return "DISCONNECTING";
                    } else if (mIkevStateService.getState() == VpnStateService.State.DISABLED) {
                        if (vpnState != null && (vpnState.equalsIgnoreCase("Getting fastest server") ||
                                vpnState.equalsIgnoreCase("Server replied") || vpnState.equalsIgnoreCase("Reconnecting")
                                || vpnState.equalsIgnoreCase("Optimizing connection") || vpnState.equalsIgnoreCase("Generating new user")
                                || vpnState.equalsIgnoreCase("Validating") || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                                || vpnState.equalsIgnoreCase("Waiting for server reply") || vpnState.equalsIgnoreCase("Waiting for usable network")
                                || vpnState.equalsIgnoreCase("CONNECTING") || vpnState.equalsIgnoreCase(context.getString(R.string.state_nonetwork)))) {
                            return "CONNECTING";
                        }
                        return "DISCONNECTED";
                    }
                }
                if (vpnState != null && (vpnState.equalsIgnoreCase("Getting fastest server") ||
                        vpnState.equalsIgnoreCase("Server replied") || vpnState.equalsIgnoreCase("Reconnecting")
                        || vpnState.equalsIgnoreCase("Optimizing connection") || vpnState.equalsIgnoreCase("Generating new user")
                        || vpnState.equalsIgnoreCase("Validating") || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                        || vpnState.equalsIgnoreCase("Waiting for server reply") || vpnState.equalsIgnoreCase("Waiting for usable network")
                        || vpnState.equalsIgnoreCase("CONNECTING") || vpnState.equalsIgnoreCase(context.getString(R.string.state_nonetwork)))) {
                    return "CONNECTING";
                }
                break;
            case "WIRE_GUARD":
                break;
            default:
                return "DISCONNECTED";
        }

        // the tunnel state decides for WireGuard and for a StrongSwan session that is not connecting
        if (wireGuardVPNConfiguration != null && wireGuardVPNConfiguration.getTunnel() != null) {
            switch (wireGuardVPNConfiguration.getTunnel().getState()) {
                case UP:
                    // A tunnel that reports UP still counts as disconnected unless
                    // WireguardGlobalController agrees it is UP. TOGGLE keeps the CONNECTED
                    // default.
                    if (WireguardGlobalController.getState(wireGuardVPNConfiguration.getTunnel()) != Tunnel.State.UP) {
                        result = "DISCONNECTED";
                    }
                    break;
                case TOGGLE:
                    break;
                default:
                    result = "DISCONNECTED";
                    break;
            }
        } else {
            result = "DISCONNECTED";
        }

        // A disconnected result becomes CONNECTING while vpnState names a dial step. For example,
        // a WireGuard tunnel that is DOWN with vpnState "Validating" yields CONNECTING. This list
        // accepts the no-network string but not "Reconnecting", "Server replied" or the two
        // waiting texts.
        if ("DISCONNECTED".equals(result) && vpnState != null) {
            if (vpnState.equalsIgnoreCase("Connecting") || vpnState.equalsIgnoreCase("Getting fastest server") ||
                    vpnState.equalsIgnoreCase("Optimizing connection") || vpnState.equalsIgnoreCase("Generating new user")
                    || vpnState.equalsIgnoreCase("Validating") || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                    || vpnState.equalsIgnoreCase(context.getString(R.string.state_nonetwork))) {
                result = "CONNECTING";
            }
        }
        return result;
    }

    public List<DataCenter> getDataCenterList() {
        return mDataCenterList;
    }

    /**
     * @param channelList you can pass this data such as <Channel> List which was received from app
     * @return the free channels of the given list
     */
    public List<Channel> getFreeChannelList(List<Channel> channelList) {
        // The result is a new list holding only the channels for which isFreemiumChannel is true. The
        // input list is left as it was.
        return Linq.stream(channelList)
                .where(channel -> isFreemiumChannel(channel))
                .toList();
    }

    public void getFreeChannels(CollectionCallback<Channel> callback) {
        getChannels(new CollectionCallback<Channel>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<Channel> outData) {
                {
                    // An empty channel list and a list with no free channels both produce 5170.
                    if (outData != null && !outData.isEmpty()) {

                        List<Channel> freeChannels = getFreeChannelList(outData);
                        if (freeChannels != null && !freeChannels.isEmpty()) {
                            callback.onSuccess(freeChannels);
                        } else {
                            callback.onError(new AtomException(5170, Errors.getErrorMessage(5170)));
                        }
                    } else {
                        callback.onError(new AtomException(5170, Errors.getErrorMessage(5170)));
                    }
                }
            }
        });
    }

    public void getFreeCities(CollectionCallback<com.lorrovia.core.models.City> callback) {
        getCities(new CollectionCallback<com.lorrovia.core.models.City>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<com.lorrovia.core.models.City> outData) {
                // An empty city list and a list with no free cities both produce 5169.
                if (outData != null && !outData.isEmpty()) {
                    List<com.lorrovia.core.models.City> freeCities = getFreeCityList(outData);
                    if (freeCities != null && !freeCities.isEmpty()) {
                        callback.onSuccess(freeCities);
                    } else {
                        callback.onError(new AtomException(5169, Errors.getErrorMessage(5169)));
                    }
                } else {
                    callback.onError(new AtomException(5169, Errors.getErrorMessage(5169)));
                }
            }
        });
    }

    /**
     * @param cityList you can pass this data such as <City> List which was received from app
     * @return the free cities of the given list
     */
    public List<com.lorrovia.core.models.City> getFreeCityList(List<com.lorrovia.core.models.City> cityList) {
        return Linq.stream(cityList)
                .where(city -> isFreemiumCity(city))
                .toList();
    }

    public void getFreeCountries(CollectionCallback<com.lorrovia.core.models.Country> callback) {
        getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<com.lorrovia.core.models.Country> outData) {
                // An empty country list and a list with no free countries both produce 5168.
                if (outData != null && !outData.isEmpty()) {
                    List<com.lorrovia.core.models.Country> freeCountries = getFreeCountryList(outData);
                    if (freeCountries != null && !freeCountries.isEmpty()) {
                        callback.onSuccess(freeCountries);
                    } else {
                        callback.onError(new AtomException(5168, Errors.getErrorMessage(5168)));
                    }
                } else {
                    callback.onError(new AtomException(5168, Errors.getErrorMessage(5168)));
                }
            }
        });
    }

    /**
     * @param countryList you can pass this data such as <Country> List which was received from app
     * @return the free countries of the given list
     */
    public List<com.lorrovia.core.models.Country> getFreeCountryList(List<com.lorrovia.core.models.Country> countryList) {
        return Linq.stream(countryList)
                .where(country -> isFreemiumCountry(country))
                .toList();
    }

    public IP2LocationResponse getIp2LocationResponse() {
        return sourceCountry;
    }

    @NotNull
    @Override
    public Koin getKoin() {
        // Dependencies are resolved from the process-wide Koin context, not from one owned by this
        // manager.
        return GlobalContext.INSTANCE.get();
    }

    @Deprecated
    public String getLastConnectedTime() {
        String state = VpnStatus.getLastCleanLogMessage(mContext);
        if (state != null && !TextUtils.isEmpty(state)) {
            String[] locations = state.split(":");
            // The parsed text only gates the result. At least two ':'-separated fields are needed,
            // and the second must contain a comma. For "A:b,c" the value returned comes from StatusListener.lastConnectedTime.
            // Any other shape caches and returns "".
            if (locations.length > 1) {
                String stringTemp = locations[1];
                String[] itemList = stringTemp.split(",");

                if (itemList.length > 1) {
                    mLastConnectedTime = StatusListener.lastConnectedTime;
                    return mLastConnectedTime;
                }
            }
        }
        mLastConnectedTime = "";
        return mLastConnectedTime;
    }

    /**
     * @param callBack response will be returned to us in <ConnectionDetails> type
     */
    public void getLastConnectionDetails(Callback<ConnectionDetails> callBack) {
        // A uUID is used only when no credentials are set. If both are present, the credentials
        // branch wins. If neither is present, the caller gets 5008.
        if (uUID != null && vpnCredentials == null) {
            // With atomRepository null, this branch returns without invoking callBack at all.
            if (atomRepository != null) {
                atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), mSecretKey, uUID, new Callback<VpnUserModel>() {
                    @Override
                    public void onError(AtomException error) {
                        // Both error paths wrap the failure as 5044 and keep the original error as
                        // the cause.
                        AtomException atomException = new AtomException(5044, Errors.getErrorMessage(5044), error);
                        callBack.onError(atomException);
                    }

                    @Override
                    public void onNetworkError(AtomException error) {
                        AtomException atomException = new AtomException(5044, Errors.getErrorMessage(5044), error);
                        callBack.onNetworkError(atomException);
                    }

                    @Override
                    public void onSuccess(VpnUserModel outData) {

                        // vpnCredentials is read on the next line, so setVPNCredentials must have
                        // stored the new pair before getLastConnectionDetail is called.
                        setVPNCredentials(new VPNCredentials(outData.getVpnUsername(), outData.getVpnPassword()));
                        atomRepository.getLastConnectionDetail(mApiUrls.getCa_getLastConnectionDetails(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials.getUsername(), callBack);
                    }
                });
            }
        } else if (vpnCredentials != null) {
            try {
                // validate runs before any request. An AtomValidationException goes to
                // callBack.onError instead of being thrown.
                vpnCredentials.validate();
                if (atomRepository != null) {
                    atomRepository.getLastConnectionDetail(mApiUrls.getCa_getLastConnectionDetails(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials.getUsername(), callBack);
                }
            } catch (AtomValidationException error) {
                callBack.onError(error);
            }
        } else {
            AtomException error = new AtomException(5008, Errors.getErrorMessage(5008));
            callBack.onError(error);
        }
    }

    @Deprecated
    public String getLastDialedHost() {
        return mLastDialedHost;
    }


    @Deprecated
    public String getLastDialedHostMethod() {
        return mLastDialedHostMethod;
    }


    @Deprecated
    public String getLastDialedHostServerType() {
        return mLastDialedHostServerType;
    }


    @Deprecated
    public Protocol getLastDialedProtocol() {
        return mLastDialedProtocol;
    }

    /**
     * @param callBack response will be returned to us in <Country> type
     */
    public void getOptimizedCountries(CollectionCallback<com.lorrovia.core.models.Country> callBack) {
        // Nothing happens, and callBack is never invoked, until the inventory countries are
        // loaded. Data centers are fetched only while mInventoryDataCenterList is null.
        if (mCountryInventoryList != null && mInventoryDataCenterList == null) {
            getDataCenters(new CollectionCallback<InventoryDataCenter>() {
                @Override
                public void onError(AtomException error) {
                    callBack.onError(error);
                }

                @Override
                public void onNetworkError(AtomException error) {
                    callBack.onNetworkError(error);
                }

                @Override
                public void onSuccess(List<InventoryDataCenter> outData) {
                    // This is stored even when null. A null result therefore causes another fetch
                    // on the next call, and this time it falls back to the offline inventory list
                    // without pinging.
                    mInventoryDataCenterList = outData;

                    if (outData != null) {
                        doPingProcess(mCountryInventoryList, callBack);
                    } else {
                        callBack.onSuccess(new ArrayList<>(offlineInventoryProvider.getCountriesFromInventoryCountries(mCountryInventoryList)));
                    }
                }
            });
        } else if (mCountryInventoryList != null) {
            doPingProcess(mCountryInventoryList, callBack);
        }
    }

    public void getPhysicalCountries(CollectionCallback<com.lorrovia.core.models.Country> callback) {
        getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<com.lorrovia.core.models.Country> outData) {
                // An empty country list gives 5056, while a non-empty list with no physical
                // countries gives 5117.
                if (outData != null && !outData.isEmpty()) {
                    List<com.lorrovia.core.models.Country> freeCountries = getPhysicalCountryList(outData);
                    if (freeCountries != null && !freeCountries.isEmpty()) {
                        callback.onSuccess(freeCountries);
                    } else {
                        callback.onError(new AtomException(5117, Errors.getErrorMessage(5117)));
                    }
                } else {
                    callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
                }
            }
        });
    }

    /**
     * @param countryList you can pass this data such as <Country> List which was received from app
     * @return the physical countries of the given list
     */
    public List<com.lorrovia.core.models.Country> getPhysicalCountryList(List<com.lorrovia.core.models.Country> countryList) {
        return Linq.stream(countryList)
                .where(country -> isPhysicalCountry(country))
                .toList();
    }

    public List<Protocol> getProtocolList() {
        return mProtocolList;
    }

    public void getProtocols(final CollectionCallback<Protocol> callback) {
        // Check local object
        if (mProtocolList == null) {

            if (atomRepository != null) {
                getRemoteProtocols(callback);
            } else {
                // Retry once after a delay, when the repository may have been injected
                try {
                    // A single retry. If the repository is still null when it fires, the callback
                    // is never invoked. A Handler built on a thread without a Looper throws, and
                    // that is swallowed here too.
                    new Handler().postDelayed(() -> {
                        if (atomRepository != null) {
                            getRemoteProtocols(callback);
                        }
                    }, 2000);
                } catch (Exception ignored) {
                }
            }


        } else {
            // Hands out a copy, so callers cannot change the cached list.
            callback.onSuccess(new ArrayList<>(mProtocolList));
        }
    }
    
    public long getProxyConnectionStartTime() {
        return proxyConnectionStartTime;
    }

    @Deprecated
    public void getRecommendedCountry(final Callback<com.lorrovia.core.models.Country> callback) {
        FilterLocation filters = new FilterLocation(null, null, null);
        // Restricts the recommendation to the country level, and only that country is passed on.
        filters.setCheckForCountryOnly(true);
        Callback<com.lorrovia.core.models.Location> recommendedLocationCallback = new Callback<com.lorrovia.core.models.Location>() {
            @Override
            public void onSuccess(com.lorrovia.core.models.Location data) {
                callback.onSuccess(data.getCountry());
            }

            @Override
            public void onError(AtomException ex) {
                callback.onError(ex);
            }

            @Override
            public void onNetworkError(AtomException ex) {
                callback.onNetworkError(ex);
            }
        };
        getRecommendedLocation(filters, recommendedLocationCallback);
    }

    public void getRecommendedLocation(final Callback<com.lorrovia.core.models.Location> callback) {
        FilterLocation filter = new FilterLocation(null, null, null);
        getRecommendedLocation(filter, callback);
    }

    public Map<String, Protocol> getRecommendedProtocolsFromPolicy() {
        Map<String, Protocol> recommendedProtocols = new HashMap<>();

        try {
            // policy.json is read lazily and is read again on each call while it remains null.
            if (offlineInventoryProvider != null && policyJson == null)
                policyJson = offlineInventoryProvider.getPolicyJsonFromLocal("policy.json");

            /*Trying to get protocol on the basis of IP, if IP was not matched on the basis of City then trying to get on the basis of country.*/
            if (sourceCountry != null && sourceCountry.getCity() != null && policyJson != null) {
                City city = Linq.stream(policyJson.getCity()).where(c -> c.getName().equalsIgnoreCase(sourceCountry.getCity())).firstOrNull();
                if (city != null && !city.getProtocol().isEmpty()) {
                    List<String> protocolList = city.getProtocol();
                    for (int i = 0; i < protocolList.size(); i++) {
                        // Index 0, 1 and 2 map to primary, secondary and tertiary. Every later
                        // entry goes under the "" key, so for a four-item list such as UDP, TCP,
                        // IKEV, WireGuard, the "" key ends up holding only the last one.
                        String key = i == 0 ? "key_recommended_protocol_primary" : i == 1 ? "key_recommended_protocol_secondary" : i == 2 ? "key_recommended_protocol_tertiary" : "";
                        recommendedProtocols.put(key, findProtocol(protocolList.get(i)));
                    }
                }
            }

            // The country lookup runs only when the city produced no primary entry. That includes
            // a matched city whose first protocol resolved to null, because get() returns null for
            // a stored null value.
            if (sourceCountry != null && sourceCountry.getCountry() != null && policyJson != null && recommendedProtocols.get("key_recommended_protocol_primary") == null) {
                Country country = Linq.stream(policyJson.getCountry()).where(c -> c.getName().equalsIgnoreCase(sourceCountry.getCountry())).firstOrNull();
                if (country != null && !country.getProtocol().isEmpty()) {
                    List<String> protocolList = country.getProtocol();
                    for (int i = 0; i < protocolList.size(); i++) {
                        String key = i == 0 ? "key_recommended_protocol_primary" : i == 1 ? "key_recommended_protocol_secondary" : i == 2 ? "key_recommended_protocol_tertiary" : "";
                        recommendedProtocols.put(key, findProtocol(protocolList.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recommendedProtocols;
    }

    public int getResellerId() {
        return resellerId;
    }

    public Queue<Server> getServerQueue() {
        // Created lazily, so callers never receive null.
        if (mServerQueue == null)
            mServerQueue = new LinkedList<>();
        return mServerQueue;
    }

    public VPNProperties getVPNProperties() {
        if (vpnProperties == null) {
            // Restored from saved data only when persistence is enabled and nothing is held in
            // memory. The method can still return null.
            if (atomConfig.isPersistVPNDetails()) {

                String vpnData = Common.getSaveData(mContext, "VPNProperties");
                vpnProperties = (VPNProperties) Common.getObjectFromXStream(vpnData);
                if (sInstance != null) {
                    sInstance.setVpnProperties(vpnProperties);
                }
            }
        }

        return vpnProperties;
    }

    /**
     * Get permission to start VPN.
     */
    public void getVPNServicePermission(final Activity activity) {
        // The result is delivered to the activity's onActivityResult with request code 1001.
        activity.startActivityForResult(new Intent(activity, VpnPermission.class), 1001);
    }

    public void getVirtualCountries(final CollectionCallback<com.lorrovia.core.models.Country> callback) {
        CollectionCallback<com.lorrovia.core.models.Country> onCountryCallback = new CollectionCallback<com.lorrovia.core.models.Country>() {
            @Override
            public void onSuccess(List<com.lorrovia.core.models.Country> countries) {
                // A null or empty list fails with 5056 before filtering. A non-empty list without
                // any virtual country fails with 5116.
                if (countries == null || countries.isEmpty()) {
                    callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
                } else {
                    List<com.lorrovia.core.models.Country> virtualSuccessList = getVirtualCountryList(countries);
                    if (virtualSuccessList == null || virtualSuccessList.isEmpty())
                        callback.onError(new AtomException(5116, Errors.getErrorMessage(5116)));
                    else
                        callback.onSuccess(virtualSuccessList);
                }
            }

            @Override
            public void onError(AtomException ex) {
                callback.onError(ex);
            }

            @Override
            public void onNetworkError(AtomException ex) {
                callback.onNetworkError(ex);
            }
        };
        getCountries(onCountryCallback);
    }

    public List<com.lorrovia.core.models.Country> getVirtualCountryList(List<com.lorrovia.core.models.Country> countryList) {
        return Linq.stream(countryList).where(com.lorrovia.core.models.Country::isVirtual).toList();
    }

    public boolean isAndroidDedicatedDNSSupportedProtocol(String protocol) {
        // Under JUnit every protocol is accepted, including null.
        if (Common.isJUnitTest()) {
            return true;
        }

        if (!TextUtils.isEmpty(protocol)) {

            // Case-insensitive. Unlike isAndroidSupportedProtocol, WireGuard is not accepted here.
            return (protocol.equalsIgnoreCase("UDP") || protocol.equalsIgnoreCase("TCP") || protocol.equalsIgnoreCase("IKEV"));

        } else {
            return false;
        }
    }

    public boolean isAndroidSupportedProtocol(String protocol) {
        if (Common.isJUnitTest()) {
            return true;
        }
        if (!TextUtils.isEmpty(protocol)) {
            return
                    (protocol.equalsIgnoreCase("UDP")
                            || protocol.equalsIgnoreCase("TCP")
                            || protocol.equalsIgnoreCase("IKEV")
                            || protocol.equalsIgnoreCase("WireGuard"));
        } else {
            return false;
        }
    }

    public boolean isIKSServiceRunning() {
        return IKSManager.getInstance(getContext()).isIKSEnabled();
    }

    public void isNetworkReachable(Common.ConnectivityInterface connectivityInterface) {
        try {
            // An exception here, including one from a null instance, is reported as not browsing.
            if (Common.isConnected(mContext))
                Common.internetConnectivityAvailable(mContext, 4000, sInstance.mApiUrls, isBrowsing -> connectivityInterface.isBrowsing(isBrowsing));
            else
                connectivityInterface.isBrowsing(false);
        } catch (Exception e) {
            connectivityInterface.isBrowsing(false);
        }
    }

    public boolean isObfuscatedServerRequired() {
        boolean isObfuscated = false;
        if (offlineInventoryProvider != null && policyJson == null)
            policyJson = offlineInventoryProvider.getPolicyJsonFromLocal("policy.json");

        // With no source location, the result is false before any policy is consulted.
        if (sourceCountry == null) {
            return false;
        }
        // Without a policy file, only the first country of the inventory's default policy decides.
        if (policyJson == null) {
            InventoryResponse inventoryResponse = offlineInventoryProvider.getLocalFileData();
            if (inventoryResponse != null && inventoryResponse.getBody() != null
                    && inventoryResponse.getBody().getDefaultPolicy() != null
                    && inventoryResponse.getBody().getDefaultPolicy().getCountry() != null
                    && !inventoryResponse.getBody().getDefaultPolicy().getCountry().isEmpty()) {
                Country country = inventoryResponse.getBody().getDefaultPolicy().getCountry().get(0);

                isObfuscated = country.getTag() != null && country.getTag().contains("TAG_OVPN_OBF");
            }
            return isObfuscated;
        } else {
            if (sourceCountry.getCity() != null) {
                City city = Linq.stream(policyJson.getCity()).where(c -> c.getName().equalsIgnoreCase(sourceCountry.getCity())).firstOrNull();
                isObfuscated = (city != null && city.getTag() != null && city.getTag().contains("TAG_OVPN_OBF"));
                if (isObfuscated) {
                    return true;
                }
            }

            if (sourceCountry.getCountry() != null) {
                Country country = Linq.stream(policyJson.getCountry()).where(c -> c.getName().equalsIgnoreCase(sourceCountry.getCountry())).firstOrNull();
                return country != null && country.getTag() != null && country.getTag().contains("TAG_OVPN_OBF");
            } else {
                return false;
            }
        }
    }

    public boolean isSmartConnectAvailableOnProtocolAndTags(Protocol protocol, List<SmartConnectTag> smartConnectTagList) throws AtomException {
        Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
        Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);
        if (sInstance != null) {
            Preconditions.Conditions.checkProtocolSupport(mProtocolList, protocol);

            // Every failure in this block, the explicit throw included, reaches the caller as
            // error 5096. Validation errors above are thrown as they are.
            try {
                if (offlineInventoryProvider == null)
                    offlineInventoryProvider = new OfflineInventoryProvider(sInstance);
                if (mSmartConnectInventoryList == null || mSmartConnectInventoryList.isEmpty())
                    throw new AtomException(5096, Errors.getErrorMessage(5096));
                return offlineInventoryProvider.isSmartConnectServerExist(protocol, smartConnectTagList);
            } catch (Exception e) {
                throw new AtomException(5096, Errors.getErrorMessage(5096));
            }
        }
        // Reached only when no instance exists.
        return false;
    }

    public boolean isVPNServicePrepared(Context context) {
        boolean isVPNPrepared = false;
        try {
            Intent intent = VpnService.prepare(context);
            // VpnService.prepare returns null once the user has already granted VPN consent. An
            // exception counts as not prepared.
            isVPNPrepared = (intent == null);
        } catch (Exception ignored) {

        }

        return isVPNPrepared;
    }


    public void onIkevDisconnected() {
        if (getInstance() != null) {
            vpnState = "Disconnected";
            trafficMonitor.endSession();
            clearConnectedStatus();
            clearLastConnectedTime();
        }

        try {
            ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
            ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(true);
            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.DisconnectedFromNotification);

            // With no listeners registered, the disconnect analytics event is sent directly. The
            // stored flags record that it came from the notification and whether sending
            // succeeded.
            if (mVpnStateListeners != null && !mVpnStateListeners.isEmpty()) {
                onDisconnected(mIsCancel);
            } else {
                try {
                    Common.saveBoolean(getContext(), "notification_disconnect", true);
                    Common.saveBoolean(getContext(), "disconnect_event_sent", true);
                    Common.printTestLog("AtomManager.onDisconnectFromNotification Disconnected Event sent");
                    MPAnalyticsManager.trackVpnDisconnectedEvent(ConnectionDetails.getConnectionDetails(), getInstance().getVPNProperties());
                } catch (JSONException e) {
                    Common.saveBoolean(getContext(), "disconnect_event_sent", false);
                }
            }
        } catch (Exception exception) {
            // Any failure above, including in the analytics call, leaves the flag at false.
            Common.saveBoolean(getContext(), "disconnect_event_sent", false);
        }
    }

    public void onIkevServiceCreated(Service service) {
        Common.printTestLog("mIkevServiceConnection onServiceConnected");
        mIkevStateService = (VpnStateService) service;
        mIkevStateService.registerListener(this);
        // Replays the service's current state on bind. CONNECTING waits for a later callback, and
        // any other state is ignored here.
        switch (mIkevStateService.getState()) {
            case CONNECTED:
                onConnected();
                break;
            case CONNECTING:
                break;
            case DISCONNECTING:
                onDisconnecting();
                break;
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean connected) {
        if (connected) {
            boolean isAutoPing = false;
            // Stays -1 when the remote config disables pinging or cannot be read, which turns off
            // the elapsed-time branch below.
            double pingTimeIntervalInSeconds = -1;

            /*
             * Getting isPing optimization enable on Network change and time interval from remote config */
            try {

                if (offlineInventoryProvider.getRemoteConfig().isOptimizationOnNetworkChangeEnable() == 1) {
                    isAutoPing = true;
                    pingTimeIntervalInSeconds = offlineInventoryProvider.getRemoteConfig().getOptimizationTimeIntervalInSeconds();
                    isAutoPing = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            double pingTimeDifferenceInSeconds = Common.getTimesDifferenceInDouble(lastSuccessfulPingTime, Common.getCurrentTime(Calendar.getInstance()));

            // Operator grouping: pings when (optimization is on and network-change pinging is
            // enabled) or (an interval is set and it has elapsed), and in either case only while
            // disconnected, with a context and exactly one running activity. With an interval of
            // 300 and the last successful ping 400 seconds ago, the time branch passes.
            if ((((vpnProperties != null && vpnProperties.isUseOptimization()) && isAutoPing)
                    || (pingTimeIntervalInSeconds > 0) && (pingTimeDifferenceInSeconds >= pingTimeIntervalInSeconds))
                    && (getCurrentVpnStatus(appInstance).equalsIgnoreCase("DISCONNECTED"))
                    && (mContext != null) && (numOfRunningActivities == 1))
                pingAllDataCenters();
        }
    }

    public void onWireGuardConnected() {
        // A connect that completes after cancellation is torn down instead of reported.
        if (mIsCancel)
            disconnectWireGuard(false);
        else {
            saveLastConnectedTime();
            onStateChange("Connected");
            wireGuardVPNConfiguration.updateNotification("CONNECTED");

            onConnected();

            // The traffic session and its subscription start on the main looper, after the
            // connected state has been published.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    trafficMonitor.startSession();
                    trafficMonitor.getTrafficStatus().observeForever(update -> {
                        if (update != null) {
                            // The status notification is refreshed only while the reported state
                            // is CONNECTED. Listeners still get every update.
                            if (getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                NotificationHelper.INSTANCE.updateStatusNotification(
                                        mContext,
                                        getAtomConfiguration(),
                                        "CONNECTED",
                                        mConnectedNotificationTime,
                                        update);
                            }

                            // Iteration holds the listener list's lock. Code that adds or removes
                            // listeners must lock the same object to avoid a
                            // ConcurrentModificationException.
                            synchronized (mVpnStateListeners) {
                                for (VPNStateListener listener : mVpnStateListeners) {
                                    listener.onPacketsTransmitted(
                                            update.getSessionDownloadString(),
                                            update.getSessionUploadString(),
                                            update.getDownloadSpeedString(),
                                            update.getUploadSpeedString());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onWireGuardStateChanged(Tunnel.State state) {
        Common.printTestLog("AtomManager.onWireGuardStateChanged " + state.name() + " mIsCancel = " + mIsCancel);

        switch (state) {
            case UP:
                // An UP event is confirmed against the tunnel's actual state before being reported
                // as connected.
                if (WireguardGlobalController.getState(wireGuardVPNConfiguration.getTunnel()) == Tunnel.State.UP)
                    onWireGuardConnected();
                else
                    onWireGuardDisconnected();
                break;

            case DOWN:
                onWireGuardDisconnected();
                break;

            // TOGGLE is handled as a connection.
            case TOGGLE:
                onWireGuardConnected();
                break;
        }
    }

    public void pingDedicatedIPServer(DedicatedIPServerPing dedicatedIPServerPing, Callback<DedicatedIPServerPing> dedicatedIPServerPingCallback) {
        if (mPingManager == null)
            mPingManager = new PingManager();
        try {
            // An empty address is reported through onError, and the connectivity check is skipped.
            Preconditions.Conditions.checkNotEmpty(dedicatedIPServerPing.getServerAddress(), "Server Address", 5126);
        } catch (AtomValidationException e) {
            dedicatedIPServerPingCallback.onError(e);
            return;
        }
        Common.internetConnectivityAvailable(getAppInstance().getApplicationContext(), 2000, mApiUrls, getInstance().getVPNProperties(), networkAvailable -> {
            // The ping manager is checked again when the asynchronous result arrives.
            if (mPingManager != null) {
                if (networkAvailable) {
                    mPingManager.doPingDedicatedServer(dedicatedIPServerPing, new PingContract.DedicatedServerPing() {
                        @Override
                        public void onSuccess(DedicatedIPServerPing dedicatedIPServerPing1) {
                            dedicatedIPServerPingCallback.onSuccess(dedicatedIPServerPing1);
                        }

                        @Override
                        public void onPingError(String message) {
                            dedicatedIPServerPingCallback.onError(new AtomException(5127, Errors.getErrorMessage(5127), new AtomException(0, String.valueOf(message))));
                        }
                    });

                } else {
                    dedicatedIPServerPingCallback.onNetworkError(Errors.NETWORK_ERROR);
                }

            } else {
                dedicatedIPServerPingCallback.onError(Errors.INTERNAL_ERROR);
            }
        });
    }

    public void populateAcknowledgmentServers() {
        getAcknowledgementServers(new CollectionCallback<InventoryAcknowledgementServer>() {

            // Results are ignored in this method and the similar populate methods that follow.
            @Override
            public void onSuccess(List<InventoryAcknowledgementServer> data) {
            }

            @Override
            public void onError(AtomException ex) {
            }

            @Override
            public void onNetworkError(AtomException ex) {
            }
        });
    }

    public void populateChannels() {
        getChannels(new CollectionCallback<Channel>() {

            @Override
            public void onSuccess(List<Channel> data) {
            }

            @Override
            public void onError(AtomException ex) {
            }

            @Override
            public void onNetworkError(AtomException ex) {
            }
        });
    }

    public void populateCities() {
        getCities(new CollectionCallback<com.lorrovia.core.models.City>() {

            @Override
            public void onSuccess(List<com.lorrovia.core.models.City> data) {
            }

            @Override
            public void onError(AtomException ex) {
            }

            @Override
            public void onNetworkError(AtomException ex) {
            }
        });
    }

    public void populateCountries() {
        getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {

            @Override
            public void onSuccess(List<com.lorrovia.core.models.Country> data) {
            }

            @Override
            public void onError(AtomException ex) {
            }

            @Override
            public void onNetworkError(AtomException ex) {
            }
        });
    }

    public void populateDataCenters() {
        getDataCenters(new CollectionCallback<InventoryDataCenter>() {

            @Override
            public void onSuccess(List<InventoryDataCenter> data) {
                // Of the populate methods, only this one keeps its result. It pings the data
                // centers unless an earlier ping optimization succeeded.
                mInventoryDataCenterList = data;
                if (!isPingOptimizationSuccessful)
                    pingAllDataCenters();
            }

            @Override
            public void onError(AtomException ex) {
            }

            @Override
            public void onNetworkError(AtomException ex) {
            }
        });
    }

    public void populateSmartConnect() {
        getSmartConnect(new CollectionCallback<InventorySmartConnect>() {

            @Override
            public void onSuccess(List<InventorySmartConnect> data) {
            }

            @Override
            public void onError(AtomException ex) {
            }

            @Override
            public void onNetworkError(AtomException ex) {
            }
        });
    }

    public void reconnect(Context context, DialingType dialingType) {
        // A null dialing type falls through to a normal reconnect.
        if (dialingType != null && dialingType == DialingType.PROXY)
            reconnectProxy(context);
        else
            reconnect(context);
    }

    public void setCustomDomainNames(ArrayList<String> domainList) {
        // A null or empty list is ignored, and the previous domains stay in place. The list is
        // stored by reference, not copied.
        if (domainList != null && !domainList.isEmpty()) {
            this.customDomains = domainList;
            checkForDomainResolution();
        }
    }

    public void setIsMultiPortEnabledFromProtocol(String protocol) {
        isMultiPortEnabledFromProtocol = protocol;
    }

    public void setLocalSecondaryProtocol(Protocol secondaryProtocol ) {
        this.secondaryProtocol = secondaryProtocol;
    }

    public void setLocalTertiaryProtocol(Protocol tertiaryProtocol) {
        this.tertiaryProtocol = tertiaryProtocol;
    }

    public void setProxyCredentials(String login, String password, Callback<Void> callback) {
        // Resellers that are not whitelisted get the DEFAULT catalog error, and nothing else is
        // changed, so no proxy logout or login happens.
        if (!isWhiteListedReseller(mContext)){
            ErrorCatalog error = ErrorCatalog.DEFAULT;
            int code = error.getCode();
            String message = error.getMessage(code);
            callback.onError(new AtomException(code, message));
            return;
        }
        // Drop the previous proxy session when other credentials are given
        if (proxyCredentials != null && !proxyCredentials.getUsername().equals(login) && !proxyCredentials.getPassword().equals(password)) {
            AtomProxyManager.Companion.getInstance().logout();
        }
        // These credentials are stored before the login result arrives. The fields not given here
        // are empty strings.
        proxyCredentials = new ProxyCredentials("", "", login, "", password);
        // Kotlin continuation convention: the argument is a Result.Failure on error and the plain
        // String value on success.
        AtomProxyManager.Companion.getInstance().withCredentials(proxyCredentials, new ProxyResultContinuation<String>() {
            @Override
            public void resumeWith(@NotNull Object o) {
                if (o instanceof Result.Failure) {
                    Throwable t = ((Result.Failure) o).exception;
                    if (t instanceof AtomProxyException) {
                        AtomProxyException ex = (AtomProxyException) t;
                        callback.onError(new AtomException(ex.getCode(), ex.getMessage()));
                    }
                } else if (o instanceof String) {
                    // On success the stored credentials are replaced by the ones the proxy manager
                    // now holds. The proxy country fetch starts before the caller's onSuccess
                    // runs.
                    proxyCredentials = AtomProxyManager.Companion.getInstance().getCredentials();
                    fetchProxyCountriesInBackground();
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void setResellerId(int resellerId) {
        this.resellerId = resellerId;
    }

    public void setTimeTakenToGetConnectionSpeedResponse(double time){
        timeTaken.setTimeTakenToGetConnectionSpeedResponse(time);
    }

    public void setUTBListener(UtbListener listener) {
        this.mUtbListener = listener;
    }

    /**
     * A UUID and VPN credentials exclude each other, so setting one clears the other.
     */
    public AtomManager setUUID(String uuid) {
        this.uUID = uuid;
        vpnCredentials = null;

        return this;
    }

    /**
     * Does nothing before a configuration exists.
     */
    public void setUserType(UserType userType) {

        if (mAtomConfiguration != null) {
            mAtomConfiguration.setSDKUserType(userType);
        }
    }

    public AtomManager setVPNCredentials(VPNCredentials credentials) {
        // Under JUnit the multi-process preference write is skipped and only the fields change.
        if (!Common.isJUnitTest()) {
            Common.saveBooleanMultiProcess(mContext, "isVPNProfileSet", true);
        }
        vpnCredentials = credentials;
        uUID = null;
        return this;
    }

    public void setVpnProperties(VPNProperties vpnProperties) {
        this.vpnProperties = vpnProperties;
    }

    /**
     * The state argument is not used. State and error are read fresh from mIkevStateService. Both
     * switches run on every callback, so one event can update the connection state and also start
     * a redial.
     */
    @Override
    public void stateChanged(VpnStateService.State state) {
        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();

        VpnStateService.State connectionState = mIkevStateService.getState();
        VpnStateService.ErrorState error = mIkevStateService.getErrorState();
        Common.printTestLog("Atom Manager IKEV connectionState " + connectionState.name());
        Common.printTestLog("Atom Manager IKEV errors " + error.name());

        switch (connectionState) {
            case DISABLED:
                StatusListener.lastConnectedTime = "";
                // onDisconnected fires only when the connection was not cancelled, was
                // disconnected manually, and was not disconnected from the notification. The
                // redial counter is reset to 0 only on that path. UTB detection runs in every
                // case.
                if (!mIsCancel) {
                    if (ConnectionDetails.getConnectionDetails().isDisconnectedManually() && !ConnectionDetails.getConnectionDetails().isDisconnectedFromNotification()) {
                        Common.printTestLog("Ikev stateChanged DISABLED: onDisconnected called");
                        onDisconnected(mIsCancel);
                        if (AtomManager.getInstance() != null) {
                            AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                        }
                    }
                } else {
                    Common.printTestLog("IKEV DISABLED but Canceled true");
                }
                checkUTBDetection("Disconnected");
                break;

            case CONNECTING:
                // Suppresses onConnecting once a connect is already in progress or the IKEv2
                // disconnect-and-stop-retry path has run, so repeated CONNECTING events do not
                // fire twice.
                if (!isConnectingCalled && !isIKEVDisconnectAndStopRetryCalled) {
                    onConnecting();
                    StatusListener.lastConnectedTime = "";
                    onStateChange("Connecting");
                }
                break;

            case CONNECTED:
                // The last connected time is saved before listeners hear onConnected. The traffic
                // session starts afterwards.
                saveLastConnectedTime();
                onConnected();
                trafficMonitor.startSession();
                if (trafficMonitor.getTrafficStatus() != null) {
                    trafficMonitor.getTrafficStatus().observeForever(trafficUpdate -> {
                        try {
                            // When traffic stats must not be shown, every update is replaced by an
                            // empty one and the stored stats are wiped, so the notification never
                            // shows totals.
                            if (Common.isAvoidTrafficStatsDisplay(mAtomConfiguration)) {
                                trafficUpdate = new TrafficUpdate.Builder().empty().build();
                                Common.cleanMultiProcessSharedPref(mContext,TrafficMonitor.TRAFFIC_STATS);
                            }

                            NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(), "", 0, trafficUpdate);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                }
                checkUTBDetection("Connected");

                break;

            case DISCONNECTING:
                // The session ends first. The last known traffic value is then shown with
                // "Disconnecting", or null when no traffic status exists.
                trafficMonitor.endSession();
                clearConnectedStatus();
                try {
                    TrafficUpdate trafficUpdate = null;
                    if (trafficMonitor.getTrafficStatus() != null) {
                        trafficUpdate = trafficMonitor.getTrafficStatus().getValue();
                    }
                    NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(), "Disconnecting", 0, trafficUpdate);

                }catch (Exception e) {
                    //When exception happens here we don't want to propagate the error to up stream
                    e.printStackTrace();
                }
                break;
        }
        // Error mapping: LOOKUP_FAILED and UNREACHABLE map to 5064, PEER_AUTH_FAILED to 5065,
        // AUTH_FAILED to 5038 and GENERIC_ERROR to 5063. The inner exception carries code 0 and
        // the strongSwan error name. NO_ERROR and any other value start no redial.
        switch (error) {
            case NO_ERROR:
                break;
            case LOOKUP_FAILED:
                StatusListener.lastConnectedTime = "";
                // Uses the connection details captured when this callback began.
                tryRedialing(mContext, new AtomException(5064, Errors.getErrorMessage(5064), new AtomException(0, "LOOKUP_FAILED")), connectionDetails);
                break;
            case UNREACHABLE:
                StatusListener.lastConnectedTime = "";
                tryRedialing(mContext, new AtomException(5064, Errors.getErrorMessage(5064), new AtomException(0, "UNREACHABLE")), connectionDetails);
                break;
            case PEER_AUTH_FAILED:
                StatusListener.lastConnectedTime = "";
                tryRedialing(mContext, new AtomException(5065, Errors.getErrorMessage(5065), new AtomException(0, "PEER_AUTH_FAILED")), connectionDetails);
                break;
            case AUTH_FAILED:
                StatusListener.lastConnectedTime = "";
                tryRedialing(mContext, new AtomException(5038, Errors.getErrorMessage(5038), new AtomException(0, "AUTH_FAILED")), connectionDetails);
                break;
            case GENERIC_ERROR:
                StatusListener.lastConnectedTime = "";
                tryRedialing(mContext, new AtomException(5063, Errors.getErrorMessage(5063), new AtomException(0, "GENERIC_ERROR")), connectionDetails);
                break;
        }
    }

    public void unBindIKEVStateService(Context context) {
        // Android throws IllegalArgumentException when unbindService is called for a connection
        // that is not bound.
        if (mIkevServiceConnection != null)
            context.unbindService(mIkevServiceConnection);
    }

    /**
     * Gets the recommended location, falling back to a default one when it can't be determined
     */
    public void getRecommendedLocation(FilterLocation location, Callback<com.lorrovia.core.models.Location> callback) {
        // Returns without calling the callback at all when the repository has not been injected.
        if (atomRepository == null){
            return;
        }
        // Only allowed while the status is DISCONNECTED, compared case-insensitively. Otherwise
        // the result is error 5113.
        if(!getCurrentVpnStatus(mContext).equalsIgnoreCase("DISCONNECTED")){
            callback.onError(new AtomValidationException(5113, Errors.getErrorMessage(5113), new IllegalStateException(Errors.getErrorMessage(5113))));
            return;
        }

        // Every outcome of the lookup, including errors and network errors, ends in
        // callback.onSuccess with some location. onError is reached only through the VPN status
        // check above.
        atomRepository.getLocationFromIP(mApiUrls.getIpmanagement_ip2location(), mApiUrls.getAuthAccessToken(), mSecretKey, new Callback<IP2LocationResponse>() {
            @Override
            public void onSuccess(IP2LocationResponse response) {
                // The last known source country is kept only when a response arrived.
                if (response != null) {
                    sourceCountry = response;
                }
                com.lorrovia.core.models.Location recommendedLocation;
                // Needs both the IP response and a loaded country list. A missing city list
                // becomes empty, so a later city lookup by name finds nothing and falls back to
                // the default location.
                if (response != null && mCountryList != null) {
                    if (mCityList == null)
                        mCityList = new ArrayList<>();
                    recommendedLocation = new com.lorrovia.core.models.Location();
                    // Empty coordinates skip the closest-match search and give the default
                    // location, reported with the event flag true.
                    if (!response.getLatitude().isEmpty() && !response.getLongitude().isEmpty()) {
                        com.lorrovia.core.models.Country country;
                        // Freemium users only get countries flagged as freemium. An explicit
                        // country is matched by comparing its ISO code, case-insensitively, with
                        // each entry's getCountry(). The first match wins.
                        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                            if (location.getCountry() != null) {
                                country = Linq.stream(mCountryList)
                                        .where(a -> (a.getCountry().equalsIgnoreCase(location.getCountry().getIsoCode()) && a.isFreemium()))
                                        .firstOrNull();
                            } else {
                                country = getClosestCountry(response, location.getProtocol());
                            }
                        } else {
                            if (location.getCountry() != null) {
                                country = Linq.stream(mCountryList)
                                        .where(a -> a.getCountry().equalsIgnoreCase(location.getCountry().getIsoCode()))
                                        .firstOrNull();
                            } else {
                                country = getClosestCountry(response, location.getProtocol());
                            }
                        }

                        // A country that cannot be resolved gives the default location for the
                        // user type, and the event is sent with flag false.
                        if (country == null) {
                            if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                                recommendedLocation = getDefaultRecommendedLocationForFreemium();
                            } else {
                                recommendedLocation = getDefaultRecommendedLocation();
                            }
                            callback.onSuccess(recommendedLocation);
                            sendRecommendedLocationEvent(response, recommendedLocation, false);
                            return;
                        }
                        // A country-only request returns before any city resolution, so the city
                        // stays unset.
                        if (location.getCheckForCountryOnly()) {
                            recommendedLocation.setCountry(country);
                            callback.onSuccess(recommendedLocation);
                            sendRecommendedLocationEvent(response, recommendedLocation, true);
                            return;
                        }
                        com.lorrovia.core.models.City city;
                        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                            if (location.getCity() == null)
                                city = getClosestCity(response, country, location.getProtocol());
                            else {
                                // An explicit city is matched by name, case-insensitively, across
                                // all of mCityList. Entries with a null name are skipped. The
                                // first match wins.
                                city = Linq.stream(mCityList)
                                        .where(a -> a.getName() != null && (a.getName().equalsIgnoreCase(location.getCity().getName()) && a.isFreemium()))
                                        .firstOrNull();
                            }
                        } else {
                            if (location.getCity() == null)
                                city = getClosestCity(response, country, location.getProtocol());
                            else {
                                city = Linq.stream(mCityList)
                                        .where(a -> a.getName() != null && a.getName().equalsIgnoreCase(location.getCity().getName()))
                                        .firstOrNull();
                            }
                        }

                        if (city == null) {
                            if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                                recommendedLocation = getDefaultRecommendedLocationForFreemium();
                            } else {
                                recommendedLocation = getDefaultRecommendedLocation();
                            }
                            callback.onSuccess(recommendedLocation);
                            sendRecommendedLocationEvent(response, recommendedLocation, false);
                            return;
                        }
                        // Only this fully resolved path, the empty-coordinate path and the
                        // no-response path send the event with flag true.
                        recommendedLocation.setCity(city);
                        recommendedLocation.setCountry(country);
                        callback.onSuccess(recommendedLocation);
                        sendRecommendedLocationEvent(response, recommendedLocation, true);
                    } else {
                        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                            recommendedLocation = getDefaultRecommendedLocationForFreemium();
                        } else {
                            recommendedLocation = getDefaultRecommendedLocation();
                        }
                        callback.onSuccess(recommendedLocation);
                        sendRecommendedLocationEvent(response, recommendedLocation, true);
                    }
                } else {
                    if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                        recommendedLocation = getDefaultRecommendedLocationForFreemium();
                    } else {
                        recommendedLocation = getDefaultRecommendedLocation();
                    }
                    callback.onSuccess(recommendedLocation);
                    sendRecommendedLocationEvent(response, recommendedLocation, true);
                }
            }

            @Override
            public void onError(AtomException error) {
                com.lorrovia.core.models.Location recommendedLocation = new com.lorrovia.core.models.Location();
                if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                    recommendedLocation = getDefaultRecommendedLocationForFreemium();
                } else {
                    recommendedLocation = getDefaultRecommendedLocation();
                }
                callback.onSuccess(recommendedLocation);
                sendRecommendedLocationEvent(null, recommendedLocation, false);

            }

            @Override
            public void onNetworkError(AtomException exception) {
                com.lorrovia.core.models.Location recommendedLocation = new com.lorrovia.core.models.Location();
                if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                    recommendedLocation = getDefaultRecommendedLocationForFreemium();
                } else {
                    recommendedLocation = getDefaultRecommendedLocation();
                }
                callback.onSuccess(recommendedLocation);
                sendRecommendedLocationEvent(null, recommendedLocation, false);
            }
        });
    }

    public void getVPNServicePermission(Fragment fragment) {
        Intent intent = new Intent(getContext(), VpnPermission.class);
        // The result comes back to the fragment's onActivityResult under request code 1001.
        fragment.startActivityForResult(intent, 1001);
    }

    /**
     * Synchronized so that concurrent calls cannot build two managers. Arguments are checked
     * before the native library loads. Once an instance exists, later calls hand back that
     * instance through the callback, which may be null, and the new secret key is not applied.
     */
    public static synchronized void initialize(Application application, String secretKey, InitializeCallback callback) throws AtomValidationException {
        Preconditions.Conditions conditions = Preconditions.Conditions;
        conditions.checkNotNull(application, "application", 5073);
        conditions.checkNotEmpty(secretKey, "secretKey", 5001);
        loadNativeLib();
        if (sInstance != null) {
            if (callback != null) {
                callback.onInitialized(sInstance);
            }
        } else {
          new AtomManager(application, new AtomConfiguration.Builder(secretKey).build(), callback);
        }
    }

    public void reconnect(Context context) {
        // Reconnecting while a disconnect is in progress is refused with 5161.
        if (isVPNDisconnecting(context)) {
            onDialError(new AtomException(5161, Errors.getErrorMessage(5161), new IllegalStateException(Errors.getErrorMessage(5161))), ConnectionDetails.getConnectionDetails(), "Disconnecting");
            return;
        }
        // These flags and the start time are reset before any branch, including the refused
        // already-connected case.
        ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(false);
        Common.saveData(context, "start_time", Common.getCurrentTime(Calendar.getInstance()));
        Common.saveBoolean(mContext, "isReconnectingCalled", false);
        // A still-connected UTB session is torn down first. reconnect runs again after 5000 ms on
        // the main looper. If the VPN still reports connected by then, the same
        // disconnect-and-wait cycle repeats.
        if(getConnectionDetails().isLastConnectionWasUTB()) {
            if(isVPNAlreadyConnected(context)) {
                isLastConnectionWasUTB = true;
                disconnectVPN(mContext);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    reconnect(context);
                }, 5000);
                return;
            }
        }

        if (!isVPNAlreadyConnected(context)) {

            // Cleared here so that a cancel arriving during the connectivity check or validation
            // stops the dial. Every dial below is guarded by this flag.
            mIsCancel = false;

            if (getCurrentVPNType().equalsIgnoreCase("STRONG_SWAN") && vpnProperties != null) {
                try {
                    validate();
                    // The dial happens whether or not connectivity is confirmed. The check only
                    // delays it and records internetCheckTime, and only a cancel prevents the
                    // dial.
                    if (vpnProperties.doCheckInternetConnectivity) {
                        if (!mIsCancel) {
                            onStateChange("Waiting for usable network");
                            internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                            Common.internetConnectivityAvailable(mContext, 4000, getInstance().mApiUrls,
                                    getInstance().getVPNProperties(), value -> {
                                        if (value) {
                                            if (!mIsCancel)
                                                connectVPN(mContext, vpnProperties);
                                        } else {
                                            if (!mIsCancel)
                                                connectVPN(mContext, vpnProperties);
                                        }
                                    });
                        }
                    } else {
                        if (!mIsCancel)
                            connectVPN(mContext, vpnProperties);
                    }
                } catch (AtomValidationException e) {
                    onDialError(e, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }
            } else if (getCurrentVPNType().equalsIgnoreCase("OPEN_VPN") && vpnProperties != null) {
                    try {
                        validate();
                        // OpenVPN dials from the properties only when a PSK is set. Otherwise it
                        // reuses the last connected profile, provided that profile has a server
                        // name.
                        if(!TextUtils.isEmpty(vpnProperties.getPSK())){
                            if (vpnProperties.doCheckInternetConnectivity) {
                                if (!mIsCancel) {
                                    onStateChange("Waiting for usable network");
                                    internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                                    Common.internetConnectivityAvailable(mContext, 4000, getInstance().mApiUrls,
                                            getInstance().getVPNProperties(), value -> {
                                                if (value) {
                                                    if (!mIsCancel){
                                                        connectVPN(mContext, vpnProperties);
                                                    }
                                                }
                                                else {
                                                    if (!mIsCancel){
                                                        connectVPN(mContext, vpnProperties);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                if (!mIsCancel){
                                    connectVPN(mContext, vpnProperties);
                                }
                            }
                        }else if(!TextUtils.isEmpty(ovpnProfile.mServerName)){
                            if (!mIsCancel){
                                reconnectVPNFromLastConnectedProfile(mContext);
                            }
                            else {
                                // Cancelled before the profile reconnect. This path reports 5062
                                // and, when the repository exists, also posts it to the server.
                                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                onDialError(new AtomValidationException(5062, Errors.getErrorMessage(5062), new NullPointerException()), connectionDetails, "Disconnected");
                                if(atomRepository != null)
                                    atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(),
                                            mApiUrls.getAuthAccessToken(),
                                            mSecretKey,
                                            vpnCredentials,
                                            Errors.getErrorMessage(5062), 5062);
                            }

                        }
                    } catch (AtomValidationException e) {
                            onDialError(e, ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }

            } else {
                // Every other VPN type, and any case where vpnProperties is null, reconnects only
                // when the configured VPN interface is still present. Without it, 5062 is reported
                // and, when the repository exists, also posted.
                if (NetworkInterfaceHelper.getInterface(context, atomConfig.getVpnInterfaceName()) != null) {
                    internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                    if (!mIsCancel) {
                        reconnectVPN(mContext);
                    }
                } else {
                    ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                    onDialError(new AtomValidationException(5062, Errors.getErrorMessage(5062), new NullPointerException()), connectionDetails, "Disconnected");
                    if(atomRepository != null)
                        atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(),
                                mApiUrls.getAuthAccessToken(),
                                mSecretKey,
                                vpnCredentials,
                                Errors.getErrorMessage(5062), 5062);
                }
            }

        } else {
            // An already connected VPN is refused with 5043.
            onDialError(new AtomValidationException(5043, Errors.getErrorMessage(5043), new IllegalStateException(Errors.getErrorMessage(5043))), ConnectionDetails.getConnectionDetails(), "Disconnected");
        }
    }


    /**
     * For VPN dialing this delegates to the single-argument overload. Proxy dialing checks the
     * reseller whitelist first, then the cache, then the credentials, so a cached list is still
     * served after the credentials are cleared.
     */
    public void getCountries(@NotNull CollectionCallback<com.lorrovia.core.models.Country> callback, @NotNull DialingType dialingType) {

        if (dialingType == DialingType.VPN) {
            this.getCountries(callback);
        } else {
            if (!AtomManager.isWhiteListedReseller(mContext)) {
                int errorCode = ProxyErrors.INSTANCE.getResellerNotWhitelistedCode();
                callback.onError(new AtomException(errorCode, ProxyErrors.INSTANCE.getMessage(errorCode)));
                return;
            }
            // The cached list itself is handed out, not a copy, so a caller that edits it changes
            // the cache.
            if (mCacheProxyCountries != null) {
                callback.onSuccess(mCacheProxyCountries);
                return;
            }
            if (proxyCredentials == null) {
                int errorCode = ProxyErrors.INSTANCE.getMissingCredentialsCode();
                callback.onError(new AtomException(errorCode, ProxyErrors.INSTANCE.getMessage(errorCode)));
                return;
            }
            try {
                AtomProxyManager.Companion.getInstance().getCountries((List<? extends ProxyCountry> proxyCountries) -> {
                    // Each successful fetch replaces the cache with a new list. Every entry is
                    // tagged "PROXY", and input order is kept.
                    mCacheProxyCountries = new ArrayList<>();
                    for (ProxyCountry value : proxyCountries) {
                        com.lorrovia.core.models.Country proxyCountry = new com.lorrovia.core.models.Country();
                        proxyCountry.setName(value.getName());
                        proxyCountry.setIsoCode(value.getIsoCode());
                        mCacheProxyCountries.add(proxyCountry);
                    }

                    callback.onSuccess(mCacheProxyCountries);

                    return null;
                }, new ProxyResultContinuation<Unit>() {

                    @Override
                    public void resumeWith(@org.jetbrains.annotations.NotNull Object o) {
                        // Only failures are reported here; success reaches the caller through the
                        // lambda above. Both the async failure and a thrown AtomProxyException
                        // give error 5144.
                        if (o instanceof Result.Failure) {
                            callback.onError(new AtomException(5144, Errors.getErrorMessage(5144)));
                        }
                    }
                });
            } catch (AtomProxyException e) {
                callback.onError(new AtomException(5144, Errors.getErrorMessage(5144)));
            }
        }

    }

    /**
     * Initialize.
     *
     * @param application the application
     * @param atomConfig  the atom config
     * @param callback    the callback
     * @throws AtomValidationException the atom validation exception
     */
    public static synchronized void initialize(Application application, AtomConfiguration atomConfig, InitializeCallback callback) throws AtomValidationException {
        // These checks run before the singleton test, so bad arguments throw even when an instance
        // already exists.
        Preconditions.Conditions.checkNotNull(application, "application", 5073);
        Preconditions.Conditions.checkNotNull(atomConfig, "atomConfig", 5067);
        Preconditions.Conditions.checkNotEmpty(atomConfig.getSecretKey(), "secretKey", 5001);

        loadNativeLib();

        // A repeated call hands the callback the existing instance and ignores the new
        // configuration. The proxy and UTB setup below therefore runs only on the first call.
        if (sInstance != null) {
            if (callback != null) {
                callback.onInitialized(sInstance);
            }

            return;
        }


        AtomProxyManager.Companion.getOrCreate(application);

        UtbManager.initialize();
        new AtomManager(application, atomConfig, callback);

    }


    private void onDialError(final AtomException atomException, final ConnectionDetails connectionDetails, boolean self) {
        // Holding the listener list's lock keeps registration changes from interfering with the
        // loop. The analytics event is sent once per registered listener, so none is sent when the
        // list is empty.
        synchronized (mVpnStateListeners) {
            for (final VPNStateListener vpnStateListener : mVpnStateListeners) {
                if (atomException.getApiError())
                    eventListener.onAnalyticsEvent("AnalyticsApiErrorEvent", atomException, ConnectionDetails.getConnectionDetails());
                else
                    eventListener.onAnalyticsEvent("AnalyticsUnableToConnectEvent", atomException, ConnectionDetails.getConnectionDetails());
                // With self false, only analytics is sent and listeners get no onDialError.
                if (self)
                    vpnStateListener.onDialError(atomException, connectionDetails);

            }
        }
    }


    public void getChannels(CollectionCallback<Channel> callback) {
        // When the repository has not been injected yet, the cache is checked once after 2000 ms.
        // The callback then gets either a copy of the list or error 5000.
        if (mChannelList == null) {
            if (atomRepository != null) {
                getRemoteChannels(callback);
            } else {
                try {
                    int delay = 2000; // delay of 2 seconds

                    // new Handler() binds to the calling thread's Looper and throws on a thread
                    // without one. That exception is caught below, and the callback then gets no
                    // call.
                    new Handler().postDelayed(() -> {
                        if (mChannelList != null)
                            callback.onSuccess(new ArrayList<>(mChannelList));
                        else
                            callback.onError(new AtomException(5000, "Not being initialized"));
                    }, delay);
                } catch (Exception e) {

                }
            }
        } else {
            // A copy is returned so callers cannot alter the cached channels.
            callback.onSuccess(new ArrayList<>(mChannelList));
        }
    }

    /**
     * Builds a server queue from the dedicated host API response, keeping only the entries whose
     * protocol is known and supported on Android
     */
    private Queue<Server> buildServerQueueFromDedicatedHostApi(final List<MultipleDedicatedDNS> multipleDedicatedDNS) {
        // The build time is recorded even for null input, which yields an empty queue.
        String buildServerQueueStartTime = Common.getCurrentTime(Calendar.getInstance());
        LinkedList<Server> optimalServerList = new LinkedList<>();

        if (multipleDedicatedDNS != null) {
            List<MultipleDedicatedDNSRequest.DedicatedDNSRequest> callDedicatedAPIList = new ArrayList<>();
            for (MultipleDedicatedDNS response : multipleDedicatedDNS) {
                MultipleDedicatedDNSRequest.DedicatedDNSRequest multiDedicatedAPIRequest = new MultipleDedicatedDNSRequest.DedicatedDNSRequest();
                Server newServer = new Server();
                // Only the first configuration entry is copied onto the server.
                if (response.getConfigurations() != null && response.getConfigurations().get(0).getConfiguration() != null) {

                    newServer.setConfiguration(response.getConfigurations().get(0).getConfiguration());
                    newServer.setConfigurationVersion(response.getConfigurations().get(0).getConfigurationVersion());
                }
                newServer.setHost(response.getHost());
                newServer.setSpeedTestMethod("DedicatedIP");
                newServer.setProtocol(response.getProtocol());


                // The protocol is matched case-insensitively against mProtocolList. Entries with
                // an unknown or unsupported protocol are left out of both the queue and the
                // request list. The queue keeps input order.
                Protocol finalProtocol = Linq.stream(mProtocolList).where(item -> response.getProtocol().equalsIgnoreCase(item.getProtocol())).firstOrNull();
                if (finalProtocol != null && isAndroidSupportedProtocol(finalProtocol.getProtocol())) {
                    // The port is the protocol's default port, not a value from the response.
                    newServer.setPortNumber(String.valueOf(finalProtocol.getDefaultPortNumber()));
                    if (finalProtocol.getProtocol().equalsIgnoreCase("IKEV")) {
                        newServer.setServerType("linux");
                    }
                    optimalServerList.add(newServer);
                    multiDedicatedAPIRequest.setHost(response.getHost());
                    multiDedicatedAPIRequest.setProtocol(response.getProtocol());
                    callDedicatedAPIList.add(multiDedicatedAPIRequest);
                }
            }
            com.lorrovia.sdk.android.common.Utils.INSTANCE.objectToString(callDedicatedAPIList, result -> null);

        }
        timeTaken.setTimeTakenToBuildServerQueue(Common.getTimesDifferenceInDouble(buildServerQueueStartTime, Common.getCurrentTime(Calendar.getInstance())));
        return optimalServerList;
    }

    public com.lorrovia.core.models.Country getClosestCountry(IP2LocationResponse ip2LocationResponse) {
        HashMap<String, Float> map = new HashMap<>();
        float dist;
        // The provider string is only a label; it does not affect distanceTo. A null or
        // non-numeric latitude or longitude makes parseDouble throw.
        Location imlocation = new Location(ip2LocationResponse.getIso2());
        imlocation.setLatitude(Double.parseDouble(ip2LocationResponse.getLatitude()));
        imlocation.setLongitude(Double.parseDouble(ip2LocationResponse.getLongitude()));
        if (mCountryList != null && !mCountryList.isEmpty()) {
            for (int i = 0; i < mCountryList.size(); i++) {
                com.lorrovia.core.models.Country toLocation = mCountryList.get(i);
                if (toLocation != null && !toLocation.isVirtual()) {
                    Location loc2 = new Location(toLocation.getIsoCode());
                    loc2.setLatitude(toLocation.getLatitude());
                    loc2.setLongitude(toLocation.getLongitude());
                    // distanceTo returns meters. Virtual countries are skipped, and the map is
                    // keyed by country name, so a repeated name keeps the last distance.
                    dist = (imlocation.distanceTo(loc2));
                    map.put(toLocation.getCountry(), dist);
                }
            }
        }
        Map<String, Float> resultMap = Common.sortHasMapByValue(map);
        // The first entry after sorting by distance is taken as the closest. If no non-virtual
        // country was measured, next() throws NoSuchElementException.
        Map.Entry<String, Float> entry = resultMap.entrySet().iterator().next();
        com.lorrovia.core.models.Country country = Linq.stream(mCountryList).where(item -> entry.getKey().equals(item.getCountry())
        ).firstOrNull();
        return country;
    }

    public String getConnectedIp(Context mContext) {
        // An empty string means no known VPN type, not connected, or no parsable address.
        if (vpnType == null) return "";
        if (vpnType.equals("STRONG_SWAN")) {
            if (mIkevStateService != null && mIkevStateService.getState() == VpnStateService.State.CONNECTED) {
                String ip = parsedIpFromLogIKev();
                return ip;
            }
        } else if (vpnType.equals("OPEN_VPN")) {
            String message = VpnStatus.getLastCleanLogMessage(mContext);
            if (message != null && !TextUtils.isEmpty(message)) {
                // From a message "a:b,c" this returns "c". With "a:b" it falls back to the device
                // IP from Common.getIPAddress(true). A message without ':' gives "".
                String[] onlyInfo = message.split(":");
                if (onlyInfo.length > 1) {
                    onlyInfo = onlyInfo[1].split(",");
                    if (onlyInfo.length > 1) {
                        return onlyInfo[1];
                    } else {
                        return Common.getIPAddress(true);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Builds the OpenVPN profile from the server configuration and sets its credentials, server,
     * port and split tunneling
     *
     * @param ctx     context used to store the profile
     * @param vpnName name given to the profile
     * @param server  dynamic server for connect
     */
    private void configureProfile(Context ctx, String vpnName, Server server) {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(server.getConfiguration().getBytes());
            ConfigParser cp = new ConfigParser();
            InputStreamReader isr = new InputStreamReader(in);
            cp.parseConfig(isr);
            ovpnProfile = cp.convertProfile();
            ovpnProfile.mName = vpnName;
            ProfileManager profileManager = getVpnProfileManger(ctx);
            // The profile is added to the store before credentials and ports are set. The later
            // saveProfile call persists the final state.
            profileManager.addProfile(ovpnProfile);

            ovpnProfile = saveUserCredentialsInVPNProfile(ctx, ovpnProfile, vpnCredentials);
            // Only the last connection entry of the parsed profile is changed.
            Connection conn = ovpnProfile.mConnections[ovpnProfile.mConnections.length - 1];
            // The match is case-sensitive, so any value other than exactly "UDP" selects TCP.
            conn.mUseUdp = server.getProtocol().equals("UDP");
            ovpnProfile.mUseUdp = conn.mUseUdp ? true : false;
            // With multiPort 1 and an empty port, the connection keeps the port from the parsed
            // configuration. The else branch parses the port even when it is empty.
            if (server.getMultiPort() == 1 && !TextUtils.isEmpty(server.getPortNumber())) {
                if (!TextUtils.isEmpty(server.getPortNumber())) {
                    applyDefaultPortsForOBF(server);
                    try {
                        if (Integer.parseInt(server.getPortNumber()) > 0) {
                            conn.mServerPort = server.getPortNumber();
                        } else {
                            conn.mServerPort = conn.mUseUdp ? "53" : "80";
                        }
                    } catch (Exception e) {
                        // A non-positive or unparsable port falls back to 53 for UDP and 80 for
                        // TCP. For example, "0" gives 53 over UDP.
                        conn.mServerPort = conn.mUseUdp ? "53" : "80";
                    }

                }
            } else {
                applyDefaultPortsForOBF(server);
                try {
                    if (Integer.parseInt(server.getPortNumber()) > 0) {
                        conn.mServerPort = server.getPortNumber();
                    } else {
                        conn.mServerPort = conn.mUseUdp ? "53" : "80";
                    }
                } catch (Exception e) {
                    conn.mServerPort = conn.mUseUdp ? "53" : "80";
                }
            }

            if (vpnProperties != null) {
                // Reverse split tunneling forces the listed apps to be excluded, whatever
                // isSplitTunnelingEnabled says.
                ovpnProfile.mAllowedAppsVpnAreDisallowed = !vpnProperties.isSplitTunnelingEnabled;
                if (vpnProperties.isReverseSplitTunnelingEnabled) {
                    ovpnProfile.mAllowedAppsVpnAreDisallowed = true;
                }
                if (vpnProperties.isSplitTunnelingEnabled || vpnProperties.isReverseSplitTunnelingEnabled) {
                    Common.saveBoolean(ctx, "atom_split_tunneling_enabled", true);
                    processSplitTunnelingApplications(ctx, vpnProperties.isReverseSplitTunnelingEnabled);
                } else {
                    // With neither mode on, the app list is emptied so apps stored in the profile
                    // no longer apply. When vpnProperties is null, the profile's split settings
                    // are left as parsed.
                    ovpnProfile.mAllowedAppsVpn.clear();
                }
            }

            if (!TextUtils.isEmpty(server.getHost())) {
                conn.mServerName = server.getHost();
                ovpnProfile.mServerName = server.getHost();
                ConnectionDetails.getConnectionDetails().setDialedServer(ovpnProfile.mServerName);
            }

            // This checks the port after applyDefaultPortsForOBF has run. The value copied is the
            // connection port chosen above, which may be a fallback.
            if (!TextUtils.isEmpty(server.getPortNumber())) {
                ovpnProfile.mServerPort = conn.mServerPort;
                ConnectionDetails.getConnectionDetails().setDialedPort(Integer.parseInt(ovpnProfile.mServerPort));
            }

            applyByPassLocalLANOnOVPN();

            profileManager.saveProfile(ctx, ovpnProfile);
            profileManager.saveProfileList(ctx);
        } catch (Exception e) {
            // Any exception stops the remaining steps and is only printed here.
            e.printStackTrace();
        }

    }

    public com.lorrovia.core.models.City getClosestCity(IP2LocationResponse ip2LocationResponse) {
        HashMap<String, Float> map = new HashMap<>();
        float dist;
        // An empty city name falls back to the country name; it serves only as the Location label.
        String city = ip2LocationResponse.getCity().isEmpty() ? ip2LocationResponse.getCountry() : ip2LocationResponse.getCity();

        Location imlocation = new Location(city);
        imlocation.setLatitude(Double.parseDouble(ip2LocationResponse.getLatitude()));
        imlocation.setLongitude(Double.parseDouble(ip2LocationResponse.getLongitude()));
        if (mCityList != null) {
            List<com.lorrovia.core.models.City> allCitiesList = new ArrayList<>();
            // Only cities of countries returned by getPhysicalCountryList are measured.
            for (com.lorrovia.core.models.Country country : getPhysicalCountryList(mCountryList)) {
                if (country != null && mCityList != null) {
                    List<com.lorrovia.core.models.City> citiesOfCountry = Linq.stream(mCityList).where(item -> country.getCountry().equals(item.getCountry())).toList();
                    if (citiesOfCountry != null && !citiesOfCountry.isEmpty())
                        allCitiesList.addAll(citiesOfCountry);
                }
            }
            if (!allCitiesList.isEmpty()) {
                for (int i = 0; i < allCitiesList.size(); i++) {
                    com.lorrovia.core.models.City toLocation = allCitiesList.get(i);
                    if (toLocation != null) {
                        Location loc2 = new Location(toLocation.getName());
                        loc2.setLatitude(toLocation.getLatitude());
                        loc2.setLongitude(toLocation.getLongitude());
                        dist = (imlocation.distanceTo(loc2));
                        // Distances are keyed by city name, so cities sharing a name keep only the
                        // last distance. The lookup below matches the name case-insensitively.
                        map.put(toLocation.getName(), dist);
                    }
                }
                Map<String, Float> resultMap = Common.sortHasMapByValue(map);
                Map.Entry<String, Float> entry = resultMap.entrySet().iterator().next();
                com.lorrovia.core.models.City cityItem = Linq.stream(mCityList).where(item -> entry.getKey().equalsIgnoreCase(item.getName())
                ).firstOrNull();
                return cityItem;
            }
        }
        // Returns null when mCityList is null or no city belongs to a physical country.
        return null;
    }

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
        TaskExecutor.execute(() -> processLocalInventory(pApplicationInstance));
        InternetAvailabilityChecker.init(pApplicationInstance);
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();

        Common.setDeviceType(getDeviceType(pApplicationInstance));

        // eventListener is static and set only when null, so the first AtomManager built keeps its
        // handler. Later instances reuse that lambda, which still calls handleAnalyticsEvent on
        // the first instance.
        if (eventListener == null)
            eventListener = (lastState, atomException, connectionDetails) ->
                    handleAnalyticsEvent(lastState, atomException, connectionDetails);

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
        LocalBroadcastManager.getInstance(appInstance.getBaseContext()).registerReceiver(mCancelPermissionDialog, new IntentFilter("cancelPermission"));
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
        AtomProxyManager.Companion.getOrCreate(pApplicationInstance).addListener(mProxyStateListener);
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
}
