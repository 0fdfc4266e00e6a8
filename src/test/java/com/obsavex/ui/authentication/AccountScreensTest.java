package com.obsavex.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.ApiStandInServer;

import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.main.MainActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.KeylessApiRequestManager;

/**
 * Login, sign-up and password reset through their screens against the stand-in backend, behind
 * the hidden key (the request bodies go plain, KeylessApiRequestManager).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private ApiStandInServer server;
    private AppController app;

    @Before
    public void start() throws Exception {
        app = AppController.getInstance();
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        KeylessApiRequestManager.install(app, server);
    }

    @After
    public void stop() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** An account made on the stand-in directly, as another device would. */
    void account(String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "users/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("authorization", "Bearer guest");
        c.getOutputStream().write(("{\"sEmail\":\"" + email + "\",\"sPassword\":\"" + password + "\"}").getBytes());
        assertEquals(200, c.getResponseCode());
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginChecksFieldsShowsTheServersRefusalAndSignsIn() throws Exception {
        account("ann@example.com", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.loginButton.performClick();
        assertEquals(app.getString(com.obsavex.R.string.invalid_email), ShadowToast.getTextOfLatestToast());

        login.binding.emailEditText.setText("ann@example.com");
        login.binding.passwordEditText.setText("wrong123");
        login.binding.loginButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("These credentials do not match our records.", dialogText());
        assertFalse(Utilities.getBooleanPref(app, "login_chk"));

        login.binding.passwordEditText.setText("secret12");
        login.binding.loginButton.performClick();
        await(login::isFinishing);
        assertTrue(Utilities.getBooleanPref(app, "login_chk"));
        assertNotNull(Utilities.getStringOrNull(app, "ivc-at"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
