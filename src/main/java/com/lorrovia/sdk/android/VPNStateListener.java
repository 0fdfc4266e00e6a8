/*
 * Callback interface an app implements to follow the VPN lifecycle: connecting, connected, dial
 * errors, redialing, disconnecting and disconnected, plus traffic samples and loss of internet
 * access. Most events come in overloads with and without ConnectionDetails. Every method except
 * the no-argument onDisconnected must be implemented.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;

/**
 * The VPN states the SDK reports to the app.
 */
public interface VPNStateListener {
    void onConnected();

    void onConnected(ConnectionDetails connectionDetails);

    void onConnecting();

    void onConnecting(VPNProperties vpnProperties, AtomConfiguration atomConfiguration);

    void onDialError(AtomException atomException, ConnectionDetails connectionDetails);

    void onDisconnected(boolean isCancelled);

    /** Follows onDisconnected(boolean); a listener with nothing more to do there leaves it. */
    default void onDisconnected() {
    }

    void onDisconnected(ConnectionDetails connectionDetails);

    void onDisconnecting(ConnectionDetails connectionDetails);

    /**
     * Traffic arrives as ready-to-show strings, not as numbers.
     */
    void onPacketsTransmitted(String downloadTraffic, String uploadTraffic, String downloadSpeed, String uploadSpeed);

    void onRedialing(AtomException atomException, ConnectionDetails connectionDetails);

    void onStateChange(String state);

    void onUnableToAccessInternet(AtomException atomException, ConnectionDetails connectionDetails);
}
