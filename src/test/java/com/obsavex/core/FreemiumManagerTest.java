/*
 * Checks FreemiumManager's static rules against the login_chk preference, the profile's premium
 * flag and the time_left_in_millis preference. Each test sets these through the app's Utilities
 * and profile, then reads the manager's answers.
 */
package com.obsavex.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreemiumManagerTest {

    /** Free features stay restricted unless the user is logged in on a premium profile. */
    @Test
    public void restrictsUnlessLoggedInAndPremium() {
        AppController app = AppController.getInstance();
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();

        // Premium alone is not enough: logged out, features stay restricted.
        profile.setiIsPremium(1);
        assertTrue("premium but logged out", FreemiumManager.shouldRestrictFreemium());
        assertTrue(FreemiumManager.isFreemiumUser());

        Utilities.putBooleanPref(app, "login_chk", true);
        // Logged in and premium is the only case here that lifts the restriction, and connecting
        // is not disabled in that case either.
        assertFalse("logged in premium", FreemiumManager.shouldRestrictFreemium());
        assertFalse(FreemiumManager.isFreemiumUser());
        assertFalse(FreemiumManager.isConnectionDisabled());

        profile.setiIsPremium(0);
        // Logged in but free is restricted again.
        assertTrue("logged in free", FreemiumManager.shouldRestrictFreemium());
    }

    /** A freemium user whose free time is used up can't connect; time left lets them. */
    @Test
    public void freeTimeUsedUpDisablesConnecting() {
        AppController app = AppController.getInstance();
        // No free time left disables connecting; 60000 ms, one minute, is enough to allow it.
        Utilities.putLongPref(app, "time_left_in_millis", 0L);
        assertTrue(FreemiumManager.isConnectionDisabled());
        Utilities.putLongPref(app, "time_left_in_millis", 60_000L);
        assertFalse(FreemiumManager.isConnectionDisabled());
    }
}
