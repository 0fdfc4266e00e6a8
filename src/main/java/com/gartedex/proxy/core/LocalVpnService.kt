/*
 * The service reads ProxyManager's settings each time a start command arrives and records the
 * outcome in the shared IsRunning flag that ProxyManager.isConnected returns. Status and log lines
 * go out through static companion methods, so code without a service instance, such as
 * ProxyManager.connect, reports the same way.
 */
package com.gartedex.proxy.core

import android.content.Intent
import android.net.VpnService
import com.gartedex.proxy.ProxyManager

/**
 * The local proxy tunnel. It takes the connection ProxyManager holds and reports the states the
 * tunnel goes through: "Connecting", then "Connected", or "dial_error" when no proxy address was
 * handed over; "Disconnected" on stop. On this host it forwards no packets.
 */
class LocalVpnService : VpnService() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            IsRunning = false
            onStatusChanged("Disconnected", false)
            stopSelf()
            return START_NOT_STICKY
        }
        val properties = ProxyManager.connectionProperties
        onStatusChanged("Connecting", false)
        // An empty address or port counts as a missing connection, so port "" gives dial_error and
        // stops the service.
        if (properties == null || properties.proxyIp.isEmpty() || properties.port.isEmpty()) {
            IsRunning = false
            onStatusChanged("dial_error", false)
            stopSelf()
        } else {
            IsRunning = true
            onLogReceived("Proxy ${properties.proxyIp}:${properties.port} for ${properties.serverAddress}")
            onStatusChanged("Connected", true)
        }
        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_STOP = "com.gartedex.proxy.STOP"

        /**
         * Exposed to Java callers as a plain static field, without volatile.
         */
        @JvmField
        var IsRunning = false

        @JvmStatic
        fun onStatusChanged(status: String, isRunning: Boolean?) {
            ProxyManager.listeners().forEach { it.onStatusChanged(status, isRunning) }
        }

        @JvmStatic
        fun onLogReceived(log: String) {
            ProxyManager.listeners().forEach { it.onLogReceived(log) }
        }
    }
}
