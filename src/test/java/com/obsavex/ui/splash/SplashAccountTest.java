/*
 * Runs SplashActivity's account and update paths against a local ApiStandInServer; each test
 * chooses its data folder through serve. The freemium tests enable FreemiumManager, install an
 * empty GlobalPolicyConfig and call onGlobalPolicyLoaded directly. They then wait for the freemium
 * client id and check what was written to preferences, to the shared ConnectionProfile and to the
 * server's device records. The update tests write an updates.json with a chosen minimum version,
 * let Splash open ForceUpdateActivity and inspect its skip button.
 */
package com.obsavex.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.ApiStandInServer;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.data.models.global_policy.GlobalPolicyConfig;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.force_update.ForceUpdateActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeylessApiRequestManager;
import unnamed.ResponseCallback;

/**
 * The account work Splash starts, against the stand-in backend behind the hidden key: the
 * freemium account and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAccountTest {

    private ApiStandInServer server;
    private final AppController app = AppController.getInstance();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Starts a server on the given data folder and installs the request manager for it. The field
     * is kept for stop(), so every test has to call this once.
     */
    private KeylessApiRequestManager serve(File data) throws Exception {
        server = new ApiStandInServer(0, data, 3600, 3600).start();
        return KeylessApiRequestManager.install(app, server);
    }

    /**
     * Idles the main looper every 10 ms for up to 8000 ms and returns without failing on timeout,
     * leaving the failure to the next assertion.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void freemiumAccountIsRegisteredOnceTheGlobalPolicyIsIn() throws Exception {
        serve(new File("stubs/backend-data"));
        FreemiumManager.Companion.setEnabled(true);
        // A push token is stored first so that registration can send it; the server records it
        // against the new client, which is checked at the end.
        Utilities.putStringPref(app, "device_token", "push-token-1");
        // Only create() runs, so the later lifecycle steps do not start; the policy-loaded step is
        // triggered by hand instead.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // what applyGlobalPolicy leaves once the policy is decrypted with its hidden key
        GlobalPolicyConfig.Companion.setInstance(new GlobalPolicyConfig());
        splash.onGlobalPolicyLoaded();

        await(() -> Utilities.getStringOrNull(app, "freemium_client_id") != null);
        String clientId = Utilities.getStringOrNull(app, "freemium_client_id");
        assertNotNull(clientId);
        // The freemium id also becomes the client_id, and the VPN user name is that id prefixed
        // with "vpn".
        assertEquals(clientId, Utilities.getStringOrNull(app, "client_id"));
        assertEquals("vpn" + clientId, ConnectionProfile.getConnectingProfile().getsVPNUserName());
        assertEquals("freemium", ConnectionProfile.getConnectingProfile().getPlan());
        assertEquals(true, Utilities.getBooleanPref(app, "freemium_create_user_check"));
        // Device registration completes separately, so it is awaited on its own after the account
        // exists.
        await(() -> server.deviceOf(clientId) != null);
        assertEquals("push-token-1", server.deviceOf(clientId));
    }

    /** A signed-in user's freemium registration is for their own account, which gets its VPN account. */
    @Test
    public void aSignedInUsersFreemiumRegistrationIsForTheirAccount() throws Exception {
        // A one-element array holds the model so the anonymous callback can assign it.
        UserModel[] user = new UserModel[1];
        // Sign-up errors are ignored, which leaves user[0] null and makes the test fail at its
        // first use.
        serve(new File("stubs/backend-data")).signUp("free@example.com", "secret12", null, new ResponseCallback<UserModel>() {
            public void onSuccess(UserModel model) {
                user[0] = model;
            }

            public void onError(String error) {
            }
        });
        await(() -> user[0] != null);
        Utilities.putBooleanPref(app, "login_chk", true);
        Utilities.putStringPref(app, "client_id", user[0].getClientId());
        // not the first start since the update that logs everyone out once
        Utilities.putBooleanPref(app, "logout_user_chk_after_update_v700", true);
        FreemiumManager.Companion.setEnabled(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        GlobalPolicyConfig.Companion.setInstance(new GlobalPolicyConfig());
        splash.onGlobalPolicyLoaded();

        await(() -> Utilities.getStringOrNull(app, "freemium_client_id") != null);
        // The freemium id is the signed-up account's own id rather than a newly made one.
        assertEquals(user[0].getClientId(), Utilities.getStringOrNull(app, "freemium_client_id"));
        assertEquals("vpn" + user[0].getClientId(), ConnectionProfile.getConnectingProfile().getsVPNUserName());
    }

    /** The update screen Splash opens when the server's latest version is newer than this one. */
    private ForceUpdateActivity updateScreen(String minimumVersion) throws Exception {
        // Each call writes a fresh temporary folder holding only updates.json, so the server
        // serves exactly the given version data.
        File data = Files.createTempDirectory("updates").toFile();
        // The latest version is always 7.2.0; only minimum_version varies, and it decides between
        // a forced and an optional update.
        Files.write(new File(data, "updates.json").toPath(), ("{\"version\": \"7.2.0\", \"minimum_version\": \""
                + minimumVersion + "\", \"title\": \"7.2.0\", \"description\": \"New servers\", \"release_note\": \"Fixes\"}")
                .getBytes(StandardCharsets.UTF_8));
        serve(data);
        // a previous check (or the update push) left the flag
        Utilities.putBooleanPref(app, "force_update", true);
        // setup() runs the full lifecycle, so Splash starts the update check on its own.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] opened = new Intent[1];
        // Started intents are popped one at a time. The condition keeps polling until one of them
        // is for ForceUpdateActivity, discarding any other intent it sees first.
        await(() -> (opened[0] = shadowOf(splash).getNextStartedActivity()) != null
                && opened[0].getComponent().getClassName().equals(ForceUpdateActivity.class.getName()));
        assertEquals(ForceUpdateActivity.class.getName(), opened[0].getComponent().getClassName());
        // The update screen is built from the exact intent Splash sent, so it shows what that
        // intent carries.
        return Robolectric.buildActivity(ForceUpdateActivity.class, opened[0]).setup().get();
    }

    @Test
    public void aForcedUpdateHidesSkip() throws Exception {
        // A minimum equal to the latest version, 7.2.0, makes the update forced.
        ForceUpdateActivity screen = updateScreen("7.2.0");
        assertEquals("7.2.0", screen.binding.titleText.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.skipButton).getVisibility());
    }

    @Test
    public void anOptionalUpdateOffersSkipAndATapSkipsIt() throws Exception {
        // A minimum of 6.0.0 is below the latest 7.2.0, so the update is optional and skip is
        // offered; tapping it records no_thanks_chk.
        ForceUpdateActivity screen = updateScreen("6.0.0");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.skipButton).getVisibility());
        screen.findViewById(R.id.skipButton).performClick();
        assertEquals(true, Utilities.getBooleanPref(app, "no_thanks_chk"));
    }
}
