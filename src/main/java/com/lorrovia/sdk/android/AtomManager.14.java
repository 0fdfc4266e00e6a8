package com.lorrovia.sdk.android;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.netguard.IKSManager;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.proxy.utils.error.AtomProxyException;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.utb.UtbManager;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.wireguard.android.backend.Tunnel;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.h;
import java.net.ConnectException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;
import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.strongswan.android.logic.VpnStateService;
import unnamed.ProxyErrors;
import unnamed.eb0;
import unnamed.AtomStateListener;
import unnamed.ProxyCredentials;
import unnamed.uc3;
import unnamed.xs4;

/**
 * Coordinates proxy, strongSwan, OpenVPN and WireGuard sessions, and listens for state changes
 * from each. The event listener and configuration are static and shared.
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    private static final String TAG;
    private static EventListener eventListener;
    private static AtomConfiguration mAtomConfiguration;
    public Context mContext;
    @Inject
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;
    public String vpnState;
    boolean isWGDisconnectedManually;
    @Inject
    AtomRepository atomRepository;
    OfflineInventoryProvider offlineInventoryProvider;
    List<Channel> mChannelList;
    List<com.lorrovia.core.models.City> mCityList;
    List<Channel> mCacheProxyChannels;
    List<com.lorrovia.core.models.Country> mCacheProxyCountries;
    public VPNProperties vpnProperties;
    boolean isProxyConnecting;
    private boolean mIsCancel;
    private de.blinkt.openvpn.core.a mOVpnService;
    private VpnStateService mIkevStateService;
    private AtomController atomController;
    private String lastSessionId;
    private long lastTimeInMs;
    private VPNProperties cocVpnProperties;
    private String vpnType;
    private String mSecretKey;
    private String initiatingCOCTime;
    private ProxyCredentials proxyCredentials;
    private String mLastConnectedTime;
    private IP2LocationResponse sourceCountry;
    private PolicyJsonResponse policyJson;

    public Date getConnectedTime(Context context) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // A time is returned only while CONNECTED. The in-memory value is tried first, then the
        // stored "lastConnectedTime" preference.
        if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")) {
            mLastConnectedTime = h.u;
            if (TextUtils.isEmpty(mLastConnectedTime)) {
                mLastConnectedTime = uc3.a(context).getString("lastConnectedTime", "");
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
                AtomController.mStatus.M(true);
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
                    new Handler().postDelayed(() -> onCitiesDelayed(callback), 2000);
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
            if (AtomProxyManager.instance.isLoggedIn()) {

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
                AtomController.mStatus.M(false);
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
                    if (AtomProxyManager.instance.isConnected()) {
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
                    AtomProxyManager.instance.disconnect(context);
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
                    mOVpnService.a(false);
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
            new Handler(Looper.getMainLooper()).postDelayed(() -> onConnectedLocationDelayed(callback), 3000);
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
                        AtomProxyManager.instance.getChannels(channels1 -> onChannelsReceived(callback, channels1), new eb0<xs4>() {
                            @Override
                            public void resumeWith(@NotNull Object o) {
                                // Only a failed result is reported here. Successful channels
                                // arrive through onChannelsReceived.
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
            String log = VpnStatus.f(mContext);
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

}
