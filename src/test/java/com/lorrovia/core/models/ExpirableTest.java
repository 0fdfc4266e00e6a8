package com.lorrovia.core.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK caches tokens and inventory as {@link Expirable}s: a value is served until its expiry, then dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpirableTest {

    @Test
    public void valueIsServedUntilExpiryAndDroppedAfter() {
        Expirable<String> fresh = ExpirableKt.expireAt("token", 60);
        assertEquals("token", fresh.getValue());

        Expirable<String> stale = new Expirable<>("token", new Date(System.currentTimeMillis() - 1000));
        assertNull(stale.getValue());
        assertEquals("token", stale.getExpiredData());
    }
}
