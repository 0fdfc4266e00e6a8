/*
 * Posts notifications that arrive as broadcast Intents, and can also show a follow-up notification
 * built from cached server data. onReceive first makes sure a notification channel exists. It then
 * reads the notification, its id, a follow-up action name and a flag from the extras named by the
 * static keys. Next it tries showActionNotification, but only for logged-in users whose connecting
 * profile has getiIsPremium() below 1. Finally it posts the carried notification unless
 * Utilities.isVpnBusy reports true, and flagged notifications need the same login and
 * getiIsPremium check. Each step swallows its exceptions, so a failure silently skips only that
 * step.
 */
package com.obsavex.core.notification_manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.retrofit_responses.AppNotificationResponse;
import com.obsavex.ui.ConnectionProfile;

import unnamed.NotificationHelper2;

public class ObsavexNotificationPublisher extends BroadcastReceiver {
    /**
     * The sender of the broadcast must store its extras under these same key strings, and
     * channelIdKey is also used as the id of the channel created in onReceive.
     */
    public static String notificationIdKey = "notification-id";
    public static String notificationKey = "notification";
    public static String channelIdKey = "obsavex-scheduled-notification-id";
    public static String nextNotificationKey = "next-notification";
    public static String fttpNotificationKey = "is-fttp-notification";

    //show next notification
    public static void showActionNotification(final String action) {
        // Parses the JSON cached under the "app_notification_response" preference; if that
        // response is missing or has no body, the method returns without showing anything.
        try {
            AppNotificationResponse appNotificationResponse = Utilities.fromJsonString(Utilities.getStringOrNull(AppController.Companion.getInstance(), "app_notification_response"), AppNotificationResponse.class);
            if (appNotificationResponse == null || appNotificationResponse.getBody() == null) {
                return;
            }
            // Entries are scanned in list order, and only the first one whose action matches
            // ignoring case and whose status is 1 is shown. For example, with entries (A, status
            // 0) then (a, status 1), the action "A" shows the second entry.
            for (int i = 0; i < appNotificationResponse.getBody().size(); i++) {
                if (appNotificationResponse.getBody().get(i).getAction().equalsIgnoreCase(action)
                        && appNotificationResponse.getBody().get(i).getStatus() == 1) {
                    NotificationHelper2 notificationHelper2 = new NotificationHelper2();
                    notificationHelper2.showNotification(appNotificationResponse.getBody().get(i).getTitle(),appNotificationResponse.getBody().get(i).getDescription(),action);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and the platform accepts creating a channel with an
        // existing id again, so this runs on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "ObsavexVPN";
            String description = "General information about VPN Connection";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelIdKey, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(mChannel);
        }
        Notification notification = intent.getParcelableExtra(notificationKey);
        // Missing extras fall back to id 0, a null follow-up name and false for the flag.
        int id = intent.getIntExtra(notificationIdKey, 0);
        String nextNotificationString = intent.getStringExtra(nextNotificationKey);
        boolean isFttpNotification = intent.getBooleanExtra(fttpNotificationKey, false);
        //show next action notification
        try {
            // An empty or absent follow-up name skips this block, and the follow-up is shown even
            // when the main notification below is suppressed.
            if (!TextUtils.isEmpty(nextNotificationString)) {
                boolean isLoggedIn = Utilities.getBooleanPref(context, "login_chk");
                if (isLoggedIn)
                    if (ConnectionProfile.getConnectingProfile().getiIsPremium() < 1) {
                        showActionNotification(nextNotificationString);
                    }
            }
        } catch (Exception ignored) {
        }

        try {
            // Nothing is posted while Utilities.isVpnBusy returns true or no manager is available,
            // and posting with an id already in use replaces that notification.
            if (notificationManager != null && !Utilities.isVpnBusy(context)) {
                if (isFttpNotification) {
                    boolean isLoggedIn = Utilities.getBooleanPref(context, "login_chk");
                    if (isLoggedIn) {
                        if (ConnectionProfile.getConnectingProfile().getiIsPremium() < 1) { //use this for free users only
                            notificationManager.notify(id, notification);
                        }
                    }
                } else {
                    notificationManager.notify(id, notification);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
