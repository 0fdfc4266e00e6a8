/*
 * Opens account, settings, support and content screens with Robolectric and follows each one
 * through its checks up to the request it sends or the screen it starts. @Before takes the shared
 * AppController, asGuest starts an ApiStandInServer with KeylessApiRequestManager installed, and
 * @After stops that server if one was started. Snackbars are read through SnackbarManager,
 * drawables through the resource id they were decoded from, and settings pages are reached through
 * the pager and the fragment manager. firstStartOffline is public and static so that other tests
 * can reach the state left by an offline first start.
 */
package com.obsavex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.nispok.snackbar.SnackbarManager;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.domain.Constants;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.about_obsavex.AboutObsavexActivity;
import com.obsavex.ui.authentication.AuthenticationActivity;
import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.authentication.signUp.SignUpActivity;
import com.obsavex.ui.feedback.FeedbackActivity;
import com.obsavex.ui.notification.NotificationsActivity;
import com.obsavex.ui.profile.ProfileActivity;
import com.obsavex.ui.protocols.ProtocolsActivity;
import com.obsavex.ui.settings.SettingsActivity;
import com.obsavex.ui.settings.advanced.AdvancedFragment;
import com.obsavex.ui.splash.SplashActivity;
import com.obsavex.ui.support_ticket.SupportTicketActivity;
import com.obsavex.ui.webviewactivity.WebViewActivity;
import com.obsavex.ui.whats_new.WhatsNewActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.ApiStandInServer;
import unnamed.KeylessApiRequestManager;
import unnamed.SupportPreferenceFragment;

