/*
 * Drives the plans screen and the stored-purchase retry against a local ApiStandInServer that each
 * test starts before it runs and stops after it ends. start() points the app's requests at that
 * server through KeylessApiRequestManager. It also resets the shared ConnectionProfile to not
 * premium, because that profile is a singleton that outlives a single test. Asynchronous work is
 * waited out with await, which keeps draining the main looper until a condition holds or eight
 * seconds pass. Each test ends by checking three things: the server's recorded payments, the
 * stored preference keys and the premium flag.
 */
package com.obsavex.ui.fttp_pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import backend.ApiStandInServer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.APackage;
import com.obsavex.data.models.UserModel;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.signUp.SignUpActivity;
import com.obsavex.ui.fttp_pricing.billing.BillingManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import unnamed.KeylessApiRequestManager;
import unnamed.ResponseCallback;
import unnamed.StringCipher;

/**
 * Buying a plan on the plans screen and re-submitting a stored purchase, against the stand-in
 * backend behind the hidden key. The host has no store; the stand-in can't verify payments.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** The stored purchase's cipher, a hidden-key native, left out: the text is kept as it is. */
    @Implements(StringCipher.class)
    public static class CipherBehindTheKey {
        /**
         * Returns its input unchanged, so while this shadow is installed, anything passed through
         * StringCipher is stored and read back as the same text.
         */
        @Implementation
        protected String encrypt(String text) {
            return text;
        }

        /**
         * Mirrors encrypt, so a value written and then read under this shadow comes back equal to
         * what was written.
         */
        @Implementation
        protected String decrypt(String text) {
            return text;
        }
    }

    /**
     * Recreated by every start() from the stubs/backend-data files and stopped in stop(), so tests
     * never share recorded payments.
     */
    private ApiStandInServer server;
    /**
     * The request manager that install returns for this server; signedUp calls it directly to
     * create accounts there.
     */
    private KeylessApiRequestManager api;
    /**
     * The process-wide application singleton; preferences written through it persist across all
     * the calls inside a test.
     */
    private final AppController app = AppController.getInstance();

    @Before
    public void start() throws Exception {
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        api = KeylessApiRequestManager.install(app, server);
        // ConnectionProfile is a shared singleton, so the premium flag is reset here; the tests
        // assert it is still 0 after a refused purchase.
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls done for at most 8000 ms, running pending main-looper tasks and sleeping 10 ms between
     * checks. It returns silently on timeout, so a timed-out wait fails at the next assertion
     * rather than here.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Callbacks posted to the main thread only run when the paused looper is idled;
            // without this, a condition set by such a callback would never become true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A signed-up account, kept as the sign-up screen keeps it. */
    private UserModel signedUp(String email) throws Exception {
        // A list holds the result because the anonymous callback cannot assign a local variable
        // but can add to an effectively final list.
        List<UserModel> user = new ArrayList<>();
        api.signUp(email, "secret12", null, new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                user.add(model);
            }

            // Errors are ignored. A failed sign-up therefore leaves the list empty, await times
            // out and user.get(0) throws.
            @Override
            public void onError(String error) {
            }
        });
        await(() -> !user.isEmpty());
        // Written only after the await, so these preferences are never set from an unfinished
        // sign-up.
        Utilities.putStringPref(app, "client_id", user.get(0).getClientId());
        Utilities.putBooleanPref(app, "login_chk", true);
        ConnectionProfile.getConnectingProfile().setEmail(email);
        return user.get(0);
    }

    @Test
    public void plansFromTheServerBuyingSignsUpFirstAndAnUnsignedPurchaseIsRefused() throws Exception {
        FttpPricingActivity screen = Robolectric.buildActivity(FttpPricingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.pricingList);
        // The plan list fills asynchronously from the server. A count above 2 means the rows hold
        // more than just the header and footer.
        await(() -> list.getAdapter() != null && list.getCount() > 2);
        // header, the two plans by their sort order, footer
        assertEquals(4, list.getCount());
        // Rows 1 and 2 are the plans as the adapter labels them: name, two spaces, currency code
        // and price.
        assertEquals("1 Year  USD 59.88", list.getItemAtPosition(1));
        assertEquals("1 Month  USD 11.99", list.getItemAtPosition(2));

        // logged out: buying opens sign-up first and goes on with its result
        screen.getFooterBinding().purchaseButton.performClick();
        // getNextStartedActivityForResult pops the started intent, so a later call returns only
        // intents started after this one.
        ShadowActivity.IntentForResult signUp = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
        assertTrue(signUp.intent.getBooleanExtra("from_plans_screen", false));
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, signUp.intent).setup().get();
        form.binding.etEmail.setText("buyer@example.com");
        form.binding.etPassword.setText("secret12");
        form.binding.btnSignUp.performClick();
        // The sign-up form talks to the server and finishes itself on success. Its RESULT_OK is
        // then handed to the plans screen by receiveResult, since the two activities are built
        // separately.
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(screen).receiveResult(signUp.intent, Activity.RESULT_OK, null);
        // signed up now, the purchase goes on to the store (not here), not to sign-up again
        shadowOf(Looper.getMainLooper()).idle();
        // Null here means no second sign-up intent was queued after the result arrived.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // a purchase the store would hand back, unsigned: the app's signature check refuses it
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"premium_1y\",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl");
        screen.getBillingManager().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), new ArrayList<>(List.of(purchase)));
        // A fixed settle of about one second is used instead of await, because the expected
        // outcome is that nothing happens, so there is no condition to wait for.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No recorded payment, no "pomivc" preference and a premium flag still at 0 together show
        // that the purchase stopped before submission.
        assertEquals(0, server.payments().size());
        assertNull(Utilities.getStringOrNull(app, "pomivc"));
        assertEquals(0, ConnectionProfile.getConnectingProfile().getiIsPremium());

        // past the store's check (the purchase as the billing manager hands it on): its registration
        // reaches the stand-in, which can't verify a payment and refuses it
        Field listener = BillingManager.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((FttpPricingPresenter.PurchaseUpdateListener) listener.get(screen.getBillingManager()))
                .onPurchasesUpdated(true, BillingClient.BillingResponseCode.OK, List.of(purchase));
        // The test awaits dialed_with_default_account_chk as its sign that the registration was
        // answered. The recorded payment carries the purchase's orderId as sTransactionId.
        await(() -> Utilities.getBooleanPref(app, "dialed_with_default_account_chk"));
        assertEquals("GPA.7", server.payments().get(0).get("sTransactionId"));
        assertEquals(0, ConnectionProfile.getConnectingProfile().getiIsPremium());
    }

    @Test
    @Config(shadows = CipherBehindTheKey.class)
    public void aStoredPurchaseIsSentAgainWhileTheAccountHasNoVpnAccount() throws Exception {
        // Signing up first gives the server an account with no VPN account yet, which is the state
        // under which the refresh resends the stored purchase.
        UserModel user = signedUp("later@example.com");
        // what a purchase that passed the store's check leaves before its registration is answered
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.9\",\"productId\":\"premium_1m\",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl");
        APackage plan = new APackage();
        plan.setSSKU("premium_1m");
        plan.setSPackageCurrency("USD");
        plan.setSPackageBilledPrice(11.99f);
        // The purchase, the int 1 and the plan are stored under the keys this refresh uses. The
        // request it sends must carry the purchase's fields, which are checked below.
        Utilities.putObjectPref(app, "pomivc", purchase);
        Utilities.putIntPref(app, "pidivc", 1);
        Utilities.putObjectPref(app, "apomivc", plan);

        // The refresh runs asynchronously, so the test waits on the server's payments list rather
        // than on a return value.
        Utilities.refreshUserProfile(app, api, true);
        await(() -> !server.payments().isEmpty());
        // Each recorded payment maps request field names to values. The client id, orderId,
        // productId and signature string appear as iClientId, sTransactionId, sSKU and
        // sPaymentSignature.
        Map<String, String> payment = server.payments().get(0);
        assertEquals(user.getClientId(), payment.get("iClientId"));
        assertEquals("GPA.9", payment.get("sTransactionId"));
        assertEquals("premium_1m", payment.get("sSKU"));
        assertEquals("c2lnbmF0dXJl", payment.get("sPaymentSignature"));
        // refused here: the purchase stays stored for the next try
        await(() -> Utilities.getBooleanPref(app, "dialed_with_default_account_chk"));
        assertTrue(Utilities.getBooleanPref(app, "dialed_with_default_account_chk"));
        // After the refusal "pomivc" is still set, so the next refresh can send the same purchase
        // again.
        assertNotNull(Utilities.getStringOrNull(app, "pomivc"));
    }
}
