/*
 * A server-lookup strategy for speed tests that sends the pre-shared key from the VPN properties,
 * together with the user name, to the PSK endpoint. The repository makes the request with the
 * access token and secret key, and the result goes to the caller's callback.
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
 * Servers for a pre-shared key: the key names the location and protocol.
 */
public class SpeedTestPSK implements SpeedTestStrategy {
    private final VPNProperties vpnProperties;

    public SpeedTestPSK(VPNProperties vpnProperties) {
        this.vpnProperties = vpnProperties;
    }

    @Override
    public void getServers(ApiUrls apiUrls, AtomRepository repository, String secretKey, VPNCredentials credentials, Callback<SpeedTestBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sPsk", vpnProperties.getPSK());
        // With no credentials an empty user name is still sent, not left out.
        params.put("sUsername", credentials == null ? "" : credentials.getUsername());
        // Uses the PSK server url, while SpeedTestParams uses the url without PSK.
        repository.getSpeedTestServers(apiUrls.getSpeedtest_getServers(), apiUrls.getAuthAccessToken(), secretKey, params, callback);
    }
}
