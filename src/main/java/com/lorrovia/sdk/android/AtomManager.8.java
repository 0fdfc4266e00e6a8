package com.lorrovia.sdk.android;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;
import br.com.zbra.androidlinq.delegate.Predicate;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.NotificationHelper;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.TrafficUpdate;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;

import de.blinkt.openvpn.LaunchVPN;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;
import unnamed.ProxyChannel;
import unnamed.ProxyCountry;
import unnamed.Unit;

/**
 * The {@code AtomManager} class is responsible for managing the VPN connections.
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener  ,
        AtomStateListener, WireguardStateChangeListener {

    /**
     * Shared by every instance. The packet update loop locks this list while iterating, so any
     * other code that reads or changes it should lock the same object.
     */
    private static final List<VPNStateListener> mVpnStateListeners;
    private static EventListener eventListener;
    /**
     * Read by the static internet check callback. While it is null, an unreachable internet is
     * still recorded in the connection details but never reported.
     */
    private static AtomManager sInstance;
    @Inject
    AtomRepository atomRepository;
    List<Channel> mCacheProxyChannels;
    List<com.lorrovia.core.models.Country> mCacheProxyCountries;
    List<com.lorrovia.core.models.City> mCityList;
    List<com.lorrovia.core.models.Country> mCountryList;
    Queue<Server> mServerQueue;
    OfflineInventoryProvider offlineInventoryProvider;
    @Inject
    TrafficMonitor trafficMonitor;
    public Context mContext;
    public VPNProperties vpnProperties;
    protected TimeTaken timeTaken;
    private final Handler mHandler;
    private IP2LocationResponse sourceCountry;
    private ApiUrls mApiUrls;
    private String mSecretKey;
    private String internetCheckTime;
    private long mConnectedNotificationTime;
    /**
     * Checked before each connect or reconnect step in this class, so a cancel that lands between
     * a dial and its callback stops the follow-up connection.
     */
    private boolean mIsCancel;
    private PingManager mPingManager;

    /**
     * Processes the bundled local inventory file.
     *
     * @param application The application whose assets hold the inventory file.
     */
    private void processLocalInventory(Application application) {
        offlineInventoryProvider.processLocalFile(application, "localdata.json");
    }

    /**
     * Handles analytics events from AtomManager and forwards them to the analytics listener.
     *
     * @param event          Analytics event name
     * @param exception      Exception, if any, that occurred during the event
     * @param connectionDetails Details of the connection at the time of the event
     */
    private void handleAnalyticsEvent(String event, AtomException exception, ConnectionDetails connectionDetails) {
        if (event.equalsIgnoreCase("AnalyticsConnectedEvent")) {
            // Only the connected event schedules this, 3000 ms later on mHandler's thread. Every
            // event, including this one, is still forwarded straight away below.
            mHandler.postDelayed(this::generateUserFromUUID, 3000L);
        }
        onAnalyticsEventListened(event, exception, connectionDetails, timeTaken, vpnProperties);
    }

    /**
     * Checks whether the internet is reachable through the established connection.
     *
     * @param attempt  The number of internet checks made so far.
     * @param listener The state listener to be notified in case of a failed internet connection.
     */
    private static void checkInternetOnConnected(int attempt, VPNStateListener listener) {
        // The result arrives later through the callback. The attempt count and the listener are
        // carried into it unchanged.
        Common.internetConnectivityAvailable(getAppInstance().getApplicationContext(), 4000,
                getInstance().mApiUrls, getInstance().getVPNProperties(),
                isInternetAvailable -> onInternetCheckedAfterConnect(attempt, listener, isInternetAvailable));
    }

    /**
     * Records the result of the internet check and, while still connected, reports an unreachable internet.
     *
     * @param attempt             The number of internet checks made so far.
     * @param listener            The state listener to be notified in case of a failed internet connection.
     * @param isInternetAvailable Whether the internet was reachable.
     */
    private static void onInternetCheckedAfterConnect(int attempt, VPNStateListener listener,
            boolean isInternetAvailable) {
        if (!isInternetAvailable) {
            // The unable-to-browse flag is set on every failed check and cleared on every
            // successful one, whatever the VPN status is.
            ConnectionDetails.getConnectionDetails().setLastConnectionWasUTB(true);
            // The stored count is one past the attempt passed in, so a first check made with
            // attempt 0 records 1.
            ConnectionDetails.getConnectionDetails().setInternetCheckingAttempt(attempt + 1);

            AtomException exception = new AtomException(5097, Errors.getErrorMessage(5097));

            // The instance is read once so the null check and the status query use the same
            // object. Reporting waits until the status is still CONNECTED, so a check that
            // finishes after a disconnect records the failure but notifies no one.
            AtomManager instance = sInstance;
            if (instance != null &&
                    instance.getCurrentVpnStatus(getAppInstance())
                            .equalsIgnoreCase("CONNECTED")) {
                eventListener.onAnalyticsEvent("AnalyticsUnableToBrowseEvent", exception, ConnectionDetails.getConnectionDetails());
                listener.onUnableToAccessInternet(exception, ConnectionDetails.getConnectionDetails());
            }
        } else {
            ConnectionDetails.getConnectionDetails().setLastConnectionWasUTB(false);
        }
    }

    /**
     * Handles the process of attempting to reconnect to the VPN.
     *
     * @param context            The Android context used for operations that require it.
     * @param exception          The exception thrown due to the failed connection attempt.
     * @param connectionDetails  Details about the current connection.
     */
    private void redialOnError(Context context, AtomException exception, ConnectionDetails connectionDetails) {
        tryRedialing(context, exception, connectionDetails);
    }

    /**
     * Notifies a listener about the disconnection event.
     */
    private static void notifyDisconnected(VPNStateListener listener, boolean stopForeground) {
        // Both overloads are called, first with the connection details and then with the
        // stop-foreground flag.
        listener.onDisconnected(ConnectionDetails.getConnectionDetails());

        listener.onDisconnected(stopForeground);
    }

    /**
     * Called when the VPN is disconnected for WireGuard.
     * Ends the traffic session, clears the connected status and updates the notification.
     */
    private void onWireGuardDisconnectedCleanup() {
        trafficMonitor.endSession();
        clearConnectedStatus();
        NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(), "Disconnected", 0L, null);
    }

    /**
     * Pings the dedicated IP server after a successful internet check.
     *
     * @param dedicatedIPServerPingCallback Callback receiving the ping result.
     * @param ping       Object containing dedicated IP server details.
     * @param connected  Boolean indicating if internet is connected.
     */
    private void pingDedicatedIPServerAfterCheck(final Callback dedicatedIPServerPingCallback, DedicatedIPServerPing ping, boolean connected) {
        // Without internet the ping is never attempted and the caller gets a network error
        // instead.
        if (!connected) {
            AtomException exception = new AtomException(5041, Errors.getErrorMessage(5041));
            dedicatedIPServerPingCallback.onNetworkError(exception);
            return;
        }

        mPingManager.doPingDedicatedServer(ping, new PingContract.DedicatedServerPing() {
            @Override
            public void onSuccess(DedicatedIPServerPing dedicatedIPServerPing) {
                dedicatedIPServerPingCallback.onSuccess(dedicatedIPServerPing);
            }

            @Override
            public void onPingError(String message) {
                // The ping failure message is kept as the cause of the error passed to the
                // callback.
                dedicatedIPServerPingCallback.onError(new AtomException(5127,
                        Errors.getErrorMessage(5127), new Exception(message)));
            }
        });
    }

    /**
     * Updates the connection details with a new server IP, if provided.
     *
     * @param serverIP The server IP to set, can be null or empty.
     */
    private static void setServerIpIfPresent(String serverIP) {
        // A null or empty IP leaves the previously stored server IP in place.
        if (!TextUtils.isEmpty(serverIP)) {
            ConnectionDetails.getConnectionDetails().setServerIP(serverIP);
        }
    }

    private static boolean isPropsInventoryCity(VPNProperties vpnProperties, InventoryCity city) {
        return city.getId() == vpnProperties.getCity().getId();
    }

    private static boolean isPropsInventoryCountry(VPNProperties vpnProperties, InventoryCountry country) {
        return country.getCountry().equalsIgnoreCase(vpnProperties.getCountry().getCountry());
    }

    /**
     * Attempts to reconnect the VPN using the list of servers available in the server queue.
     */
    private void reconnectWithServerQueue(Context context) {
        // An empty or missing queue falls back to redialing the same properties, but only when a
        // PSK is set. Without one, the dial fails with error 5014. A non-empty queue is handed to
        // tryRedialing instead.
        if (mServerQueue == null || mServerQueue.isEmpty()) {
            if (TextUtils.isEmpty(vpnProperties.getPSK())){
                onDialError(new AtomException(5014, Errors.getErrorMessage(5014)),
                        ConnectionDetails.getConnectionDetails(), "Disconnected");
            } else {
                if (!mIsCancel) {
                    // IKEv is enabled before both reconnect paths, and only when the attempt was
                    // not cancelled.
                    enableIks();
                    connectVPN(context, vpnProperties);
                }
            }
        } else {
            if (!mIsCancel) {
                enableIks();
                tryRedialing(mContext, new AtomException(5097, Errors.getErrorMessage(5097)),
                        ConnectionDetails.getConnectionDetails());
            }
        }
    }

    /**
     * Attempts to reconnect after checking the internet connection status.
     *
     * @param connected boolean indicating whether a connection is available or not
     */
    private void reconnectOnInternetCheck(boolean connected) {
        if (!mIsCancel) {
            // The time spent on the internet check is recorded before branching, so it is kept
            // whether or not a connection follows.
            timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime,
                    Common.getCurrentTime(Calendar.getInstance())));

            if (connected) {
                if (!mIsCancel) {
                    connectVPN(mContext, vpnProperties);
                }
            } else {
                timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime,
                        Common.getCurrentTime(Calendar.getInstance())));
                onDialError(new AtomValidationException(5041,
                                Errors.getErrorMessage(5041),
                                new ConnectException(Errors.getErrorMessage(5041))),
                        ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        }
    }

    /**
     * Records the check time even when cancelled. When the check reports no connection, nothing
     * beyond that time is recorded.
     */
    private void reconnectOnInternetCheckSimple(boolean connected) {
        timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime, Common.getCurrentTime(Calendar.getInstance())));

        if (connected) {
            if (!mIsCancel) {
                connectVPN(mContext, vpnProperties);
            } else {
                onDialError(new AtomValidationException(5041,
                                Errors.getErrorMessage(5041),
                                new ConnectException(Errors.getErrorMessage(5041))),
                        ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        }
    }

    /**
     * Begins the connection process once the internet check has finished.
     */
    private void onStartConnectInternetCheck(VPNProperties vpnProperties1, boolean connected) {
        // A cancelled attempt skips everything here, including the time measurement. The
        // properties passed in are dialed, not the vpnProperties field.
        if (!mIsCancel) {
            timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime, Common.getCurrentTime(Calendar.getInstance())));

            if (connected) {
                connectVPN(mContext, vpnProperties1);
            } else {
                timeTaken.setTimeTakenToCheckInternet(Common.getTimesDifferenceInDouble(internetCheckTime, Common.getCurrentTime(Calendar.getInstance())));
                onDialError(new AtomValidationException(5041,
                                Errors.getErrorMessage(5041),
                                new ConnectException(Errors.getErrorMessage(5041))),
                        ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        }
    }

    /**
     * Called when packets (data) are transmitted over the VPN connection.
     *
     * @param update The updated TrafficUpdate with the latest statistics
     */
    private void notifyPacketsTransmitted(final TrafficUpdate update) {
        // Null updates are dropped before the notification or any listener is touched.
        if (update == null) {
            return;
        }

        // The status notification is refreshed only while CONNECTED, using the stored connect time
        // as its start.
        if (getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED")) {
            NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(), "CONNECTED",
                    mConnectedNotificationTime, update);
        }

        // Listener callbacks run while the lock is held, so a slow listener delays any other code
        // waiting on this list.
        synchronized (mVpnStateListeners) {
            for (VPNStateListener listener : mVpnStateListeners) {
                listener.onPacketsTransmitted(update.getSessionDownloadString(), update.getSessionUploadString(),
                        update.getDownloadSpeedString(), update.getUploadSpeedString());
            }
        }
    }

    private void setServerAndRedial(Context context, Server server, String serverIP) {
        if (!TextUtils.isEmpty(serverIP)) {
            ConnectionDetails.getConnectionDetails().setServerIP(serverIP);
        }
        setServerOnVpnProfile(context, server);
    }

    /**
     * Launches the VPN with the specified profile.
     */
    private void launchVPN(de.blinkt.openvpn.VpnProfile profile, Context mContext) {
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(mContext, LaunchVPN.class);
            // LaunchVPN looks up the profile by this UUID, so the profile must already be known
            // under it.
            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUIDString());
            // This flag is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("de.blinkt.openvpn.showNoLogWindow", true);

            // A failure to start is swallowed. No error callback or state change follows from it.
            mContext.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private static void loadNativeLib() {

        try {
            System.loadLibrary("Xyz");
        } catch (Exception ignored) {
        }
    }

    public static void longInfo(String tag, String str) {
        if (str.length() > 4000) {
            String tmp = str.substring(0, 4000);
            longInfo(tag, str.substring(4000));
        }
    }

    private void mapAndReadyServerQueue() {
        try {
            if (this.mServerQueue == null || this.mServerQueue.isEmpty()) {
                return;
            }

            // Fills the placeholders in each server's configuration with that server's values. For
            // example, host "h1" and port "443" turn "remote $ServerToDial {PortToDial}" into
            // "remote h1 443". The configuration is overwritten in place, so a second pass finds
            // no placeholders and changes nothing.
            for (Server server : this.mServerQueue) {
                String config = server.getConfiguration();
                if (null != config) {
                    config = config.replace("$ServerToDial", server.getHost())
                            .replace("{PortToDial}", server.getPortNumber())
                            .replace("$ProtocolToDial", server.getProtocol());

                    server.setConfiguration(config);
                }
            }
        } catch (NullPointerException exception) {
        }
    }

    private void mapChannelForProxy() {
        try {
            // Matches on slug and country, both ignoring case. The first match in the cached proxy
            // list wins.
            Channel channel = Linq.stream(mCacheProxyChannels).where(new Predicate<Channel>() {
                @Override
                public boolean apply(Channel channel) {
                    return channel != null && channel.getSlug() != null && channel.getSlug().equalsIgnoreCase(vpnProperties.getChannel().getSlug())
                            && channel.getCountry() != null && channel.getCountry().equalsIgnoreCase(vpnProperties.getChannel().getCountry());
                }
            }).firstOrNull();

            if (channel != null) {
                // The id is reset to 0 and the code is copied from the cached channel. If there is
                // no cache or the properties have no channel, the exception is caught and the
                // properties are left as they were.
                vpnProperties.getChannel().setId(0);
                vpnProperties.getChannel().setCode(channel.getCode());
                ConnectionDetails.getConnectionDetails().setChannel(channel);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Fetches the remote configurations.
     */
    private void requestRemoteConfigurations(final CollectionCallback inventoryCallback) {
        getRemoteConfigurations(inventoryCallback);
    }

    /**
     * Fetches the remote protocols.
     */
    private void requestRemoteProtocols(final CollectionCallback inventoryCallback) {
        getRemoteProtocols(inventoryCallback);
    }

    /**
     * Fetches the remote smart connect configurations.
     */
    private void requestRemoteSmartConnect(final CollectionCallback smartConnectCallback) {
        getRemoteSmartConnect(smartConnectCallback);
    }

    /**
     * Fetches the remote channels.
     */
    private void requestRemoteChannels(final CollectionCallback channelCallback) {
        getRemoteChannels(channelCallback);
    }

    /**
     * Fetches the remote cities.
     */
    private void requestRemoteCities(final CollectionCallback cityCallback) {
        getRemoteCities(cityCallback);
    }

    /**
     * Fetches the remote countries.
     */
    private void requestRemoteCountries(final CollectionCallback countryCallback) {
        getRemoteCountries(countryCallback);
    }

    /**
     * Fetches the countries for smart dialing.
     */
    private void requestCountriesForSmartDialing(final CollectionCallback This) {
        getCountries(This);

    }

    /**
     * Resolves the location of the current connection while connected and passes it to the callback.
     *
     * @param callback receives the connected location
     */
    private void fetchConnectedLocation(final Callback callback) {
        // The callback fires only while CONNECTED, the repository is present, and the response and
        // country list are non-null. In every other case it is never called.
        if ("CONNECTED".equalsIgnoreCase(getCurrentVpnStatus(mContext))) {
            AtomRepository repository = this.atomRepository;
            if (repository != null) {
                repository.getConnectedLocation(mApiUrls.getIpmanagement_getIPlocation(),
                        mApiUrls.getAuthAccessToken(), mSecretKey, new Callback<LocationResponse>() {
                    @Override
                    public void onError(AtomException e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNetworkError(AtomException e) {
                        callback.onNetworkError(e);
                    }

                    @Override
                    public void onSuccess(LocationResponse response) {
                        if (response != null && mCountryList != null) {
                            com.lorrovia.core.models.Location location = new com.lorrovia.core.models.Location();
                            if (response.getIp() != null) {
                                location.setIp(response.getIp().getClientIP());
                            }
                            if (response.getCountry() != null) {
                                // Countries are matched by name ignoring case, and cities by id. A
                                // field with no match is left unset on the location.
                                com.lorrovia.core.models.Country country = Linq.stream(mCountryList)
                                        .where(item -> item.getCountry().equalsIgnoreCase(response.getCountry().getCountry()))
                                        .firstOrNull();
                                if (country != null) {
                                    location.setCountry(country);
                                }
                            }
                            if (response.getCity() != null) {
                                com.lorrovia.core.models.City city = Linq.stream(mCityList)
                                        .where(item -> item.getId() == response.getCity().getId())
                                        .firstOrNull();
                                if (city != null) {
                                    location.setCity(city);
                                }
                            }
                            if (response.getServer() != null) {
                                location.setServer(response.getServer());
                            }
                            callback.onSuccess(location);
                        }
                    }
                });
            }
        }
    }

    /**
     * Converts proxy channels to channel objects, caches them and passes them to the callback
     * when the list is not empty.
     *
     * @param ProxyList list of proxy channels to be converted
     * @return always null
     */
    private Unit convertChannels(CollectionCallback This, final List<ProxyChannel> ProxyList) {
        // An empty list neither calls the callback nor replaces the cache.
        if (ProxyList.isEmpty())
            return null;

        final List<Channel> channels = new ArrayList<>();

        for (ProxyChannel proxy : ProxyList) {
            Channel channel = new Channel();
            channel.setCode(proxy.getCode());
            channel.setName(proxy.getName());
            channel.setSlug(proxy.getSlug());
            channel.setCountry(proxy.getCountry());
            channel.setPackageNameAndroid(proxy.getPackageNameAndroid());
            channel.setUrl(proxy.getUrl());
            channels.add(channel);
        }

        // The cache is replaced before the callback runs, so the proxy channel mapping sees the
        // new list from then on.
        mCacheProxyChannels = channels;
        This.onSuccess(channels);
        return null;
    }

    /**
     * Converts proxy countries to country objects, caches them and passes them to the callback
     * when the list is not empty.
     *
     * @param ProxyList list of proxy countries to be converted
     * @return always null
     */
    private Unit convertCountries(CollectionCallback This, final List<ProxyCountry> ProxyList) {
        if (ProxyList.isEmpty())
            return null;

        final List<com.lorrovia.core.models.Country> countries = new ArrayList<>();

        for (ProxyCountry proxy : ProxyList) {
            com.lorrovia.core.models.Country country = new com.lorrovia.core.models.Country();
            country.setIsoCode(proxy.getIsoCode());
            country.setName(proxy.getName());
            countries.add(country);
        }

        // The cache is replaced before the callback runs. An empty input keeps the previous cache.
        mCacheProxyCountries = countries;
        This.onSuccess(countries);
        return null;
    }

    private static boolean isPhysicalCountry(com.lorrovia.core.models.Country country) {
        return !country.isVirtual();
    }

    private static boolean isFreemiumCountry(com.lorrovia.core.models.Country country) {
        return country.isFreemium();
    }

    private static boolean isFreemiumCity(com.lorrovia.core.models.City city) {
        return city.isFreemium();
    }

    private static boolean isFreemiumChannel(Channel channel) {
        return channel.isFreemium();
    }

    private boolean isSupportedProtocol(Protocol protocol) {
        return protocol != null && isAndroidSupportedProtocol(protocol.getProtocol());
    }

    /**
     * Keeps only the Android supported protocols of the country.
     *
     * @return true if the country has at least one protocol left, false otherwise
     */
    private boolean filterSmartCountryProtocols(com.lorrovia.core.models.Country country) {

        if (country.getProtocols() != null) {
            // Replaces the list with a filtered copy. Null entries are dropped because the support
            // check rejects null.
            country.setProtocols(Linq.stream(country.getProtocols())
                    .where(smartCountryProtocol -> isSupportedProtocol(smartCountryProtocol)).toList());
        }

        // Returns false both when the country has no protocol list and when none of its protocols
        // is supported.
        return country.getProtocols() != null && !country.getProtocols().isEmpty();
    }

    /**
     * Checks if the given protocol is an IKEv protocol.
     *
     * @param protocol the protocol object to be checked
     * @return true if the protocol is an IKEv protocol, false otherwise
     */
    private static boolean isIkevProtocol(Protocol protocol) {
        // Matches "IKEV" exactly, ignoring case. A null protocol string throws.
        return protocol.getProtocol().equalsIgnoreCase("IKEV");
    }

    /**
     * Checks if the inventory protocol is the protocol of the given server.
     *
     * @param Server   the server whose protocol is compared
     * @param protocol the inventory protocol to check
     * @return true if the protocols are equal, false otherwise
     */
    private static boolean isServerInventoryProtocol(Server Server, InventoryProtocol protocol) {
        // Case-sensitive, unlike the server check that ignores case below.
        return protocol.getProtocol().equals(Server.getProtocol());
    }

    /**
     * Checks if the given city is the city of the source location.
     *
     * @param city The city to check
     * @return True if the city is a match, false otherwise
     */
    private boolean isObfuscatedCityMatch(City city) {
        // sourceCountry must be set before this runs, because a null value throws. City names are
        // compared case-sensitively.
        return city.getName() != null && city.getName().equals(sourceCountry.getCity());
    }

    /**
     * Checks if the given city is the city of the source location.
     *
     * @param city The city to check
     * @return true if the city is a match, false otherwise.
     */
    private boolean isRecommendedCityMatch(City city) {
        return city.getName() != null && city.getName().equals(sourceCountry.getCity());
    }


    /**
     * Checks if the given city is the city of the source location.
     *
     * @param city           The city to check.
     *
     * @return               true if the city is a match, false otherwise.
     */
    private boolean isBaseSpeedCityMatch(City city) {
        return city.getName() != null && city.getName().equals(sourceCountry.getCity());
    }

    /**
     * Checks if the given country is the default country.
     *
     * @param country The country to be checked.
     * @return True if the country is default, false otherwise.
     */
    private boolean isDefaultCountry(com.lorrovia.core.models.Country country) {
        // The offline provider must already hold a default country. The name is compared ignoring
        // case.
        return country.getCountry().equalsIgnoreCase(offlineInventoryProvider.getDefaultCountry().getCountry());
    }

    /**
     * Checks if the country matches the default country of the offline inventory provider
     * and is marked as freemium.
     *
     * @param country The country to be checked.
     * @return True if the country matches the default country and is marked as freemium, false otherwise.
     */
    private boolean isDefaultFreemiumCountry(com.lorrovia.core.models.Country country) {
        return country.getCountry().equalsIgnoreCase(offlineInventoryProvider.getDefaultCountry().getCountry())
                && country.isFreemium();
    }

    /**
     * Checks if the ISO code of the given country is the one of the source location.
     *
     * @param country The country to be checked.
     * @return True if the country is a match, false otherwise.
     */
    private boolean isRecommendedCountryMatch(Country country) {
        // sourceCountry must be set before this runs. The ISO code comparison is case-sensitive.
        return country.getIsoCode() != null && country.getIsoCode().equals(sourceCountry.getIso2());
    }

    private boolean isObfuscatedCountryMatch(Country country) {
        return country.getIsoCode() != null && country.getIsoCode().equals(sourceCountry.getIso2());
    }

    /**
     * Checks if the ISO code of the given country is the one of the source location.
     *
     * @param country   The country.
     * @return          True if the country is a match, false otherwise.
     */
    private boolean isBaseSpeedCountryMatch(Country country) {
        return country.getIsoCode() != null && country.getIsoCode().equals(sourceCountry.getIso2());
    }

    /**
     * Checks if the given protocol is UDP.
     *
     * @param protocol The protocol to be checked.
     * @return True if the protocol is UDP, false otherwise.
     */
    private static boolean isUdpProtocol(Protocol protocol) {
        return protocol.getProtocol().equalsIgnoreCase("UDP");
    }

    /**
     * Checks if the given protocol is UDP.
     *
     * @param protocol The protocol to be checked.
     * @return True if the protocol is UDP, false otherwise.
     */
    private static boolean isUdpProtocolFreemium(Protocol protocol) {
        return protocol.getProtocol().equalsIgnoreCase("UDP");
    }

    /**
     * Checks if the given country is the country of the city in the VPN properties.
     *
     * @param vpnProperties The VPN properties holding the city.
     * @param country The country to be checked.
     * @return True if the country matches the city's country, False otherwise.
     */
    private static boolean isCountryOfPropsCity(VPNProperties vpnProperties, com.lorrovia.core.models.Country country) {
        return country != null && vpnProperties.getCity().getCountry() != null
                && country.getCountry().equals(vpnProperties.getCity().getCountry());
    }

    /**
     * Checks if the given country is the country of the VPN properties.
     *
     * @param vpnProperties the VPN properties holding the country
     * @param country the country to be checked
     * @return true if the countries match, false otherwise
     */
    private static boolean isPropsCountry(VPNProperties vpnProperties, com.lorrovia.core.models.Country country) {
        // Compares country names ignoring case. The properties must hold a country.
        return country.getCountry().equalsIgnoreCase(vpnProperties.getCountry().getCountry());
    }

    /**
     * Checks if the city of the given VPN properties is the same as the provided city.
     *
     * @param vpnProperties  The VPN properties object that includes the current city.
     * @param city           The city to check against the provided VPN properties city.
     * @return True if the cities are the same, false otherwise.
     */
    private static boolean isPropsCity(VPNProperties vpnProperties, com.lorrovia.core.models.City city) {
        // Compares ids only, so two cities with the same id match even if their names differ.
        return city.getId() == vpnProperties.getCity().getId();
    }

    /**
     * Checks if the given channel is the channel of the VPN properties.
     *
     * @param vpnProperties The VPN properties holding the channel.
     * @param channel The channel to be checked.
     * @return True if the channel ids match, false otherwise.
     */
    private static boolean isPropsChannel(VPNProperties vpnProperties, Channel channel) {
        return channel.getId() == vpnProperties.getChannel().getId();
    }

    /**
     * Checks if the given protocol is the protocol of the server.
     *
     * @param server   The server whose protocol is compared.
     * @param protocol The protocol to be checked.
     * @return True if the protocols are equal, false otherwise.
     */
    private static boolean isProtocolOfServer(Server server, Protocol protocol) {
        return protocol.getProtocol().equals(server.getProtocol());
    }

    /**
     * Checks if the given protocol is the protocol of the server, ignoring case.
     *
     * @param server   The Server object whose protocol is compared.
     * @param protocol The Protocol object that is being checked.
     * @return True if the protocols are equal ignoring case, false otherwise.
     */
    private static boolean isServerProtocolIgnoreCase(Server server, Protocol protocol) {
        // Case-insensitive, unlike the case-sensitive protocol checks above.
        return protocol.getProtocol().equalsIgnoreCase(server.getProtocol());
    }

    /**
     * Checks if the given city is freemium within a specified country.
     *
     * @param country the country where the city is located
     * @param city    the city to be checked for freemium availability
     * @return        true if the city is freemium, false otherwise
     */
    private static boolean isFreemiumCityInCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        // The city's country field is compared with the country's ISO code here. The name-based
        // variant below compares it with the country name instead.
        return city.getCountry().equalsIgnoreCase(country.getIsoCode())
                && city.isFreemium();
    }

    /**
     * Checks if the city belongs to the given country.
     *
     * @param country the country whose cities are to be checked
     * @param city    the city to check against the country
     * @return        true if the city belongs to the given country, false otherwise
     */
    private static boolean isCityInCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        return city.getCountry().equalsIgnoreCase(country.getIsoCode());
    }

    /**
     * Checks if a city belongs to the given country based on the country name.
     *
     * @param country The country to check against the city.
     * @param city    The city to be checked.
     * @return        {@code true} if the city belongs to the specified country, {@code false} otherwise.
     */
    private static boolean isCityInCountryByName(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        // Compares the city's country with the country name case-sensitively. A city without a
        // country never matches.
        return city.getCountry() != null && city.getCountry().equals(country.getCountry());
    }

    /**
     * Checks if the city name matches the key of the entry.
     *
     * @param entry  The entry whose key is a city name.
     * @param city   The city object to check against the entry.
     * @return       True if the city name matches the key, false otherwise.
     */
    private static boolean isCityWithEntryName(Map.Entry entry, com.lorrovia.core.models.City city) {
        return city.getName() != null && city.getName().equals(entry.getKey());
    }

    /**
     * Checks if the country name matches the given entry's key.
     *
     * @param entry The entry to check against the country name.
     * @param country The country to check the name of.
     * @return True if the country name matches the entry's key, false otherwise.
     */
    private static boolean isCountryWithEntryKey(Map.Entry entry, com.lorrovia.core.models.Country country) {
        // Compares the country name with the entry key case-sensitively.
        return country.getCountry().equals(entry.getKey());
    }
}
