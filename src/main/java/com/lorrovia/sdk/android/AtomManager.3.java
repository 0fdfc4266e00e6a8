package com.lorrovia.sdk.android;
import android.content.Context;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.netguard.IKSManager;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.proxy.utils.error.AtomProxyException;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.strongswan.android.logic.VpnStateService;
import unnamed.ProxyResultContinuation;
import unnamed.AtomStateListener;
import unnamed.ConnectResult;
import unnamed.ProxyChannel;
import unnamed.ProxyCountry;

public class AtomManager extends Manager implements VpnStateService.VpnStateListener, AtomStateListener, WireguardStateChangeListener {
    private static EventListener eventListener;
    protected TimeTaken timeTaken;
    OfflineInventoryProvider offlineInventoryProvider;
    @Inject
    AtomRepository atomRepository;
    private String uUID;
    private VPNCredentials vpnCredentials;
    private ApiUrls mApiUrls;
    private String mSecretKey;
    private static AtomConfiguration mAtomConfiguration;
    private final HashMap<String, VPNCredentials> credentialsHashMap;
    private boolean mIsCancel;
    private long proxyConnectionStartTime;
    public VPNProperties vpnProperties, lastSuccessfulVpnPropertiesForProxy;
    MultipleDedicatedDNSRequest multipleDedicatedDNSBody;
    Queue<Server> mServerQueue;
    public Context mContext;

