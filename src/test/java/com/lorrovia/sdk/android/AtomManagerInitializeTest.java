/*
 * One Robolectric test calls AtomManager.initialize with an empty secret key and expects an
 * AtomValidationException thrown before the call returns. Both the callback and the line after the
 * call fail the test if reached, so only the exception path can pass.
 */
package com.lorrovia.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AtomManager.initialize's licence precondition. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AtomManagerInitializeTest {

    @Test
    public void initializeStaysBehindTheLicenceKey() {
        // The licence key is one of the hidden values (ConfigKeys); without it the SDK refuses to start
        // and the callback is never reached.
        Application app = RuntimeEnvironment.getApplication();
        try {
            AtomManager.initialize(app, new AtomConfiguration.Builder("").build(), manager -> fail("no callback without a secret key"));
            fail("an empty secret key is refused");
        } catch (AtomValidationException e) {
            // The code is the only detail checked, so a validation failure with any other code
            // fails the test.
            assertEquals(5001, e.getCode());
        }
    }
}
