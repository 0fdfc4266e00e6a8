package com.lorrovia.sdk.android;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;
import br.com.zbra.androidlinq.delegate.Predicate;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.h;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import org.json.JSONException;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;

/**
 * <h1>AtomManager</h1>
 * Main class responsible for handling events of the VPN connection.
 *
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    @Inject
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;
    public String vpnState;

    public Context mContext;
    private static AtomConfiguration mAtomConfiguration;
    public VPNProperties vpnProperties;
    public static boolean isConnectedEventSent;
    static String atomState;
    private static boolean isConnectEventSent;
    private static AtomManager sInstance;
    private String connectedTime;
    private static final List<VPNStateListener> mVpnStateListeners;
    private static final List<ConnectedLocationListener> mConnectedLocationListener;

    private static EventListener eventListener;

    @Inject
    AtomRepository atomRepository;
    private boolean mIsCancel;
    private boolean isConnectingCalled;
    List<Channel> mChannelList;
    List<InventoryCity> mCityInventoryList;
    List<com.lorrovia.core.models.City> mCityList;
    List<InventoryCountry> mCountryInventoryList;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    OfflineInventoryProvider offlineInventoryProvider;

    /**
     * <h1>AtomManager.mapChannelForVPN</h1>
     * Looks up the matching channel in the channel list and copies its id to the channel of the VPN properties.
     */
    private void mapChannelForVPN() {
        try {
            Channel seletcedChannelForVPN = Linq.stream(mChannelList)
                    .where(new Predicate<Channel>() {
                        @Override
                        public boolean apply(Channel item) {
                            // A channel matches only with a positive id and both slug and country
                            // equal to the requested ones, ignoring case; the first match wins.
                            return item != null &&
                                    item.getId() > 0 &&
                                    item.getSlug() != null &&
                                    item.getSlug()
                                            .equalsIgnoreCase(vpnProperties.getChannel().getSlug()) &&
                                    item.getCountry() != null &&
                                    item.getCountry()
                                            .equalsIgnoreCase(vpnProperties.getChannel().getCountry());
                        }
                    })
                    .firstOrNull();

            if (seletcedChannelForVPN != null) {
                // Only the id is taken from the list, and the code is cleared. The slug and
                // country stay as requested. Any exception, such as a missing channel on the
                // properties, leaves the properties unchanged.
                vpnProperties.getChannel().setId(seletcedChannelForVPN.getId());
                vpnProperties.getChannel().setCode("");
            }
        } catch (Exception e) {
        }
    }
    /**
     * <h1>AtomManager.mapDataCentersToCities</h1>
     * Builds the city list from the inventory cities when data centers are available.
     */

    private void mapDataCentersToCities() {
        // Both the data center list and the inventory cities must be non-empty; otherwise the
        // previous mCityList is kept.
        if (mInventoryDataCenterList != null && !mInventoryDataCenterList.isEmpty() &&
                mCityInventoryList != null && !mCityInventoryList.isEmpty()
        ) {
            mCityList = offlineInventoryProvider.getCityFromInventoryCities(this.mCityInventoryList);
        }
    }
    /**
     * <h1>AtomManager.mapDataCentersToCountries</h1>
     * Builds the country list from the inventory countries when data centers are available.
     */

    private void mapDataCentersToCountries() {
        // Both the data center list and the inventory countries must be non-empty; otherwise the
        // previous mCountryList is kept.
        if (mInventoryDataCenterList != null && !mInventoryDataCenterList.isEmpty() &&
                mCountryInventoryList != null && !mCountryInventoryList.isEmpty()
        ) {
            mCountryList = offlineInventoryProvider.getCountriesFromInventoryCountries(this.mCountryInventoryList);
        }
    }

    /**
     * <h1>AtomManager.onAnalyticsEventListened</h1>
     * Tracks the given analytics event when analytics is enabled and saves the connection details.
     */
    private static void onAnalyticsEventListened(@EventListener.AtomAnalyticsEvent String event, AtomException atomException, ConnectionDetails connectionDetails, TimeTaken remoteCallTimeTaken, VPNProperties vpnProperties) {
        switch (event) {
            case "AnalyticsUnableToConnectEvent":
                if (atomException != null) {
                    // Validation exceptions and codes 5039 and 5034 are not tracked. The
                    // connection details are still saved for any non-null exception.
                    if (!AtomValidationException.class.isInstance(atomException)
                            && atomException.getCode() != 5039
                            && atomException.getCode() != 5034) {
                        try {

                            // Unable-to-connect is tracked only after a connect event was sent in
                            // this attempt; the connected and cancelled events clear that flag.
                            if (isConnectEventSent) {
                                if (mAtomConfiguration.isAnalyticsEnabled()) {
                                    MPAnalyticsManager.trackVpnUnableToConnectEvent(atomException, connectionDetails, remoteCallTimeTaken, vpnProperties);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ConnectionDetails.saveConnectionDetails();
                }
                break;
            case "AnalyticsCancelFailedEvent":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnCancelFailedEvent(connectionDetails, atomState, remoteCallTimeTaken, vpnProperties);
                    }
                } catch (JSONException ignored) {
                }
                break;
            case "AnalyticsUnableToBrowseEvent":
                if (atomException != null) {
                    if (!AtomValidationException.class.isInstance(atomException)
                            && atomException.getCode() != 5039
                            && atomException.getCode() != 5034) {
                        try {
                            if (mAtomConfiguration.isAnalyticsEnabled()) {
                                MPAnalyticsManager.trackVpnUnableToBrowseEvent(atomException, connectionDetails, remoteCallTimeTaken, vpnProperties, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ConnectionDetails.saveConnectionDetails();
                }
                break;
            case "AnalyticsConnectEvent":

                // A new attempt zeroes both timing fields and arms isConnectEventSent, which the
                // cancelled and unable-to-connect branches require.
                try {
                    ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(0.0);
                    ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(0.0);
                    isConnectEventSent = true;
                    isConnectedEventSent = false;
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnConnectEvent(connectionDetails, remoteCallTimeTaken, vpnProperties);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConnectionDetails.saveConnectionDetails();
                break;
            case "AnalyticsCancelledEvent":

                try {

                    // A cancel is tracked only while a connect event is pending, so a second
                    // cancel for the same attempt sends nothing.
                    if (isConnectEventSent) {

                        String startTime = Common.getSaveData(sInstance.mContext, "start_time");
                        String endTime = Common.getCurrentTime(Calendar.getInstance());

                        // Elapsed seconds from the saved start_time to now, as a fractional value.
                        double timeElapsedSinceConnectInSec = Common.getTimesDifferenceInDouble(startTime, endTime);
                        ConnectionDetails.getConnectionDetails().setTimeElapsedSinceConnect(timeElapsedSinceConnectInSec);


                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            MPAnalyticsManager.trackVPNConnectionCancelledEvent(connectionDetails, atomState, remoteCallTimeTaken, vpnProperties);
                        }
                        isConnectEventSent = false;
                        isConnectedEventSent = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConnectionDetails.saveConnectionDetails();
                break;
            case "AnalyticsVPNAttemptFailed":
                if (atomException != null) {

                    // Unlike the other failure branches, code 5034 is tracked here; only
                    // validation exceptions and 5039 are skipped.
                    if (!AtomValidationException.class.isInstance(atomException)
                            && atomException.getCode() != 5039) {

                        try {
                            if (mAtomConfiguration.isAnalyticsEnabled()) {
                                MPAnalyticsManager.trackVpnAttemptFailedEvent(atomException, connectionDetails, remoteCallTimeTaken, vpnProperties);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    ConnectionDetails.saveConnectionDetails();
                }
                break;

            case "AnalyticsDisconnectedEvent":

                try {
                    if (sInstance != null) {
                        String endTime = Common.getCurrentTime(Calendar.getInstance());

                        // Session length is whole seconds from the stored connected time to now.
                        // Both total length and session duration get the same value.
                        int timeElapsedSinceConnectInSec = Common.getTimesDifferenceInInteger(sInstance.connectedTime, endTime);
                        ConnectionDetails.getConnectionDetails().setTotalSessionLength(timeElapsedSinceConnectInSec);
                        ConnectionDetails.getConnectionDetails().setSessionDuration(timeElapsedSinceConnectInSec);
                        // The event is skipped when the stored flag says a disconnect event was
                        // already sent.
                        if (!Common.getSavedBoolean(sInstance.mContext, "disconnect_event_sent")) {
                            if (mAtomConfiguration.isAnalyticsEnabled()) {
                                MPAnalyticsManager.trackVpnDisconnectedEvent(connectionDetails, remoteCallTimeTaken, vpnProperties);
                            }
                        }
                    }
                    ConnectionDetails.saveConnectionDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "AnalyticsConnectedEvent":
                if (sInstance != null) {
                    try {
                        // Locale.US keeps the digits and separators in ASCII whatever the device
                        // locale is, so the stored times stay comparable.
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                        // end_time is written only once per attempt, and only when a session id
                        // exists. Later connected events within the same attempt reuse the first
                        // end_time.
                        if (!TextUtils.isEmpty(Common.getSaveData(sInstance.mContext, "session_id")) && !isConnectedEventSent) {
                            Common.saveData(sInstance.mContext, "end_time", Common.getCurrentTime(Calendar.getInstance()));
                            isConnectedEventSent = true;
                        }
                        String startTime = Common.getSaveData(sInstance.mContext, "start_time");
                        String endTime = Common.getSaveData(sInstance.mContext, "end_time");

                        if (sInstance.getConnectedTime(sInstance.mContext) != null) {

                            sInstance.connectedTime = sdf.format(sInstance.getConnectedTime(sInstance.mContext));

                            ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer
                                    (Common.getTimesDifferenceInDouble(h.w, sInstance.connectedTime));
                            ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect
                                    (Common.getTimesDifferenceInDouble(startTime, endTime));

                        } else {
                            ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(0.0);
                            ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(0.0);
                        }

                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            MPAnalyticsManager.trackVpnConnectedEvent(connectionDetails, remoteCallTimeTaken, vpnProperties);
                        }
                        // Both flags are cleared, so a later cancel or unable-to-connect is not
                        // tracked until a new connect event.
                        isConnectEventSent = false;
                        isConnectedEventSent = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ConnectionDetails.saveConnectionDetails();
                }
                break;

            case "AnalyticsVPNConnectedSpeed":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnConnectedSpeedEvent(connectionDetails, remoteCallTimeTaken, vpnProperties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "AnalyticsRecommendedLocationEvent":
                try {

                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackRecommendedLocationEvent(connectionDetails);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * <h1>onConnected</h1>
     * It will be triggered when the connected state is triggered .
     *
     */
    private static void onConnected() {
        // Everything inside this block runs per listener, so with no registered listeners the
        // state, analytics and location steps above are all skipped.
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {
                try {

                    // vpnState is only moved to CONNECTED when it already holds a value; a null
                    // vpnState stays null here.
                    if (sInstance != null && sInstance.vpnState != null) {
                        sInstance.vpnState = "CONNECTED";
                        if (AtomManager.getInstance() != null) {
                            try {
                                AtomManager.getInstance().disableIks();
                                AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                            } catch (Exception e) {
                            }
                        }
                    }

                    // The connected analytics event is sent only when onConnecting ran first in
                    // this session. onDisconnected clears that flag.
                    if (sInstance != null && sInstance.isConnectingCalled) {
                        eventListener.onAnalyticsEvent("AnalyticsConnectedEvent", null, ConnectionDetails.getConnectionDetails());
                    }

                } catch (Exception e) {
                }


                ConnectionDetails.getConnectionDetails().setLastStateConnected( true );
                vpnStateListener.onConnected(ConnectionDetails.getConnectionDetails());
                vpnStateListener.onConnected();

                if (ConnectionDetails.getConnectionDetails().getProtocol() != null) {
                    ConnectionDetails.getConnectionDetails().setLastDialedProtocolSlug(ConnectionDetails.getConnectionDetails().getProtocol().getProtocol());
                }

                if (AtomManager.getInstance() != null) {
                    // Two delayed location lookups, at 5 s and 15 s after connecting, each tagged
                    // with its retry index. They are posted once per registered listener, so two
                    // listeners schedule four lookups.
                    int[] connectInRetry = new int[]{5000, 15000};
                    for (int i = 0; i < connectInRetry.length; i++) {
                        final int retryIndex = i;
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            getConnectedLocation(vpnStateListener, retryIndex);
                        }, connectInRetry[retryIndex]);
                    }

                    for (ConnectedLocationListener connectedLocationListener : mConnectedLocationListener) {
                        try {
                            AtomManager atomManager = AtomManager.getInstance();
                            if (atomManager != null && "CONNECTED".equalsIgnoreCase(atomManager.getCurrentVpnStatus(atomManager.mContext))) {
                                atomManager.getConnectedLocation(new Callback<com.lorrovia.core.models.Location>() {
                                                                     @Override
                                                                     public void onSuccess(com.lorrovia.core.models.Location location) {
                                                                         // The status is checked again when the answer
                                                                         // arrives, so a result that comes back after the VPN
                                                                         // has left CONNECTED is dropped without notifying
                                                                         // the listener.
                                                                         if (atomManager != null && atomManager.getCurrentVpnStatus(AtomManager.sInstance.getContext()).equalsIgnoreCase("CONNECTED")) {
                                                                             if (location != null) {
                                                                                 IP2LocationResponse ip2LocationResponse = new IP2LocationResponse();
                                                                                 ip2LocationResponse.setIp(location.getIp());
                                                                                 if (location.getCity() != null){
                                                                                     ip2LocationResponse.setCity(location.getCity().getName());
                                                                                 }
                                                                                 if (location.getCountry() != null) {
                                                                                     ip2LocationResponse.setCountry(location.getCountry().getName());
                                                                                     ip2LocationResponse.setIso2(location.getCountry().getIsoCode());
                                                                                     ip2LocationResponse.setLatitude(""+location.getCountry().getLatitude());
                                                                                     ip2LocationResponse.setLongitude(""+location.getCountry().getLongitude()); }
                                                                                 ConnectionDetails.getConnectionDetails().setLocationAPISuccess(true);
                                                                                 ConnectionDetails.getConnectionDetails().setIp2LocationResponse(ip2LocationResponse);
                                                                                 // Success is reported with code 0 and an empty
                                                                                 // message rather than a null exception. A null
                                                                                 // location is reported as 5110 instead.
                                                                                 connectedLocationListener.onConnectedLocation(location, new AtomException(0, ""));
                                                                             } else {
                                                                                 connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                                                             }
                                                                         }
                                                                     }

                                                                     @Override
                                                                     public void onError(AtomException error) {
                                                                         if (AtomManager.getInstance() != null && AtomManager.getInstance().getCurrentVpnStatus(AtomManager.getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                                                             connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                                                         }

                                                                     }

                                                                     @Override
                                                                     public void onNetworkError(AtomException error) {
                                                                         if (AtomManager.getInstance() != null && AtomManager.getInstance().getCurrentVpnStatus(AtomManager.getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                                                             connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                                                         }

                                                                     }
                                                                 }
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Runs once after the listener loop, even when no listener is registered.
        if (sInstance != null) {
            new IperfTest(sInstance).performIperfTest();
        }
    }
    /**
     * <h1>onConnecting</h1>
     * It will be triggered when the OnConnecting state  triggered .
     *
     */
    private void onConnecting() {
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {
                isConnectingCalled = true;
                vpnStateListener.onConnecting();
            }
        }
    }
    /**
     * <h1>onDialError</h1>
     * It will be triggered on dail Error.
     * <h2>AnalyticsApiErrorEvent</h2>
     * It will be triggered when the anything goes wrong with api response.
     * <h2>AnalyticsUnableToConnectEvent</h2>
     * It will be triggered when the unable to connect VPN  triggered .
     *
     */
    private void onDialError(AtomException exception, ConnectionDetails connectionDetails, String state) {
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {

                vpnState = state;
                // API errors and unable-to-connect are exclusive; a validation exception that is
                // not an API error sends no analytics event. The event is raised once per
                // registered listener.
                if (exception.getApiError()) {
                    eventListener.onAnalyticsEvent("AnalyticsApiErrorEvent", exception, ConnectionDetails.getConnectionDetails());
                } else if (!AtomValidationException.class.isInstance(exception)){
                    eventListener.onAnalyticsEvent("AnalyticsUnableToConnectEvent", exception, ConnectionDetails.getConnectionDetails());
                }
                vpnStateListener.onDialError(exception, connectionDetails);
            }
        }
    }
    /**
     * <h1>AtomManager.onDisconnected</h1>
     * Notifies the listeners that the VPN is disconnected and sends the matching analytics event.
     *
     */
    private void onDisconnected(boolean isCancelled) {
        // The same static list is iterated under its own lock below; this reference is only used
        // for the log size and the loop.
        List<VPNStateListener> vpnStateListener = mVpnStateListeners;

        Common.printTestLog("AtomManager.onDisconnected isCancelled: " + isCancelled + " - vpnStateListener: " + vpnStateListener.size());

        atomRepository.cancelGetConnectedLocation();
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListeners : vpnStateListener) {
                vpnState = "DISCONNECTED";

                // A cancel sends the cancelled event; otherwise the disconnected event is sent
                // unless the stored flag says it already was.
                if (isCancelled) {
                    eventListener.onAnalyticsEvent("AnalyticsCancelledEvent", null, ConnectionDetails.getConnectionDetails());
                } else {
                    if (!Common.getSavedBoolean(mContext, "disconnect_event_sent")) {
                        Common.printTestLog("Sending Disconnect Event, AtomManager.onDisconnected");
                        eventListener.onAnalyticsEvent("AnalyticsDisconnectedEvent", null, ConnectionDetails.getConnectionDetails());
                        Common.saveBoolean(mContext, "disconnect_event_sent", false);
                    }
                }
                ConnectionDetails.getConnectionDetails().setCancelled(isCancelled);
                // Listeners hear about the disconnect 200 ms later on the main thread, after the
                // analytics event and the cancelled flag have been set.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    vpnStateListeners.onDisconnected(isCancelled);
                    vpnStateListeners.onDisconnected();
                }, 200);

                if (sInstance != null) {
                    sInstance.isConnectingCalled = false;
                }
            }
        }

        // The connection-over-connection follow-up runs once after the loop, and only for a
        // disconnect that was not a user cancel.
        if (!isCancelled && ConnectionDetails.getConnectionDetails() != null && ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == DisconnectionMethodType.COCDisconnected) {
            enableIks();
            disconnectedOnConnectionOverConnection();
        }

    }
    /**
     * <h1>onDisconnecting</h1>
     * It will be triggered on vpn state is trying to diconnect.
     *
     */
    private void onDisconnecting() {

        vpnState = "Disconnecting";
        for (VPNStateListener vpnStateListener : mVpnStateListeners) {
            if(vpnStateListener!=null){
                vpnStateListener.onDisconnecting(ConnectionDetails.getConnectionDetails());
            }
        }

    }

    /**
     * <h1>AtomManager.onRedialing</h1>
     * Notifies the listeners that the dial is being retried.
     *
     */
    private void onRedialing(AtomException exception, ConnectionDetails connectionDetails) {
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {
                // The attempt-failed event is raised once per registered listener, before each
                // listener's onRedialing.
                eventListener.onAnalyticsEvent("AnalyticsVPNAttemptFailed", exception, ConnectionDetails.getConnectionDetails());
                vpnStateListener.onRedialing(exception, connectionDetails);
            }
        }
    }
    /**
     * <h1>AtomManager.onStateChange</h1>
     * Stores the new state and passes it on to the listeners.
     *
     */
    private void onStateChange(String state) {
        vpnState = state;
        synchronized (mVpnStateListeners) {
            for (VPNStateListener vpnStateListener : mVpnStateListeners) {
                // The Reconnecting flag is persisted so other code can read it later. atomState,
                // read by the cancel analytics events, is only updated when a listener exists.
                if (state.equalsIgnoreCase("Reconnecting")) {
                    Common.saveBoolean(mContext, "isReconnectingCalled", true);
                }
                atomState = state;
                vpnStateListener.onStateChange(state);
            }
        }
        // Saving and the UTB check run for every state, even when no listener is registered.
        ConnectionDetails.saveConnectionDetails();

        checkUTBDetection(state);

    }

    /**
     * <h1>onWireGuardDisconnected</h1>
     * It will be triggered od after wireguard disconnected.
     *
     */
    private void onWireGuardDisconnected(){
        Common.printTestLog("AtomManager.onWireguardDisconnected called");
        // The stored connected time is cleared before the state change, so a later connected event
        // does not reuse it.
        clearLastConnectedTime();
        onStateChange("Disconnected");
        wireGuardVPNConfiguration.updateNotification("DISCONNECTED");
        // The disconnected callback is sent only when the disconnect was not a cancel. The state
        // change and notification update always happen.
        if (!mIsCancel) {
            synchronized (mVpnStateListeners) {
                onDisconnected(mIsCancel);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
        });


    }

    /**
     * Reads the virtual IP from the charon log, falling back to the device IP when the log part holds none.
     */
    private String parsedIpFromLogIKev(){
        try {
        String representativeIP = Common.getStringFromFile(AtomManager.getAppInstance().getFilesDir().getAbsolutePath()+ File.separator+"charon.log");
            if (!TextUtils.isEmpty(representativeIP)){
                String logSplits[] = representativeIP.split("installing new virtual IP");
                if (logSplits.length > 0) {
                    String ipRegex = "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
                    Pattern pattern = Pattern.compile(ipRegex);
                     // Text after the first "installing new virtual IP" marker is searched. If the
                     // log is missing, empty or cannot be read, or an exception is thrown, the
                     // method returns an empty string. A device IP is returned only when the
                     // marker exists but no IPv4 address follows it.
                     Matcher matcher = pattern.matcher(logSplits[1]);
                    if (matcher.find()){
                        return matcher.group();
                    }else {
                        return Common.getIPAddress(true);
                    }
                }

            }
        } catch (Exception ignored) {

        }
        return "";
    }


}
