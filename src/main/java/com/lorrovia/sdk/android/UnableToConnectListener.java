/*
 * Callback receiving the failure and the details of a connection that could not be made.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;

public interface UnableToConnectListener {
    void onUnableToConnect(AtomException atomException, ConnectionDetails connectionDetails);
}
