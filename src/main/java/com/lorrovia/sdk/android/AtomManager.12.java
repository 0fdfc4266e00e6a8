package com.lorrovia.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.Manager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.LaunchVPNService;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.h;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;
import unnamed.AtomStateListener;
import unnamed.ColorUtils2;
import unnamed.VpnProfileManager;

/**
 * Manages the features of the Atom SDK, including the dialing procedure.
 */
public class AtomManager extends Manager
        implements VpnStateService.VpnStateListener,
        AtomStateListener, WireguardStateChangeListener {

    public static String PROFILE_NAME = "Atom";

    // OpenVPN
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private VpnProfileDataSource mDataSource;


    // IKEv2
    private VpnProfile mIkev2Profile;

    private String mSecretKey;

    private String mLastDialedHost;
    private String mLastDialedHostServerType;
    private String mLastDialedHostMethod;
    private VPNCredentials vpnCredentials;
    private String vpnType;
    public VPNProperties vpnProperties;


    public Context mContext;
    private ApiUrls mApiUrls;

    private boolean mIsCancel;

    @Inject
    AtomRepository atomRepository;

    List<Protocol> mProtocolList;


    synchronized private void setupPropertiesToVpnProfile(Context iContext, Server iServer) {

        h.w = Common.getCurrentTime(Calendar.getInstance());

        ConnectionDetails connectionDetails = this.setConnectionDetails(iServer, vpnProperties);

        this.setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);

        mLastDialedHostServerType = iServer.getServerType();
        mLastDialedHostMethod= iServer.getSpeedTestMethod();

        mLastDialedHost = iServer.getHost();


        switch (iServer.getProtocol()) {

            case "IKEV":
                vpnType = "STRONG_SWAN";

                String mHost = iServer.getHost();

                if (!TextUtils.isEmpty(iServer.getProtocolIP()))
                    mHost = iServer.getProtocolIP();

                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
                ConnectionDetails.getConnectionDetails().setDialedPort(0);


                if (iServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                    iServer.setServerType("linux");
                }

                if (!TextUtils.isEmpty(mHost)) {
                    ConnectionDetails.getConnectionDetails().setDialedServer(mHost);
                }

                if (iServer.getServerType() != null && iServer.getServerType().equalsIgnoreCase("linux")) {

                    try {
                        if (!this.mIsCancel) {

                            if (mProtocolList != null) {
                                Protocol pProtocol = Linq.stream(mProtocolList)
                                        .where(iProtocol -> iProtocol.getName().equalsIgnoreCase("IKEV"))
                                        .firstOrNull();

                                if (pProtocol != null) {
                                    ConnectionDetails.getConnectionDetails().setProtocol(pProtocol);
                                }
                            }

                            //setting user name password
                            mIkev2Profile.setUsername(vpnCredentials.getUsername());
                            mIkev2Profile.setPassword(vpnCredentials.getPassword());

                            UtilsKt.logD("dialing host: " + mHost, "--Dialing--");
                            mIkev2Profile.setGateway(mHost);

                            mIkev2Profile.setSplitTunneling(2);


                            applyByPassLocalLANOnIKEv2();

                            if (!TextUtils.isEmpty(vpnProperties.vpnRemoteIdentifier)){
                                mIkev2Profile.setRemoteId(vpnProperties.vpnRemoteIdentifier);
                            }

                            // Apply Split Tunneling
                            applySplitTunnelingToVPNProfiles(iContext);

                            try {

                                mDataSource = new VpnProfileDataSource(iContext);

                                mDataSource.open();
                                mDataSource.updateVpnProfile(mIkev2Profile);

                                if (vpnProperties.isTriggeredFromBackground){

                                    Intent i = new Intent(iContext, LaunchIkevVpnService.class);
                                    ColorUtils2.startService(iContext, i);

                                } else {
                                    Intent i = new Intent(iContext, LaunchIkevVpn.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    iContext.startActivity(i);
                                }

                            } catch (Exception ex) {
                                AtomException pAtomException = new AtomException(5057, Errors.getErrorMessage(5057));
                                onDialError(pAtomException,connectionDetails,"Disconnected");
                            } finally {
                                if (mDataSource != null) {
                                    mDataSource.close();
                                }
                            }

                        }

                    } catch (Exception ex) {
                        AtomException pAtomException = new AtomException(5057, Errors.getErrorMessage(5057));
                        onDialError(pAtomException,connectionDetails,"Disconnected");
                    }

                } else {

                    Server mLinuxServer = getLinuxServer();
                    if (mLinuxServer != null) {
                        // fall back to a linux server with the same protocol
                        setupPropertiesToVpnProfile(iContext, mLinuxServer);
                    } else {
                        // notify a failure
                        AtomException pAtomException = new AtomException(5057, Errors.getErrorMessage(5057));
                        onDialError(pAtomException,connectionDetails,"Disconnected");
                    }


                }

                break;


            case "WireGuard":
                vpnType = "WIRE_GUARD";

                applySplitTunnelingToVPNProfiles(iContext);
                connectWireGuard(iServer);

                break;

            case "TCP":
            case "UDP":
                vpnType = "OPEN_VPN";
                this.applyDefaultPortsForOBF(iServer);

                //
                // Set host to connectionDetails.
                //
                if (iServer.getHost() != null) {
                    ConnectionDetails.getConnectionDetails().setDialedServer(iServer.getHost());
                }

                if (TextUtils.isEmpty(iServer.getConfiguration())) {


                    Connection c = ovpnProfile.mConnections[ovpnProfile.mConnections.length - 1];
                    c.mUseUdp = iServer.getProtocol().equals("UDP");

                    if (!TextUtils.isEmpty(iServer.getHost())) {
                        c.mServerName = iServer.getHost();
                    }

                    if (iServer.getMultiPort() == 1 && !TextUtils.isEmpty(iServer.getPortNumber())) {

                        if (!TextUtils.isEmpty(iServer.getPortNumber())) {
                            try {

                                if (Integer.parseInt(iServer.getPortNumber()) > 0) {
                                    c.mServerPort = iServer.getPortNumber();
                                } else {
                                        c.mServerPort = c.mUseUdp ? "53" : "80";
                                        iServer.setPortNumber(c.mServerPort);
                                }

                            } catch (Exception e) {
                            }

                        }

                    } else {
                            c.mServerPort = c.mUseUdp ? "53" : "80";
                            iServer.setPortNumber(c.mServerPort);
                    }


                    try {
                        if (!TextUtils.isEmpty(iServer.getPortNumber())) {
                            int port = Integer.parseInt(iServer.getPortNumber());
                            if (port > 0) {
                                ConnectionDetails.getConnectionDetails().setDialedPort(port);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    if (iServer.getServerType() != null && iServer.getServerType().equalsIgnoreCase("linux")) {
                        ovpnProfile.mCaFilename = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
                                "MIIE6DCCA9CgAwIBAgIJAMjXFoeo5uSlMA0GCSqGSIb3DQEBCwUAMIGoMQswCQYD\n" +
                                "VQQGEwJISzEQMA4GA1UECBMHQ2VudHJhbDELMAkGA1UEBxMCSEsxGDAWBgNVBAoT\n" +
                                "D1NlY3VyZS1TZXJ2ZXJDQTELMAkGA1UECxMCSVQxGDAWBgNVBAMTD1NlY3VyZS1T\n" +
                                "ZXJ2ZXJDQTEYMBYGA1UEKRMPU2VjdXJlLVNlcnZlckNBMR8wHQYJKoZIhvcNAQkB\n" +
                                "FhBtYWlsQGhvc3QuZG9tYWluMB4XDTE2MDExNTE1MzQwOVoXDTI2MDExMjE1MzQw\n" +
                                "OVowgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdDZW50cmFsMQswCQYDVQQHEwJI\n" +
                                "SzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQswCQYDVQQLEwJJVDEYMBYGA1UE\n" +
                                "AxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9TZWN1cmUtU2VydmVyQ0ExHzAd\n" +
                                "BgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW4wggEiMA0GCSqGSIb3DQEBAQUA\n" +
                                "A4IBDwAwggEKAoIBAQDluufhyLlyvXzPUL16kAWAdivl1roQv3QHbuRshyKacf/1\n" +
                                "Er1JqEbtW3Mx9Fvr/u27qU2W8lQI6DaJhU2BfijPe/KHkib55mvHzIVvoexxya26\n" +
                                "nk79F2c+d9PnuuMdThWQO3El5a/i2AASnM7T7piIBT2WRZW2i8RbfJaTT7G7LP7O\n" +
                                "pMKIV1qyBg/cWoO7cIWQW4jmzqrNryIkF0AzStLN1DxvnQZwgXBGv0CwuAkfQuNS\n" +
                                "Lu0PQgPp0PhdukNZFllv5D29IhPr0Z+kwPtrAgPQo+lHlOBHBMUpDT4XChTPeAvM\n" +
                                "aUSBsqmonAE8UUHEabWrqYN/kWNHCNkYXMkiVmK1AgMBAAGjggERMIIBDTAdBgNV\n" +
                                "HQ4EFgQU456ijsFrYnzHBShLAPpOUqQ+Z2cwgd0GA1UdIwSB1TCB0oAU456ijsFr\n" +
                                "YnzHBShLAPpOUqQ+Z2ehga6kgaswgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdD\n" +
                                "ZW50cmFsMQswCQYDVQQHEwJISzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQsw\n" +
                                "CQYDVQQLEwJJVDEYMBYGA1UEAxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9T\n" +
                                "ZWN1cmUtU2VydmVyQ0ExHzAdBgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW6C\n" +
                                "CQDI1xaHqObkpTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQCvga2H\n" +
                                "MwOtUxWH/inL2qk24KX2pxLg939JNhqoyNrUpbDHag5xPQYXUmUpKrNJZ0z+o/Zn\n" +
                                "NUPHydTSXE7Z7E45J0GDN5E7g4pakndKnDLSjp03NgGsCGW+cXnz6UBPM5FStFvG\n" +
                                "dDeModeSUyoS9fjk+mYROvmiy5EiVDP91sKGcPLR7Ym0M7zl2aaqV7bb98HmMoBO\n" +
                                "xpeZQinof67nKrCsgz/xjktWFgcmPl4/PQSsmqQD0fTtWxGuRX+FzwvF2OCMCAJg\n" +
                                "p1RqJNlk2g50/kBIoJVPPCfjDFeDU5zGaWGSQ9+z1L6/z7VXdjUiHL0ouOcHwbiS\n" +
                                "4ZjTr9nMn6WdAHU2\n" +
                                "-----END CERTIFICATE-----";
                    } else {
                        ovpnProfile.mCaFilename = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
                                "MIIEoTCCA4mgAwIBAgIJANysBdFD6U2oMA0GCSqGSIb3DQEBBQUAMIGRMQswCQYD\n" +
                                "VQQGEwJISzELMAkGA1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQK\n" +
                                "EwdQdXJlVlBOMQswCQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UE\n" +
                                "KRMHUHVyZVZQTjEfMB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjAeFw0x\n" +
                                "NDA0MTAwNzI5NDlaFw0yNDA0MDcwNzI5NDlaMIGRMQswCQYDVQQGEwJISzELMAkG\n" +
                                "A1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQKEwdQdXJlVlBOMQsw\n" +
                                "CQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UEKRMHUHVyZVZQTjEf\n" +
                                "MB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjCCASIwDQYJKoZIhvcNAQEB\n" +
                                "BQADggEPADCCAQoCggEBAJYqtUkQTlf/pHcGXuuII8S3pfI0fwFbs7l/1RP3nX3n\n" +
                                "v1vyuvLi7h0jWsgJU0XM7LJywiRFJ8zsMLH7KZnIg7bscb50GY75WIq7C2NnWnnS\n" +
                                "7zzyCCm2XD/2xZPym2lVRytpnWJbpemSS6Hdz7xI3q2FmixuBa1t5FeKsXfeaGGg\n" +
                                "+ohwLvamnGHJYUYu3Nu0EWVzzy5wgT0c2C5jleGxl3kxRimD8FpnlAVdqyt0ib/f\n" +
                                "f9XanaotSopIHUZmpYjT+udRC2+harlNKvOXYgDRl1mpimCvlzEWpZAo8dyBCxWl\n" +
                                "xlBIT8OA8rimGi1XviknuOlWu2cGi13Ug8mCG0MjOQ0CAwEAAaOB+TCB9jAdBgNV\n" +
                                "HQ4EFgQUt+1vJ2X2ho12PUDhdo2CsSHYXbYwgcYGA1UdIwSBvjCBu4AUt+1vJ2X2\n" +
                                "ho12PUDhdo2CsSHYXbahgZekgZQwgZExCzAJBgNVBAYTAkhLMQswCQYDVQQIEwJI\n" +
                                "SzERMA8GA1UEBxMISG9uZ0tvbmcxEDAOBgNVBAoTB1B1cmVWUE4xCzAJBgNVBAsT\n" +
                                "AklUMRAwDgYDVQQDEwdQdXJlVlBOMRAwDgYDVQQpEwdQdXJlVlBOMR8wHQYJKoZI\n" +
                                "hvcNAQkBFhBtYWlsQGhvc3QuZG9tYWluggkA3KwF0UPpTagwDAYDVR0TBAUwAwEB\n" +
                                "/zANBgkqhkiG9w0BAQUFAAOCAQEAAhLQQmkKWJdyGqgMSKOWXSKN2WXTDjIdb9bK\n" +
                                "Q8uHeq0LYCcPoRh8VYJg2X4UWR/KO9pKaG+iZJw4Jqz4GQJjjJLKHfsWwj790ay0\n" +
                                "7U5KT08qmxFaxZUYn663H9b0+Zud1spTsTJjVe1eoRk6IDbbB4OMUzN9zyWEn6er\n" +
                                "xi6llIAjQX1qtlBQasmTAbRtbSsCsZAxL2kXysULIdLrQP0iTgMQqqkv5zvpdEKN\n" +
                                "3ciKCd8OHEhHOlAwA0/DNy3dg3Et0F2hNMDJhqMpxXsbKtGJ/rzGXQF2geEVzLZA\n" +
                                "o42I1wBOSZLTX1fO1gl3gAGS9aYg5o31rrpBKzQewitJgIuc+Q==\n" +
                                "-----END CERTIFICATE-----";
                    }
                } else {
                    vpnProfileSetup(iContext, PROFILE_NAME, iServer);

                }

                try {

                    if (vpnCredentials != null && !TextUtils.isEmpty(vpnCredentials.getUsername()) && !TextUtils.isEmpty(vpnCredentials.getPassword())) {
                        ovpnProfile.mUsername = vpnCredentials.getUsername();
                        ovpnProfile.mPassword = vpnCredentials.getPassword();
                    } else {
                        //disconnect if no username & password available
                        AtomException pAtomException = new AtomException(5034, Errors.getErrorMessage(5034));
                        onDialError(pAtomException,connectionDetails,"Disconnected");
                        return;
                    }

                    // Apply Split Tunnelling
                    this.applySplitTunnelingToVPNProfiles(iContext);

                    if (iServer.getConfigurationVersion() != null && iServer.getConfigurationVersion().equalsIgnoreCase("1.0")) {
                        ovpnProfile.mUseCustomConfig = true;
                        ovpnProfile.mCustomConfigOptions = "tls-cipher DEFAULT:@SECLEVEL=0";
                    }

                    this.ovpnProfile.mServerName = iServer.getHost();
                    this.ovpnProfile.mServerPort = iServer.getPortNumber();

                    if (this.mProtocolList != null) {
                        Protocol pProtocol = Linq.stream(mProtocolList)
                                .where(iProtocol -> iProtocol.getName().equalsIgnoreCase(iServer.getProtocol()))
                                .firstOrNull();

                        if (pProtocol != null) {
                            ConnectionDetails.getConnectionDetails().setProtocol(pProtocol);

                            if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.COUNTRY) {
                                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                                        pProtocol.getProtocol() != null &&
                                                this.vpnProperties.getCountry() != null &&
                                                this.vpnProperties.getCountry().getRecommendedProtocol() != null &&
                                                pProtocol.getProtocol().equalsIgnoreCase(this.vpnProperties.getCountry().getRecommendedProtocol().getProtocol()));
                            }

                            if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.CITY) {
                                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(pProtocol.getProtocol() != null && this.vpnProperties.getCity() != null && this.vpnProperties.getCity().getRecommendedProtocol() != null && pProtocol.getProtocol().equalsIgnoreCase(this.vpnProperties.getCity().getRecommendedProtocol().getProtocol()));
                            }

                            if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.CHANNEL) {
                                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                                        pProtocol.getProtocol() != null &&
                                                this.vpnProperties.getChannel() != null &&
                                                this.vpnProperties.getChannel().getRecommendedProtocol() != null &&
                                                pProtocol.getProtocol().equalsIgnoreCase(this.vpnProperties.getChannel().getRecommendedProtocol().getProtocol()));
                            }

                        }
                    }

                    // make sure to set the protocol
                    this.ovpnProfile.mUseUdp
                            = ConnectionDetails.getConnectionDetails().getProtocol().getName().equalsIgnoreCase("UDP");

                        if(this.ovpnProfile.mUseUdp){
                            this.ovpnProfile.mUseCustomConfig = true;
                            Connection connection=this.ovpnProfile.mConnections[0];
                            connection.mUseCustomConfig=true;
                            connection.mCustomConfiguration="explicit-exit-notify 2";
                        }else{
                            this.ovpnProfile.mCustomConfigOptions="";
                        }

                    applyByPassLocalLANOnOVPN();

                    VpnProfileManager manager = this.getVpnProfileManger(iContext);
                    manager.saveProfile(iContext, this.ovpnProfile);

                    if (Common.isConnected(mContext)) {


                        if (vpnProperties.isTriggeredFromBackground){

                            Intent intent = new Intent(iContext, LaunchVPNService.class);
                            intent.setAction("android.intent.action.MAIN");
                            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", ovpnProfile.getUUID().toString());

                            ColorUtils2.startService(iContext, intent);

                        } else {
                            startDialing(iContext);
                        }

                    } else {

                        AtomException pAtomException = new AtomException(5041, Errors.getErrorMessage(5041));
                        onDialError(pAtomException,connectionDetails,"Disconnected");
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();

                    AtomException atomExceptionInner = new AtomException(5087, Errors.getErrorMessage(5087));
                    AtomException atomExceptionOuter = new AtomException(5040, Errors.getErrorMessage(5040), atomExceptionInner);

                    onDialError(atomExceptionOuter,connectionDetails,"Disconnected");
                }
                break;

            default:
                // unsupported protocol
                onDialError(new AtomException(5042, Errors.getErrorMessage(5042)), connectionDetails, "Disconnected");
                if (atomRepository != null) {
                    atomRepository.postVpnErrors(mApiUrls.getCa_postVpnError(), mApiUrls.getAuthAccessToken(),
                            mSecretKey, vpnCredentials, Errors.getErrorMessage(5042), 5042);
                }
                break;
        }
    }

}
