package com.lorrovia.sdk.android;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.wireguard.android.backend.Tunnel;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.h;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.strongswan.android.logic.VpnStateService;
import unnamed.StringResources2;
import unnamed.AtomStateListener;

/**
 * Status is reported from whichever engine was detected and cached in vpnType, together with the
 * free-text vpnState. The callers of this class only ever see the four strings CONNECTED,
 * CONNECTING, DISCONNECTING and DISCONNECTED.
 */
public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {

    public Context mContext;
    private List<Country> mCountriesForSmartDialingList;
    List<Country> mCountryList;
    List<DataCenter> mDataCenterList;

    @Inject
    AtomRepository atomRepository;
    List<Protocol> mProtocolList;
    private String mSecretKey;
    private String uUID;
    private IP2LocationResponse sourceCountry;

    private String mLastConnectedTime;

    boolean isProxyConnecting = false;
    private ApiUrls mApiUrls;
    private VPNCredentials vpnCredentials;
    private String vpnType;
    private boolean isIKEVDisconnectAndStopRetryCalled = false;
    public String vpnState;
    private VpnStateService mIkevStateService;
    public VPNProperties vpnProperties;
    @Inject
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;

    List<InventoryCountry> mCountryInventoryList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    OfflineInventoryProvider offlineInventoryProvider;

    private String mLastDialedHost;
    private String mLastDialedHostMethod;
    private String mLastDialedHostServerType;
    private Protocol mLastDialedProtocol;

    public ConnectionDetails getConnectionDetails() {
        // When persistence is on, a readable saved copy replaces the in-memory details on every
        // call. If the saved copy is missing or unreadable, the current in-memory details are
        // returned unchanged.
        if (atomConfig.isPersistVPNDetails()) {
            try {
                String savedData = Common.getSaveData(mContext, "ConnectionDetails");
                if (!TextUtils.isEmpty(savedData)) {
                    ConnectionDetails connectionDetails = (ConnectionDetails) Common.getObjectFromXStream(savedData);
                    if (connectionDetails != null) {
                        ConnectionDetails.setConnectionDetails(connectionDetails);
                    }
                }
            } catch (Exception e) {
                // unreadable saved details: fall back to the in-memory ones
            }
        }
        return ConnectionDetails.getConnectionDetails();
    }

    public Context getContext() {
        return mContext;
    }


    public void getCountries(CollectionCallback<Country> callback) {
        if (mCountryList == null) {
            if (atomRepository != null) {
                getRemoteCountries(callback);
            } else {
                try {
                    // When atomRepository has not been injected yet, the call is deferred by 2000
                    // ms to lambdaGetCountries. new Handler() needs a Looper on the calling
                    // thread; without one, the exception is swallowed and the callback never runs.
                    new Handler().postDelayed(() -> lambdaGetCountries(callback), 2000);

                } catch (Exception e) {

                }
            }

        } else {
            // The caller gets a copy, so changing it does not alter the cached list.
            callback.onSuccess(new ArrayList<>(mCountryList));
        }
    }

    /**
     * @param callback receives the countries available for smart dialing
     */
    public void getCountriesForSmartDialing(CollectionCallback<Country> callback) {
        // Only a non-empty cached list is served directly. An empty cache leads to a recompute
        // from mCountryList.
        if (mCountriesForSmartDialingList != null && !mCountriesForSmartDialingList.isEmpty()) {
            callback.onSuccess(new ArrayList<>(mCountriesForSmartDialingList));
            return;
        }

        if (mCountryList == null) {
            if (atomRepository != null) {
                getRemoteCountries(new CollectionCallback<Country>() {
                    @Override
                    public void onError(AtomException error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onNetworkError(AtomException error) {
                        // On this path a network failure reaches the caller through onError, not
                        // onNetworkError.
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(List<Country> outData) {
                        // The smart list is built from mCountryList rather than outData, so it
                        // relies on getRemoteCountries having filled mCountryList.
                        mCountriesForSmartDialingList = getSmartCountriesListFromCountryWithDataCenter(mCountryList);
                        if (mCountriesForSmartDialingList != null && !mCountriesForSmartDialingList.isEmpty()) {
                            ArrayList<Country> arrayList = new ArrayList<>(mCountriesForSmartDialingList);
                            callback.onSuccess(arrayList);
                        } else {
                            callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
                        }
                    }
                });
            } else {
                try {
                    new Handler().postDelayed(() -> lambdaGetCountriesForSmartDialing(callback), 2000);

                } catch (Exception e) {

                }
            }
        } else {
            // Here an empty smart list is passed to onSuccess. Only null gives error 5056, whereas
            // the remote branch above also treats an empty list as 5056.
            mCountriesForSmartDialingList = getSmartCountriesListFromCountryWithDataCenter(mCountryList);

            if (mCountriesForSmartDialingList != null) {
                callback.onSuccess(new ArrayList<>(mCountriesForSmartDialingList));
            } else {
                callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
            }
        }
    }

    /**
     * This returns the cached list itself, unlike getCountries, which hands out a copy. The value
     * is null until countries have been loaded.
     */
    public List<Country> getCountryList() {
        return mCountryList;
    }

    /**
     * @param context used to resolve the OpenVPN state strings
     * @return state of vpn as String and it can be, CONNECTED, DISCONNECTED, CONNECTING and DISCONNECTING
     */
    public String getCurrentVpnStatus(Context context) {

        // vpnType is detected only while it is null and then kept across calls. The checks run in
        // order: OpenVPN first, then StrongSwan but only when its service is CONNECTED right now,
        // then WireGuard by protocol name, ignoring case.
        if (vpnType == null) {
            if (VpnStatus.l()) {
                vpnType = "OPEN_VPN";
            } else if (mIkevStateService != null && mIkevStateService.getState().equals(VpnStateService.State.CONNECTED)) {
                vpnType = "STRONG_SWAN";
            } else if (vpnProperties != null && vpnProperties.getProtocol() != null && vpnProperties.getProtocol().getProtocol().equalsIgnoreCase("WireGuard")) {
                vpnType = "WIRE_GUARD";
            } else {
                vpnType = null;
            }
        }

        // This default survives only for WIRE_GUARD, or for a STRONG_SWAN session that reached the
        // break below. Every other path has already returned.
        String result = "CONNECTED";
        if (isWhiteListedReseller(mContext)) {
            if (AtomProxyManager.instance.isConnected()) {
                // The proxy takes precedence over any tunnel. Clearing vpnType makes the next call
                // detect the engine again once the proxy is down.
                vpnType = null;
                return "CONNECTED";
            }
            if (isProxyConnecting) {
                return "CONNECTING";
            }
        }

        // A DISCONNECTING vpnState overrides every engine state, including a connected OpenVPN or
        // WireGuard.
        if ("DISCONNECTING".equalsIgnoreCase(vpnState)) {
            return "DISCONNECTING";
        }
        if (vpnType == null) return "DISCONNECTED";
        switch (vpnType) {
            case "OPEN_VPN": {
                String state = VpnStatus.f(context);
                if (state != null && !TextUtils.isEmpty(state)) {
                    // Only the text before the first ':' is compared against the localized
                    // connected string. For example, "CONNECTED:..." counts as connected when it
                    // matches state_connected.
                    String[] locations = state.split(":");

                    if (locations.length > 0) {
                        String string = locations[0];
                        if (string != null && string.equalsIgnoreCase(context.getString(StringResources2.state_connected))) {
                            return "CONNECTED";
                        }
                    }
                }
                if (state != null && (state.equalsIgnoreCase(context.getString(StringResources2.state_auth)) ||
                        state.equalsIgnoreCase(context.getString(StringResources2.state_get_config)) ||
                        state.contains(context.getString(StringResources2.state_assign_ip)) ||
                        state.contains(context.getString(StringResources2.state_add_routes)) ||
                        state.equalsIgnoreCase(context.getString(StringResources2.state_reconnecting)) ||
                        state.equalsIgnoreCase("Server replied") ||
                        state.equalsIgnoreCase("Waiting for server reply") ||
                        state.equalsIgnoreCase("Waiting for usable network"))) {
                    return "CONNECTING";
                } else if (vpnState != null && (vpnState.equalsIgnoreCase("Getting fastest server") ||
                        vpnState.equalsIgnoreCase("Server replied") || vpnState.equalsIgnoreCase("Reconnecting")
                        || vpnState.equalsIgnoreCase("Optimizing connection") || vpnState.equalsIgnoreCase("Generating new user")
                        || vpnState.equalsIgnoreCase("Validating") || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                        || vpnState.equalsIgnoreCase("Waiting for server reply") || vpnState.equalsIgnoreCase("Waiting for usable network")
                        || vpnState.equalsIgnoreCase("CONNECTING"))) {
                    return "CONNECTING";
                } else {
                    return "DISCONNECTED";
                }
            }
            case "STRONG_SWAN":
                // After isIKEVDisconnectAndStopRetryCalled is set, the service state is ignored
                // and only vpnState can yield CONNECTING. Otherwise the code falls through to the
                // tunnel check.
                if (mIkevStateService != null && !isIKEVDisconnectAndStopRetryCalled) {
                    if (mIkevStateService.getState() == VpnStateService.State.CONNECTED) {
                        return "CONNECTED";
                    } else if (mIkevStateService.getState() == VpnStateService.State.CONNECTING) {
                        return "CONNECTING";
                    } else if (mIkevStateService.getState() == VpnStateService.State.DISCONNECTING) {
                        return "DISCONNECTING";
                    } else if (mIkevStateService.getState() == VpnStateService.State.DISABLED) {
                        if (vpnState != null && (vpnState.equalsIgnoreCase("Getting fastest server") ||
                                vpnState.equalsIgnoreCase("Server replied") || vpnState.equalsIgnoreCase("Reconnecting")
                                || vpnState.equalsIgnoreCase("Optimizing connection") || vpnState.equalsIgnoreCase("Generating new user")
                                || vpnState.equalsIgnoreCase("Validating") || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                                || vpnState.equalsIgnoreCase("Waiting for server reply") || vpnState.equalsIgnoreCase("Waiting for usable network")
                                || vpnState.equalsIgnoreCase("CONNECTING"))) {
                            return "CONNECTING";
                        }
                        return "DISCONNECTED";
                    }
                }
                if (vpnState != null && (vpnState.equalsIgnoreCase("Getting fastest server") ||
                        vpnState.equalsIgnoreCase("Server replied") || vpnState.equalsIgnoreCase("Reconnecting")
                        || vpnState.equalsIgnoreCase("Optimizing connection") || vpnState.equalsIgnoreCase("Generating new user")
                        || vpnState.equalsIgnoreCase("Validating") || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                        || vpnState.equalsIgnoreCase("Waiting for server reply") || vpnState.equalsIgnoreCase("Waiting for usable network")
                        || vpnState.equalsIgnoreCase("CONNECTING"))) {
                    return "CONNECTING";
                }
                break;
            case "WIRE_GUARD":
                break;
            default:
                return "DISCONNECTED";
        }

        // the tunnel state decides for WireGuard and for a StrongSwan session that is not connecting
        if (wireGuardVPNConfiguration != null && wireGuardVPNConfiguration.getTunnel() != null) {
            switch (wireGuardVPNConfiguration.getTunnel().getState()) {
                case UP:
                    // A tunnel that reports UP still counts as disconnected unless
                    // WireguardGlobalController agrees it is UP. TOGGLE keeps the CONNECTED
                    // default.
                    if (WireguardGlobalController.getState(wireGuardVPNConfiguration.getTunnel()) != Tunnel.State.UP) {
                        result = "DISCONNECTED";
                    }
                    break;
                case TOGGLE:
                    break;
                default:
                    result = "DISCONNECTED";
                    break;
            }
        } else {
            result = "DISCONNECTED";
        }

        // A disconnected result becomes CONNECTING while vpnState names a dial step. For example,
        // a WireGuard tunnel that is DOWN with vpnState "Validating" yields CONNECTING. This list
        // accepts the no-network string but not "Reconnecting", "Server replied" or the two
        // waiting texts.
        if ("DISCONNECTED".equals(result) && vpnState != null) {
            if (vpnState.equalsIgnoreCase("Connecting") || vpnState.equalsIgnoreCase("Getting fastest server") ||
                    vpnState.equalsIgnoreCase("Optimizing connection") || vpnState.equalsIgnoreCase("Generating new user")
                    || vpnState.equalsIgnoreCase("Validating") || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                    || vpnState.equalsIgnoreCase(context.getString(StringResources2.state_nonetwork))) {
                result = "CONNECTING";
            }
        }
        return result;
    }

    public List<DataCenter> getDataCenterList() {
        return mDataCenterList;
    }

    /**
     * @param channelList you can pass this data such as <Channel> List which was received from app
     * @return the free channels of the given list
     */
    public List<Channel> getFreeChannelList(List<Channel> channelList) {
        // The result is a new list holding only the channels for which isFreeChannel is true. The
        // input list is left as it was.
        return Linq.stream(channelList)
                .where(channel -> isFreeChannel(channel))
                .toList();
    }

    public void getFreeChannels(CollectionCallback<Channel> callback) {
        getChannels(new CollectionCallback<Channel>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<Channel> outData) {
                {
                    // An empty channel list and a list with no free channels both produce 5170.
                    if (outData != null && !outData.isEmpty()) {

                        List<Channel> freeChannels = getFreeChannelList(outData);
                        if (freeChannels != null && !freeChannels.isEmpty()) {
                            callback.onSuccess(freeChannels);
                        } else {
                            callback.onError(new AtomException(5170, Errors.getErrorMessage(5170)));
                        }
                    } else {
                        callback.onError(new AtomException(5170, Errors.getErrorMessage(5170)));
                    }
                }
            }
        });
    }

    public void getFreeCities(CollectionCallback<City> callback) {
        getCities(new CollectionCallback<City>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<City> outData) {
                // An empty city list and a list with no free cities both produce 5169.
                if (outData != null && !outData.isEmpty()) {
                    List<City> freeCities = getFreeCityList(outData);
                    if (freeCities != null && !freeCities.isEmpty()) {
                        callback.onSuccess(freeCities);
                    } else {
                        callback.onError(new AtomException(5169, Errors.getErrorMessage(5169)));
                    }
                } else {
                    callback.onError(new AtomException(5169, Errors.getErrorMessage(5169)));
                }
            }
        });
    }

    /**
     * @param cityList you can pass this data such as <City> List which was received from app
     * @return the free cities of the given list
     */
    public List<City> getFreeCityList(List<City> cityList) {
        return Linq.stream(cityList)
                .where(city -> isFreeCity(city))
                .toList();
    }

    public void getFreeCountries(CollectionCallback<Country> callback) {
        getCountries(new CollectionCallback<Country>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<Country> outData) {
                // An empty country list and a list with no free countries both produce 5168.
                if (outData != null && !outData.isEmpty()) {
                    List<Country> freeCountries = getFreeCountryList(outData);
                    if (freeCountries != null && !freeCountries.isEmpty()) {
                        callback.onSuccess(freeCountries);
                    } else {
                        callback.onError(new AtomException(5168, Errors.getErrorMessage(5168)));
                    }
                } else {
                    callback.onError(new AtomException(5168, Errors.getErrorMessage(5168)));
                }
            }
        });
    }

    /**
     * @param countryList you can pass this data such as <Country> List which was received from app
     * @return the free countries of the given list
     */
    public List<Country> getFreeCountryList(List<Country> countryList) {
        return Linq.stream(countryList)
                .where(country -> isFreeCountry(country))
                .toList();
    }

    public IP2LocationResponse getIp2LocationResponse() {
        return sourceCountry;
    }

    @NotNull
    @Override
    public Koin getKoin() {
        // Dependencies are resolved from the process-wide Koin context, not from one owned by this
        // manager.
        return GlobalContext.INSTANCE.get();
    }

    @Deprecated
    public String getLastConnectedTime() {
        String state = VpnStatus.f(mContext);
        if (state != null && !TextUtils.isEmpty(state)) {
            String[] locations = state.split(":");
            // The parsed text only gates the result. At least two ':'-separated fields are needed,
            // and the second must contain a comma. For "A:b,c" the value returned comes from h.u.
            // Any other shape caches and returns "".
            if (locations.length > 1) {
                String stringTemp = locations[1];
                String[] itemList = stringTemp.split(",");

                if (itemList.length > 1) {
                    mLastConnectedTime = h.u;
                    return mLastConnectedTime;
                }
            }
        }
        mLastConnectedTime = "";
        return mLastConnectedTime;
    }

    /**
     * @param callBack response will be returned to us in <ConnectionDetails> type
     */
    public void getLastConnectionDetails(Callback<ConnectionDetails> callBack) {
        // A uUID is used only when no credentials are set. If both are present, the credentials
        // branch wins. If neither is present, the caller gets 5008.
        if (uUID != null && vpnCredentials == null) {
            // With atomRepository null, this branch returns without invoking callBack at all.
            if (atomRepository != null) {
                atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), mSecretKey, uUID, new Callback<VpnUserModel>() {
                    @Override
                    public void onError(AtomException error) {
                        // Both error paths wrap the failure as 5044 and keep the original error as
                        // the cause.
                        AtomException atomException = new AtomException(5044, Errors.getErrorMessage(5044), error);
                        callBack.onError(atomException);
                    }

                    @Override
                    public void onNetworkError(AtomException error) {
                        AtomException atomException = new AtomException(5044, Errors.getErrorMessage(5044), error);
                        callBack.onNetworkError(atomException);
                    }

                    @Override
                    public void onSuccess(VpnUserModel outData) {

                        // vpnCredentials is read on the next line, so setVPNCredentials must have
                        // stored the new pair before getLastConnectionDetail is called.
                        setVPNCredentials(new VPNCredentials(outData.getVpnUsername(), outData.getVpnPassword()));
                        atomRepository.getLastConnectionDetail(mApiUrls.getCa_getLastConnectionDetails(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials.getUsername(), callBack);
                    }
                });
            }
        } else if (vpnCredentials != null) {
            try {
                // validate runs before any request. An AtomValidationException goes to
                // callBack.onError instead of being thrown.
                vpnCredentials.validate();
                if (atomRepository != null) {
                    atomRepository.getLastConnectionDetail(mApiUrls.getCa_getLastConnectionDetails(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials.getUsername(), callBack);
                }
            } catch (AtomValidationException error) {
                callBack.onError(error);
            }
        } else {
            AtomException error = new AtomException(5008, Errors.getErrorMessage(5008));
            callBack.onError(error);
        }
    }

    @Deprecated
    public String getLastDialedHost() {
        return mLastDialedHost;
    }


    @Deprecated
    public String getLastDialedHostMethod() {
        return mLastDialedHostMethod;
    }


    @Deprecated
    public String getLastDialedHostServerType() {
        return mLastDialedHostServerType;
    }


    @Deprecated
    public Protocol getLastDialedProtocol() {
        return mLastDialedProtocol;
    }

    /**
     * @param callBack response will be returned to us in <Country> type
     */
    public void getOptimizedCountries(CollectionCallback<Country> callBack) {
        // Nothing happens, and callBack is never invoked, until the inventory countries are
        // loaded. Data centers are fetched only while mInventoryDataCenterList is null.
        if (mCountryInventoryList != null && mInventoryDataCenterList == null) {
            getDataCenters(new CollectionCallback<InventoryDataCenter>() {
                @Override
                public void onError(AtomException error) {
                    callBack.onError(error);
                }

                @Override
                public void onNetworkError(AtomException error) {
                    callBack.onNetworkError(error);
                }

                @Override
                public void onSuccess(List<InventoryDataCenter> outData) {
                    // This is stored even when null. A null result therefore causes another fetch
                    // on the next call, and this time it falls back to the offline inventory list
                    // without pinging.
                    mInventoryDataCenterList = outData;

                    if (outData != null) {
                        doPingProcess(mCountryInventoryList, callBack);
                    } else {
                        callBack.onSuccess(new ArrayList<>(offlineInventoryProvider.getCountriesFromInventoryCountries(mCountryInventoryList)));
                    }
                }
            });
        } else if (mCountryInventoryList != null) {
            doPingProcess(mCountryInventoryList, callBack);
        }
    }

    public void getPhysicalCountries(CollectionCallback<Country> callback) {
        getCountries(new CollectionCallback<Country>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<Country> outData) {
                // An empty country list gives 5056, while a non-empty list with no physical
                // countries gives 5117.
                if (outData != null && !outData.isEmpty()) {
                    List<Country> freeCountries = getPhysicalCountryList(outData);
                    if (freeCountries != null && !freeCountries.isEmpty()) {
                        callback.onSuccess(freeCountries);
                    } else {
                        callback.onError(new AtomException(5117, Errors.getErrorMessage(5117)));
                    }
                } else {
                    callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
                }
            }
        });
    }

    /**
     * @param countryList you can pass this data such as <Country> List which was received from app
     * @return the physical countries of the given list
     */
    public List<Country> getPhysicalCountryList(List<Country> countryList) {
        return Linq.stream(countryList)
                .where(country -> isPhysicalCountry(country))
                .toList();
    }

    public List<Protocol> getProtocolList() {
        return mProtocolList;
    }
}
