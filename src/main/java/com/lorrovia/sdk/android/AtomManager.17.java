package com.lorrovia.sdk.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.UserType;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.proxy.utils.error.AtomProxyException;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.NotificationHelper;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.TrafficUpdate;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.utb.UtbListener;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.VpnPermission;
import de.blinkt.openvpn.core.h;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.strongswan.android.logic.VpnStateService;
import unnamed.ErrorCatalog;
import unnamed.ProxyResultContinuation;
import unnamed.AtomStateListener;
import unnamed.NetworkInterfaceHelper;
import unnamed.ProxyCredentials;

/**
 * Single shared manager. It receives IKEv2 state changes from VpnStateService, Atom state changes
 * and WireGuard state changes, and drives connect, reconnect and notifications from them.
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {

    /**
     * Static so that every caller sees the same configuration. initialize() only builds a new
     * manager while sInstance is still null.
     */
    private static AtomConfiguration mAtomConfiguration;
    private static AtomManager sInstance;
    public VPNProperties vpnProperties;
    public Context mContext;
    @Inject
    TrafficMonitor trafficMonitor;
    @Inject
    AtomRepository atomRepository;
    private final ServiceConnection mIkevServiceConnection;
    protected TimeTaken timeTaken;
    private String mSecretKey;
    private ApiUrls mApiUrls;
    private VPNCredentials vpnCredentials;
    private String uUID;
    private String isMultiPortEnabledFromProtocol;
    private IP2LocationResponse sourceCountry;
    private int resellerId;
    private UtbListener mUtbListener;
    List<Country> mCountryList;
    List<City> mCityList;
    private boolean isConnectingCalled = false;
    private boolean isIKEVDisconnectAndStopRetryCalled = false;
    private String internetCheckTime;

    private boolean mIsCancel;
    private VpnStateService mIkevStateService;
    private Protocol secondaryProtocol;
    private Protocol tertiaryProtocol;
    private ProxyCredentials proxyCredentials;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private boolean isLastConnectionWasUTB = false;
    public interface InitializeCallback {
        void onInitialized(AtomManager atomManager);
    }

    public void setIsMultiPortEnabledFromProtocol(String protocol) {
        isMultiPortEnabledFromProtocol = protocol;
    }

    public void setLocalSecondaryProtocol(Protocol secondaryProtocol ) {
        this.secondaryProtocol = secondaryProtocol;
    }

    public void setLocalTertiaryProtocol(Protocol tertiaryProtocol) {
        this.tertiaryProtocol = tertiaryProtocol;
    }

    public void setProxyCredentials(String login, String password, Callback<Void> callback) {
        // Resellers that are not whitelisted get the DEFAULT catalog error, and nothing else is
        // changed, so no proxy logout or login happens.
        if (!isWhiteListedReseller(mContext)){
            ErrorCatalog error = ErrorCatalog.DEFAULT;
            int code = error.getCode();
            String message = error.getMessage(code);
            callback.onError(new AtomException(code, message));
            return;
        }
        // Drop the previous proxy session when other credentials are given
        if (proxyCredentials != null && !proxyCredentials.getUsername().equals(login) && !proxyCredentials.getPassword().equals(password)) {
            AtomProxyManager.INSTANCE.logout();
        }
        // These credentials are stored before the login result arrives. The fields not given here
        // are empty strings.
        proxyCredentials = new ProxyCredentials("", "", login, "", password);
        // Kotlin continuation convention: the argument is a Result.Failure on error and the plain
        // String value on success.
        AtomProxyManager.INSTANCE.withCredentials(proxyCredentials, new ProxyResultContinuation<String>() {
            @Override
            public void resumeWith(@NotNull Object o) {
                if (o instanceof Result.Failure) {
                    Throwable t = ((Result.Failure) o).exception;
                    if (t instanceof AtomProxyException) {
                        AtomProxyException ex = (AtomProxyException) t;
                        callback.onError(new AtomException(ex.getCode(), ex.getMessage()));
                    }
                } else if (o instanceof String) {
                    // On success the stored credentials are replaced by the ones the proxy manager
                    // now holds. The proxy country fetch starts before the caller's onSuccess
                    // runs.
                    proxyCredentials = AtomProxyManager.INSTANCE.getCredentials2();
                    fetchProxyCountriesInBackground();
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void setResellerId(int resellerId) {
        this.resellerId = resellerId;
    }

    public void setTimeTakenToGetConnectionSpeedResponse(double time){
        timeTaken.setTimeTakenToGetConnectionSpeedResponse(time);
    }

    public void setUTBListener(UtbListener listener) {
        this.mUtbListener = listener;
    }

    /**
     * A UUID and VPN credentials exclude each other, so setting one clears the other.
     */
    public AtomManager setUUID(String uuid) {
        this.uUID = uuid;
        vpnCredentials = null;

        return this;
    }

    /**
     * Does nothing before a configuration exists.
     */
    public void setUserType(UserType userType) {

        if (mAtomConfiguration != null) {
            mAtomConfiguration.setSDKUserType(userType);
        }
    }

    public AtomManager setVPNCredentials(VPNCredentials credentials) {
        // Under JUnit the multi-process preference write is skipped and only the fields change.
        if (!Common.isJUnitTest()) {
            Common.saveBooleanMultiProcess(mContext, "isVPNProfileSet", true);
        }
        vpnCredentials = credentials;
        uUID = null;
        return this;
    }

    public void setVpnProperties(VPNProperties vpnProperties) {
        this.vpnProperties = vpnProperties;
    }

    /**
     * The state argument is not used. State and error are read fresh from mIkevStateService. Both
     * switches run on every callback, so one event can update the connection state and also start
     * a redial.
     */
    @Override
    public void stateChanged(VpnStateService.State state) {
        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();

        VpnStateService.State connectionState = mIkevStateService.getState();
        VpnStateService.ErrorState error = mIkevStateService.getErrorState();
        Common.printTestLog("Atom Manager IKEV connectionState " + connectionState.name());
        Common.printTestLog("Atom Manager IKEV errors " + error.name());

        switch (connectionState) {
            case DISABLED:
                h.u = "";
                // onDisconnected fires only when the connection was not cancelled, was
                // disconnected manually, and was not disconnected from the notification. The
                // redial counter is reset to 0 only on that path. UTB detection runs in every
                // case.
                if (!mIsCancel) {
                    if (ConnectionDetails.getConnectionDetails().isDisconnectedManually() && !ConnectionDetails.getConnectionDetails().isDisconnectedFromNotification()) {
                        Common.printTestLog("Ikev stateChanged DISABLED: onDisconnected called");
                        onDisconnected(mIsCancel);
                        if (AtomManager.getInstance() != null) {
                            AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                        }
                    }
                } else {
                    Common.printTestLog("IKEV DISABLED but Canceled true");
                }
                checkUTBDetection("Disconnected");
                break;

            case CONNECTING:
                // Suppresses onConnecting once a connect is already in progress or the IKEv2
                // disconnect-and-stop-retry path has run, so repeated CONNECTING events do not
                // fire twice.
                if (!isConnectingCalled && !isIKEVDisconnectAndStopRetryCalled) {
                    onConnecting();
                    h.u = "";
                    onStateChange("Connecting");
                }
                break;

            case CONNECTED:
                // The last connected time is saved before listeners hear onConnected. The traffic
                // session starts afterwards.
                saveLastConnectedTime();
                onConnected();
                trafficMonitor.startSession();
                if (trafficMonitor.getTrafficStatus() != null) {
                    trafficMonitor.getTrafficStatus().i(trafficUpdate -> {
                        try {
                            // When traffic stats must not be shown, every update is replaced by an
                            // empty one and the stored stats are wiped, so the notification never
                            // shows totals.
                            if (Common.isAvoidTrafficStatsDisplay(mAtomConfiguration)) {
                                trafficUpdate = new TrafficUpdate.Builder().empty().build();
                                Common.cleanMultiProcessSharedPref(mContext,TrafficMonitor.TRAFFIC_STATS);
                            }

                            NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(), "", 0, trafficUpdate);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                }
                checkUTBDetection("Connected");

                break;

            case DISCONNECTING:
                // The session ends first. The last known traffic value is then shown with
                // "Disconnecting", or null when no traffic status exists.
                trafficMonitor.endSession();
                clearConnectedStatus();
                try {
                    TrafficUpdate trafficUpdate = null;
                    if (trafficMonitor.getTrafficStatus() != null) {
                        trafficUpdate = (TrafficUpdate) trafficMonitor.getTrafficStatus().e();
                    }
                    NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(), "Disconnecting", 0, trafficUpdate);

                }catch (Exception e) {
                    //When exception happens here we don't want to propagate the error to up stream
                    e.printStackTrace();
                }
                break;
        }
        // Error mapping: LOOKUP_FAILED and UNREACHABLE map to 5064, PEER_AUTH_FAILED to 5065,
        // AUTH_FAILED to 5038 and GENERIC_ERROR to 5063. The inner exception carries code 0 and
        // the strongSwan error name. NO_ERROR and any other value start no redial.
        switch (error) {
            case NO_ERROR:
                break;
            case LOOKUP_FAILED:
                h.u = "";
                // Uses the connection details captured when this callback began.
                tryRedialing(mContext, new AtomException(5064, Errors.getErrorMessage(5064), new AtomException(0, "LOOKUP_FAILED")), connectionDetails);
                break;
            case UNREACHABLE:
                h.u = "";
                tryRedialing(mContext, new AtomException(5064, Errors.getErrorMessage(5064), new AtomException(0, "UNREACHABLE")), connectionDetails);
                break;
            case PEER_AUTH_FAILED:
                h.u = "";
                tryRedialing(mContext, new AtomException(5065, Errors.getErrorMessage(5065), new AtomException(0, "PEER_AUTH_FAILED")), connectionDetails);
                break;
            case AUTH_FAILED:
                h.u = "";
                tryRedialing(mContext, new AtomException(5038, Errors.getErrorMessage(5038), new AtomException(0, "AUTH_FAILED")), connectionDetails);
                break;
            case GENERIC_ERROR:
                h.u = "";
                tryRedialing(mContext, new AtomException(5063, Errors.getErrorMessage(5063), new AtomException(0, "GENERIC_ERROR")), connectionDetails);
                break;
        }
    }

    public void unBindIKEVStateService(Context context) {
        // Android throws IllegalArgumentException when unbindService is called for a connection
        // that is not bound.
        if (mIkevServiceConnection != null)
            context.unbindService(mIkevServiceConnection);
    }

    /**
     * Gets the recommended location, falling back to a default one when it can't be determined
     */
    public void getRecommendedLocation(FilterLocation location, Callback<Location> callback) {
        // Returns without calling the callback at all when the repository has not been injected.
        if (atomRepository == null){
            return;
        }
        // Only allowed while the status is DISCONNECTED, compared case-insensitively. Otherwise
        // the result is error 5113.
        if(!getCurrentVpnStatus(mContext).equalsIgnoreCase("DISCONNECTED")){
            callback.onError(new AtomValidationException(5113, Errors.getErrorMessage(5113), new IllegalStateException(Errors.getErrorMessage(5113))));
            return;
        }

        // Every outcome of the lookup, including errors and network errors, ends in
        // callback.onSuccess with some location. onError is reached only through the VPN status
        // check above.
        atomRepository.getLocationFromIP(mApiUrls.getIpmanagement_ip2location(), mApiUrls.getAuthAccessToken(), mSecretKey, new Callback<IP2LocationResponse>() {
            @Override
            public void onSuccess(IP2LocationResponse response) {
                // The last known source country is kept only when a response arrived.
                if (response != null) {
                    sourceCountry = response;
                }
                Location recommendedLocation;
                // Needs both the IP response and a loaded country list. A missing city list
                // becomes empty, so a later city lookup by name finds nothing and falls back to
                // the default location.
                if (response != null && mCountryList != null) {
                    if (mCityList == null)
                        mCityList = new ArrayList<>();
                    recommendedLocation = new Location();
                    // Empty coordinates skip the closest-match search and give the default
                    // location, reported with the event flag true.
                    if (!response.getLatitude().isEmpty() && !response.getLongitude().isEmpty()) {
                        Country country;
                        // Freemium users only get countries flagged as freemium. An explicit
                        // country is matched by comparing its ISO code, case-insensitively, with
                        // each entry's getCountry(). The first match wins.
                        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                            if (location.getCountry() != null) {
                                country = Linq.stream(mCountryList)
                                        .where(a -> (a.getCountry().equalsIgnoreCase(location.getCountry().getIsoCode()) && a.isFreemium()))
                                        .firstOrNull();
                            } else {
                                country = getClosestCountry(response, location.getProtocol());
                            }
                        } else {
                            if (location.getCountry() != null) {
                                country = Linq.stream(mCountryList)
                                        .where(a -> a.getCountry().equalsIgnoreCase(location.getCountry().getIsoCode()))
                                        .firstOrNull();
                            } else {
                                country = getClosestCountry(response, location.getProtocol());
                            }
                        }

                        // A country that cannot be resolved gives the default location for the
                        // user type, and the event is sent with flag false.
                        if (country == null) {
                            if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                                recommendedLocation = getDefaultRecommendedLocationForFreemium();
                            } else {
                                recommendedLocation = getDefaultRecommendedLocation();
                            }
                            callback.onSuccess(recommendedLocation);
                            sendRecommendedLocationEvent(response, recommendedLocation, false);
                            return;
                        }
                        // A country-only request returns before any city resolution, so the city
                        // stays unset.
                        if (location.getCheckForCountryOnly()) {
                            recommendedLocation.setCountry(country);
                            callback.onSuccess(recommendedLocation);
                            sendRecommendedLocationEvent(response, recommendedLocation, true);
                            return;
                        }
                        City city;
                        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                            if (location.getCity() == null)
                                city = getClosestCity(response, country, location.getProtocol());
                            else {
                                // An explicit city is matched by name, case-insensitively, across
                                // all of mCityList. Entries with a null name are skipped. The
                                // first match wins.
                                city = Linq.stream(mCityList)
                                        .where(a -> a.getName() != null && (a.getName().equalsIgnoreCase(location.getCity().getName()) && a.isFreemium()))
                                        .firstOrNull();
                            }
                        } else {
                            if (location.getCity() == null)
                                city = getClosestCity(response, country, location.getProtocol());
                            else {
                                city = Linq.stream(mCityList)
                                        .where(a -> a.getName() != null && a.getName().equalsIgnoreCase(location.getCity().getName()))
                                        .firstOrNull();
                            }
                        }

                        if (city == null) {
                            if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                                recommendedLocation = getDefaultRecommendedLocationForFreemium();
                            } else {
                                recommendedLocation = getDefaultRecommendedLocation();
                            }
                            callback.onSuccess(recommendedLocation);
                            sendRecommendedLocationEvent(response, recommendedLocation, false);
                            return;
                        }
                        // Only this fully resolved path, the empty-coordinate path and the
                        // no-response path send the event with flag true.
                        recommendedLocation.setCity(city);
                        recommendedLocation.setCountry(country);
                        callback.onSuccess(recommendedLocation);
                        sendRecommendedLocationEvent(response, recommendedLocation, true);
                    } else {
                        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                            recommendedLocation = getDefaultRecommendedLocationForFreemium();
                        } else {
                            recommendedLocation = getDefaultRecommendedLocation();
                        }
                        callback.onSuccess(recommendedLocation);
                        sendRecommendedLocationEvent(response, recommendedLocation, true);
                    }
                } else {
                    if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                        recommendedLocation = getDefaultRecommendedLocationForFreemium();
                    } else {
                        recommendedLocation = getDefaultRecommendedLocation();
                    }
                    callback.onSuccess(recommendedLocation);
                    sendRecommendedLocationEvent(response, recommendedLocation, true);
                }
            }

            @Override
            public void onError(AtomException error) {
                Location recommendedLocation = new Location();
                if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                    recommendedLocation = getDefaultRecommendedLocationForFreemium();
                } else {
                    recommendedLocation = getDefaultRecommendedLocation();
                }
                callback.onSuccess(recommendedLocation);
                sendRecommendedLocationEvent(null, recommendedLocation, false);

            }

            @Override
            public void onNetworkError(AtomException exception) {
                Location recommendedLocation = new Location();
                if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
                    recommendedLocation = getDefaultRecommendedLocationForFreemium();
                } else {
                    recommendedLocation = getDefaultRecommendedLocation();
                }
                callback.onSuccess(recommendedLocation);
                sendRecommendedLocationEvent(null, recommendedLocation, false);
            }
        });
    }

    public void getVPNServicePermission(Fragment fragment) {
        Intent intent = new Intent(getContext(), VpnPermission.class);
        // The result comes back to the fragment's onActivityResult under request code 1001.
        fragment.startActivityForResult(intent, 1001);
    }

    /**
     * Synchronized so that concurrent calls cannot build two managers. Arguments are checked
     * before the native library loads. Once an instance exists, later calls hand back that
     * instance through the callback, which may be null, and the new secret key is not applied.
     */
    public static synchronized void initialize(Application application, String secretKey, InitializeCallback callback) throws AtomValidationException {
        Preconditions.Conditions conditions = Preconditions.Conditions;
        conditions.checkNotNull(application, "application", 5073);
        conditions.checkNotEmpty(secretKey, "secretKey", 5001);
        loadNativeLib();
        if (sInstance != null) {
            if (callback != null) {
                callback.onInitialized(sInstance);
            }
        } else {
          new AtomManager(application, new AtomConfiguration.Builder(secretKey).build(), callback);
        }
    }

    public void reconnect(Context context) {
        // Reconnecting while a disconnect is in progress is refused with 5161.
        if (isVPNDisconnecting(context)) {
            onDialError(new AtomException(5161, Errors.getErrorMessage(5161), new IllegalStateException(Errors.getErrorMessage(5161))), ConnectionDetails.getConnectionDetails(), "Disconnecting");
            return;
        }
        // These flags and the start time are reset before any branch, including the refused
        // already-connected case.
        ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(false);
        Common.saveData(context, "start_time", Common.getCurrentTime(Calendar.getInstance()));
        Common.saveBoolean(mContext, "isReconnectingCalled", false);
        // A still-connected UTB session is torn down first. reconnect runs again after 5000 ms on
        // the main looper. If the VPN still reports connected by then, the same
        // disconnect-and-wait cycle repeats.
        if(getConnectionDetails().isLastConnectionWasUTB()) {
            if(isVPNAlreadyConnected(context)) {
                isLastConnectionWasUTB = true;
                disconnectVPN(mContext);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    reconnect(context);
                }, 5000);
                return;
            }
        }

        if (!isVPNAlreadyConnected(context)) {

            // Cleared here so that a cancel arriving during the connectivity check or validation
            // stops the dial. Every dial below is guarded by this flag.
            mIsCancel = false;

            if (getCurrentVPNType().equalsIgnoreCase("STRONG_SWAN") && vpnProperties != null) {
                try {
                    validate();
                    // The dial happens whether or not connectivity is confirmed. The check only
                    // delays it and records internetCheckTime, and only a cancel prevents the
                    // dial.
                    if (vpnProperties.doCheckInternetConnectivity) {
                        if (!mIsCancel) {
                            onStateChange("Waiting for usable network");
                            internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                            Common.internetConnectivityAvailable(mContext, 4000, getInstance().mApiUrls,
                                    getInstance().getVPNProperties(), value -> {
                                        if (value) {
                                            if (!mIsCancel)
                                                connectVPN(mContext, vpnProperties);
                                        } else {
                                            if (!mIsCancel)
                                                connectVPN(mContext, vpnProperties);
                                        }
                                    });
                        }
                    } else {
                        if (!mIsCancel)
                            connectVPN(mContext, vpnProperties);
                    }
                } catch (AtomValidationException e) {
                    onDialError(e, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }
            } else if (getCurrentVPNType().equalsIgnoreCase("OPEN_VPN") && vpnProperties != null) {
                    try {
                        validate();
                        // OpenVPN dials from the properties only when a PSK is set. Otherwise it
                        // reuses the last connected profile, provided that profile has a server
                        // name.
                        if(!TextUtils.isEmpty(vpnProperties.getPSK())){
                            if (vpnProperties.doCheckInternetConnectivity) {
                                if (!mIsCancel) {
                                    onStateChange("Waiting for usable network");
                                    internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                                    Common.internetConnectivityAvailable(mContext, 4000, getInstance().mApiUrls,
                                            getInstance().getVPNProperties(), value -> {
                                                if (value) {
                                                    if (!mIsCancel){
                                                        connectVPN(mContext, vpnProperties);
                                                    }
                                                }
                                                else {
                                                    if (!mIsCancel){
                                                        connectVPN(mContext, vpnProperties);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                if (!mIsCancel){
                                    connectVPN(mContext, vpnProperties);
                                }
                            }
                        }else if(!TextUtils.isEmpty(ovpnProfile.mServerName)){
                            if (!mIsCancel){
                                reconnectVPNFromLastConnectedProfile(mContext);
                            }
                            else {
                                // Cancelled before the profile reconnect. This path reports 5062
                                // and, when the repository exists, also posts it to the server.
                                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                onDialError(new AtomValidationException(5062, Errors.getErrorMessage(5062), new NullPointerException()), connectionDetails, "Disconnected");
                                if(atomRepository != null)
                                    atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(),
                                            mApiUrls.getAuthAccessToken(),
                                            mSecretKey,
                                            vpnCredentials,
                                            Errors.getErrorMessage(5062), 5062);
                            }

                        }
                    } catch (AtomValidationException e) {
                            onDialError(e, ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }

            } else {
                // Every other VPN type, and any case where vpnProperties is null, reconnects only
                // when the configured VPN interface is still present. Without it, 5062 is reported
                // and, when the repository exists, also posted.
                if (NetworkInterfaceHelper.getInterface(context, atomConfig.getVpnInterfaceName()) != null) {
                    internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                    if (!mIsCancel) {
                        reconnectVPN(mContext);
                    }
                } else {
                    ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                    onDialError(new AtomValidationException(5062, Errors.getErrorMessage(5062), new NullPointerException()), connectionDetails, "Disconnected");
                    if(atomRepository != null)
                        atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(),
                                mApiUrls.getAuthAccessToken(),
                                mSecretKey,
                                vpnCredentials,
                                Errors.getErrorMessage(5062), 5062);
                }
            }

        } else {
            // An already connected VPN is refused with 5043.
            onDialError(new AtomValidationException(5043, Errors.getErrorMessage(5043), new IllegalStateException(Errors.getErrorMessage(5043))), ConnectionDetails.getConnectionDetails(), "Disconnected");
        }
    }
}
