package com.lorrovia.sdk.android;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.AndroidUtils;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.connection.speedTest.SpeedTestStrategy;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

import kotlin.Pair;
import org.strongswan.android.logic.VpnStateService;

import unnamed.AtomStateListener;
import unnamed.WireGuardKeyPair;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    public Context mContext;
    @Inject
    AtomRepository atomRepository;
    private static Application appInstance;
    public VPNProperties vpnProperties;
    private ApiUrls mApiUrls;

    OfflineInventoryProvider offlineInventoryProvider;

    Queue<Server> mServerQueue;

    private String mSecretKey;
    private PingManager mPingManager;
    private boolean mIsCancel;
    private VPNCredentials vpnCredentials;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<com.lorrovia.core.models.City> mCityList;
    WireGuardKeyPair wireGuardKeyPair;
    private static AtomConfiguration mAtomConfiguration;
    protected TimeTaken timeTaken;

    List<InventoryAcknowledgementServer> mAcknowledgementServerInventoryList;
    List<InventoryCountry> mCountryInventoryList;
    List<InventoryOvpnConfiguration> mOvpnConfigurationList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    List<DataCenter> mDataCenterList;
    private String lastMPKey;
    private String vpnType;
    private String getServerRequestTime;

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
                wireGuardKeyPair = new WireGuardKeyPair();
                String privateKey = wireGuardKeyPair.getPrivateKey().toBase64();
                String publicKey = wireGuardKeyPair.getPublicKey().toBase64();
                // Empty keys: retry once, then fall back to AndroidUtils
                if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
                    wireGuardKeyPair = new WireGuardKeyPair();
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
                temp = Linq.stream(mCityList).where(city -> city.getCountry().getName().equals(closestCountry.getName())).toList();
            else temp = closestCountry.getCities();
            cityList = temp;
        } else {
            List<com.lorrovia.core.models.City> temp = null;
            if (closestCountry.getCities().isEmpty())
                temp = Linq.stream(mCityList).where(city -> city.getCountry().getName().equals(closestCountry.getName())).toList();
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
}