/**
 * The account, settings, support and content screens, started by intent as Android starts them.
 * Their requests to the backend sign or encrypt the body with the hidden keys, so each screen is
 * followed up to its request.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {

    private AppController app;
    private ApiStandInServer server;

    @Before
    public void app() {
        // The instance is taken in @Before, so every test and helper uses the AppController of the
        // current run.
        app = AppController.getInstance();
    }

    @After
    public void stop() {
        // Only the guest-token tests start a server, so in the others this field stays null.
        if (server != null) {
            server.stop();
        }
    }

    /** Requests go to the stand-in under the guest token, as a freemium user's do (no login). */
    private void asGuest() throws Exception {
        // The server answers from stubs/backend-data and stays in the field until stop() ends it.
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        KeylessApiRequestManager.install(app, server);
    }

    /** Waits for the screen's snackbar to show this text. */
    private static boolean snackbarShows(String text) throws Exception {
        // Passes back what SdkBehindLicence.runUntil returns for this condition within 8000 ms,
        // and callers assert on it. The null check comes first because no snackbar may be showing
        // yet.
        return SdkBehindLicence.runUntil(() -> SnackbarManager.getCurrentSnackbar() != null
                && text.equals(SnackbarManager.getCurrentSnackbar().getText().toString()), 8000);
    }

    private static int drawableOf(ImageView view) {
        // Gives the resource id the image's bitmap was decoded from. A drawable that is not a
        // BitmapDrawable makes the cast throw.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** The text of the snackbar the screen shows last. */
    private static String shownSnackbar() {
        // Idling first lets a snackbar posted to the main looper appear. With none showing,
        // getCurrentSnackbar() is null and the call throws.
        shadowOf(Looper.getMainLooper()).idle();
        return SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    /**
     * Picking a rating lights its image; an empty note or a missing account stops the sending. A
     * freemium user's (the client id Splash keeps, no login) is sent under the guest token.
     */
    @Test
    public void feedbackRatingAndChecksBeforeSending() throws Exception {
        asGuest();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.mBinding.rating4Image.performClick();
        assertEquals(R.drawable.ic_feedback4_active, drawableOf(activity.mBinding.rating4Image));
        // Only the picked rating lights up; rating 1 keeps its inactive image.
        assertEquals(R.drawable.ic_feedback1_inactive, drawableOf(activity.mBinding.rating1Image));

        activity.mBinding.sendButton.performClick();
        // The empty note is checked first and blocks sending with an error on the message field.
        assertEquals(activity.getString(R.string.empty_feedback), activity.mBinding.messageInput.getError().toString());

        activity.mBinding.messageInput.setText("Fast servers");
        // freemium is on and nobody is logged in: the email field shows and must hold an address
        assertEquals(View.VISIBLE, activity.mBinding.emailInputLayout.getVisibility());
        activity.mBinding.sendButton.performClick();
        assertEquals(activity.getString(R.string.invalid_email), activity.mBinding.emailInput.getError().toString());

        activity.mBinding.emailInput.setText("ann@example.com");
        activity.mBinding.sendButton.performClick();
        // With a valid address but no client id stored, sending stops at a login prompt, and the
        // message field's error is gone because it now has text.
        assertEquals(activity.getString(R.string.login_to_send_feedback), shownSnackbar());
        assertNull(activity.mBinding.messageInput.getError());

        // Storing client id 7 is enough for the feedback to be sent under the guest token and
        // succeed.
        Utilities.putStringPref(app, "client_id", "7");
        activity.mBinding.sendButton.performClick();
        assertTrue(snackbarShows(activity.getString(R.string.feedback_success_message)));
    }

    /**
     * Without an account the ticket screen asks to log in; a subject and a message are required. A
     * freemium user's ticket is sent under the guest token.
     */
    @Test
    public void supportTicketAsksForLoginAndChecksItsFields() throws Exception {
        asGuest();
        SupportTicketActivity activity = Robolectric.buildActivity(SupportTicketActivity.class).setup().get();
        // The login prompt shows as soon as the screen opens, before anything is clicked.
        assertEquals(activity.getString(R.string.login_to_create_ticket), shownSnackbar());

        // The subject is checked before the message, so the message error shows only once a
        // subject is set.
        activity.binding.submitButton.performClick();
        assertEquals(activity.getString(R.string.empty_subject), activity.binding.subjectInput.getError().toString());
        activity.binding.subjectInput.setText("Can't connect");
        activity.binding.submitButton.performClick();
        assertNull(activity.binding.subjectInput.getError());
        assertEquals(activity.getString(R.string.empty_message), activity.binding.messageInput.getError().toString());

        Utilities.putStringPref(app, "client_id", "7");
        activity.binding.messageInput.setText("It stops at Connecting");
        activity.binding.submitButton.performClick();
        assertTrue(snackbarShows(activity.getString(R.string.support_ticket_success_message)));
    }

    /**
     * A first start with the device offline: Splash keeps the links of the app's bundled data.
     * The network is back once its data load has ended.
     */
    public static void firstStartOffline(Context app) throws InterruptedException {
        // The current network is kept so that it can be put back once the data load is over.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls up to 400 times, about 10 ms apart, until Splash has stored the privacy-policy
        // link. No assertion follows, so a load that never stores it just ends the loop.
        for (int i = 0; i < 400 && Utilities.getStringOrNull(app, Constants.privacyPolicy) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the data load runs as a serial background task: one queued after it runs once it has ended
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.execute(loaded::countDown);
        // Waits up to 8 s for the queued marker task. The result of await is not checked.
        loaded.await(8, java.util.concurrent.TimeUnit.SECONDS);
        // Puts the saved network back, so screens opened afterwards see the device online again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** The about screen's links open the privacy policy and the terms the app's data gives. */
    @Test
    public void aboutOpensPolicyAndTerms() throws Exception {
        // An offline first start stores the bundled policy and terms links that the about screen
        // opens.
        firstStartOffline(app);
        AboutObsavexActivity activity = Robolectric.buildActivity(AboutObsavexActivity.class).setup().get();
        // its own toolbar is the action bar: titled, with the up arrow
        assertEquals("About", activity.getSupportActionBar().getTitle().toString());
        // A navigation icon on the toolbar is the up arrow the comment above refers to.
        assertNotNull(activity.binding.toolbar.getNavigationIcon());

        // Each link starts an ACTION_VIEW intent whose data is the stored URL.
        activity.binding.primaryLink.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://vpnapp.example/privacy", page.getDataString());
        activity.binding.secondaryLink.performClick();
        assertEquals("https://vpnapp.example/terms", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** What's new shows the first cached app notification whose action is "WhatsNew"; close ends it. */
    @Test
    public void whatsNewShowsTheCachedEntry() {
        // The entry with action "whatsnew" is the one shown while the "Update" entry is skipped,
        // so the action is matched without regard to case.
        Utilities.putStringPref(app, "app_notification_response", "{\"body\":["
                + "{\"action\":\"Update\",\"title\":\"Update now\",\"description\":\"-\"},"
                + "{\"action\":\"whatsnew\",\"title\":\"Version 7.2\",\"description\":\"<p>Faster connects</p>\"}]}");
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        assertEquals("Version 7.2", activity.binding.titleText.getText().toString());

        activity.binding.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The in-app web page loads the page set for it under the title it is started with. */
    @Test
    public void webPageLoadsItsUrl() {
        // url is a static field, so it is set before the screen is built, which loads it.
        WebViewActivity.url = "https://vpnapp.example/my-ip";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_view_title", "My IP")).setup().get();
        assertEquals("My IP", activity.binding.toolbar.getTitle().toString());
        // The shadow WebView records the last URL given to loadUrl, which must be the static one.
        assertEquals(WebViewActivity.url, shadowOf(activity.binding.webView).getLastLoadedUrl());
    }

    /** The chooser opens sign-up and login, and closes itself once an account exists. */
    @Test
    public void authenticationChooser() {
        // The controller is kept so that the lifecycle can be driven again after the account
        // appears.
        ActivityController<AuthenticationActivity> screen = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        AuthenticationActivity activity = screen.get();
        activity.binding.signUpButton.performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.binding.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ConnectionProfile.getConnectingProfile().setClientId("1001");
        // Pausing and resuming runs onResume again with a client id set, which closes the screen.
        // The id is cleared right after so that later tests do not see an account.
        screen.pause().resume();
        ConnectionProfile.getConnectingProfile().setClientId(null);
        assertTrue(activity.isFinishing());
    }

    /** The notifications screen shows its toolbar and closes from it. */
    @Test
    public void notificationsScreen() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals("Notifications", activity.getSupportActionBar().getTitle().toString());
        // clickMenuItem with android.R.id.home acts like a tap on the toolbar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /**
     * Account details: with no network the details can't be read and an error shows; the account
     * the API client hands over is shown, and logout clears it and restarts at the splash screen.
     */
    @Test
    public void profileShowsTheAccountAndLogsOut() throws Exception {
        // the app's SDK as a start would bind it (built behind the licence check), disconnected
        try (InputStream in = AtomManager.class.getResourceAsStream("inventory.json")) {
            // bindAtomManager is not public, so it is found with getDeclaredMethod and made
            // accessible before the bundled inventory is bound through it.
            Method bind = AppController.class.getDeclaredMethod("bindAtomManager", AtomManager.class);
            bind.setAccessible(true);
            bind.invoke(app, SdkBehindLicence.withInventory(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        // With no active network the account-details request can't go out, and the screen shows
        // the error dialog that is checked below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Utilities.putStringPref(app, "client_id", "1001");
        Utilities.putBooleanPref(app, "login_chk", true);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The latest dialog is that error, shown while the screen was being set up.
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.something_went_wrong), ((TextView) error.findViewById(android.R.id.message)).getText().toString());

        // The account is handed in directly, parsed from JSON into a UserModel, in place of a
        // network answer.
        activity.showUserDetails(Utilities.fromJsonString(
                "{\"email\":\"ann@example.com\",\"plan\":\"1 Month\",\"iIsPremium\":1}", UserModel.class));
        assertEquals("ann@example.com", activity.binding.tvEmail.getText().toString());
        activity.binding.btnLogout.performClick();
        // Advances the main looper 250 ms so that anything the logout click posted with a delay up
        // to that runs, and the confirm dialog is up before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Utilities.getBooleanPref(app, "login_chk"));
        // Logout leaves the client id as an empty string, not a missing preference.
        assertEquals("", Utilities.getStringPref(app, "client_id"));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Switching the pager and then idling lets the page's fragment attach. The fragment manager is
     * then searched by type, and an AssertionError is thrown if no such page was found.
     */
    private static <T extends PreferenceFragmentCompat> T page(SettingsActivity activity, int index, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String opened(SettingsActivity activity, PreferenceFragmentCompat page, String key) {
        // Clicks the preference and returns the class of the activity it started. If nothing was
        // started, getNextStartedActivity() gives null and the call throws.
        page.findPreference(key).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Settings: the protocol choice is for logged-in premium users (others get the onboarding
     * screen) and reads "Automatic" until one is picked; the support page opens feedback and tickets.
     */
    @Test
    public void settingsPagesOpenTheirScreens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Page 1 of the settings pager is the advanced page.
        AdvancedFragment advanced = page(activity, 1, AdvancedFragment.class);
        assertEquals(activity.getString(R.string.automatic), advanced.findPreference("preference_protocol").getSummary().toString());
        // With no login and no premium, the protocol preference leads to the onboarding screen.
        assertEquals(OnBoardingScreen.class.getName(), opened(activity, advanced, "preference_protocol"));
        Utilities.putBooleanPref(app, "login_chk", true);
        // Login together with premium 1 makes the same preference open the protocol list.
        ConnectionProfile.getConnectingProfile().setiIsPremium(1);
        assertEquals(ProtocolsActivity.class.getName(), opened(activity, advanced, "preference_protocol"));
        // Premium is set back to 0 on the shared profile so that later tests do not start as
        // premium.
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);

        // Page 2 is the support page, whose preferences open feedback and support tickets.
        SupportPreferenceFragment support = page(activity, 2, SupportPreferenceFragment.class);
        assertEquals(FeedbackActivity.class.getName(), opened(activity, support, "preference_feedback"));
        assertEquals(SupportTicketActivity.class.getName(), opened(activity, support, "preference_support_ticket"));
    }
}
