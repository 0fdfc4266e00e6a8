/*
 * Holds the connection settings and credentials that the tunnel service reads, and passes
 * LocalVpnService's status and log lines on to the registered listeners. connect must run before
 * the tunnel starts, because LocalVpnService reads connectionProperties when its start command
 * arrives. initiateConnect and disconnect send start and stop intents to LocalVpnService.
 * onTrafficUpdate only builds a broadcast intent for the caller to send.
 */
package com.gartedex.proxy

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.VpnService
import com.gartedex.proxy.core.AtomProxyNotification
import com.gartedex.proxy.core.GrantPermissionsActivity
import com.gartedex.proxy.core.LocalVpnService
import com.gartedex.proxy.core.OnStatusChangedListener
import com.gartedex.proxy.properties.ConnectionProperties
import com.gartedex.proxy.properties.Credentials

/**
 * Starts and stops the local proxy tunnel and passes its status on to the registered listeners.
 */
object ProxyManager {
    const val ACTION_TRAFFIC_UPDATE = "com.gartedex.proxy.TRAFFIC_UPDATE"

    /**
     * Not synchronized. listeners() hands out a copy, so a listener that registers another one
     * during a callback does not disturb the iteration.
     */
    private val listeners = ArrayList<OnStatusChangedListener>()
    var connectionProperties: ConnectionProperties? = null
        private set
    var credentials: Credentials? = null
        private set

    val isConnected: Boolean
        get() = LocalVpnService.IsRunning

    fun addOnStatusChangedListener(listener: OnStatusChangedListener) {
        // Adding the same listener twice keeps a single entry.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    internal fun listeners(): List<OnStatusChangedListener> = ArrayList(listeners)

    /**
     * Keeps the connection and user data, then asks for the VPN permission when the system has not
     * granted it yet; the tunnel starts once it is granted, or through the foreground ProxyService.
     */
    fun connect(
        application: Application,
        properties: ConnectionProperties,
        credentials: Credentials,
        isShowCaptchaUi: Boolean,
        notification: AtomProxyNotification?
    ) {
        connectionProperties = properties
        this.credentials = credentials
        LocalVpnService.onStatusChanged("Connecting", false)
        // prepare returns a consent intent while permission is missing and null once it has been
        // granted.
        if (VpnService.prepare(application) != null) {
            application.startActivity(
                Intent(application, GrantPermissionsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } else {
            // The foreground proxy service starts the tunnel.
            androidx.core.content.ContextCompat.startForegroundService(application,
                Intent(application, ProxyService::class.java).putExtra("notificationConfigs", notification))
        }
    }

    fun initiateConnect(context: Context) {
        val intent = Intent(context, LocalVpnService::class.java)
        // The extra is null when connect has not run yet.
        intent.putExtra("notificationConfigs", connectionProperties?.notification)
        context.startService(intent)
    }

    fun disconnect(context: Context) {
        context.startService(Intent(context, LocalVpnService::class.java).setAction(LocalVpnService.ACTION_STOP))
    }

    fun onTrafficUpdate(
        context: Context,
        sessionDownload: String,
        sessionUpload: String,
        downloadSpeed: String,
        uploadSpeed: String,
        notification: AtomProxyNotification?
    ): Intent {
        // setPackage limits delivery to receivers in this app.
        return Intent(ACTION_TRAFFIC_UPDATE)
            .setPackage(context.packageName)
            .putExtra("sessionDownload", sessionDownload)
            .putExtra("sessionUpload", sessionUpload)
            .putExtra("downloadSpeed", downloadSpeed)
            .putExtra("uploadSpeed", uploadSpeed)
            .putExtra("notificationConfigs", notification)
    }
}
