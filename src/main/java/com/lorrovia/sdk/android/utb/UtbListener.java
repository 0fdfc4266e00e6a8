/*
 * onPingStats receives each check's PingsStats with the ConnectionDetails it ran under;
 * onUnableToAccessInternet receives the same pair plus the AtomException for the failed access.
 */
package com.lorrovia.sdk.android.utb;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.ConnectionDetails;

/**
 * Told the ping statistics of each unable-to-browse check, and when the internet can't be reached
 * through the tunnel.
 */
public interface UtbListener {
    void onPingStats(PingsStats stats, ConnectionDetails connectionDetails);

    void onUnableToAccessInternet(AtomException exception, PingsStats stats, ConnectionDetails connectionDetails);
}
