package com.lorrovia.sdk.android;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.h;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;

import javax.inject.Inject;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;
import unnamed.DefaultPreferences;
import unnamed.VpnProfileStore;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {

    /**
     * These lists are static, so every AtomManager instance shares them.
     */
    private static final List<VPNStateListener> mVpnStateListeners;
    //Variables created to remove duplication of listener >
    private static final List<String> mVpnStateListenerObjectNames;
    private static final List<ConnectedLocationListener> mConnectedLocationListener;
    private static final List<String> mConnectedLocationListenerObjectNames;
    private static EventListener eventListener;
    // < Variables created to remove duplication of listener
    private static AtomConfiguration mAtomConfiguration;
    protected TimeTaken timeTaken;
    public VPNProperties vpnProperties;
    public Context mContext;
    List<Protocol> mProtocolList;
    Queue<Server> mServerQueue;
    private int updScannedPort;
    private String mSecretKey;
    private ApiUrls mApiUrls;
    private int resellerId;
    @Inject
    AtomRepository atomRepository;
    private String mLastDialedHost;
    private String mLastDialedHostServerType;
    private String vpnType;
    private boolean isLastConnectionWasUTB;
    private boolean isIKEVDisconnectAndStopRetryCalled;
    private Protocol mLastDialedProtocol;

    private String mLastConnectedTime;//on successful connection
    private long mConnectedNotificationTime;//timeInMillis
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private String mLastDialedHostMethod;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<com.lorrovia.core.models.City> mCityList;
    List<Channel> mChannelList;

    private static AtomManager sInstance;
    private boolean isConnectingCalled;

    /**
     * If atomRepository is null, nothing is sent and the callback is never invoked.
     */
    private void remoteValidationForMultipleDedicatedDNS(MultipleDedicatedDNSRequest request, CollectionCallback<MultipleDedicatedDNS> callback) {
        if (atomRepository != null) {
            atomRepository.validateMultipleDedicatedDNS(mApiUrls.getInventory_validatedMultipleDedicatedIP(), mApiUrls.getAuthAccessToken(), mSecretKey, request, new Callback<MultipleDedicatedDNSBody>() {
                @Override
                public void onError(AtomException exception) {
                    // Server errors and network errors both reach the caller through onError, so
                    // the caller cannot tell them apart.
                    callback.onError(exception);
                }

                @Override
                public void onNetworkError(AtomException exception) {
                    callback.onError(exception);
                }

                @Override
                public void onSuccess(MultipleDedicatedDNSBody data) {
                    if (data!=null){
                        callback.onSuccess(data.getHosts());
                    }else {
                        AtomException exception = new AtomException(5014, Errors.getErrorMessage(5014));
                        AtomManager.this.onDialError(exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }
                }
            });
        }
    }



    /**
     * Each step has its own try block, so a failure in the first one does not stop the listener
     * list from being cleared.
     */
    public static synchronized void removeAllVPNStateListener() {
        try {
            VpnStatus.G();
        } catch (Exception exception) {

        }
        try {
            //clear vpn state listeners
            mVpnStateListeners.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Same class-name bookkeeping as removeVPNStateListener, but without the lock.
     */
    public static void removeConnectedLocationListener(ConnectedLocationListener listener) {
        String name = listener.getClass().getName();
        if (mConnectedLocationListenerObjectNames.contains(name)) {
            mConnectedLocationListenerObjectNames.remove(name);
            mConnectedLocationListener.remove(listener);
        }

    }

    /**
     * Listeners are tracked by class name, so two instances of one class share a single name
     * entry. A listener whose class name is not tracked is left in the list.
     */
    public static void removeVPNStateListener(VPNStateListener vpnStateListener) {
        synchronized (mVpnStateListeners) {
            String name = vpnStateListener.getClass().getName();
            if (mVpnStateListenerObjectNames.contains(name)) {
                mVpnStateListenerObjectNames.remove(name);
                mVpnStateListeners.remove(vpnStateListener);
            }
        }
    }

    /**
     * Starts a new session. The old session id is read before the details object is replaced, so
     * it can be carried over as the previous session id.
     */
    private void resetConnectionDetails(VPNProperties vpnProperties) {
        Common.saveBoolean(mContext, "notification_disconnect", false);
        Common.saveBoolean(mContext, "disconnect_event_sent", false);
        String previousSessionId = ConnectionDetails.getConnectionDetails().getSessionId();
        ConnectionDetails.setConnectionDetails(new ConnectionDetails());
        ConnectionDetails.getConnectionDetails().setDeviceType("android");
        ConnectionDetails.getConnectionDetails().setResellerId(resellerId);
        // This is overwritten near the end by isLastConnectionWasUTB, so the final reconnecting
        // flag comes from that field, not from this line.
        ConnectionDetails.getConnectionDetails().setReconnecting(false);
        ConnectionDetails.getConnectionDetails().setDisconnectedManually(false);
        ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
        setIsMultiPortEnabledFromProtocol("0");
        ConnectionDetails.getConnectionDetails().setSessionId(UUID.randomUUID().toString());
        ConnectionDetails.getConnectionDetails().setPreviousSessionId(previousSessionId);
        ConnectionDetails.getConnectionDetails().setDialedWithOVPNObfuscatedServer(false);
        ConnectionDetails.getConnectionDetails().setDialedWithFreeNetwork(false);
        ConnectionDetails.getConnectionDetails().setDialedWithHybridNetwork(false);
        ConnectionDetails.getConnectionDetails().setOVPNObfuscatedSupported(false);
        ConnectionDetails.getConnectionDetails().setDialedWithQuantumServer(false);
        ConnectionDetails.getConnectionDetails().setIpTranslation(0);
        // These flags are cleared on the shared instance, which may not be this object.
        if (sInstance != null) {
            sInstance.isConnectingCalled = false;
            sInstance.isIKEVDisconnectAndStopRetryCalled = false;
        }
        mLastDialedHostServerType = "";
        mLastDialedHostMethod = "";
        mLastDialedHost = "";
        ConnectionDetails.getConnectionDetails().setReconnecting(isLastConnectionWasUTB);

        // The internet-check time is zeroed only when that check is off, so a time measured for
        // this dial is kept. Queue and host-validation times are always zeroed.
        if (!vpnProperties.doCheckInternetConnectivity){
            timeTaken.setTimeTakenToCheckInternet(0.0);
        }
        timeTaken.setTimeTakenToBuildServerQueue(0.0);
        timeTaken.setTimeTakenToValidateHost(0.0);
    }

    private void resetServerQueue() {
        // A new queue replaces the old one instead of clearing it, so anyone holding the old
        // reference keeps its contents.
        mServerQueue = new LinkedList<>();
    }

    /**
     * Returns false when the UI mode service is unavailable.
     */
    private boolean runningOnAndroidTV(Context context) {
        UiModeManager uiModeManager = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE));
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * A new timestamp is written only when isConnectingCalled is set. Otherwise the persisted
     * value is reused, and the in-memory value is the fallback when nothing was stored. The
     * notification time is refreshed on every call.
     */
    private void saveLastConnectedTime() {
        SharedPreferences preferences = DefaultPreferences.get(mContext);
        if (isConnectingCalled) {
            Calendar calendar = Calendar.getInstance();
            // Locale.US keeps the digits and separators fixed whatever the device locale is, so
            // the stored string always has the pattern's layout.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            mLastConnectedTime = df.format(calendar.getTime());
            preferences.edit().putString("lastConnectedTime", mLastConnectedTime).apply();
        }
        mConnectedNotificationTime = System.currentTimeMillis();
        mLastConnectedTime = preferences.getString("lastConnectedTime", mLastConnectedTime);
        h.u = mLastConnectedTime;
    }

    private de.blinkt.openvpn.VpnProfile saveUserCredentialsInVPNProfile(Context context, de.blinkt.openvpn.VpnProfile vpnProfile, VPNCredentials vpnCredentials) {
        // If either argument is null, nothing is stored and the profile is returned unchanged.
        if (vpnCredentials != null && vpnProfile != null) {
            vpnProfile.mUsername = vpnCredentials.getUsername();
            vpnProfile.mPassword = vpnCredentials.getPassword();
            VpnProfileStore.getInstance(context).saveProfile(context, vpnProfile);
        }
        return vpnProfile;
    }

    private void saveVPNProperties(AtomConfiguration atomConfiguration) {
        //persist connection set
        if (atomConfiguration.isPersistVPNDetails()) {
            Common.saveData(mContext, "VPNProperties", Common.getJSONByXStream(vpnProperties));
        } else {
            // The stored entry is only cleared when one exists, which avoids a needless write.
            if (Common.getSaveData(mContext, "VPNProperties") != null) {
                Common.saveData(mContext, "VPNProperties", null);
            }
        }
    }

    private void sendRecommendedLocationEvent(IP2LocationResponse ip2LocationResponse, com.lorrovia.core.models.Location location,boolean isFallBackCall) {
        ConnectionDetails.getConnectionDetails().setIp2LocationResponse(ip2LocationResponse);
        ConnectionDetails.getConnectionDetails().setRecommendedLocation(location);
        ConnectionDetails.getConnectionDetails().setLocationAPISuccess(isFallBackCall);
        eventListener.onAnalyticsEvent("AnalyticsRecommendedLocationEvent", null, ConnectionDetails.getConnectionDetails());
    }


    /**
     * A null argument keeps the value already set, so callers can update just one of the two.
     */
    private void setAtomConfiguration(AtomConfiguration atomConfig, ApiUrls apiUrlModel) {
        if (atomConfig != null) {
            this.atomConfig = atomConfig;
        }
        if (apiUrlModel != null)
            this.apiUrlModel = apiUrlModel;
    }

    /**
     * Resets the redial counter to 0 and copies the dial host and properties into the shared
     * ConnectionDetails, which is also returned.
     */
    private ConnectionDetails setConnectionDetails(Server dialHost, VPNProperties vpnProperties) {
        ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
        vpnProperties.autoRedialCount = 0;
        if (mProtocolList != null && dialHost != null ) {
            // The protocol match ignores case. If nothing matches, the protocol, the last dialed
            // protocol and vpnType keep their previous values.
            Protocol protocol = Linq.stream(mProtocolList)
                    .where(l -> l.getProtocol().equalsIgnoreCase(dialHost.getProtocol()))
                    .firstOrNull();
            if(protocol!=null) {
                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                setLastDialedProtocol(protocol);
                vpnType = getVPNType(protocol.getProtocol());
            }
        } else {
            // When the protocol list or the host is null, a Protocol is built from the host's
            // slug. With no host it stays empty, and getVPNType gets its null slug.
            Protocol protocol = new Protocol();
            if(dialHost!=null && dialHost.getProtocol()!=null) {
                protocol.setProtocol(dialHost.getProtocol());
                protocol.setName(Common.getProtocolName(dialHost.getProtocol()));
            }
            ConnectionDetails.getConnectionDetails().setProtocol(protocol);
            vpnType = getVPNType(protocol.getProtocol());
            setLastDialedProtocol(protocol);
        }
        if (dialHost != null) {
            ConnectionDetails.getConnectionDetails().setServerAddress(dialHost.getHost());
            ConnectionDetails.getConnectionDetails().setServerType(dialHost.getServerType());
            ConnectionDetails.getConnectionDetails().setFastestServerFindingMethod(dialHost.getSpeedTestMethod());
            ConnectionDetails.getConnectionDetails().setNasIdentifier(dialHost.getNasIdentifier());
            ConnectionDetails.getConnectionDetails().setFiltered(dialHost.isFilterSuccess());
            ConnectionDetails.getConnectionDetails().setIperfClientIp(dialHost.getIperfClientIp());
            // The integer flags from the server count as true only when they equal 1. Any other
            // value, such as 2, reads as false.
            ConnectionDetails.getConnectionDetails().setIperfClientStatus(dialHost.getIperfClientStatus() == 1);
            ConnectionDetails.getConnectionDetails().setIperfPortRange(dialHost.getIperfPortRange());
            ConnectionDetails.getConnectionDetails().setDialedWithQuantumServer(dialHost.getQrServer() == 1);
            // Here the test is inverted: the host is non-NATted only when ipTranslation is exactly
            // 0.
            ConnectionDetails.getConnectionDetails().setDialedWithNonNatted(dialHost.getIpTranslation() == 0);
            ConnectionDetails.getConnectionDetails().setServerGroup(dialHost.getServerGroup());
            ConnectionDetails.getConnectionDetails().setDialedWithOVPNObfuscatedServer(dialHost.getOvpnObf() == 1);
            ConnectionDetails.getConnectionDetails().setDialedWithFreeNetwork(dialHost.isFreemium(mAtomConfiguration.getSDKUserType(),dialHost.isHybrid()));
            ConnectionDetails.getConnectionDetails().setDialedWithHybridNetwork(dialHost.isHybrid() == 1);
            ConnectionDetails.getConnectionDetails().setExperimentedServer(dialHost.isExperimentServer() == 1);
            if (vpnProperties.getServerFilters() != null && !vpnProperties.getServerFilters().isEmpty()) {
                ConnectionDetails.getConnectionDetails().setProvidedFilters(vpnProperties.getServerFilters());
                ConnectionDetails.getConnectionDetails().setFilterEnabled(true);
            } else {
                ConnectionDetails.getConnectionDetails().setFilterEnabled(false);
            }

            // Optimization is recorded only for speed-test method "DC", compared without regard to
            // case. A null method counts as false.
            ConnectionDetails.getConnectionDetails().setDialedWithOptimization(dialHost.getSpeedTestMethod() != null && dialHost.getSpeedTestMethod().equalsIgnoreCase("DC"));
            // An empty configuration version keeps whatever version was recorded before.
            if (!TextUtils.isEmpty(dialHost.getConfigurationVersion())) {
                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion(dialHost.getConfigurationVersion());
            }
        }
        ConnectionDetails.getConnectionDetails().setManualPort(getVPNProperties().manualPortNumber);
        ConnectionDetails.getConnectionDetails().setAutomaticPortEnabled(vpnProperties.isAutomaticPortEnabled);
        ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(vpnProperties.isSplitTunnelingEnabled);
        ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(vpnProperties.isReverseSplitTunnelingEnabled);
        ConnectionDetails.getConnectionDetails().setMultiportEnabled(vpnProperties.isMultiPortEnabled);
        ConnectionDetails.getConnectionDetails().setConnectionType(vpnProperties.connectionType);
        ConnectionDetails.getConnectionDetails().setUseFailoverEnabled(vpnProperties.isUseFailoverEnabled);
        ConnectionDetails.getConnectionDetails().setRecommendedProtocolEnabled(vpnProperties.isRecommendedProtocolEnabled);
        ConnectionDetails.getConnectionDetails().setDialWithLastDialedProtocolEnabled(vpnProperties.useLastSuccessfulDialedProtocol);
        ConnectionDetails.getConnectionDetails().setAutoRedialEnabled(vpnProperties.autoRedialOnConnectionDrop);
        //For connection over connection feature
        ConnectionDetails.getConnectionDetails().setConnectionOverConnection(vpnProperties.isConnectionOverConnection);

        return ConnectionDetails.getConnectionDetails();
    }

    private void setConnectionDetailsFromProfile(de.blinkt.openvpn.VpnProfile vpnProfile) {
        if (vpnProfile != null) {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            if (!TextUtils.isEmpty(vpnProfile.mUsername)) {
                connectionDetails.setUsername(vpnProfile.mUsername);
            }
            if (!TextUtils.isEmpty(vpnProfile.mServerName)) {
                connectionDetails.setDialedServer(vpnProfile.mServerName);
            }
            if (!TextUtils.isEmpty(vpnProfile.mServerPort)) {
                // Integer.parseInt throws NumberFormatException if mServerPort is not a plain
                // integer, for example "1194/udp".
                connectionDetails.setDialedPort(Integer.parseInt(vpnProfile.mServerPort));
            }
        }
    }

    /**
     * Country, then city, then channel are checked in that order. A later match overwrites the
     * recommended protocol set by an earlier one, so a channel beats a city and a city beats a
     * country.
     */
    private void setCountryCityChannelProtocolNameToConnectionDetails(VPNProperties vpnProperties) {
        if (vpnProperties.getCountry() != null) {
            ConnectionDetails.getConnectionDetails().setCountry(vpnProperties.getCountry().getName());
            com.lorrovia.core.models.Country country1 = Linq.stream(mCountryList).where(x -> x.getName().equalsIgnoreCase(vpnProperties.getCountry().getName())).firstOrNull();
            if (country1 != null && country1.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(country1.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(country1.getRecommendedProtocol().getProtocol().equals(vpnProperties.getProtocol().getProtocol()));
            }
        }
        if (vpnProperties.getCity() != null) {
            ConnectionDetails.getConnectionDetails().setCity(vpnProperties.getCity());
            com.lorrovia.core.models.City city1 = Linq.stream(mCityList).where(x -> x.getName().equalsIgnoreCase(vpnProperties.getCity().getName())).firstOrNull();
            if (city1 != null && city1.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(city1.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(city1.getRecommendedProtocol().getProtocol().equals(vpnProperties.getProtocol().getProtocol()));
            }
            if (vpnProperties.getCity().getCountry() != null) {
                // The country is matched on the city's country id. When it is found with a name,
                // it replaces the name taken from getCountry().
                com.lorrovia.core.models.Country country = Linq.stream(mCountryList).where(x -> x.getId() == vpnProperties.getCity().getCountry().getId()).firstOrNull();
                if (country != null && !TextUtils.isEmpty(country.getName())) {
                    ConnectionDetails.getConnectionDetails().setCountry(country.getName());
                }
            }
        }
        if (vpnProperties.getChannel() != null) {
            ConnectionDetails.getConnectionDetails().setChannel(vpnProperties.getChannel());

            Channel channel = Linq.stream(mChannelList).where(x -> x.getName().equalsIgnoreCase(vpnProperties.getChannel().getName())).firstOrNull();
            if (channel != null && channel.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails().setRecommendedProtocol(channel.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(channel.getRecommendedProtocol().getProtocol().equals(vpnProperties.getProtocol().getProtocol()));
            }
        }
        if (vpnProperties.getProtocol() != null) {
            ConnectionDetails.getConnectionDetails().setSelectedProtocolName(vpnProperties.getProtocol().getName());
            ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
            if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getLastDialedProtocolSlug())
                    && vpnProperties.getProtocol() != null && ConnectionDetails.getConnectionDetails().getLastDialedProtocolSlug().equals(vpnProperties.getProtocol().getProtocol())) {
                ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(vpnProperties.isRecommendedProtocolEnabled);
            } else {
                ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(false);
            }
        }
    }

    private void setLastDialedProtocol(Protocol protocol) {
        this.mLastDialedProtocol = protocol;
    }

    private void setServerOnVpnProfile(final Context context, Server dialHost) {
        // The multiport path applies only to OVPN hosts whose multiPort is 1. Every other host
        // uses the host's own port.
        if (dialHost.getMultiPort()==1 && isOVPNProtocol(dialHost)) {
            ConnectionDetails.getConnectionDetails().setDialedWithMultiport(true);
            // The connect analytics event is sent only on the first attempt, so redials do not
            // report it again.
            if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() == 1) {
                eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
            }
            // A manual port takes precedence. Next comes a port found by the UDP scan, used only
            // for UDP hosts.
            if (vpnProperties.manualPortNumber > 0) {
                setupPropertiesToVpnProfileWithMultiPort(context, dialHost, ovpnProfile, vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
            } else if (updScannedPort > 0 && dialHost.getProtocol().equalsIgnoreCase("UDP")) {
                // The scanned port fills the host's port only when the host has none. The dialed
                // port is recorded as the scanned port either way.
                if(TextUtils.isEmpty(dialHost.getPortNumber())){
                    dialHost.setPortNumber(String.valueOf(updScannedPort));
                }
                if (!TextUtils.isEmpty(dialHost.getPortNumber()))
                    ConnectionDetails.getConnectionDetails().setDialedPort(updScannedPort);
                setupPropertiesToVpnProfile(context, dialHost);
            } else {
                setupPropertiesToVpnProfileWithMultiPort(context, dialHost, ovpnProfile, vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
            }
        } else {
            ConnectionDetails.getConnectionDetails().setDialedWithMultiport(false);
            if (!TextUtils.isEmpty(dialHost.getPortNumber())) {
                // Integer.parseInt throws NumberFormatException on a non-numeric port string.
                ConnectionDetails.getConnectionDetails().setDialedPort(Integer.parseInt(dialHost.getPortNumber()));
            }
            // IKEV is reported with port 0 even when the host carries a port number. The match is
            // case-sensitive.
            if (dialHost.getProtocol()!=null && dialHost.getProtocol().equals("IKEV")){
                 ConnectionDetails.getConnectionDetails().setDialedPort(0);
             }
            if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() == 1) {
                eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
            }
            setupPropertiesToVpnProfile(context, dialHost);
        }
    }

    /**
     * With no protocol set, vpnType and the last dialed protocol keep their earlier values. The
     * host fields are always replaced, and the method is cleared to "".
     */
    private void setupPropertiesForDedicatedIp() {
        if (vpnProperties.getProtocol() != null) {
            ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
            ConnectionDetails.getConnectionDetails().setSelectedProtocolName(vpnProperties.getProtocol().getName());
            if (vpnProperties.getProtocol().getProtocol() != null) {
                vpnType = getVPNType(vpnProperties.getProtocol().getProtocol());
            }
            setLastDialedProtocol(vpnProperties.getProtocol());
        }
        mLastDialedHostServerType = vpnProperties.getServerType();
        mLastDialedHost = vpnProperties.getDedicatedHostName();
        mLastDialedHostMethod = "";
    }

}
