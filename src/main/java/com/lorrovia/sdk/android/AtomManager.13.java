package com.lorrovia.sdk.android;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.multiport.portmanager.PortManager;
import com.lorrovia.sdk.android.multiport.portmanager.PortSearchInterface;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;
import org.strongswan.android.logic.VpnStateService;
import unnamed.StringResources2;
import unnamed.AtomStateListener;
import unnamed.ChannelFetchTask;
import unnamed.VpnProfileManager;

/**
 * AtomManager class controls SDK's availability & Validations.
 *
 * AtomManager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    /**
     * Application context object
     */
    public Context mContext;
    /**
     * VPNProperties Object.
     */
    public VPNProperties vpnProperties;
    boolean isProxyConnecting;
    boolean isPortScanFailed;

    /**
     * List to hold multiple Listeners
     */
    private static final List<VPNStateListener> mVpnStateListeners;

    /**
     * List to hold Country list
     */
    List<com.lorrovia.core.models.Country> mCountryList;

    /**
     * List to hold City list
     */
    List<com.lorrovia.core.models.City> mCityList;

    /**
     * List to hold Channel list
     */
    List<Channel> mChannelList;

    /**
     * List to hold Protocol json response/list
     */
    List<InventoryProtocol> mProtocolInventoryList;

    /**
     * List to hold Protocol listItem response
     */
    List<Protocol> mProtocolList;

    /**
     * Object to hold Atom config
     */
    private static AtomConfiguration mAtomConfiguration;
    /**
     * Object to hold connection timing details
     */
    protected TimeTaken timeTaken;

    private boolean isLastConnectionWasUTB;

    private String internetCheckTime;

    private String initiatingCOCTime;

    /**
     * Queue to hold the Server List & status of Connection Retries
     */
    Queue<Server> mServerQueue;
    private VPNCredentials vpnCredentials;
    private String uUID;
    private boolean isUserGenerationNeeded;

    /**
     * SecretKey of Atom provided
     */
    private String mSecretKey;

    /**
     * ApiUrls Object of Atom provided to Serve API's
     */
    private ApiUrls mApiUrls;

    /**
     * Object to hold VPNType
     */
    private String vpnType;

    /**
     * Object to hold local Inventory for failover mechanism
     */
    OfflineInventoryProvider offlineInventoryProvider;

    @Inject
    AtomRepository atomRepository;
    private boolean mIsCancel;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private Intent vpnStateServiceIntent;
    private IOpenVPNServiceInternal mOVpnService;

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
                        where(item -> matchesServerProtocol(server, item)).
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
                onStateChange(mContext.getString(StringResources2.state_nonetwork));
                // The check runs asynchronously, and dialing continues in onConnectivityChecked.
                Common.internetConnectivityAvailable(mContext, 4000, AtomManager.getInstance().mApiUrls, vpnProperties, isConnected -> onConnectivityChecked(vpnProperties, isConnected));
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
                            mOVpnService.a(false);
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
                    // onServerHostResolved.
                    if (Common.validateIPv4Address(serverHost)) {
                        ConnectionDetails.getConnectionDetails().setServerIP(serverHost);
                        setServerOnVpnProfile(context, server);
                    } else {
                        // The remote config's IPv4-supported DNS list decides whether the lookup
                        // is limited to IPv4.
                        boolean shouldIPV4SupportedDNS = Common.isIPv4SupportedDNS(ConnectionDetails.getConnectionDetails().getServerAddress(), offlineInventoryProvider.getRemoteConfig().getIpv4SupportedDNS());
                        ChannelFetchTask fetchTask = new ChannelFetchTask(ConnectionDetails.getConnectionDetails().getServerAddress(), shouldIPV4SupportedDNS, channelIP -> onServerHostResolved(context, server, channelIP));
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
            de.blinkt.openvpn.VpnProfile ovpnProfile = VpnProfileManager.getInstance(context).getProfileByName(serverHost);
            if (ovpnProfile != null) {
                //remove existing Profile
                VpnProfileManager.getInstance(context).removeProfile(context, ovpnProfile);
            }
            configureProfile(context, serverHost, server);
        } else {
            this.ovpnProfile = getVpnProfileManger(context).getProfileByName(serverHost);
        }
    }

    private final ServiceConnection mIkevServiceConnection;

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

}
