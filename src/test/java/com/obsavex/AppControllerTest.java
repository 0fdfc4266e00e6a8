package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/**
 * The application the manifest names, as Android starts it: onCreate runs every step to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void onCreateRunsEveryStep() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();

        // the component is built and has injected what the later steps read
        assertNotNull(app.getAppComponent());
        assertNotNull(app.androidInjectorField);
        assertNotNull(app.preferenceHelper);
        assertNotNull(app.getStartUpRepository());
        assertNotNull(app.getFirebaseRemoteManager());
        assertNotNull(app.getAdjust());
        // the freemium flag is the remote config's (the app's own default: on)
        assertTrue(FreemiumManager.isEnabled());
        // no theme stored: light
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // the step after those ran too: the database
        assertNotNull(Realm.getDefaultConfiguration());
    }

    @Test
    public void nextStartAppliesTheStoredThemeAndTheRemoteFreemiumFlag() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        Utilities.putIntPref(app, "theme", AppCompatDelegate.MODE_NIGHT_YES);
        FreemiumManager.setEnabled(false);

        AppController next = new AppController();
        next.attachBaseContext(app.getBaseContext());
        next.onCreate();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(FreemiumManager.isEnabled());
    }
}
