/*
 * Tries the ports one at a time, in list order, on the calling thread.
 */
package com.lorrovia.sdk.android.multiport

import java.net.InetSocketAddress
import java.net.Socket

/**
 * Tries a TCP connection to each port of the list on the host and reports which ones accept it.
 */
class ScanPortsIperfRunnable(
    private val host: String,
    private val portList: List<Int>,
    private val delegate: HostAsyncResponse
) : Runnable {

    override fun run() {
        for (port in portList) {
            // Checked before each port, so shutdownNow on the owning executor stops the scan
            // between attempts, not during one.
            if (Thread.currentThread().isInterrupted) return
            try {
                // use closes the socket right after connecting; a connect that takes longer than
                // TIMEOUT_MS throws and is reported as a failure.
                Socket().use { it.connect(InetSocketAddress(host, port), TIMEOUT_MS) }
                delegate.onPortOpenSuccess(port)
            } catch (e: Exception) {
                delegate.onPortOpenFail(port, e)
            }
        }
    }

    private companion object {
        const val TIMEOUT_MS = 2000
    }
}
