package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.RewardAdActivity;
import com.obsavex.ui.main.locations.LocationActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.ui.splash.SplashActivity;
import com.obsavex.ui.vpn_permission.VpnPermissionActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

import backend.ApiStandInServer;

/**
 * The Home tab's jobs as a new user reaches them: Splash, then MainActivity's Home tab, with the
 * VPN SDK built behind the licence check and handed to the app through its own callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStandInServer server;
    private AtomManager sdk;
    private org.robolectric.android.controller.ActivityController<? extends Activity> screen;

    @Before
    public void start() throws Exception {
        // The device's wall clock: the free-time code mixes Calendar and System time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // notifications allowed before: the main screen asks nothing
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        server = StartApp.start(new File("stubs/backend-data"));
        String inventory;
        try (InputStream in = AtomManager.class.getResourceAsStream("inventory.json")) {
            inventory = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        sdk = SdkBehindLicence.withInventory(inventory);
        // the IKEv2 state service the Home tab binds, as Android binds it
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, org.strongswan.android.logic.VpnStateService.class),
                Robolectric.setupService(org.strongswan.android.logic.VpnStateService.class).onBind(new Intent()));
        java.lang.reflect.Method bind = AppController.class.getDeclaredMethod("bindAtomManager", AtomManager.class);
        bind.setAccessible(true);
        bind.invoke(app, sdk);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Starts Splash with these extras and follows the screens it starts. The app's requests on the
     * start path are behind the hidden keys, so the device is offline until the main screen opens.
     */
    private MainActivity launch(Intent splash) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        com.obsavex.data.models.dynamic_urls.ApiUrls urls = com.obsavex.data.models.dynamic_urls.ApiUrls.getInstance(app);
        urls.setBase_url(server.baseUrl());
        urls.setSecondary_base_url(server.baseUrl());
        com.obsavex.data.models.dynamic_urls.ApiUrls.setInstance(app, urls);
        Intent next = splash.setClass(app, SplashActivity.class);
        Activity activity = null;
        while (next != null && !(activity instanceof MainActivity)) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            activity = screen.get();
            next = null;
            for (int i = 0; i < 60 && next == null; i++) {
                idle(100);
                next = activity instanceof MainActivity ? null : shadowOf(activity).getNextStartedActivity();
            }
        }
        return (MainActivity) activity;
    }

    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(int id) {
        return ((TextView) MainActivity.binding.getRoot().findViewById(id)).getText().toString();
    }

    @Test
    public void vpnPermissionIsAskedThenTheConnectGoesOn() throws Exception {
        MainActivity main = launch(new Intent());
        MainActivity.binding.getRoot().findViewById(R.id.connectionReportView).performClick();
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VpnPermissionActivity.class.getName(), ask.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<VpnPermissionActivity> asking = Robolectric.buildActivity(VpnPermissionActivity.class, ask).setup();
        VpnPermissionActivity permission = asking.get();
        permission.findViewById(R.id.btnGivePermission).performClick();
        // the system's consent dialog, granted
        assertNotNull(shadowOf(permission).getNextStartedActivity());
        ShadowVpnService.setPrepareResult(null);
        asking.pause().resume();
        assertTrue(permission.isFinishing());
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(permission).getResultIntent());
        idle(100);
        assertEquals("Connecting", text(R.id.descriptionText));
    }

    @Test
    public void rewardedMinutesAreAddedToTheTimeLeftAndShownOnHome() throws Exception {
        MainActivity main = launch(new Intent());
        Utilities.putLongPref(app, "time_left_in_millis", 0L);
        // the rewarded-ad stand-in answers "no fill" unless the test hands it an ad that rewards
        RewardedAd.fillNextRequest(new RewardedAd() {
            @Override
            public void show(Activity activity, com.google.android.gms.ads.OnUserEarnedRewardListener listener) {
                listener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "minutes";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            }
        });
        MainActivity.binding.getRoot().findViewById(R.id.watchAdButton).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        RewardAdActivity reward = Robolectric.buildActivity(RewardAdActivity.class, open).setup().get();
        idle(100);
        reward.findViewById(R.id.btnWatchAd).performClick();
        AlertDialog earned = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Amazing! You have earned 30 minutes.", shadowOf(earned).getTitle().toString());
        earned.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        long left = Utilities.getLongPref(app, "time_left_in_millis");
        assertTrue(left > 29 * 60_000 && left <= 30 * 60_000);

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(reward).getResultIntent());
        assertTrue(text(R.id.timer).startsWith("00:29:") || text(R.id.timer).equals("00:30:00"));
    }

    @Test
    public void theLocationsShortcutOpensTheLocationsScreen() throws Exception {
        MainActivity main = launch(new Intent().putExtra("shortcut_action", "shortcutLocation"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void freeTimeIsGivenOnTheFirstRunOnly() throws Exception {
        MainActivity first = launch(new Intent());
        long given = Utilities.getLongPref(app, "time_left_in_millis");
        assertTrue(given > 29 * 60_000);
        // the first run ends when the main screen is left
        first.finish();
        screen.pause().stop().destroy();
        Utilities.putLongPref(app, "time_left_in_millis", 60_000L);
        launch(new Intent());
        assertEquals(60_000L, Utilities.getLongPref(app, "time_left_in_millis"));
    }
}
