package com.lorrovia.sdk.android;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.proxy.data.model.ProxyCountry;
import com.lorrovia.proxy.utils.error.AtomProxyException;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.utb.UtbManager;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;
import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;
import unnamed.ProxyCredentials;
import unnamed.ProxyErrorCodes;
import unnamed.ProxyResultContinuation;
import unnamed.Unit;
import unnamed.VpnProfileStore;

/**
 * The type Atom manager.
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    /**
     * Receiver of analytics events
     */
    private static EventListener eventListener;

    /**
     * The constant sInstance.
     */
    private static AtomManager sInstance;

    List<com.lorrovia.core.models.Country> mCountryList;

    List<com.lorrovia.core.models.Country> mCacheProxyCountries;

    List<com.lorrovia.core.models.City> mCityList;

    List<Channel> mChannelList;

    List<Protocol> mProtocolList;

    @Inject
    AtomRepository atomRepository;

    /**
     * The M context.
     */
    public Context mContext;


    /**
     * The constant mVpnStateListeners.
     */
    private static final List<VPNStateListener> mVpnStateListeners;
    /**
     * Ikev state service object
     */
    private VpnStateService mIkevStateService;

    /**
     * Vpn type string
     */
    private String vpnType;

    /**
     * Vpn credentials vpn credentials object
     */
    private VPNCredentials vpnCredentials;

    /**
     * Vpn properties vpn properties object
     */
    public VPNProperties vpnProperties;

    private ProxyCredentials proxyCredentials;
    /**
     * Ovpn profile object
     */
    private de.blinkt.openvpn.VpnProfile ovpnProfile;

    /**
     * Time taken time taken object
     */
    protected TimeTaken timeTaken;

    /**
     * The interface Atom initialization listener.
     */
    public interface InitializeCallback {
        /**
         * On initialized.
         *
         * @param atomManager the atom manager
         */
        void onInitialized(AtomManager atomManager);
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
                int errorCode = ProxyErrorCodes.INSTANCE.resellerNotWhitelisted();
                callback.onError(new AtomException(errorCode, ProxyErrorCodes.INSTANCE.getMessage(errorCode)));
                return;
            }
            // The cached list itself is handed out, not a copy, so a caller that edits it changes
            // the cache.
            if (mCacheProxyCountries != null) {
                callback.onSuccess(mCacheProxyCountries);
                return;
            }
            if (proxyCredentials == null) {
                int errorCode = ProxyErrorCodes.INSTANCE.credentialsNotSet();
                callback.onError(new AtomException(errorCode, ProxyErrorCodes.INSTANCE.getMessage(errorCode)));
                return;
            }
            try {
                AtomProxyManager.INSTANCE.getCountries((List<? extends ProxyCountry> proxyCountries) -> {
                    // Each successful fetch replaces the cache with a new list. Every entry is
                    // tagged "PROXY", and input order is kept.
                    mCacheProxyCountries = new ArrayList<>();
                    for (ProxyCountry value : proxyCountries) {
                        mCacheProxyCountries.add(new com.lorrovia.core.models.Country(value.getName(), value.getIsoCode(), value.getReseller(), value.getId(), "PROXY", false));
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


        AtomProxyManager.Companion.init(application);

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
            String message = VpnStatus.f(mContext);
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
            cp.l(isr);
            ovpnProfile = cp.d();
            ovpnProfile.mName = vpnName;
            VpnProfileStore profileManager = getVpnProfileManger(ctx);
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

}
