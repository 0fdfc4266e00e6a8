package com.lorrovia.sdk.android;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AccessToken;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.h;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;
import org.json.JSONObject;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;
import unnamed.ChannelFetchTask;

/**
 * Receives VPN state changes from strongSwan, from the state listener and from WireGuard, and
 * dials or disconnects OpenVPN, IKEV, WireGuard and proxy connections.
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {

    private static EventListener eventListener;
    public Context mContext;
    public String vpnState;
    public VPNProperties vpnProperties;
    List<Protocol> mProtocolList;
    List<InventoryCountry> mCountryInventoryList;
    Queue<Server> mServerQueue;
    OfflineInventoryProvider offlineInventoryProvider;
    @Inject
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;

    @Inject
    AtomRepository atomRepository;

    private VPNProperties cocVpnProperties;
    private boolean isIKEVDisconnectAndStopRetryCalled;
    private VpnStateService mIkevStateService;
    private boolean mIsCancel;
    private de.blinkt.openvpn.core.a mOVpnService;
    private PingManager mPingManager;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private String vpnType;
    boolean isResellerValidatedOnLaunch;
    private ApiUrls mApiUrls;

    private boolean isUserGenerationNeeded;

    private final HashMap<String, VPNCredentials> credentialsHashMap;

    private String uUID;
    private String mSecretKey;
    private VPNCredentials vpnCredentials;

    private int resellerId;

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
                    new Handler(Looper.getMainLooper()).postDelayed(() -> stopRetryAfterIkevDisconnect(context, atomException, connectionDetails), 250);
                }
            } else {
                // This branch does not call disconnect itself. It clears the notification and
                // leaves the rest to stopRetryAfterDisconnect 100 ms later.
                AtomManager.this.clearNotificationIfExist(mContext);
                new Handler(Looper.getMainLooper()).postDelayed(() -> stopRetryAfterDisconnect(context, atomException, connectionDetails), 100);
            }
        } else {
            AtomManager.this.disconnectVPN(context);
        }
        // Reset on every path, including when the IKEV branch does nothing.
        h.x = false;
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
                AtomProxyManager.instance.disconnect(context);
                vpnState = "Disconnected";
                return;
            }
            switch (vpnType) {
                case "OPEN_VPN":
                    if (mOVpnService != null) {
                        if (!mOVpnService.a(false)) {
                            // new Handler() without a looper needs a Looper on the calling thread.
                            // Otherwise it throws, and the catch below swallows it with no retry.
                            new Handler().postDelayed(() -> this.retryDisconnectOpenVpn(), 200);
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
            return Linq.stream(mProtocolList).where(protocol -> matchesProtocol(protocolValue, protocol)).firstOrNull();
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
                        // Resolution runs asynchronously, and dialing continues in onHostResolved
                        // with the resolved host.
                        new ChannelFetchTask(host, isIPv4SupportedDNS, resolvedHost -> onHostResolved(context, server, resolvedHost))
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
}
