/*
 * Wires a GeneralBillingManager to a BillingViewModel's own listener through Recording, which logs
 * every callback as a string before passing it on. The test then feeds the manager one purchase by
 * hand. On a host with no store, it expects no ready callback, no subscription support and two
 * onResult calls for that one update. The outcome is read from the log, the "pomivc" preference
 * and the shared premium flag.
 */
package com.obsavex.ui.fttp_pricing.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.APackage;
import com.obsavex.data.models.dynamic_urls.ApiUrls;
import com.obsavex.ui.force_update.ForceUpdateActivity;
import com.obsavex.ui.ConnectionProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdjustHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Purchases as the plan screen joins them: GeneralBillingManager reporting to the BillingViewModel's
 * listener. The host has no store.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /** Records what the manager tells the view model's listener, then hands it on. */
    static final class Recording implements GeneralBillingManager.BillingListener {
        /**
         * The view model's listener. Every call is forwarded after being logged, so the view model
         * still reacts as it would without the recorder.
         */
        final GeneralBillingManager.BillingListener target;
        final List<String> calls = new ArrayList<>();

        Recording(GeneralBillingManager.BillingListener target) {
            this.target = target;
        }

        @Override
        public void onResult(boolean success, int result, List<? extends Purchase> purchases) {
            // Logged as success, result code and purchase count; for example "true 0 0" is a
            // successful OK result carrying an empty list.
            calls.add(success + " " + result + " " + purchases.size());
            target.onResult(success, result, purchases);
        }

        @Override
        public void onReady() {
            calls.add("ready");
            target.onReady();
        }
    }

    /**
     * With no store the billing connection never gets ready and subscriptions are unsupported; a
     * purchase the test hands to the purchase listener reaches the view model's listener, but its
     * signature fails the check, so nothing is submitted and the profile stays unpaid.
     */
    @Test
    public void noStoreAnswersUnpaidAndAnUnsignedPurchaseIsRefused() throws Exception {
        AppController app = AppController.getInstance();
        // ConnectionProfile is a shared singleton, so the flag is reset before the test asserts
        // that it stays 0.
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's repository, as the component hands it to screens (pointed at this machine)
        ApiUrls urls = ApiUrls.getInstance(app);
        urls.setBase_url("http://127.0.0.1:9/");
        ApiUrls.setInstance(app, urls);
        // The activity is only built, not created; it serves as the injection target that supplies
        // the component's obsavexRepository to the view model.
        ForceUpdateActivity screen = Robolectric.buildActivity(ForceUpdateActivity.class).get();
        app.getAppComponent().injectForceUpdateActivity(screen);
        BillingViewModel viewModel = new BillingViewModel(app, screen.obsavexRepository, new AdjustHelper(app));
        APackage plan = new APackage();
        plan.setSSKU("obsavex_1_month");
        // The selected package's SKU matches the productId of the purchase handed in below.
        viewModel.setSelectedPackage(plan);
        Recording listener = new Recording(viewModel.getBillingListener());

        GeneralBillingManager manager = new GeneralBillingManager(activity, listener);
        // Idling lets the billing connection attempt run; with no store it never reports ready, so
        // the log stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isSubscriptionSupported());
        assertEquals(Collections.emptyList(), listener.calls);

        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"obsavex_1_month\",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl");
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                new ArrayList<>(Collections.singletonList(purchase)));
        // One update yields two results: first false with code 0, then true with code 0. The count
        // is 0 in both, so neither result carries the purchase.
        assertEquals(List.of("false 0 0", "true 0 0"), listener.calls);
        assertNull("nothing cached for submitting", Utilities.getStringOrNull(app, "pomivc"));
        assertEquals(0, ConnectionProfile.getConnectingProfile().getiIsPremium());
    }
}
