/*
 * Runs the app's start path and Home tab end to end under Robolectric. Each test starts the API
 * server and an SDK through StartApp, walks from Splash to MainActivity with launch, then taps,
 * waits and asserts on MainActivity's static binding, the preferences, the SDK status and shadowed
 * system services. Waits that need services started or device time moving go through
 * SdkBehindLicence.runUntil; idle only moves the looper. The server, SDK and global policy are set
 * up per test and reset in stop, while preferences and profile changes made in a test carry over
 * to that test's later launches.
 */
package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.lorrovia.sdk.android.VPNProperties;
import com.lorrovia.sdk.android.VPNStateListener;
import com.obsavex.core.common.Utilities;
import com.obsavex.core.notification_manager.ObsavexNotificationPublisher;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.RewardAdActivity;
import com.obsavex.ui.main.locations.LocationActivity;
import com.obsavex.ui.multi_port.MultiPortActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.obsavex.ui.splash.SplashActivity;
import com.obsavex.ui.split_tunneling.SplitTunnelingActivity;
import com.obsavex.ui.vpn_permission.VpnPermissionActivity;
import com.obsavex.ui.whats_new.WhatsNewActivity;

import java.io.File;
import java.time.Duration;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import backend.ApiStandInServer;
import unnamed.InstalledApps;
import unnamed.KeylessApiRequestManager;
import unnamed.PasswordEncryptor;


