package com.lorrovia.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.SmartConnectTag;
import com.lorrovia.netguard.IKSManager;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.NotificationHelper;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.wireguard.android.backend.Tunnel;
import de.blinkt.openvpn.VpnPermission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;
import org.json.JSONException;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {

    private static AtomManager sInstance;
    private static Application appInstance;
    public Context mContext;

    @Inject
    TrafficMonitor trafficMonitor;
    OfflineInventoryProvider offlineInventoryProvider;
    private PolicyJsonResponse policyJson;
    private IP2LocationResponse sourceCountry;
    public VPNProperties vpnProperties;
    private String lastSuccessfulPingTime;
    private boolean isPingOptimizationSuccessful;
    private long proxyConnectionStartTime;

    private ApiUrls mApiUrls;

    private ArrayList<String> customDomains;

    List<Protocol> mProtocolList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    List<InventorySmartConnect> mSmartConnectInventoryList;
    Queue<Server> mServerQueue;
    private long mConnectedNotificationTime;

    private static final List<VPNStateListener> mVpnStateListeners;

    private int resellerId;

    @Inject
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;
    private boolean mIsCancel;

    @Inject
    AtomRepository atomRepository;

    private VpnStateService mIkevStateService;
    private PingManager mPingManager;

    public String vpnState;

    int numOfRunningActivities;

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
                    trafficMonitor.getTrafficStatus().subscribe(update -> {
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
                    mPingManager.pingDedicatedIPServer(dedicatedIPServerPing, dedicatedIPServerPing1 -> dedicatedIPServerPingCallback.onSuccess(dedicatedIPServerPing1));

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

}
