/*
 * A server-lookup strategy for speed tests that builds its request from the protocol and location
 * in the VPN properties and posts it to the endpoint without PSK. The repository adds the access
 * token and secret key and hands the result to the callback.
 */
package com.lorrovia.sdk.android.connection.speedTest;

import com.lorrovia.sdk.android.VPNCredentials;
import com.lorrovia.sdk.android.VPNProperties;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;
import com.lorrovia.sdk.android.data.remote.AtomRepository;

import java.util.HashMap;

/**
 * Servers for the location (country, city or channel) and protocol the properties name.
 */
public class SpeedTestParams implements SpeedTestStrategy {
    private final VPNProperties vpnProperties;

    public SpeedTestParams(VPNProperties vpnProperties) {
        this.vpnProperties = vpnProperties;
    }

    @Override
    public void getServers(ApiUrls apiUrls, AtomRepository repository, String secretKey, VPNCredentials credentials, Callback<SpeedTestBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Always sent, empty when there are no credentials; every other parameter is added only
        // when its property is set.
        params.put("sUsername", credentials == null ? "" : credentials.getUsername());
        if (vpnProperties.getProtocol() != null) params.put("sProtocolSlug", vpnProperties.getProtocol().getProtocol());
        // The country goes as its ISO code, while city and channel go as numeric ids. For example,
        // a country and protocol alone send only sUsername, sProtocolSlug and sCountrySlug.
        if (vpnProperties.getCountry() != null) params.put("sCountrySlug", vpnProperties.getCountry().getIsoCode());
        if (vpnProperties.getCity() != null) params.put("iCityId", String.valueOf(vpnProperties.getCity().getId()));
        if (vpnProperties.getChannel() != null) params.put("iChannelId", String.valueOf(vpnProperties.getChannel().getId()));
        // a WireGuard server's configuration is made for the client's key, produced before this request
        if (vpnProperties.getWireguardPublicKey() != null) params.put("sKey", vpnProperties.getWireguardPublicKey());
        // Uses the url without PSK, unlike SpeedTestPSK.
        repository.getSpeedTestServers(apiUrls.getSpeedtest_getServersWithoutPsk(), apiUrls.getAuthAccessToken(), secretKey, params, callback);
    }
}
