package com.lorrovia.sdk.android;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.mixpanel.MPBody;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.google.gson.internal.LinkedTreeMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;
import unnamed.VoidResult;
import unnamed.BackgroundTaskCallback;
import unnamed.VpnProfileManager;

/**
 * Main manager of the VPN SDK
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {

    /**
     * Static, so every AtomManager instance shares these listener lists; they are passed to
     * mStatus during initialization.
     */
    private static final List<VPNStateListener> mVpnStateListeners;
    private static final List<ConnectedLocationListener> mConnectedLocationListener;

    public static String PROFILE_NAME = "Atom";
    private static EventListener eventListener;
    @Inject
    AtomRepository atomRepository;
    public String vpnState;
    List<Protocol> mProtocolList;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<com.lorrovia.core.models.City> mCityList;
    List<InventoryProtocol> mProtocolInventoryList;
    List<InventoryCountry> mCountryInventoryList;
    List<InventoryCity> mCityInventoryList;
    List<InventorySmartConnect> mSmartConnectInventoryList;
    private int resellerId;
    private String mSecretKey;
    public Context mContext;
    private String lastMPKey;
    private de.blinkt.openvpn.core.IOpenVPNServiceInternal mOVpnService;
    private AtomController atomController;
    private ApiUrls mApiUrls;
    static List<String> whiteLabelApplications;
    private List<com.lorrovia.core.models.Country> mCountriesForSmartDialingList;
    private IP2LocationResponse sourceCountry;
    OfflineInventoryProvider offlineInventoryProvider;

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
                        retryGetSmartConnect(callback);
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

    private VpnProfileManager getVpnProfileManger(Context context) {
        return VpnProfileManager.getInstance(context);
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
        AtomController.mStatus.setAtomRepository(atomRepository);
        getAccessToken(secretKey);
    }

    private void initAtomControllerListener(Context context) {
        AtomController.mStatus.setConnectionOverConnectionListener(() -> {
            disconnectedOnConnectionOverConnection();
        });

        AtomController.mStatus.setVpnStateListeners(mVpnStateListeners);

        AtomController.mStatus.setConnectedLocationListeners(mConnectedLocationListener);

        AtomController.mStatus.setDialErrorListener((e, details) -> {
            onControllerDialError(context, e, details);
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

    private VoidResult onDomainResolved(String isAllowedToDialWithIP) {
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

}
