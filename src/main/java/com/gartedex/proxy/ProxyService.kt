/*
 * Runs as a foreground service so the proxy connection can start, posting a low-importance
 * "Connecting VPN" notification on a channel it creates on Android 8.0 and later. The channel id,
 * icon, colour and notification id come from an AtomProxyNotification when one is set; otherwise
 * built-in defaults are used. Each start command reads that configuration from the intent's
 * "notificationConfigs" extra and then passes control to ProxyManager.initiateConnect.
 */
package com.gartedex.proxy

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.gartedex.proxy.core.AtomProxyNotification

class ProxyService: Service() {

    /**
     * Set only in onStartCommand from the intent extra. While it is null, onCreate uses its
     * defaults.
     */
    var notificationConfigs: AtomProxyNotification? = null
    /**
     * Passed to startForeground. It keeps 99999 unless a configuration supplies its own id.
     */
    private var notificationId = 99999

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // The channel and the foreground start happen only on API 26 and later. On older versions
        // onCreate posts no notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannelId = notificationConfigs?.channelId ?: "default_channel"
            Color.parseColor("#007f00")

            val icon: Int = notificationConfigs?.notificationIcon ?: com.gartedex.proxy.R.drawable.ic_stat_icn_connected
            val color: Int = notificationConfigs?.themeColor ?: Color.parseColor("#007f00")
            notificationId = notificationConfigs?.notificationId ?: notificationId

            // The user-visible name of the channel.
            val name: CharSequence = "VPN Connection"
            // The user-visible description of the channel.
            val description = "General information about VPN Connection"
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(notificationChannelId, name, importance)

            // Configure the notification channel.
            mChannel.description = description
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED

            mNotificationManager.createNotificationChannel(mChannel)

            // Notification
            val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)

            val notification = notificationBuilder
                .setContentTitle("Connecting VPN")
                .setColor(color)
                .setSmallIcon(icon)
                .build()

            startForeground(notificationId, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(notificationId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Android rebuilds the object through AtomProxyNotification.CREATOR. If reading
            // throws, the assignment is skipped and the previous value stays.
            notificationConfigs = intent?.extras?.getParcelable("notificationConfigs")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ProxyManager.initiateConnect(this)
        onDestroy()
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed unless a new start intent arrives.
        return START_NOT_STICKY
    }
}
