/*
 * Posts or replaces the ongoing VPN status notification, and only when the configuration has a
 * notification. Each call rebuilds the notification from the current state, the start time and the
 * latest traffic sample.
 */
package com.lorrovia.sdk.android.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lorrovia.core.models.AtomConfiguration

/**
 * Keeps the VPN status notification up to date: the state (or the configured connected message),
 * the time the connection started, and the traffic of the session.
 */
object NotificationHelper {
    private const val CHANNEL_ID = "atom_channel_00"
    private const val DEFAULT_NOTIFICATION_ID = 99999

    fun updateStatusNotification(
        context: Context,
        configuration: AtomConfiguration?,
        state: String,
        connectedSince: Long,
        update: TrafficUpdate?
    ) {
        // Without a configured notification nothing is posted.
        val atomNotification = configuration?.atomNotification ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O onward; creating the same id again just updates
            // the channel, so this runs on every call.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "VPN Connection", NotificationManager.IMPORTANCE_LOW))
        }
        // CONNECTED, in any case, shows the configured connected message and every other state
        // shows the title; either falls back to the state text when unset.
        val title = if (state.equals("CONNECTED", ignoreCase = true))
            atomNotification.notificationConnectedMessage ?: state else atomNotification.notificationTitle ?: state
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setSmallIcon(atomNotification.notificationIcon)
            .setColor(atomNotification.themeColor)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        // Without a sample the notification has only a title.
        if (update != null) {
            builder.setContentText("↓ ${update.sessionDownloadString} ${update.downloadSpeedString}  ↑ ${update.sessionUploadString} ${update.uploadSpeedString}")
        }
        // A start time of 0 or less shows no time.
        if (connectedSince > 0) builder.setWhen(connectedSince).setShowWhen(true)
        // An id of 0 or less falls back to 99999; posting under the same id replaces the previous
        // notification.
        val id = if (atomNotification.notificationId > 0) atomNotification.notificationId else DEFAULT_NOTIFICATION_ID
        manager.notify(id, builder.build())
    }
}
