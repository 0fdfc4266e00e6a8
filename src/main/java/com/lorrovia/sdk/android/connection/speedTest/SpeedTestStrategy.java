/*
 * A single-method contract, so how the speed-test server list is obtained can vary while the
 * caller only waits on one callback.
 */
package com.lorrovia.sdk.android.connection.speedTest;

import com.lorrovia.sdk.android.VPNCredentials;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;
import com.lorrovia.sdk.android.data.remote.AtomRepository;

/**
 * How the fastest servers for a connection are asked for.
 */
public interface SpeedTestStrategy {
    /**
     * Nothing is returned; the server list or a failure comes back only through callback.
     */
    void getServers(ApiUrls apiUrls, AtomRepository repository, String secretKey, VPNCredentials credentials, Callback<SpeedTestBody> callback);
}
