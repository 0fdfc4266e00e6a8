package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    public void aNewerRequiredVersionOpensTheUpdateScreen() {
        // The update check itself is behind the hidden cipher key (ApiRequestManager.checkForUpdate encrypts its
        // request with ConfigKeys' key), so the test begins behind it: the intent Splash builds from a newer version.
        Context app = RuntimeEnvironment.getApplication();
        Intent update = new Intent(app, ForceUpdateActivity.class)
                .putExtra("update_title", "Update required")
                .putExtra("update_description", "This version is no longer supported.")
                .putExtra("update_release_notes", "Fixes.");
        Activity mandatory = Robolectric.buildActivity(ForceUpdateActivity.class, new Intent(update).putExtra("force_update_chk", 1)).setup().get();
        assertEquals("Update required", ((TextView) mandatory.findViewById(R.id.titleText)).getText().toString());
        assertEquals(View.GONE, mandatory.findViewById(R.id.skipButton).getVisibility());

        Activity optional = Robolectric.buildActivity(ForceUpdateActivity.class, update).setup().get();
        optional.findViewById(R.id.skipButton).performClick();
        assertTrue(Utilities.getBooleanPref(app, "no_thanks_chk"));
    }
}
