package com.obsavex.data.push_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.splash.SplashActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pushes the app acts on, handed to its messaging service as Firebase hands them. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    private static RemoteMessage push(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(data);
    }

    /**
     * A logout push logs out only the client it names (back to the splash screen while the app is
     * open); an on-hold subscription push posts a notification.
     */
    @Test
    public void logoutAndSubscriptionPushes() throws Exception {
        AppController app = AppController.getInstance();
        // the app's SDK as a start would bind it (built behind the licence check), disconnected
        try (InputStream in = AtomManager.class.getResourceAsStream("inventory.json")) {
            Method bind = AppController.class.getDeclaredMethod("bindAtomManager", AtomManager.class);
            bind.setAccessible(true);
            bind.invoke(app, SdkBehindLicence.withInventory(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        Utilities.putBooleanPref(app, "login_chk", true);
        Utilities.putStringPref(app, "client_id", "1001");
        Utilities.putBooleanPref(app, "app_open", true);
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();

        service.onMessageReceived(push("action", "logout", "iClientId", "2002"));
        assertTrue(Utilities.getBooleanPref(app, "login_chk"));
        service.onMessageReceived(push("action", "logout", "iClientId", "1001"));
        assertFalse(Utilities.getBooleanPref(app, "login_chk"));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        service.onMessageReceived(push("action", "SubsOnHold", "title", "Payment on hold", "body", "Update your card", "openURL", ""));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Payment on hold", shadowOf(notifications).getNotification(service.onholdNotifyId)
                .extras.getString("android.title"));
    }
}
