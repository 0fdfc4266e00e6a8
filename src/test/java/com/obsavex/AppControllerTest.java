/*
 * Checks that a new AppController, attached to the running application's base context and then
 * created, restores the night mode stored under the theme preference and turns freemium back on
 * after the test has disabled it.
 */
package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application the manifest names, as Android starts it: onCreate applies the stored theme and
 * the remote config's freemium flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void nextStartAppliesTheStoredThemeAndTheRemoteFreemiumFlag() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        Utilities.putIntPref(app, "theme", AppCompatDelegate.MODE_NIGHT_YES);
        FreemiumManager.setEnabled(false);

        AppController next = new AppController();
        // attachBaseContext comes first, in Android's order, so that onCreate reads the
        // preferences the test has just stored.
        next.attachBaseContext(app.getBaseContext());
        next.onCreate();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(FreemiumManager.isEnabled());
    }
}
