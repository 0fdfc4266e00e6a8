package com.lorrovia.sdk.android;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Feature;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.multiport.portmanager.PortManager;
import com.lorrovia.sdk.android.multiport.portmanager.PortSearchInterface;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.google.gson.internal.LinkedTreeMap;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.gartedex.proxy.core.AtomProxyNotification;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;
import org.strongswan.android.logic.VpnStateService;
import unnamed.StringResources2;
import unnamed.DrawableResources;
import unnamed.InternetAvailabilityChecker;
import unnamed.AtomStateListener;
import unnamed.BackgroundTaskCallback;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    List<InventoryProtocol> mProtocolInventoryList;
    OfflineInventoryProvider offlineInventoryProvider;
    List<InventoryChannel> mChannelInventoryList;
    List<Protocol> mProtocolList;
    List<Channel> mChannelList;
    List<InventoryAcknowledgementServer> mAcknowledgementServerInventoryList;
    List<com.lorrovia.core.models.Country> mCountryList;
    public Context mContext;
    List<String> mpEventsList;
    InternetAvailabilityChecker mInternetAvailabilityChecker;
    private ApiUrls mApiUrls;
    private boolean isPingOptimizationSuccessful;
    private String mSecretKey, lastMPKey;
    Queue<Server> mServerQueue;
    private int resellerId;
    private int updScannedPort;
    private Protocol secondaryProtocol;
    private Protocol tertiaryProtocol;
    private PolicyJsonResponse policyJson;
    private static AtomManager sInstance;
    @Inject
    AtomRepository atomRepository;
    private static AtomConfiguration mAtomConfiguration;

    /**
     * Builds the proxy notification from built-in defaults, letting the configured notification
     * override each value only when set. Id and theme color must be > 0 and the icon non-zero;
     * title and connected message must be non-null. The disconnected message always comes from
     * resources.
     */
    private AtomProxyNotification getProxyNotification() {

        int notificationId = 99999;
        int notificationIcon = DrawableResources.ic_stat_icn_connected;

        String notificationTitle = "You are now secured with Northwind";
        int notificationThemeColor = Color.BLUE;
        String notificationConnectedMessage = mContext.getString(StringResources2.state_connected);
        String notificationDisconnectedMessage = mContext.getString(StringResources2.state_disconnected);


        if (atomConfig.getAtomNotification() != null) {

            if (atomConfig.getAtomNotification().getNotificationId() > 0) {
                notificationId = atomConfig.getAtomNotification().getNotificationId();
            }
            if (atomConfig.getAtomNotification().getNotificationTitle() != null) {
                notificationTitle = atomConfig.getAtomNotification().getNotificationTitle();
            }
            // Opaque ARGB colors such as Color.BLUE (0xFF0000FF) are negative as an int, so only
            // colors with alpha below 0x80 pass this test and replace the default.
            if (atomConfig.getAtomNotification().getThemeColor() > 0) {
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
                mContext.getString(StringResources2.state_connecting),
                "\u2193 %s | %s \u2191 %s | %s ",
                notificationDisconnectedMessage,
                notificationThemeColor,
                notificationIcon,
                DrawableResources.ic_menu_close_clear_cancel, mContext.getString(StringResources2.cancel_connection),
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

}