/**
 * The Home tab's jobs as a new user reaches them: Splash, then MainActivity's Home tab, with the
 * VPN SDK built behind the licence check and handed to the app through its own callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTabTest.KeylessPasswords.class)
public class HomeTabTest {

    /**
     * The stored VPN password is decrypted with the hidden password key (ConfigKeys); this test
     * replaces only that step and stores the password as the key would give it back.
     */
    @Implements(PasswordEncryptor.class)
    public static class KeylessPasswords {
        @Implementation
        public static String decrypt(String password) {
            // Used for every test in the class through the Config shadows; the argument comes back
            // unchanged.
            return password;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStandInServer server;
    private AtomManager sdk;
    /**
     * Holds the controller of the screen launch built last; leave pauses, stops and destroys it.
     */
    private org.robolectric.android.controller.ActivityController<? extends Activity> screen;

    @Before
    public void start() throws Exception {
        // The device's wall clock: the free-time code mixes Calendar and System time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // notifications allowed before: the main screen asks nothing
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // the analytics library's crash handler would end the test process on a background failure
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failure.printStackTrace());
        // The server serves the files under stubs/backend-data, and it must be running before
        // handSdk builds the SDK against it.
        server = StartApp.start(new File("stubs/backend-data"));
        sdk = StartApp.handSdk(server);
    }

    @After
    public void stop() throws Exception {
        StartApp.stopSdk(sdk);
        server.stop();
        // GlobalPolicyConfig is static, so a fresh instance keeps a flag set by one test, such as
        // the start-page prompt, out of the next test.
        com.obsavex.data.models.global_policy.GlobalPolicyConfig.Companion.setInstance(new com.obsavex.data.models.global_policy.GlobalPolicyConfig());
    }

    /**
     * Starts Splash with these extras and follows the screens it starts. The app's requests on the
     * start path are behind the hidden keys, so the device is offline until the main screen opens.
     */
    private MainActivity launch(Intent splash) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The app's own ApiUrls, separate from the SDK's, is pointed at the server too and saved
        // back through setInstance.
        com.obsavex.data.models.dynamic_urls.ApiUrls urls = com.obsavex.data.models.dynamic_urls.ApiUrls.getInstance(app);
        urls.setBase_url(server.baseUrl());
        urls.setSecondary_base_url(server.baseUrl());
        com.obsavex.data.models.dynamic_urls.ApiUrls.setInstance(app, urls);
        // setClass only sets the component, so the caller's action and extras, such as
        // shortcut_action or the notification flag, reach Splash.
        Intent next = splash.setClass(app, SplashActivity.class);
        Activity activity = null;
        // Follows one started activity per screen until MainActivity is built. If a screen starts
        // nothing within 60 rounds of 100 ms looper time, the loop ends on that screen and the
        // cast below throws.
        while (next != null && !(activity instanceof MainActivity)) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                // Runs before MainActivity is built, so its creation already finds the SDK handed
                // over.
                StartApp.mainScreenOpens(sdk);
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            activity = screen.get();
            next = null;
            for (int i = 0; i < 60 && next == null; i++) {
                idle(100);
                // Once MainActivity is reached nothing more is followed, so activities it starts
                // stay queued for the test to read with getNextStartedActivity.
                next = activity instanceof MainActivity ? null : shadowOf(activity).getNextStartedActivity();
            }
        }
        return (MainActivity) activity;
    }

    private boolean shows(String status) throws Exception {
        // Matches the whole status text and gives up after 10 s of wall time.
        return SdkBehindLicence.runUntil(() -> status.equals(MainActivity.binding.connection.statusText.getText().toString()), 10000);
    }

    /** Taps the connected control, waits for the SDK to be down and its callbacks to have run. */
    private void disconnect() throws Exception {
        tap();
        assertTrue(shows("Unprotected!"));
        // Waiting for DISCONNECTED after the label means later steps start from an SDK that is
        // down, not just a screen that says so.
        assertTrue(SdkBehindLicence.runUntil(() -> "DISCONNECTED".equals(sdk.getCurrentVpnStatus(app)), 10000));
    }

    /** The user leaves the main screen (back). */
    private void leave() {
        // finish comes before the lifecycle calls, so the activity is finishing when onDestroy
        // runs, as after a press of back.
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    private static void tap() {
        // The same control connects when disconnected and disconnects when connected.
        MainActivity.binding.getRoot().findViewById(R.id.connectionReportView).performClick();
    }

    /** The country the locations screen leaves selected, with the flag its list looks up. */
    private void pickCountry(int id, String slug, String name) {
        // Edits the connecting profile in memory only, with no saveConnectionProfile; the next tap
        // dials from it.
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
        profile.setSmartConnectEnabled(false);
        profile.setSelectedServerType("Country");
        profile.setCountryId(id);
        profile.setCountrySlug(slug);
        profile.setCountryName(name);
        // The flag is found by name: slug DE gives ic_flag_de. getIdentifier returns 0 when no
        // such drawable exists.
        profile.setCountryIcon(app.getResources().getIdentifier("ic_flag_" + slug.toLowerCase(java.util.Locale.ROOT), "drawable", app.getPackageName()));
    }

    /** The intent of the launcher's static shortcut with this id, as the launcher activity declares it. */
    private Intent staticShortcut(String id) throws Exception {
        android.content.pm.ActivityInfo splash = app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(app, SplashActivity.class), android.content.pm.PackageManager.GET_META_DATA);
        // The shortcuts XML is the resource that SplashActivity's meta-data names under
        // android.app.shortcuts.
        android.content.res.XmlResourceParser xml = app.getResources().getXml(splash.metaData.getInt("android.app.shortcuts"));
        boolean found = false;
        for (int event = xml.next(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == org.xmlpull.v1.XmlPullParser.START_TAG && "shortcut".equals(xml.getName())) {
                // found tracks the latest shortcut tag, so an intent tag is used only inside the
                // shortcut with the matching id, and each new shortcut tag resets it.
                found = id.equals(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "shortcutId"));
            } else if (found && event == org.xmlpull.v1.XmlPullParser.START_TAG && "intent".equals(xml.getName())) {
                return Intent.parseIntent(app.getResources(), xml, android.util.Xml.asAttributeSet(xml));
            }
        }
        // Reached when no shortcut with that id contains an intent tag.
        throw new AssertionError(id + " is not declared");
    }

    private static void idle(long ms) throws InterruptedException {
        // The short real sleep lets background threads progress before the looper's clock moves by
        // ms.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(int id) {
        // Reads through the static binding, which is the one from the MainActivity created last.
        return ((TextView) MainActivity.binding.getRoot().findViewById(id)).getText().toString();
    }

    @Test
    public void autoConnectOnConnectsWhenTheMainScreenStarts() throws Exception {
        // A null prepare result makes VpnService.prepare report permission as granted, so connects
        // skip the consent screen.
        ShadowVpnService.setPrepareResult(null);
        launch(new Intent());
        // the auto-connect switch, turned on, by a user whose plan has lapsed since
        Utilities.putBooleanPref(app, "auto_connect_chk", true);
        leave();
        launch(new Intent());
        // The condition never holds, so this waits the full 3 s, long enough for a connect to have
        // shown. A user who is not logged in and not premium stays unprotected.
        SdkBehindLicence.runUntil(() -> false, 3000);
        assertEquals("Unprotected!", MainActivity.binding.connection.statusText.getText().toString());
        leave();

        // a logged-in premium user (the state a login leaves)
        Utilities.putBooleanPref(app, "login_chk", true);
        ConnectionProfile.getConnectingProfile().setiIsPremium(1);
        // Saving makes the next launch read the premium flag from storage.
        ConnectionProfile.saveConnectionProfile();
        launch(new Intent());
        assertTrue(shows("Protected!"));
        // No country was picked, so the location stays Automatic.
        assertEquals("Automatic", text(R.id.locationText));
    }

    @Test
    public void vpnPermissionIsAskedThenTheConnectGoesOn() throws Exception {
        MainActivity main = launch(new Intent());
        MainActivity.binding.getRoot().findViewById(R.id.connectionReportView).performClick();
        // No null prepare result was set in this test, so the tap first opens
        // VpnPermissionActivity for a result.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VpnPermissionActivity.class.getName(), ask.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<VpnPermissionActivity> asking = Robolectric.buildActivity(VpnPermissionActivity.class, ask).setup();
        VpnPermissionActivity permission = asking.get();
        permission.findViewById(R.id.btnGivePermission).performClick();
        // the system's consent dialog, granted
        assertNotNull(shadowOf(permission).getNextStartedActivity());
        ShadowVpnService.setPrepareResult(null);
        // The null prepare result is set before pause and resume, so the returning screen sees
        // permission granted and finishes.
        asking.pause().resume();
        assertTrue(permission.isFinishing());
        // Handing the result back under the request intent lets MainActivity carry on with the
        // connect.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(permission).getResultIntent());
        idle(100);
        assertEquals("Connecting", text(R.id.descriptionText));
    }

    @Test
    public void rewardedMinutesAreAddedToTheTimeLeftAndShownOnHome() throws Exception {
        MainActivity main = launch(new Intent());
        // Starting from zero makes the stored value after the reward equal to the credited time
        // alone.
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
                        // The reward screen credits 30 minutes, as the dialog title and stored
                        // time below show, although this item reports an amount of 1.
                        return 1;
                    }
                });
            }
        });
        MainActivity.binding.getRoot().findViewById(R.id.watchAdButton).performClick();
        // The reward screen is built by hand, because launch no longer follows screens once
        // MainActivity is up.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        RewardAdActivity reward = Robolectric.buildActivity(RewardAdActivity.class, open).setup().get();
        idle(100);
        reward.findViewById(R.id.btnWatchAd).performClick();
        AlertDialog earned = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Amazing! You have earned 30 minutes.", shadowOf(earned).getTitle().toString());
        earned.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        long left = Utilities.getLongPref(app, "time_left_in_millis");
        // the reward screen counts with Calendar's clock, the host's looper clock runs apart from it
        assertTrue("left " + left, Math.abs(left - 30 * 60_000) < 60_000);

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(reward).getResultIntent());
        // Returning the result makes Home refresh its timer; 29 or 30 minutes are both allowed
        // because time passes between the write and the display.
        assertTrue(text(R.id.timer).matches("00:(29|30):\\d\\d"));
    }

    @Test
    public void theLocationsShortcutOpensTheLocationsScreen() throws Exception {
        // launch stops at MainActivity, so the LocationActivity started for the shortcut stays
        // queued to be read here.
        MainActivity main = launch(staticShortcut("shortcutLocation"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void freeTimeIsGivenOnTheFirstRunOnly() throws Exception {
        launch(new Intent());
        long given = Utilities.getLongPref(app, "time_left_in_millis");
        // 29 × 60 000 = 1 740 000 ms; this lower bound leaves room for time passing between the
        // grant and the read.
        assertTrue(given > 29 * 60_000);
        // the first run ends when the main screen is left
        leave();
        // A value unlike any fresh grant: if the second launch gave time again it would overwrite
        // this, so 60 000 remaining proves it did not.
        Utilities.putLongPref(app, "time_left_in_millis", 60_000L);
        launch(new Intent());
        assertEquals(60_000L, Utilities.getLongPref(app, "time_left_in_millis"));
    }

    @Test
    public void aNotificationStartReachesHomeAndConnects() throws Exception {
        // Splash hands the notification's connect on to a logged-in user: the state a login leaves
        // (the login request itself is behind the hidden keys)
        ShadowVpnService.setPrepareResult(null);
        launch(new Intent());
        Utilities.putBooleanPref(app, "login_chk", true);
        ConnectionProfile.getConnectingProfile().setiIsPremium(1);
        ConnectionProfile.saveConnectionProfile();
        leave();
        // The extra on the Splash intent is carried through to Home, which connects without a tap.
        launch(new Intent().putExtra("connect_through_notification_chk", true));
        assertTrue(shows("Protected!"));
    }

    @Test
    public void theAutomaticShortcutConnectsAndACountryConnectPublishesTheLastLocationShortcut() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // The shortcut's intent carries the action that makes Home connect to Automatic as soon as
        // it opens.
        launch(staticShortcut("shortcutAutomatic"));
        assertTrue(shows("Protected!"));
        assertEquals("Automatic", text(R.id.locationText));
        disconnect();

        pickCountry(1, "DE", "Germany");
        tap();
        assertTrue(shows("Protected!"));
        // get(0) expects the last-location shortcut to be the first dynamic shortcut published.
        android.content.pm.ShortcutInfo published = app.getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts().get(0);
        assertEquals("Germany", published.getShortLabel().toString());
        assertEquals("shortcutLastLocation", published.getIntent().getStringExtra("shortcut_action"));
    }

    @Test
    public void theLastLocationShortcutConnectsToTheCountryItWasPublishedFor() throws Exception {
        // what publishing the shortcut stored after a connect to Germany; the profile last held Japan
        ConnectionProfile.getConnectingProfile().setCountrySlug("JP");
        // The profile says JP and these preferences say Germany, so a connect to DE proves the
        // shortcut reads the preferences and not the profile.
        Utilities.putIntPref(app, "shortcutCountryId", 1);
        Utilities.putStringPref(app, "shortcutCountryName", "Germany");
        Utilities.putStringPref(app, "shortcutCountrySlug", "DE");
        Utilities.putIntPref(app, "shortcutCountryIcon", R.drawable.ic_globe);
        Utilities.putIntPref(app, "shortcutIsFree", 1);
        ShadowVpnService.setPrepareResult(null);
        launch(new Intent().putExtra("shortcut_action", "shortcutLastLocation"));
        assertTrue(shows("Protected!"));
        assertEquals("Germany", text(R.id.locationText));
        // The SDK's VPN properties confirm the dial itself went to DE, not only the label.
        assertEquals("DE", sdk.getVPNProperties().getCountry().getIsoCode());
    }

    @Test
    public void automaticAsksTheSdkForTheRecommendedLocation() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        launch(new Intent());
        assertEquals("Automatic", text(R.id.locationText));
        tap();
        assertTrue(shows("Protected!"));
        // the recommended location (the stand-in inventory's first-ranked country), dialled as the
        // country's automatic server
        assertEquals("DE", ConnectionProfile.getConnectingProfile().getCountrySlug());
        assertEquals("Automatic", ConnectionProfile.getConnectingProfile().getCountryName());
        // The SDK's status is checked as well as the label.
        assertEquals("CONNECTED", sdk.getCurrentVpnStatus(app));
    }

    /** The Home tab's reports to the main screen: a drop the user didn't ask for, and its login prompt. */
    @Test
    public void aDropBringsHomeBackAndTheLoginPromptOpensLogin() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = launch(new Intent());
        pickCountry(1, "DE", "Germany");
        tap();
        assertTrue(shows("Protected!"));

        // the tunnel goes down without the user's tap
        sdk.disconnect(app);
        // The disconnect is called on the SDK directly and not through the control, so the app
        // sees a drop it did not start.
        assertTrue(shows("Unprotected!"));
        QuickConnectFragment home = (QuickConnectFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertNotNull(home);

        // what the connecting state asks of a returning user who is not logged in
        home.onSecondaryAction();
        // launch no longer follows screens, so the LoginActivity started here stays queued.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeTimeCountsDownWhileConnectedAndItsAlarmDisconnects() throws Exception {
        java.util.Map<String, Object> remote = new java.util.HashMap<>();
        remote.put("enable_freemium_android", true);
        remote.put("enable_ads_freemium_android", true);
        remote.put("default_time_freemium_android", 30);
        // Remote-config defaults turn on freemium and its ads with a default time of 30, and they
        // are set before launch so the app reads them at start.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = launch(new Intent());
        pickCountry(1, "DE", "Germany");
        tap();
        assertTrue(shows("Protected!"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm is due exactly at time_in_millis, the stored moment the free time ends.
        assertEquals(Utilities.getLongPref(app, "time_in_millis"), alarm.getTriggerAtMs());
        SdkBehindLicence.runUntil(() -> false, 3000);
        // Three seconds into a 30-minute allowance, the timer reads 00:29 and some seconds.
        assertTrue(text(R.id.timer).startsWith("00:29:"));

        // the alarm goes off: the receiver disconnects and the free time is used up
        alarm.operation.send();
        // Half a second for the receiver's disconnect and toast to run.
        SdkBehindLicence.runUntil(() -> false, 500);
        assertEquals("Times Up", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0L, Utilities.getLongPref(app, "time_left_in_millis"));
        assertTrue(shows("Unprotected!"));

        // pausing the countdown while disconnected cancels the alarm
        QuickConnectFragment home = (QuickConnectFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A time ten minutes ahead schedules an alarm even while disconnected, and pauseTimer then
        // removes it.
        home.mPresenter.onTimeUpdate(System.currentTimeMillis() + 600_000);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        home.mPresenter.pauseTimer();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void afterConnectingTheStartPagePromptOpensTheStartPage() throws Exception {
        // only the decrypted global policy sets the prompt on; the test seeds the policy object
        com.obsavex.data.models.global_policy.GlobalPolicyConfig.Companion.getInstance().setShowStartPagePopup(true);
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = launch(new Intent());
        pickCountry(1, "DE", "Germany");
        tap();
        assertTrue(shows("Protected!"));
        // The latest dialog is the prompt shown once the connect completes.
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tvStartBrowsing).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened address must equal the policy's start-page URL.
        assertEquals(com.obsavex.data.models.global_policy.GlobalPolicyConfig.Companion.getInstance().getStartPageUrl(), opened.getDataString());
        // The preference records that the user was sent to the start page.
        assertTrue(Utilities.getBooleanPref(app, "is_redirected_to_start_page"));
    }

    @Test
    public void afterAChannelConnectTheOpenAppPromptOpensTheChannel() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = launch(new Intent());
        // the channel the app's inventory lists (its app isn't installed on this device)
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
        profile.setSmartConnectEnabled(false);
        profile.setSelectedServerType("Proxy Channel");
        profile.setProxyChannelId(5);
        profile.setProxyChannelName("Channel One");
        // Marked free, so the channel dials for this freemium user.
        profile.setIsFree(1);
        tap();
        assertTrue(shows("Protected!"));
        AlertDialog prompt = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Only a proxy-channel connect shows this dialog with a Connected title.
        assertEquals("Connected", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The positive button opens the channel's address with ACTION_VIEW.
        assertEquals("https://channel-one.example", opened.getDataString());
    }

    @Test
    public void tapConnectsToThePickedCountryTapAgainDisconnectsAndCancelStopsAConnect() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = launch(new Intent());
        pickCountry(1, "DE", "Germany");
        tap();
        // Read straight after the tap with no looper time passed, so the label changes as the tap
        // is handled.
        assertEquals("Connecting", text(R.id.descriptionText));
        assertTrue(shows("Protected!"));
        assertEquals("Your Connection is Safe", MainActivity.binding.connection.subStatusText.getText().toString());
        assertEquals("Disconnect", text(R.id.descriptionText));
        assertEquals("Germany", text(R.id.locationText));
        SdkBehindLicence.runUntil(() -> false, 2000);
        // The subtitle shows the elapsed connection time, under ten seconds after the two-second
        // wait, so it matches 00:00:0 and one digit.
        assertTrue(text(R.id.subtitleText).matches("00:00:0\\d"));
        // the toolbar shows the address the stand-in's location service answered (the caller's own)
        assertTrue(SdkBehindLicence.runUntil(() -> "127.0.0.1".equals(text(R.id.ipText)), 10000));
        assertEquals("CONNECTED", sdk.getCurrentVpnStatus(main));

        // opened again while connected: the status text typed in gives way to the connected label
        leave();
        launch(new Intent());
        SdkBehindLicence.runUntil(() -> false, 3000);
        // Reopened while connected, Home shows Disconnect on its control without a new connect.
        assertEquals("Disconnect", text(R.id.descriptionText));

        disconnect();
        // After a disconnect the control goes back to its idle label.
        assertEquals("Fastest VPN Server", text(R.id.descriptionText));

        // the user taps cancel as soon as the SDK reports connecting, then, on another connect, as
        // soon as it reports connected (the connected screen is still a second away)
        String[] cancelAt = {"connecting"};
        // The listener goes into AtomManager's static list; build clears that list before the next
        // test, so it never outlives this one.
        AtomManager.addVPNStateListener(new VPNStateListener() {
            void cancel(String moment) {
                if (moment.equals(cancelAt[0])) {
                    // postAtFrontOfQueue runs the cardView click before other queued main-thread
                    // work, so the cancel lands at the reported moment.
                    new android.os.Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> MainActivity.binding.getRoot().findViewById(R.id.cardView).performClick());
                }
            }
            public void onConnecting() { cancel("connecting"); }
            public void onConnected() { cancel("connected"); }
            public void onConnected(ConnectionDetails details) { }
            public void onConnecting(VPNProperties properties, AtomConfiguration configuration) { }
            public void onDialError(AtomException exception, ConnectionDetails details) { }
            public void onDisconnected(boolean cancelled) { }
            public void onDisconnected(ConnectionDetails details) { }
            public void onDisconnecting(ConnectionDetails details) { }
            public void onPacketsTransmitted(String in, String out, String inSpeed, String outSpeed) { }
            public void onRedialing(AtomException exception, ConnectionDetails details) { }
            public void onStateChange(String state) { }
            public void onUnableToAccessInternet(AtomException exception, ConnectionDetails details) { }
        });
        // cancelAt is a one-element array so the listener can read what each round of the loop
        // writes.
        for (String moment : new String[] {"connecting", "connected"}) {
            cancelAt[0] = moment;
            tap();
            // Right after the tap the status shows the connecting text, before the SDK reports
            // anything.
            assertEquals("Connecting to", MainActivity.binding.connection.statusText.getText().toString());
            assertTrue(SdkBehindLicence.runUntil(() -> !"CONNECTING".equals(sdk.getCurrentVpnStatus(main)), 10000));
            // Two more seconds let the screen settle on the SDK's final state.
            SdkBehindLicence.runUntil(() -> false, 2000);
            // the screen ends on what the SDK is: a cancel while it connects stops the dial; once it
            // has connected, the SDK ignores a cancel and the connected screen follows
            boolean cancelled = moment.equals("connecting");
            assertEquals(moment, cancelled ? "DISCONNECTED" : "CONNECTED", sdk.getCurrentVpnStatus(main));
            assertEquals(moment, cancelled ? "Unprotected!" : "Protected!", MainActivity.binding.connection.statusText.getText().toString());
        }
    }

    /**
     * Multi-port with a manual port, on the stand-in inventory's UDP range: a port outside it is refused in
     * the dialog, one inside it is taken, and the next connect dials it.
     */
    @Test
    public void aManualPortPickedOnTheMultiPortScreenIsDialed() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        launch(new Intent());
        pickCountry(1, "DE", "Germany");
        // what the protocols screen leaves for a pick of OpenVPN UDP
        ConnectionProfile.getConnectingProfile().setProtocolSlug1("UDP");
        ConnectionProfile.getConnectingProfile().setProtocolNumber1(9);
        Utilities.putBooleanPref(app, "is_automatic_protocol_selected", false);
        // Built on its own with no intent, as the settings screen would open it.
        org.robolectric.android.controller.ActivityController<MultiPortActivity> ports = Robolectric.buildActivity(MultiPortActivity.class).setup();
        MultiPortActivity activity = ports.get();
        idle(100);
        // The allowed UDP ports are 53 plus 5500 to 30000.
        assertEquals("53,5500-30000", activity.multiPortRange);
        activity.binding.switchMultiPort.setChecked(true);
        activity.binding.switchAutomaticPort.setChecked(false);
        activity.binding.textLight6.performClick();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputEditText input = dialog.findViewById(R.id.input);
        input.setText("40000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 40000 is above 30000, so the input shows an error and the dialog keeps it.
        assertNotNull("refused", input.getError());
        input.setText("5550");
        // 5550 lies inside 5500 to 30000 and is accepted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The manual port must be stored by the time the screen is destroyed, which the next
        // assertion checks.
        ports.pause().stop().destroy();
        assertEquals("5550", Utilities.getStringOrNull(app, "key_manual_port_number"));

        tap();
        assertTrue(shows("Protected!"));
        assertTrue(ConnectionDetails.getConnectionDetails().isDialedWithMultiport());
        // The SDK's connection details confirm that multi-port was used and port 5550 was dialed.
        assertEquals(5550, ConnectionDetails.getConnectionDetails().getDialedPort());
    }

    @Test
    public void aConnectWithoutVpnCredentialsIsReportedAndHomeReturnsToUnprotected() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        launch(new Intent());
        pickCountry(1, "DE", "Germany");
        ConnectionProfile.getConnectingProfile().setDefaultVPNPassword("");
        // With both passwords empty, the connect has no VPN credentials to give the SDK.
        ConnectionProfile.getConnectingProfile().setsVPNPassword("");
        tap();
        idle(100);
        // After only 100 ms of looper time the screen is already back at idle, so the failure is
        // handled without a dial.
        assertEquals("Fastest VPN Server", text(R.id.descriptionText));
        assertEquals("Unprotected!", MainActivity.binding.connection.statusText.getText().toString());
        assertEquals("DISCONNECTED", sdk.getCurrentVpnStatus(app));
    }

    @Test
    public void switchingServersWhileConnectedDisconnectsThenConnectsTheNewServer() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = launch(new Intent());
        pickCountry(1, "DE", "Germany");
        tap();
        assertTrue(shows("Protected!"));
        // what the location lists do on a tap on another server while connected
        String[] statusWhenContinued = new String[1];
        com.obsavex.ui.main.quickConnect.QuickConnectPresenter.Companion.disconnectThen(main, () -> {
            statusWhenContinued[0] = sdk.getCurrentVpnStatus(app);
            pickCountry(2, "JP", "Japan");
            com.obsavex.ui.main.quickConnect.QuickConnectPresenter.Companion.updateSelectedLocation(main, true, false);
            return kotlin.Unit.INSTANCE;
        });
        // Null straight after the call: the continuation has not run yet and waits for the
        // disconnect to finish.
        assertNull(statusWhenContinued[0]);
        assertTrue(SdkBehindLicence.runUntil(() -> statusWhenContinued[0] != null, 10000));
        // When the continuation ran, the SDK was already DISCONNECTED, so the new server is dialed
        // only after the old tunnel is down.
        assertEquals("DISCONNECTED", statusWhenContinued[0]);
        assertTrue(shows("Protected!"));
        assertEquals("Japan", text(R.id.locationText));
        assertEquals("CONNECTED", sdk.getCurrentVpnStatus(app));
    }

    /** Split tunnelling's exclude mode with two apps: the connect hands the SDK reverse split tunnelling with them. */
    @Test
    public void excludedAppsAreKeptOutOfTheTunnel() throws Exception {
        Set<String> excluded = Set.of("org.example.browser", "org.example.mail");
        for (String name : excluded) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Installs each package so the split-tunnelling list has a row for it.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ShadowVpnService.setPrepareResult(null);
        launch(new Intent());
        org.robolectric.android.controller.ActivityController<SplitTunnelingActivity> split = Robolectric.buildActivity(SplitTunnelingActivity.class).setup();
        // Picks exclude mode, where the selected apps stay outside the tunnel.
        split.get().binding.optionDisallowApps.performClick();
        android.widget.ListView list = split.get().binding.appListView;
        for (int row = 0; row < InstalledApps.apps.size(); row++) {
            if (excluded.contains(InstalledApps.apps.get(row).getAppInfo().packageName)) {
                // Clicks only the rows whose package is in the set; InstalledApps.apps is the list
                // the adapter shows.
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            }
        }
        // Destroying the screen is when its selection must be kept for the next connect.
        split.pause().stop().destroy();

        pickCountry(1, "DE", "Germany");
        tap();
        assertTrue(shows("Protected!"));
        assertTrue(sdk.vpnProperties.isReverseSplitTunnelingEnabled);
        java.lang.reflect.Field packages = VPNProperties.class.getDeclaredField("applicationPackages");
        packages.setAccessible(true);
        // applicationPackages is private, so it is read through reflection and compared as a set,
        // which ignores order.
        assertEquals(excluded, Set.of((String[]) packages.get(sdk.vpnProperties)));
        // MainActivity.packageSet is static; clearing it keeps these apps out of later tests.
        MainActivity.packageSet.clear();
    }

    /** Splash stores the server's app notifications: what's new shows its entry, and a disconnect schedules the reminder. */
    @Test
    public void splashStoresTheAppNotificationsForWhatsNewAndTheDisconnectReminder() throws Exception {
        // a start online, its requests sent plain where the app encrypts them with the hidden key
        KeylessApiRequestManager.install((AppController) app, server);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Up to 400 rounds of a 20 ms real sleep and a looper idle, ending once
        // app_notification_response is stored.
        for (int i = 0; i < 400 && Utilities.getStringOrNull(app, "app_notification_response") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        // What's new shows the title from the stored notifications.
        assertEquals("What's new in 7.1", whatsNew.binding.titleText.getText().toString());

        ShadowVpnService.setPrepareResult(null);
        launch(new Intent());
        pickCountry(1, "DE", "Germany");
        tap();
        assertTrue(shows("Protected!"));
        disconnect();
        // the SDK reports the disconnect to the Home tab after the tunnel is down
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(SdkBehindLicence.runUntil(() -> !shadowOf(alarms).getScheduledAlarms().isEmpty(), 5000));
        String reminder = null;
        // Among all scheduled alarms, only the one whose saved intent targets the notification
        // publisher holds the reminder.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            if (ObsavexNotificationPublisher.class.getName().equals(broadcast.getComponent().getClassName())) {
                android.app.Notification notification = broadcast.getParcelableExtra(ObsavexNotificationPublisher.notificationKey);
                reminder = notification.extras.getString(android.app.Notification.EXTRA_TITLE);
            }
        }
        // The reminder's notification title says the user is unprotected.
        assertEquals("You are unprotected", reminder);
    }
}