    /**
     * Validates every requested dedicated host remotely before any dial. A single host that comes
     * back unvalidated aborts the whole set with error 5085. All three outcomes record the
     * validation time first.
     */
    private void connectMultipleDedicatedHost(final Context context, final VPNProperties vpnProperties, MultipleDedicatedDNSRequest multipleDedicatedDNSBody) {
        onStateChange("Connecting dedicated hostname");
        if (vpnProperties != null) {

            // Start Set-> Connection Details
            ConnectionDetails.getConnectionDetails().setFastestServerFindingMethod("DedicatedIP");
            ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
            // End Set-> Connection Details

            // validate dedicated DNS
            final String verifyStartTime = Common.getCurrentTime(Calendar.getInstance());
            eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
            remoteValidationForMultipleDedicatedDNS(multipleDedicatedDNSBody, new CollectionCallback<MultipleDedicatedDNS>() {
                @Override
                public void onError(AtomException exception) {
                    timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(verifyStartTime, Common.getCurrentTime(Calendar.getInstance())));
                    onDialError(exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }

                @Override
                public void onNetworkError(AtomException exception) {
                    timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(verifyStartTime, Common.getCurrentTime(Calendar.getInstance())));
                    onDialError(exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }

                @Override
                public void onSuccess(List<MultipleDedicatedDNS> multipleDedicatedDNSS) {
                    timeTaken.setTimeTakenToValidateHost(Common.getTimesDifferenceInDouble(verifyStartTime, Common.getCurrentTime(Calendar.getInstance())));
                    // A null or empty validation result ends here. It neither dials nor reports an
                    // error.
                    if (multipleDedicatedDNSS != null && multipleDedicatedDNSS.size() > 0) {
                        for (MultipleDedicatedDNS dedicatedDns : multipleDedicatedDNSS) {
                            // Null entries are skipped. Any non-null host that is not validated
                            // fails the whole connection, even if other hosts passed.
                            if (dedicatedDns != null && !dedicatedDns.isValidated()) {
                                onDialError(new AtomException(5085, Errors.getErrorMessage(5085)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                                return;
                            }
                        }

                        // Build List according to priority
                        if (vpnProperties.isProtocolSwitchEnabled) {
                            final List<MultipleDedicatedDNS> prioritySortedList = new ArrayList<>();
                            if (vpnProperties.getProtocol() != null) {
                                // Runs before the secondary and tertiary protocols are read below.
                                offlineInventoryProvider.buildProtocolSwitch(vpnProperties);
                                // The primary protocol is matched on its name, while the secondary
                                // and tertiary protocols are matched on their protocol value.
                                prioritySortedList.addAll(Linq.stream(multipleDedicatedDNSS).where(i -> i.getProtocol().equals(vpnProperties.getProtocol().getName())).toList());
                                if (vpnProperties.getSecondaryProtocol() != null) {
                                    final List<MultipleDedicatedDNS> secondaryList = Linq.stream(multipleDedicatedDNSS).where(i -> i.getProtocol().equals(vpnProperties.getSecondaryProtocol().getProtocol())).toList();
                                    prioritySortedList.addAll(secondaryList);
                                }
                                if (vpnProperties.getTertiaryProtocol() != null) {
                                    final List<MultipleDedicatedDNS> tertiaryList = Linq.stream(multipleDedicatedDNSS).where(i -> i.getProtocol().equals(vpnProperties.getTertiaryProtocol().getProtocol())).toList();
                                    prioritySortedList.addAll(tertiaryList);
                                }
                            }

                            if (prioritySortedList.size() != 0) {
                                // The callback's list is replaced in place, so the queue below is
                                // built from the prioritised order.
                                multipleDedicatedDNSS.clear();
                                multipleDedicatedDNSS.addAll(prioritySortedList);
                            }
                        }
                        mServerQueue = buildServerQueueFromDedicatedHostApi(multipleDedicatedDNSS);

                        // Every host being filtered out or unusable ends in error 5014 instead of
                        // a dial.
                        if (mServerQueue == null || mServerQueue.isEmpty()) {
                            onDialError(new AtomException(5014, Errors.getErrorMessage(5014)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                        } else {
                            dialVpnUsingServers(context, mServerQueue);
                        }
                    }
                }
            });
        }
    }

    /**
     * connects using the VPNProperties
     *
     * @param context    Context
     * @param properties VPNProperties Object
     */
    private void connectVPN(final Context context, VPNProperties properties) {
        // Null properties return silently, with no state change and no error callback.
        if (null == properties) return;
        ConnectionDetails.getConnectionDetails().setAtomUserType(mAtomConfiguration.getSDKUserType());
        onStateChange("Validating");
        // Stored before validation so the field, which the code below and the callbacks read,
        // already holds these properties.
        this.vpnProperties = properties;
        try {
            validate();
        } catch (AtomValidationException exception) {
            exception.printStackTrace();
            // A validation failure is reported as a dial error and returns before connection
            // details are reset or anything is dialed.
            onDialError(exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
            return;
        }
        resetConnectionDetails(properties);
        // Channel mapping depends on dialing type. Proxy and VPN channels are mapped differently.
        if (vpnProperties.getChannel() != null) {
            if (vpnProperties.getDialingType() == DialingType.PROXY) {
                mapChannelForProxy();
            } else mapChannelForVPN();
        }
        // The session id is persisted before dialing starts.
        Common.saveData(context, "session_id", ConnectionDetails.getConnectionDetails().getSessionId());
        resetServerQueue();
        // The attempt counter restarts at 1 for every new connect.
        ConnectionDetails.getConnectionDetails().setConnectionAttempts(1);
        // Copying the username is best effort. Missing credentials must not stop the connect.
        try {
            ConnectionDetails.getConnectionDetails().setUsername(vpnCredentials.getUsername());
        } catch (Exception ignored) {
        }

        // dedicatedVPS takes precedence over dedicatedHosts. It dials OVPN directly and returns,
        // skipping the proxy and IKS handling below.
        if (vpnProperties.dedicatedVPS != null) {
            buildServerQueueForDedicatedVPS(vpnProperties.dedicatedVPS);
            mServerQueue = buildServerQueueForDedicatedVPS(vpnProperties.dedicatedVPS);

            if (mServerQueue == null || mServerQueue.isEmpty()) {
                onDialError(new AtomException(5014, Errors.getErrorMessage(5014)), ConnectionDetails.getConnectionDetails(), "Disconnected");
            } else {
                dialOVPNFromQueue(context, mServerQueue);
            }
            return;
        } else if (vpnProperties.dedicatedHosts != null) {
            // Create request Body for dedicated DNS
            multipleDedicatedDNSBody = new MultipleDedicatedDNSRequest();
            if (vpnCredentials != null && !TextUtils.isEmpty(vpnCredentials.getUsername()))
                multipleDedicatedDNSBody.setUsername(vpnCredentials.getUsername());
            multipleDedicatedDNSBody.setDeviceType("android");
            ArrayList<MultipleDedicatedDNSRequest.DedicatedDNSRequest> listOfDDRequest = new ArrayList<>();
            for (DedicatedDNS dedicatedDns : vpnProperties.dedicatedHosts) {
                MultipleDedicatedDNSRequest.DedicatedDNSRequest ddRequest = new MultipleDedicatedDNSRequest.DedicatedDNSRequest();
                ddRequest.setHost(dedicatedDns.getDedicatedHostName());
                // A dedicated host without a protocol throws NullPointerException from
                // Objects.requireNonNull. No catch in this method handles it.
                ddRequest.setProtocol(Objects.requireNonNull(dedicatedDns.getProtocol()).getProtocol());
                listOfDDRequest.add(ddRequest);
            }
            multipleDedicatedDNSBody.setHosts(listOfDDRequest);

            // The serialised request body is only logged.
            com.lorrovia.sdk.android.common.Utils.INSTANCE.objectToString(multipleDedicatedDNSBody, userProvidedDNSList -> {
                Common.printLogs(userProvidedDNSList);
                return null;
            });
        } else {
            // Cleared so a body from an earlier connect is never sent with this one.
            multipleDedicatedDNSBody = null;
        }

        if (vpnProperties.getDialingType() == DialingType.PROXY) {
            try {
                // The kill switch runnable is turned off for proxy dialing and turned back on for
                // VPN dialing below.
                IKSManager.getInstance(mContext).setCanRunnable(false);
                // Start time of the proxy connect.
                proxyConnectionStartTime = System.currentTimeMillis();
                Protocol protocol = new Protocol();
                protocol.setName(DialingType.PROXY.toString().toUpperCase());
                protocol.setProtocol(DialingType.PROXY.toString().toUpperCase());
                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                ConnectionDetails.getConnectionDetails().setSelectedProtocolName(protocol.getProtocol());
                // The channel-based proxy connect is used only when the channel has a country, a
                // slug and a non-empty code. Otherwise this falls through to the country-based
                // connect.
                if (vpnProperties.getChannel() != null && vpnProperties.getChannel().getCountry() != null && vpnProperties.getChannel().getSlug() != null) {
                    Channel channel = vpnProperties.getChannel();

                    if (!TextUtils.isEmpty(channel.getCode())) {
                        AtomProxyManager.INSTANCE.connectChannel(context, new
                                ProxyChannel(channel.getCode(), channel.getName(), channel.getSlug(), channel.getCountry(), "", channel.getUrl(), channel.getPackageNameAndroid(), "", "", ""), getProxyNotification(), vpnProperties.isTriggeredFromBackground, new ProxyResultContinuation<ConnectResult>() {
                            @Override
                            public void resumeWith(@NotNull Object o) {
                                // Set on every completion, before the result type is checked.
                                lastSuccessfulVpnPropertiesForProxy = vpnProperties;
                                if (o instanceof ConnectResult) {
                                    ConnectionDetails.getConnectionDetails().setUsername(((ConnectResult) o).getUserName());
                                    if (vpnProperties.getChannel().getCountry() != null) {
                                        ConnectionDetails.getConnectionDetails().setCountry(vpnProperties.getChannel().getCountry());
                                    }
                                    ConnectionDetails.getConnectionDetails();
                                    ((ConnectResult) o).getServerDetails();
                                    // always ends in a NullPointerException
                                    throw null;
                                }
                            }
                        });
                        // Prevents also connecting by country after a channel connect has started.
                        return;
                    }
                }
                String channelName = null;
                String country = null;
                // A channel without a code still supplies the country and name. Without a channel,
                // a country must be set on the properties.
                if (vpnProperties.getChannel() != null) {
                    country = vpnProperties.getChannel().getCountry();
                    channelName = vpnProperties.getChannel().getName();
                } else {
                    country = vpnProperties.getCountry().getIsoCode();
                    channelName = vpnProperties.getCountry().getName();
                }
                AtomProxyManager.INSTANCE.connectCountry(context, new ProxyCountry("", country, "", "", "", "", channelName), getProxyNotification(), vpnProperties.isTriggeredFromBackground, new ProxyResultContinuation<ConnectResult>() {
                    @Override
                    public void resumeWith(@NotNull Object o) {
                        lastSuccessfulVpnPropertiesForProxy = vpnProperties;
                        if (o instanceof ConnectResult) {
                            ConnectionDetails.getConnectionDetails().setUsername(((ConnectResult) o).getUserName());
                            // The channel's country is set after the country name, so it wins when
                            // both are present.
                            if (vpnProperties.getCountry() != null && vpnProperties.getCountry().getName() != null) {
                                ConnectionDetails.getConnectionDetails().setCountry(vpnProperties.getCountry().getName());
                            }
                            if (vpnProperties.getChannel() != null && vpnProperties.getChannel().getCountry() != null) {
                                ConnectionDetails.getConnectionDetails().setCountry(vpnProperties.getChannel().getCountry());
                            }
                            ConnectionDetails.getConnectionDetails();
                            ((ConnectResult) o).getServerDetails();
                            // always ends in a NullPointerException
                            throw null;
                        }
                    }
                });
            } catch (AtomProxyException e) {
                // Proxy exceptions are only logged. No dial error or state change follows.
                e.printStackTrace();
            }
        } else {
            ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
            IKSManager.getInstance(mContext).setCanRunnable(true);

            // The IKS flag in the connection details reflects what enableIks() returned, not just
            // the request.
            if (vpnProperties.enableIKS) {
                boolean isIKSEnabled = enableIks();
                ConnectionDetails.getConnectionDetails().setIKSEnabled(isIKSEnabled);
            }

            // Without a VPN profile the connect fails with 5016, which is also posted as a VPN
            // error.
            if (isProfileSet(context)) {
                try {
                    // Credentials cached per uUID are reused, so a user is generated at most once
                    // per uUID.
                    if (!TextUtils.isEmpty(uUID) && credentialsHashMap.get(uUID) != null)
                        vpnCredentials = credentialsHashMap.get(uUID);

                    // With no uUID the existing vpnCredentials are used directly. With a uUID and
                    // no cached entry, a new user is generated.
                    if (TextUtils.isEmpty(uUID) || vpnCredentials != null) {
                        // A cancelled connect stops here without reporting an error.
                        if (!mIsCancel)
                            proceedConnection(context, vpnCredentials.getUsername(), vpnProperties, multipleDedicatedDNSBody);
                    } else {
                        final String requestTime = Common.getCurrentTime(Calendar.getInstance());
                        onStateChange("Generating new user");
                        ConnectionDetails.getConnectionDetails().setUUID(uUID);
                        if (atomRepository != null) {
                            atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), mSecretKey, uUID, new Callback<VpnUserModel>() {
                                @Override
                                public void onError(AtomException exception) {
                                    final String requestEndTime = Common.getCurrentTime(Calendar.getInstance());
                                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, requestEndTime));
                                    // The generation time is recorded even when the connect was
                                    // cancelled in the meantime.
                                    if (mIsCancel) {
                                        return;
                                    }
                                    VPNCredentials defaultCredentials = offlineInventoryProvider.getDefaultAccount();
                                    // When no default account exists, or the error has one of
                                    // these codes, the connect fails with 5034 and the original
                                    // error as its cause. Any other error falls back to dialing
                                    // with the default account.
                                    if (defaultCredentials == null
                                            || exception.getCode() == 100016
                                            || exception.getCode() == 100019
                                            || exception.getCode() == 100023
                                            || exception.getCode() == 100027
                                            || exception.getCode() == 100028
                                            || exception.getCode() == 100029
                                            || exception.getCode() == 60001
                                            || exception.getCode() == 60002
                                            || exception.getCode() == 60003
                                    ) {
                                        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                        onDialError(new AtomException(5034,
                                                Errors.getErrorMessage(5034), exception), connectionDetails, "Disconnected");
                                        final int errorCode = 5034;
                                        if (atomRepository != null) {
                                            atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, defaultCredentials, Errors.getErrorMessage(5034), errorCode);
                                        }
                                    } else {
                                        tryDialingUsingDefaultCredentials(defaultCredentials, vpnProperties);
                                    }
                                }

                                @Override
                                public void onNetworkError(AtomException exception) {
                                    final String requestEndTime = Common.getCurrentTime(Calendar.getInstance());
                                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, requestEndTime));
                                    if (mIsCancel) {
                                        return;
                                    }
                                    VPNCredentials defaultCredentials = offlineInventoryProvider.getDefaultAccount();
                                    // Network errors fall back to the default account whenever one
                                    // exists, whatever the code.
                                    if (defaultCredentials != null) {
                                        tryDialingUsingDefaultCredentials(defaultCredentials, vpnProperties);
                                    } else {
                                        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                        // The network exception itself is reported, while 5034 is
                                        // what gets posted.
                                        onDialError(exception, connectionDetails, "Disconnected");
                                        final int errorCode = 5034;
                                        if (atomRepository != null) {
                                            atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, defaultCredentials, Errors.getErrorMessage(5034), errorCode);
                                        }
                                    }
                                }

                                @Override
                                public void onSuccess(final VpnUserModel vpnUserModel) {
                                    final String requestEndTime = Common.getCurrentTime(Calendar.getInstance());
                                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, requestEndTime));
                                    if (mIsCancel) {
                                        return;
                                    }
                                    // Separate credential objects are kept for the current connect
                                    // and for the per-uUID cache, so later connects skip
                                    // generation.
                                    vpnCredentials = new VPNCredentials(vpnUserModel.getVpnUsername(), vpnUserModel.getVpnPassword());
                                    credentialsHashMap.put(uUID, new VPNCredentials(vpnUserModel.getVpnUsername(), vpnUserModel.getVpnPassword()));
                                    try {
                                        // Reads the field when the callback runs, not the
                                        // parameter. A newer connect that changed the field is
                                        // what gets dialed.
                                        proceedConnection(context, vpnUserModel.getVpnUsername(), AtomManager.this.vpnProperties, multipleDedicatedDNSBody);
                                    } catch (Exception e) {
                                        // AtomExceptions pass through unchanged. Any other failure
                                        // is wrapped in 5016 with the original as its cause.
                                        if (e instanceof AtomException) {
                                            AtomException atomException = (AtomException) e;
                                            onDialError(atomException, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        } else {
                                            onDialError(new AtomException(5016, Errors.getErrorMessage(5016), e), ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception exception) {
                    // Same mapping as in onSuccess: AtomException passes through, anything else
                    // becomes 5016.
                    if (exception instanceof AtomException) {
                        onDialError((AtomException) exception, ConnectionDetails.getConnectionDetails(), "Disconnected");
                    } else {
                        onDialError(new AtomException(5016, Errors.getErrorMessage(5016), exception), ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }
                }
            } else {
                onDialError(new AtomException(5016, Errors.getErrorMessage(5016)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                final int errorCode = 5016;
                if (atomRepository != null) {
                    atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(), mSecretKey, vpnCredentials, Errors.getErrorMessage(5016), errorCode);
                }
            }
        }
    }

}
