/*
 * The callback for both kinds of port scan, called from the scanning thread.
 */
package com.lorrovia.sdk.android.multiport;

/**
 * Results of a port scan: each port that answers or fails, a single-port scan that failed, and the
 * end of the scan.
 */
public interface HostAsyncResponse {
    void processFinish(boolean success);

    void onPortOpenSuccess(int port);

    void onPortOpenFail(int port, Exception e);

    /** A port that did not answer, with no exception to report. */
    default void onPortOpenFail(int port) {
        // Wraps the port number in a plain Exception, so implementations handle failures only in
        // the two-argument form.
        onPortOpenFail(port, new Exception("No answer on port " + port));
    }

    void onSinglePortFail();
}
