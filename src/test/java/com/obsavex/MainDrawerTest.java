/*
 * Robolectric tests of what the main screen starts from the launcher. They cover the drawer rows
 * for account, settings and purposes, the what's-new screen after a version change, a rating note
 * that fails offline, and GDPR consent for a free account. Each test gets a freshly started
 * server, and only tests that need an SDK make one. stopServer therefore stops the SDK only when
 * set, and it clears the static profile so the next test builds a new one. tap finds a drawer row
 * by its shown title and returns the next started intent. online gives the device a connected
 * Wi-Fi network before requests that must reach the server.
 */
package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.nispok.snackbar.SnackbarManager;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.AuthenticationActivity;
import com.obsavex.ui.gdpr_terms.GDPRTermsActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.purposes.PurposesFragment;
import com.obsavex.ui.protocols.ProtocolsActivity;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;
import com.obsavex.ui.settings.SettingsActivity;
import com.obsavex.ui.settings.advanced.AdvancedFragment;
import com.obsavex.ui.whats_new.WhatsNewActivity;
import com.valvanex.db.dataLayer.LocalDataSource;
import com.valvanex.models.AllJsonModel;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.ApiStandInServer;
import unnamed.KeylessApiRequestManager;
import unnamed.ResponseCallback;

/**
 * The main screen's own starts, as a user reaches them from the launcher (StartApp's launch): the
 * drawer's rows, what's new after a version change and the GDPR consent of a free account.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    /**
     * The Robolectric application, used for preferences and system services and cast to
     * AppController for the request manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStandInServer server;
    private AtomManager sdk;

    @Before
    public void startServer() throws Exception {
        server = StartApp.start(new File("stubs/backend-data"));
    }

    @After
    public void stopServer() throws Exception {
        // Null in tests that never call handSdk.
        if (sdk != null) {
            StartApp.stopSdk(sdk);
        }
        server.stop();
        // Clearing the static profile keeps premium, client id and GDPR values from one test out
        // of the next.
        ConnectionProfile.currentProfile = null;
    }

    /** Taps the drawer row that shows this title; the screen it starts, if any. */
    private static Intent tap(MainActivity main, int title) {
        ListView rows = MainActivity.binding.drawerList;
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is built from the adapter without a recycled view, so it is matched even if
            // never laid out; each row must be a TextView.
            View row = rows.getAdapter().getView(i, null, rows);
            if (main.getString(title).equals(((TextView) row).getText().toString())) {
                // The position also serves as the row id; the returned intent is null when nothing
                // was started.
                rows.performItemClick(row, i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError(main.getString(title) + " is not in the drawer");
    }

    /** StartApp's launch leaves the device offline for the start path; the user's own requests go online. */
    private void online() {
        // Sets a connected Wi-Fi network on the ConnectivityManager shadow. Each launch can leave
        // the device offline again, so the tests call this after launching and before a request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void drawerOpensTheAccountChooserSettingsToProtocolsAndPurposesToDetails() throws Exception {
        // the SDK the Home tab asks for its state when purposes replace it
        sdk = StartApp.handSdk(server);
        MainActivity main = (MainActivity) StartApp.launch(server);
        // A user who is not logged in gets AuthenticationActivity from the account row.
        assertEquals(AuthenticationActivity.class.getName(), tap(main, R.string.account_details).getComponent().getClassName());

        // a logged-in premium user picks the protocol on the settings' Advanced page
        Utilities.putBooleanPref(app, "login_chk", true);
        ConnectionProfile.getConnectingProfile().setiIsPremium(1);
        // SettingsActivity is built from the intent the settings row started, so it gets whatever
        // the drawer put in it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, tap(main, R.string.settings)).setup().get();
        ((ViewPager) settings.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Runs the pending page switch so AdvancedFragment is among the manager's fragments.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : settings.getSupportFragmentManager().getFragments()) {
            if (page instanceof AdvancedFragment) {
                ((AdvancedFragment) page).findPreference("preference_protocol").performClick();
            }
        }
        assertEquals(ProtocolsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // purposes take the Home tab's place; a purpose opens its details
        new LocalDataSource(app).saveAllData(new Gson().fromJson("{\"body\":{\"purpose\":[{\"id\":7,\"title\":\"Streaming\","
                + "\"description\":\"Shows\",\"screen_template\":0,\"status\":1,\"is_updated\":0,\"is_deleted\":0}]}}", AllJsonModel.class));
        // Purposes replaces the main screen's fragment instead of starting an activity, so tap
        // returns null. The purpose saved just above gives its list one row at position 0.
        assertNull(tap(main, R.string.purposes));
        PurposesFragment purposes = (PurposesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        ListView list = purposes.requireView().findViewById(R.id.purposesList);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(PurposeDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsNewOpensOnceAfterAVersionChange() throws Exception {
        // The saved old_version of 7.0 counts as a version change, so the first launch ends on
        // WhatsNewActivity. The second launch reaches MainActivity, so the screen shows only once.
        Utilities.putStringPref(app, "old_version", "7.0");
        assertTrue(StartApp.launch(server) instanceof WhatsNewActivity);
        assertTrue(StartApp.launch(server) instanceof MainActivity);
    }

    /** The rating popup's note, sent while the device is offline, closes the please-wait dialog and says it failed. */
    @Test
    public void aRatingNoteThatCannotBeSentSaysSo() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch(server);
        main.showRatingPopup();
        // The popup is the latest dialog; its decor view holds the feedback field and send button.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) popup.findViewById(R.id.etFeedback)).setText("Fast servers");
        popup.findViewById(R.id.btnSend).performClick();
        // Without online() the send fails; idle runs the failure handling that hides the progress
        // dialog and shows the snackbar.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.progressDialog.isShowing());
        assertEquals(main.getString(R.string.feedback_error_message), SnackbarManager.getCurrentSnackbar().getText().toString());
    }

    @Test
    public void aFreeAccountWithoutConsentIsAskedForIt() throws Exception {
        StartApp.launch(server);
        // the account Splash registers for a free user, its requests sent plain where the app
        // encrypts them with the hidden key
        online();
        // The same installed manager serves both registrations below.
        KeylessApiRequestManager manager = KeylessApiRequestManager.install((AppController) app, server);
        // A one-element array lets the anonymous callback hand its answer out to the test; onError
        // fails the test with the server's message.
        UserModel[] user = new UserModel[1];
        ResponseCallback<UserModel> registered = new ResponseCallback<UserModel>() {
            public void onSuccess(UserModel answer) {
                user[0] = answer;
            }

            public void onError(String error) {
                throw new AssertionError(error);
            }
        };
        manager.registerFreemium(null, "udid-29", registered);
        assertTrue(SdkBehindLicence.runUntil(() -> user[0] != null, 8000));
        String clientId = user[0].getClientId();
        // The client id in the profile makes the next launch find a free account without consent
        // and stop on GDPRTermsActivity.
        ConnectionProfile.getConnectingProfile().setClientId(clientId);
        GDPRTermsActivity terms = (GDPRTermsActivity) StartApp.launch(server);

        // The launch left the device offline, so it goes online again before accept sends the
        // consent.
        online();
        terms.binding.acceptButton.performClick();
        assertTrue(SdkBehindLicence.runUntil(terms::isFinishing, 8000));
        assertEquals(1, ConnectionProfile.getConnectingProfile().getGDPRStatus());
        // After accept the profile's GDPR status is 1 and the server holds a consent for this
        // client id.
        assertNotNull(server.consentOf(clientId));
        // With consent stored, a launch now reaches MainActivity.
        assertTrue(StartApp.launch(server) instanceof MainActivity);
        // the account answers the stored consent on its next registration
        online();
        // Cleared so the wait sees only the second registration's answer.
        user[0] = null;
        manager.registerFreemium(null, "udid-29", registered);
        assertTrue(SdkBehindLicence.runUntil(() -> user[0] != null, 8000));
        // The second registration answers with the consent stored earlier, status 1.
        assertEquals(1, user[0].getiGDPRStatus());
    }
}
