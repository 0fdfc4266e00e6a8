/*
 * Builds notifications on the app's one channel and either posts them immediately or schedules
 * them. Delayed notifications are built up front, packed into a broadcast intent for
 * ObsavexNotificationPublisher, and handed to AlarmManager. Both paths share build, so they look
 * the same.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.notification_manager.ObsavexNotificationPublisher;

/**
 * Shows the app's action notifications (the texts come from the notification policy): at once,
 * or later through ObsavexNotificationPublisher.
 */
public class NotificationHelper2 {

    /**
     * The application-wide context is taken from AppController when the helper is created.
     */
    private final Context context = AppController.Companion.getInstance();

    private Notification build(String title, String description) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward; creating an existing channel again changes
        // nothing harmful, so this runs on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(ObsavexNotificationPublisher.channelIdKey,
                    "ObsavexVPN", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Auto-cancel removes the notification when the user taps it.
        return new NotificationCompat.Builder(context, ObsavexNotificationPublisher.channelIdKey)
                .setSmallIcon(R.drawable.ic_stat_img_logo)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .build();
    }

    /** Shows the notification of the given action now. */
    public void showNotification(String title, String description, String action) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag plus id identify the notification, so showing the same action again replaces its
        // earlier notification instead of adding another.
        manager.notify(action, action.hashCode(), build(title, description));
    }

    /** Hands the notification to ObsavexNotificationPublisher after the delay. */
    public void showDelayedNotification(String title, String description, long delayMillis) {
        // The id comes from the texts, so scheduling an identical title and description again
        // reuses the same request code and replaces the earlier pending alarm.
        int id = (title + description).hashCode();
        Intent intent = new Intent(context, ObsavexNotificationPublisher.class)
                .putExtra(ObsavexNotificationPublisher.notificationIdKey, id)
                .putExtra(ObsavexNotificationPublisher.notificationKey, build(title, description));
        // UPDATE_CURRENT swaps in the new extras for a matching PendingIntent; newer Android
        // versions require the mutability flag.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device. set()
        // may be deferred by the system, so delivery time is not exact.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
    }
}
