/*
 * Posts scheduled notifications delivered to this broadcast receiver, and shows server-configured
 * "action" notifications looked up in a JSON response cached in preferences. onReceive first makes
 * sure the notification channel exists on Android O and later, then reads the notification, its
 * id, an optional next-action name and an FTTP flag from the intent extras. The next action is
 * shown first, and only for logged-in users whose premium flag is below 1. The scheduled
 * notification is posted only while the VPN is neither connected nor connecting. Every exception
 * is swallowed, so a failed step shows nothing and the next step still runs.
 */
package com.obsavex.notificationManager;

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
import com.obsavex.common.Utilities;
import com.obsavex.data.retrofitResponses.AppNotificationResponse;
import com.obsavex.ui.ConnectionProfile;

import unnamed.NotificationHelper;

public class ObsavexNotificationPublisher extends BroadcastReceiver {
    public static String notificationIdKey = "notification-id";
    /**
     * Doubles as the id of the notification channel that onReceive creates.
     */
    public static String scheduledNotificationIdKey = "obsavex-scheduled-notification-id";
    public static String notificationKey = "notification";
    public static String nextNotificationKey = "next-notification";
    public static String fttpNotificationKey = "is-fttp-notification";

    /**
     * Parses the cached "app_notification_response" preference on every call; a missing preference
     * or a failed parse leaves the response null, so nothing is shown.
     */
    public static void showActionNotification(String action) {
        try {
            String strAppNotifications = Utilities.getStringPrefOrNull(AppController.getInstance(), "app_notification_response");
            AppNotificationResponse appNotificationResponse = Utilities.fromJson2(strAppNotifications, AppNotificationResponse.class);
            if (appNotificationResponse != null && appNotificationResponse.getBody() != null) {
                for (int i = 0; i < appNotificationResponse.getBody().size(); i++) {
                    // An entry matches when its action equals the requested one ignoring case and
                    // its status is exactly 1; an entry with a null action throws, which the catch
                    // below absorbs and which ends the search.
                    if (appNotificationResponse.getBody().get(i).getAction().equalsIgnoreCase(action) && appNotificationResponse.getBody().get(i).getStatus() == 1) {
                        NotificationHelper notification = new NotificationHelper();
                        notification.showNotification(appNotificationResponse.getBody().get(i).getTitle(), appNotificationResponse.getBody().get(i).getDescription(), action);
                        // Stops at the first match, so if two entries share an action only the
                        // earlier one is shown.
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs on every broadcast; creating a channel whose id already exists keeps the existing
        // channel, so repeated calls do not reset the user's channel settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(scheduledNotificationIdKey, "ObsavexVPN", importance);
            mChannel.setDescription("General information about VPN Connection");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        // The notification is taken as a parcelable; if it is absent it is null.
        Notification notification = intent.getParcelableExtra(notificationKey);
        // The id defaults to 0 when the extra is missing, so such notifications replace one
        // another.
        int id = intent.getIntExtra(notificationIdKey, 0);
        String nextNotification = intent.getStringExtra(nextNotificationKey);
        final boolean isFttpNotification = intent.getBooleanExtra(fttpNotificationKey,false);

        try {
            // The conditions short-circuit, so the connecting profile is only read once the login
            // flag is set; a premium flag of 0 counts as free, while 1 or more suppresses the
            // action notification.
            if (!TextUtils.isEmpty(nextNotification) && Utilities.getBooleanPref(context, "login_chk") && ConnectionProfile.getConnectingProfile().getiIsPremium() < 1) //show the action notification only for free users
                showActionNotification(nextNotification);
        } catch (Exception e) {
        }

        try {
            // Any scheduled notification is dropped while a VPN session is up or starting.
            if (notificationManager != null && !Utilities.isVpnConnectedOrConnecting(context)) {
                // FTTP-flagged notifications carry the same login and free-user test as the action
                // notification; unflagged ones are posted to any user.
                if (isFttpNotification) {
                    if (Utilities.getBooleanPref(context, "login_chk") && ConnectionProfile.getConnectingProfile().getiIsPremium() < 1) {
                        notificationManager.notify(id, notification);
                    }
                } else {
                    notificationManager.notify(id, notification);
                }
            }
        } catch (Exception e) {
        }
    }

}
