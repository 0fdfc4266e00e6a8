/*
 * A port search reports back through these two callbacks.
 */
package com.lorrovia.sdk.android.multiport.portmanager;

/**
 * The result of looking for an open port: the port found, or none.
 */
public interface PortSearchInterface {
    void onScanSuccess(int port);

    void onScanFail();
}
