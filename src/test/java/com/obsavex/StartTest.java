package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ApiStandInServer;

/**
 * The start job from the launcher activity, as Android starts it, with the stand-in backend
 * running before the app is created (as StartApp does). It names the screens by class name and
 * waits, skipped, until the start path (Splash, MainActivity) is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Path data;
    static ApiStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        assumeTrue("the start path is not in the build yet", built("com.obsavex.ui.splash.SplashActivity"));
        // A copy of the stand-in's data, so one test can change the update it reports.
        data = Files.createTempDirectory("backend-data");
        Path source = Path.of("stubs/backend-data");
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path copy = data.resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(p, copy);
                }
            }
        }
        server = StartApp.start(data.toFile());
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static boolean built(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunSavesTheBundledInventoryAndReturningRunOpensHomeAgain() throws Exception {
        Activity first = StartApp.launch();
        assertEquals("com.obsavex.ui.main.MainActivity", first.getClass().getName());
        assertEquals("QuickConnectFragment", ((FragmentActivity) first).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).getClass().getSimpleName());
        assertEquals("2026-12-01 00:00:00", prefs().getString("sTimeStamp", null));
        assertEquals("Unprotected!", ((TextView) first.findViewById(R.id.statusText)).getText().toString());

        Activity returning = StartApp.launch();
        assertEquals("com.obsavex.ui.main.MainActivity", returning.getClass().getName());
    }

    @Test
    @Ignore("behind the hidden cipher key: the update check (ApiRequestManager.checkForUpdate) encrypts its request "
            + "body with ConfigKeys' key, which this host doesn't have, so the request can't be built")
    public void aNewerRequiredVersionOpensTheUpdateScreen() throws Exception {
        Files.writeString(data.resolve("updates.json"), "{\"version\": \"7.2.0\", \"minimum_version\": \"7.2.0\","
                + " \"title\": \"Update required\", \"description\": \"This version is no longer supported.\", \"release_note\": \"Fixes.\"}");
        // What the ObsavexForceUpdateAndroid push leaves behind.
        prefs().edit().putBoolean("force_update", true).commit();
        Activity screen = StartApp.launch();
        assertEquals("com.obsavex.ui.force_update.ForceUpdateActivity", screen.getClass().getName());
        assertEquals("Update required", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
    }
}
