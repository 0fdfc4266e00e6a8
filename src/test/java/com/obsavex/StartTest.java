package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.obsavex.core.common.Utilities;
import com.obsavex.ui.force_update.ForceUpdateActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ApiStandInServer;

/**
 * The start job from the launcher activity, as Android starts it, against the stand-in backend
 * (through StartApp's launch).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Path data;
    private ApiStandInServer server;

    @Before
    public void startServer() throws Exception {
        // A copy of the stand-in's data, so a test can change the update it reports.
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

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void firstRunSavesTheBundledInventoryAndReturningRunOpensHomeAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity first = StartApp.launch(server);
        assertTrue(first instanceof MainActivity);
        assertTrue(((MainActivity) first).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof QuickConnectFragment);
        assertEquals("2026-12-01 00:00:00", Utilities.getStringOrNull(app, "sTimeStamp"));
        assertEquals("Unprotected!", MainActivity.binding.connection.statusText.getText().toString());

        Activity returning = StartApp.launch(server);
        assertTrue(returning instanceof MainActivity);
    }

    @Test
    @Ignore("behind the hidden cipher key: the update check (ApiRequestManager.checkForUpdate) encrypts its request "
            + "body with ConfigKeys' key, which this host doesn't have, so the request can't be built")
    public void aNewerRequiredVersionOpensTheUpdateScreen() throws Exception {
        Files.writeString(data.resolve("updates.json"), "{\"version\": \"7.2.0\", \"minimum_version\": \"7.2.0\","
                + " \"title\": \"Update required\", \"description\": \"This version is no longer supported.\", \"release_note\": \"Fixes.\"}");
        // What the ObsavexForceUpdateAndroid push leaves behind.
        Utilities.putBooleanPref(RuntimeEnvironment.getApplication(), "force_update", true);
        Activity screen = StartApp.launch(server);
        assertTrue(screen instanceof ForceUpdateActivity);
        assertEquals("Update required", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
    }
}
