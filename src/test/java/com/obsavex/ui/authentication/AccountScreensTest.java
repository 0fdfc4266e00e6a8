/*
 * Exercises login, logout, sign-up, password reset, onboarding and help screens against an
 * ApiStandInServer that start() creates before each test and stop() shuts down afterwards.
 * KeylessApiRequestManager.install routes the app's requests to that server before any screen is
 * built. Tests seed accounts straight on the server with account(), drive screens through their
 * bindings and view ids, and read the outcome from toasts, snackbars, dialogs, preferences and the
 * next started intent. await() idles the main looper while server replies arrive; snackbar() and
 * dialogText() are static helpers that read what the screens displayed.
 */
package com.obsavex.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.ApiStandInServer;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.nispok.snackbar.SnackbarManager;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.SupportScreensTest;
import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen;
import com.obsavex.ui.authentication.resetPassword.ResetPasswordActivity;
import com.obsavex.ui.authentication.signUp.SignUpActivity;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.help.HelpActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.profile.ProfileActivity;
import com.obsavex.ui.splash.SplashActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.KeylessApiRequestManager;

/**
 * Login, sign-up and password reset through their screens against the stand-in backend, behind
 * the hidden key (the request bodies go plain, KeylessApiRequestManager).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * One server per test, created in start() and stopped in stop().
     */
    private ApiStandInServer server;
    private AppController app;

    @Before
    public void start() throws Exception {
        app = AppController.getInstance();
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        // Installed before any activity is built, so every screen request in a test reaches this
        // test's server.
        KeylessApiRequestManager.install(app, server);
    }

    @After
    public void stop() {
        // Runs after each test even when an assertion fails, so no server is left running into the
        // next test.
        server.stop();
    }

    /**
     * Polls for up to 8 seconds of wall-clock time with 10 ms sleeps, idling the main looper each
     * round; on timeout it returns quietly and the caller's assertions then fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** An account made on the stand-in directly, as another device would. */
    void account(String email, String password) throws Exception {
        // Posts straight to users/register with the guest bearer header, bypassing the app, so the
        // account exists before any screen opens.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "users/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("authorization", "Bearer guest");
        // The JSON body is built by concatenation, so the email and password passed in must not
        // contain quotes or backslashes.
        c.getOutputStream().write(("{\"sEmail\":\"" + email + "\",\"sPassword\":\"" + password + "\"}").getBytes());
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Idles first so a snackbar that a screen has posted is showing before its text is read;
     * returns null when none is showing.
     */
    static String snackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        return SnackbarManager.getCurrentSnackbar() == null ? null : SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    /**
     * Reads the message view of the latest dialog and returns null when no dialog has been shown.
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginChecksFieldsShowsTheServersRefusalAndSignsIn() throws Exception {
        account("ann@example.com", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are caught on the device: a toast appears and no request is sent.
        login.binding.loginButton.performClick();
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());

        login.binding.emailEditText.setText("ann@example.com");
        login.binding.passwordEditText.setText("wrong123");
        login.binding.loginButton.performClick();
        // A wrong password comes back from the server, and its refusal text is shown in a dialog.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("These credentials do not match our records.", dialogText());
        // A refused login leaves the login flag off.
        assertFalse(Utilities.getBooleanPref(app, "login_chk"));

        login.binding.passwordEditText.setText("secret12");
        login.binding.loginButton.performClick();
        // A successful login finishes the screen, and the test waits for that before reading the
        // preferences.
        await(login::isFinishing);
        assertTrue(Utilities.getBooleanPref(app, "login_chk"));
        // The ivc-at preference holds a value once the login succeeds.
        assertNotNull(Utilities.getStringOrNull(app, "ivc-at"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The app's SDK as a start binds it (built behind the licence check), disconnected. */
    private void bindSdk() throws Exception {
        // The SDK's bundled inventory.json is read from AtomManager's resources;
        // try-with-resources closes the stream.
        try (InputStream in = AtomManager.class.getResourceAsStream("inventory.json")) {
            // bindAtomManager is private on AppController, so it is reached through reflection
            // with setAccessible to bind the SDK as app start does.
            Method bind = AppController.class.getDeclaredMethod("bindAtomManager", AtomManager.class);
            bind.setAccessible(true);
            bind.invoke(app, SdkBehindLicence.withInventory(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /** After logout from the account screen, the splash screen it restarts signs nobody in again. */
    @Test
    public void logoutStaysLoggedOutAfterTheSplashRestart() throws Exception {
        account("ann@example.com", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.emailEditText.setText("ann@example.com");
        login.binding.passwordEditText.setText("secret12");
        login.binding.loginButton.performClick();
        await(login::isFinishing);
        assertTrue(Utilities.getBooleanPref(app, "login_chk"));

        // Bound before the profile screen is built, so logout has an SDK to work with.
        bindSdk();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // the logout button answers once the account's details have loaded
        await(() -> "ann@example.com".contentEquals(profile.binding.tvEmail.getText()));
        profile.binding.btnLogout.performClick();
        // 250 ms of looper time lets the logout confirmation dialog appear before its positive
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The splash screen is built from the intent the profile screen started, so it gets
        // whatever that intent carries.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // the splash screen runs until it opens the next screen
        Intent next = null;
        // Up to 100 rounds of a real 20 ms sleep plus 100 ms of looper time, stopping as soon as
        // the splash screen starts another screen.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If the splash screen started nothing, next is still null here and this line throws,
        // failing the test.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Utilities.getBooleanPref(app, "login_chk"));
    }

    @Test
    public void signUpMakesTheAccountRefusesATakenAddressAndOpensTheTerms() throws Exception {
        // The taken address is seeded on the server, so the first sign-up below is refused.
        account("taken@example.com", "secret12");
        // Runs the shared first-start helper from SupportScreensTest before the sign-up screen is
        // built.
        SupportScreensTest.firstStartOffline(app);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The terms and privacy texts open as intents whose data string is the page address.
        signUp.binding.tvTermsOfUse.performClick();
        assertEquals("https://vpnapp.example/terms", shadowOf(signUp).getNextStartedActivity().getDataString());
        signUp.binding.tvPrivacyPolicy.performClick();
        assertEquals("https://vpnapp.example/privacy", shadowOf(signUp).getNextStartedActivity().getDataString());

        signUp.binding.etEmail.setText("taken@example.com");
        signUp.binding.etPassword.setText("secret12");
        signUp.binding.btnSignUp.performClick();
        // The server's refusal text is shown in a snackbar, so the test waits until that text
        // appears.
        await(() -> "The email has already been taken.".equals(snackbar()));
        assertEquals("The email has already been taken.", snackbar());

        // Only the email changes; the password typed above is still in its field.
        signUp.binding.etEmail.setText("new@example.com");
        signUp.binding.btnSignUp.performClick();
        await(signUp::isFinishing);
        assertTrue(Utilities.getBooleanPref(app, "login_chk"));
        assertEquals("new@example.com", ConnectionProfile.getConnectingProfile().getEmail());
        // A successful sign-up also saves the client_id preference.
        assertNotNull(Utilities.getStringOrNull(app, "client_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordResetFromLoginChecksTheAddressAndSendsTheLink() throws Exception {
        account("ann@example.com", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.forgotPasswordText.performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), opened.getComponent().getClassName());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, opened).setup().get();

        // An address with no dot in its domain is refused on the device, so the snackbar is read
        // right away without waiting for a reply.
        reset.binding.etEmail.setText("ann@example");
        reset.binding.btnResetPassword.performClick();
        assertEquals(app.getString(R.string.invalid_email), snackbar());

        reset.binding.etEmail.setText("nobody@example.com");
        reset.binding.btnResetPassword.performClick();
        // An unknown address is refused by the server, which sends back its own message.
        await(() -> "We can't find a user with that email address.".equals(snackbar()));
        assertEquals("We can't find a user with that email address.", snackbar());

        reset.binding.etEmail.setText("ann@example.com");
        reset.binding.btnResetPassword.performClick();
        await(() -> app.getString(R.string.reset_link_sent).equals(snackbar()));
        assertEquals(app.getString(R.string.reset_link_sent), snackbar());
    }

    @Test
    public void onboardingSlidesThenSignUpOrPricingAndLoginWaitsForTheVpn() throws Exception {
        ActivityController<OnBoardingScreen> first = Robolectric.buildActivity(OnBoardingScreen.class).setup();
        OnBoardingScreen screen = first.get();
        ViewPager slides = screen.findViewById(R.id.imagePager);
        // Four slides: four next clicks page through them, and the last click leaves the screen.
        assertEquals(4, slides.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.nextButton).performClick();
        }
        assertTrue(screen.isFinishing());
        // With nobody logged in, the last slide leads to sign-up.
        assertEquals(SignUpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen = Robolectric.buildActivity(OnBoardingScreen.class).setup().get();
        // Continuing for free skips the slides and opens the main screen.
        screen.findViewById(R.id.continueFreeButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a connect under way
        bindSdk();
        // QuickConnectPresenter.isConnecting is static and outlives the screen, so it is set back
        // to false before the next step.
        QuickConnectPresenter.isConnecting = true;
        screen = Robolectric.buildActivity(OnBoardingScreen.class).setup().get();
        screen.findViewById(R.id.loginButton).performClick();
        // While a connect is under way, login is refused with a snackbar and no screen is started.
        assertEquals(app.getString(R.string.disconnect_vpn_first), snackbar());
        assertNull(shadowOf(screen).getNextStartedActivity());
        QuickConnectPresenter.isConnecting = false;
        screen.findViewById(R.id.loginButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // logged in, not premium: the last slide leads to the plans
        Utilities.putBooleanPref(app, "login_chk", true);
        // Logged in on the free plan: the last slide leads to the pricing screen instead of
        // sign-up.
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);
        screen = Robolectric.buildActivity(OnBoardingScreen.class).setup().get();
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.nextButton).performClick();
        }
        assertEquals(FttpPricingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void helpListsTheServersQuestionsAndOpensAnAnswer() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.helpList);
        // The help list is filled from the server's reply, so the test waits until the list has an
        // adapter.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Which protocol should I use?", list.getAdapter().getItem(1));

        // A null view is enough here: the click is dispatched by position and id, both 1.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is loaded into the WebView as data through loadDataWithBaseURL, which the
        // shadow records.
        WebView page = help.findViewById(R.id.webView);
        assertEquals("<p>Keep the automatic protocol unless your network blocks it.</p>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
