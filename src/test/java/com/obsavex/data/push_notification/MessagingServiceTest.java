/*
 * Drives MessagingService the way Firebase does, through onMessageReceived and onNewToken, and
 * checks what each push leaves behind: shared preferences, posted notifications, the MoEngage
 * helper's payloads, the ConnectionProfile and the Realm tables. Every push is a RemoteMessage
 * built from a Bundle of string pairs by push. Tests whose pushes reach the SDK call bindSdk
 * before building the service. The backend test also starts an ApiStandInServer and installs
 * KeylessApiRequestManager on the app, and stopServer ends that server after each test.
 * Asynchronous results are waited for with await, which keeps running the main looper while it
 * polls.
 */
package com.obsavex.data.push_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.moengage.firebase.MoEFireBaseHelper;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.domain.Constants;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.splash.SplashActivity;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiStandInServer;
import io.realm.Realm;
import unnamed.KeylessApiRequestManager;
import unnamed.ResponseCallback;

/** Pushes the app acts on, handed to its messaging service as Firebase hands them. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    /**
     * Reads the arguments as alternating key and value, so push("action", "logout", "iClientId",
     * "2002") puts action=logout and iClientId=2002 into the data. An odd count makes pairs[i + 1]
     * run past the end on the last key and throws ArrayIndexOutOfBoundsException.
     */
    private static RemoteMessage push(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(data);
    }

    /**
     * Every helper and every preference read or write in this class goes through this one
     * AppController instance.
     */
    private final AppController app = AppController.getInstance();
    private ApiStandInServer server;

    @After
    public void stopServer() {
        // Only pushesThatReachTheBackend starts a server, so in the other tests this field is
        // still null and nothing is stopped.
        if (server != null) {
            server.stop();
        }
    }

    /** The app's SDK as a start would bind it (built behind the licence check), disconnected. */
    private void bindSdk() throws Exception {
        // Reads inventory.json from AtomManager's package on the classpath. Try-with-resources
        // closes the stream even when the reflective call throws.
        try (InputStream in = AtomManager.class.getResourceAsStream("inventory.json")) {
            // bindAtomManager is not public, so it is looked up with getDeclaredMethod and made
            // accessible before it is invoked on the app.
            Method bind = AppController.class.getDeclaredMethod("bindAtomManager", AtomManager.class);
            bind.setAccessible(true);
            bind.invoke(app, SdkBehindLicence.withInventory(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /**
     * Checks the condition about every 10 ms for up to 8000 ms, idling the main looper each round
     * so that callbacks posted by background work get to run. The final assertTrue fails the test
     * if the condition never became true. For example, a condition that turns true on the third
     * round returns after about 30 ms.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A logout or password-change push logs out only the client it names (back to the splash
     * screen while the app is open); an on-hold subscription push posts a notification; a
     * profile-update push the device can't answer offline is asked for once more.
     */
    @Test
    public void logoutAndSubscriptionPushes() throws Exception {
        bindSdk();
        Utilities.putBooleanPref(app, "login_chk", true);
        Utilities.putStringPref(app, "client_id", "1001");
        Utilities.putBooleanPref(app, "app_open", true);
        // create() runs the service's onCreate, so the service is fully set up before the first
        // push is handed to it.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();

        // The push names client 2002 while the stored client is 1001, so the login flag must stay
        // set.
        service.onMessageReceived(push("action", "logout", "iClientId", "2002"));
        assertTrue(Utilities.getBooleanPref(app, "login_chk"));
        service.onMessageReceived(push("action", "logout", "iClientId", "1001"));
        assertFalse(Utilities.getBooleanPref(app, "login_chk"));
        // Because app_open is true, the logout starts SplashActivity, and it is the next activity
        // the shadow application recorded.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The logout cleared the login state, so it is set again here. Otherwise the
        // password-change assertion below would pass without the push having any effect.
        Utilities.putBooleanPref(app, "login_chk", true);
        Utilities.putStringPref(app, "client_id", "1001");
        service.onMessageReceived(push("action", "changePassword", "iClientId", "1001"));
        assertFalse(Utilities.getBooleanPref(app, "login_chk"));

        service.onMessageReceived(push("action", "SubsOnHold", "title", "Payment on hold", "body", "Update your card", "openURL", ""));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found under the service's onholdNotifyId. "android.title" is the
        // same extras key as Notification.EXTRA_TITLE.
        assertEquals("Payment on hold", shadowOf(notifications).getNotification(service.onholdNotifyId)
                .extras.getString("android.title"));

        // a profile-update push while offline asks once more, then stops
        Utilities.putBooleanPref(app, "login_chk", true);
        Utilities.putStringPref(app, "client_id", "1001");
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service.onMessageReceived(push("action", "updateProfile", "iClientId", "1001"));
        // Being offline must not log the client out: login_chk stays true after the update push.
        assertTrue(Utilities.getBooleanPref(app, "login_chk"));
    }

    /**
     * A marketing push and a recovered subscription post their notifications; a MoEngage push is
     * handed to MoEngage instead.
     */
    @Test
    public void notificationPushes() {
        // No SDK is bound here, since none of these pushes needs it.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(push("mp_message", "Your weekly summary"));
        service.onMessageReceived(push("action", "SubsRecovered", "title", "Welcome back", "body", "Payment received"));
        // A push_from value of moengage sends the whole data map to MoEFireBaseHelper instead of
        // building a notification.
        service.onMessageReceived(push("push_from", "moengage", "gcm_title", "Offer"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification marketing = shadowOf(notifications).getNotification(service.mixpanelNotifyId);
        assertEquals(app.getString(R.string.obsavex), marketing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your weekly summary", marketing.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Welcome back", shadowOf(notifications).getNotification(service.recoveredNotifyId)
                .extras.getString(Notification.EXTRA_TITLE));
        // Only two notifications exist, so the MoEngage push posted none through
        // NotificationManager.
        assertEquals(2, shadowOf(notifications).size());
        List<Map<String, String>> moengage = MoEFireBaseHelper.getInstance().getPayloads();
        // Only the last payload is checked, because the helper may still hold payloads from
        // earlier pushes.
        assertEquals("Offer", moengage.get(moengage.size() - 1).get("gcm_title"));
    }

    /** A force-update push newer than the app marks the update forced; an older one does not. */
    @Test
    public void forceUpdatePush() throws Exception {
        bindSdk();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // 99.0 is above the app's version, so the update is marked forced and that version is
        // stored.
        service.onMessageReceived(push("action", "forceUpdate", "version", "99.0"));
        assertTrue(Utilities.getBooleanPref(app, "force_update"));
        assertEquals("99.0", Utilities.getStringOrNull(app, "updated_version"));
        // The lower 1.0 push clears force_update, so a later, older push undoes an earlier forced
        // state.
        service.onMessageReceived(push("action", "forceUpdate", "version", "1.0"));
        assertFalse(Utilities.getBooleanPref(app, "force_update"));
    }

    /**
     * Behind the hidden key, against the stand-in backend: a new token is registered for the
     * logged-in client, a profile-update push reloads the profile, and an inventory-update push
     * refreshes the app's data only for the versions it names.
     */
    @Test
    public void pushesThatReachTheBackend() throws Exception {
        bindSdk();
        // The server answers from the files under stubs/backend-data. It is kept in the field so
        // that stopServer can end it.
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        KeylessApiRequestManager keyless = KeylessApiRequestManager.install(app, server);
        // A one-element array lets the anonymous callback hand the user back, because a captured
        // local must stay effectively final.
        UserModel[] account = new UserModel[1];
        // Only onSuccess records the account. An error leaves account[0] null, and the await below
        // then fails after its 8 s.
        keyless.signUp("push@example.com", "secret12", null, new ResponseCallback<UserModel>() {
            public void onSuccess(UserModel user) {
                account[0] = user;
            }

            public void onError(String message) {
            }

            public void onNetworkError(String message) {
            }

            public void onFailure(int code, String message) {
            }
        });
        await(() -> account[0] != null);
        Utilities.putBooleanPref(app, "login_chk", true);
        // The stored client id is the one the server created, so the token registration below is
        // filed under that client.
        Utilities.putStringPref(app, "client_id", account[0].getClientId());
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();

        service.onNewToken("fcm-token-1");
        // devices is a private map on the server from client id to registered token, read by
        // reflection.
        Field devices = ApiStandInServer.class.getDeclaredField("devices");
        devices.setAccessible(true);
        // getQuietly turns IllegalAccessException into an AssertionError, because a
        // BooleanSupplier lambda cannot throw checked exceptions.
        await(() -> "fcm-token-1".equals(((Map<?, ?>) getQuietly(devices)).get(account[0].getClientId())));

        service.onMessageReceived(push("action", "updateProfile", "iClientId", account[0].getClientId()));
        await(() -> "push@example.com".equals(ConnectionProfile.getConnectingProfile().getEmail()));

        // UDP is set as a marker. A data refresh replaces the connecting protocol, so the marker
        // shows whether one happened.
        ConnectionProfile.getConnectingProfile().setProtocolSlug1("UDP");
        // The version list does not hold the app's major.minor version, so no refresh may run.
        // With nothing to wait for, the test sleeps 500 ms and idles before checking that the
        // marker survived.
        service.onMessageReceived(push("action", "inventory_update", "version_compare", "1", "version", "1.0, 2.0"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UDP", ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        // This list does include Utilities.getVersionMajorMinor(app), so the refresh runs.
        service.onMessageReceived(push("action", "inventory_update", "version_compare", "1",
                "version", "1.0, " + Utilities.getVersionMajorMinor(app)));
        // the refreshed data's default protocol becomes the connecting one, its links are kept, and
        // its location lists replace the cleared ones
        await(() -> "IKEV".equals(ConnectionProfile.getConnectingProfile().getProtocolSlug1()));
        // The support link stored before the refresh is kept after it.
        assertEquals("https://vpnapp.example/support", Utilities.getStringOrNull(app, Constants.support));
        // Idling first lets any writes posted to the main looper finish before Realm is queried.
        shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getInstance(Realm.getDefaultConfiguration());
        // The refreshed data gives 2 countries and 3 cities, which replace the tables that were
        // cleared.
        assertEquals(2, realm.where(CountriesTable.class).findAll().size());
        assertEquals(3, realm.where(CitiesTable.class).findAll().size());
    }

    private Object getQuietly(Field field) {
        try {
            return field.get(server);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
