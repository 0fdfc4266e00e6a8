package com.lorrovia.sdk.android;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.DedicatedVPS;
import com.lorrovia.sdk.android.common.AndroidUtilsKt;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.TrafficUpdate;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.verifyhost.Configuration;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.ConfigParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;
import kotlin.coroutines.CoroutineContext;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;
import unnamed.Continuation;
import unnamed.SharedPrefs;
import unnamed.Unit;
import unnamed.VpnProfileManager;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    public static String PROFILE_NAME = "Atom";
    private static EventListener eventListener;
    List<InventoryChannel> mChannelInventoryList;
    List<InventoryCity> mCityInventoryList;
    public Context mContext;
    List<InventoryCountry> mCountryInventoryList;
    List<InventoryOvpnConfiguration> mOvpnConfigurationList;
    Queue<Server> mServerQueue;
    List<InventorySmartConnect> mSmartConnectInventoryList;
    @Inject
    TrafficMonitor trafficMonitor;
    private ArrayList<String> customDomains;
    OfflineInventoryProvider offlineInventoryProvider;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    protected TimeTaken timeTaken;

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
        String lastConnectedTime = SharedPrefs.getPreferences(getContext()).getString("lastConnectedTime", "");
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
            SharedPrefs.getPreferences(getAppInstance().getBaseContext()).edit().putLong("lastUpdatedTimeStamp", 0).apply();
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
            VpnProfileManager vpnProfileManger = getVpnProfileManger(context);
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

}
