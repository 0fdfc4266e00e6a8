/*
 * Exercises the main screen's notification permission flow, the notification publisher receiver
 * and the install-referrer receiver under Robolectric. The permission test reads the request
 * MainActivity records on its shadow, feeds back a denial and taps the dialog's button. The
 * broadcast tests send intents and idle the main looper so the receivers run before the test reads
 * the NotificationManager shadow or Adjust's preferences.
 */
package com.obsavex.core.notification_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app's local notifications, the notification permission and the system broadcasts it receives. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndReceiversTest {

    /**
     * The main screen asks for POST_NOTIFICATIONS once; refused, it offers the app settings, and a
     * second resume asks no more.
     */
    @Test
    public void mainScreenAsksForTheNotificationPermissionOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what setup posted to the looper, including the permission request.
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        // Robolectric shows no system prompt, so the denial is passed straight to the activity's
        // result callback.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // The denial shows a dialog whose positive button opens the app's settings screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent carries this app's package URI.
        assertEquals("package:com.obsavex", settings.getDataString());

        // A second resume runs onResume again; the same request object afterwards means nothing
        // new was requested.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * A scheduled broadcast posts its notification under its id, and its next action's
     * notification (texts from the cached notification policy) to a free logged-in user.
     */
    @Test
    public void publisherPostsTheNotificationAndTheNextOne() {
        AppController app = AppController.getInstance();
        // The next notification goes only to a logged-in free user, so login_chk is set and the
        // profile's premium flag is left alone.
        Utilities.putBooleanPref(app, "login_chk", true);
        // The cached policy's VPNDisconnected entry, with status 1, gives the texts the next
        // notification must show.
        Utilities.putStringPref(app, "app_notification_response", "{\"body\":["
                + "{\"action\":\"VPNDisconnected\",\"title\":\"Still there?\",\"description\":\"Reconnect now\",\"status\":1}]}");
        // Built on the publisher's own channel id.
        Notification scheduled = new NotificationCompat.Builder(app, ObsavexNotificationPublisher.channelIdKey)
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Five minutes left").build();

        // An explicit broadcast to the publisher carrying the notification, its id 42, the next
        // action's name and the fttp flag.
        app.sendBroadcast(new Intent(app, ObsavexNotificationPublisher.class)
                .putExtra(ObsavexNotificationPublisher.notificationKey, scheduled)
                .putExtra(ObsavexNotificationPublisher.notificationIdKey, 42)
                .putExtra(ObsavexNotificationPublisher.nextNotificationKey, "VPNDisconnected")
                .putExtra(ObsavexNotificationPublisher.fttpNotificationKey, true));
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The scheduled notification is posted under the id it was sent with.
        assertEquals("Five minutes left", shadowOf(manager).getNotification(42).extras.getString(Notification.EXTRA_TITLE));
        // The next notification is posted with its action name as tag and that name's hashCode as
        // id.
        Notification next = shadowOf(manager).getNotification("VPNDisconnected", "VPNDisconnected".hashCode());
        assertEquals("Still there?", next.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Reconnect now", next.extras.getString(Notification.EXTRA_TEXT));
    }

    /** The Play Store's install referrer reaches Adjust, which keeps it for its next session. */
    @Test
    public void installReferrerReachesAdjust() {
        AppController app = AppController.getInstance();
        // Limited to this app's package, so only its own receivers get the referrer.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        ShadowLooper.idleMainLooper();
        // The saved value is used as the assertion message, so a failure shows what Adjust did
        // store.
        String saved = app.getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE).getString("raw_referrers", "");
        assertTrue(saved, saved.contains("utm_source=friend"));
    }
}
