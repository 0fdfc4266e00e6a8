package com.lorrovia.sdk.android;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.h;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import javax.inject.Inject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;
import unnamed.ErrorCatalog;
import unnamed.OvpnProfileLoader;
import unnamed.ProxyCredentials;
import unnamed.ChannelFetchTask;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    private final VpnType mVpnType;
    /**
     * Both the OpenVPN and the IKEv2 profile are created under this name, and the OpenVPN one is
     * looked up by it. If the value changes after a profile was saved, the old profile is no
     * longer found and a new one is written.
     */
    public static String PROFILE_NAME = "Atom";
    private static final List<VPNStateListener> mVpnStateListeners;
    private boolean isPingOptimizationSuccessful;
    private String lastSuccessfulPingTime;
    private Protocol mLastDialedProtocol;
    private boolean mIsCancel;
    private ApiUrls mApiUrls;
    private String mSecretKey;
    public Context mContext;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private ProxyCredentials proxyCredentials;
    public VPNProperties vpnProperties;
    public VPNProperties lastSuccessfulVpnPropertiesForProxy;
    protected TimeTaken timeTaken;
    private VpnProfile mIkev2Profile;
    @Inject
    AtomRepository atomRepository;
    private static AtomConfiguration mAtomConfiguration;
    private String vpnType;
    private VPNCredentials vpnCredentials;
    private VpnProfileDataSource mDataSource;

    OfflineInventoryProvider offlineInventoryProvider;
    Queue<Server> mServerQueue;
    private PingManager mPingManager = null;

    List<InventoryAcknowledgementServer> mAcknowledgementServerInventoryList;
    List<Channel> mChannelList;
    List<InventoryCity> mCityInventoryList;
    List<com.lorrovia.core.models.City> mCityList;
    List<InventoryCountry> mCountryInventoryList;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<DataCenter> mDataCenterList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    List<InventoryOvpnConfiguration> mOvpnConfigurationList;
    List<Protocol> mProtocolList;
    List<InventorySmartConnect> mSmartConnectInventoryList;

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
                // the background, and its IP is set through setResolvedServerIp after
                // connectDedicatedHost has already been called.
                if (Common.validateIPv4Address(vpnProperties.dedicatedHostName)) {
                    ConnectionDetails.getConnectionDetails().setServerIP(vpnProperties.dedicatedHostName);
                } else {
                    ipv4SupportedDNS = Common.isIPv4SupportedDNS(ConnectionDetails.getConnectionDetails().getServerAddress(), offlineInventoryProvider.getRemoteConfig().getIpv4SupportedDNS());
                    new ChannelFetchTask(ConnectionDetails.getConnectionDetails().getServerAddress(), ipv4SupportedDNS, s -> AtomManager.setResolvedServerIp(s)).execute();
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
                            .where(inventoryCity -> matchesCity(vpnProperties, inventoryCity))
                            .firstOrNull();
                    if (city != null) {
                        cityDataCentersOptimizations = offlineInventoryProvider.getDataCentersByCityId(city.getId());
                    }
                } else if (!cityDataCentersSuccess && vpnProperties.getCountry() != null) {
                    InventoryCountry country = Linq.stream(mCountryInventoryList)
                            .where(inventoryCountry -> matchesCountry(vpnProperties, inventoryCountry))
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

            h.w = Common.getCurrentTime(Calendar.getInstance());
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
            if (AtomProxyManager.instance.isConnected()) {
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
            de.blinkt.openvpn.VpnProfile vpnProfile = OvpnProfileLoader.getProfile(context, atomConfig.getVpnInterfaceName());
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

}
