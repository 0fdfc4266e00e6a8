/*
 * Starts a local ApiStandInServer, points requests at it, then opens PromotionalActivity and waits
 * for its RecyclerView to fill with the server's plans. After checking the titles and prices of
 * the laid-out rows, it taps the buy view as a guest. It expects a sign-up started for a result
 * and an unchanged premium flag.
 */
package com.obsavex.ui.promotional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandInServer;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.signUp.SignUpActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeylessApiRequestManager;

/**
 * The promotional plans screen as an intent opens it, its plans from the stand-in backend behind
 * the hidden key (the request goes plain, KeylessApiRequestManager). The host has no store.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionalScreenTest {

    /**
     * Started inside the test rather than in a setup method, and stopped by stop() after it.
     */
    private ApiStandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsThePlansAndBuyingSignsAGuestUpFirst() throws Exception {
        AppController app = AppController.getInstance();
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        KeylessApiRequestManager.install(app, server);
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);
        PromotionalActivity screen = Robolectric.buildActivity(PromotionalActivity.class,
                new Intent(app, PromotionalActivity.class)).setup().get();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Measured before the wait so the RecyclerView has a size. Layout runs only once the
        // adapter holds two items, so both rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // Up to 100 rounds of about 20 ms each, roughly two seconds, for the plan request to
        // finish. On timeout, the counts below fail.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.layout(0, 0, 800, 1600);
        // sorted by iSortOrder; with no store the package's own price shows
        assertEquals(2, list.getChildCount());
        assertEquals("1 Year", ((TextView) list.getChildAt(0).findViewById(R.id.titleView)).getText().toString());
        assertEquals("$59.88", ((TextView) list.getChildAt(0).findViewById(R.id.priceView)).getText().toString());
        assertEquals("1 Month", ((TextView) list.getChildAt(1).findViewById(R.id.titleView)).getText().toString());

        // buy: a guest signs up first, then the purchase goes on (to the store, which the host hasn't)
        View buy = screen.findViewById(R.id.progressOverlay);
        // The click target is the view with id progressOverlay, which is checked to be visible
        // before it is clicked.
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // Ten fixed idles give the click's handlers time to start sign-up, whose intent is then
        // read once.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(SignUpActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(0, ConnectionProfile.getConnectingProfile().getiIsPremium());
    }
}
