package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.obsavex.core.common.Utilities;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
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

    private ApiStandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StartApp.start(new File("stubs/backend-data"));
    }

    @After
    public void stopServer() {
        // Stays null if startServer threw, so there is nothing to stop.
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
        // The saved sTimeStamp shows that the first run stored the bundled inventory.
        assertEquals("2026-12-01 00:00:00", Utilities.getStringOrNull(app, "sTimeStamp"));
        assertEquals("Unprotected!", MainActivity.binding.connection.statusText.getText().toString());

        // Runs in the same application, so it sees what the first run saved.
        Activity returning = StartApp.launch(server);
        assertTrue(returning instanceof MainActivity);
    }
}
