package com.obsavex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import backend.ApiStandInServer;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.data.models.dynamic_urls.ApiUrls;
import com.obsavex.ui.auto_connect.AutoConnectActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.multi_port.MultiPortActivity;
import com.obsavex.ui.protocols.ProtocolsActivity;
import com.obsavex.ui.scanner.QRCodeScannerActivity;
import com.obsavex.ui.split_tunneling.SplitTunnelingActivity;

import com.google.gson.Gson;
import com.valvanex.db.dataLayer.LocalDataSource;
import com.valvanex.models.AllJsonModel;
import com.valvanex.models.Protocol;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.KeylessApiRequestManager;
import unnamed.ResponseCallback;

/**
 * The VPN feature screens, started by intent as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnFeatureScreensTest {

    private AppController app;

    /** The API URLs a first start fetches, pointed at this machine (no call reaches them here). */
    @Before
    public void start() {
        app = AppController.getInstance();
        ApiUrls urls = ApiUrls.getInstance(app);
        urls.setBase_url("http://127.0.0.1:9/");
        ApiUrls.setInstance(app, urls);
    }

    /** Multi-port is forced off for protocol numbers 3 and 14: the switch refuses and says why. */
    @Test
    public void multiPortRefusedForProtocolsWithoutIt() {
        ConnectionProfile.getConnectingProfile().setProtocolNumber1(3);
        ConnectionProfile.getConnectingProfile().setMultiPortEnabled(true);
        MultiPortActivity activity = Robolectric.buildActivity(MultiPortActivity.class).setup().get();
        assertFalse(ConnectionProfile.getConnectingProfile().isMultiPortEnabled());

        activity.binding.switchMultiPort.setChecked(true);
        assertFalse(activity.binding.switchMultiPort.isChecked());
        assertFalse(ConnectionProfile.getConnectingProfile().isMultiPortEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the reason is shown", activity.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }

    /** The custom-port dialog marks a port too large to read as invalid and stays open. */
    @Test
    public void portDialogMarksAnUnreadablePortInvalid() {
        ConnectionProfile.getConnectingProfile().setProtocolNumber1(3);
        MultiPortActivity activity = Robolectric.buildActivity(MultiPortActivity.class).setup().get();
        // what a tap on the port field does in manual mode
        MultiPortActivity.openPortDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.EditText input = dialog.findViewById(R.id.input);
        input.setText("99999999999");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.invalid_port), String.valueOf(input.getError()));
        assertTrue(dialog.isShowing());
    }

    /**
     * Split tunnelling: "only selected apps" with one app picked turns it on; leaving saves the
     * switch, the mode and the package set the connect path hands to the SDK.
     */
    @Test
    public void splitTunnelSelectionSaved() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        shadowOf(app.getPackageManager()).installPackage(browser);
        ActivityController<SplitTunnelingActivity> screen = Robolectric.buildActivity(SplitTunnelingActivity.class).setup();
        SplitTunnelingActivity activity = screen.get();
        assertTrue(activity.binding.optionAllApps.isChecked());

        activity.binding.optionAllowApps.performClick();
        int row = 0;
        while (!unnamed.InstalledApps.apps.get(row).getAppInfo().packageName.equals(browser.packageName)) row++;
        android.view.View rowView = activity.binding.appListView.getAdapter().getView(row, null, activity.binding.appListView);
        activity.binding.appListView.performItemClick(rowView, row, row);
        assertTrue(MainActivity.packageSet.contains(browser.packageName));

        screen.pause().stop().destroy();
        assertTrue(Utilities.getBooleanPref(app, "key_split_tunneling"));
        assertTrue(Utilities.getBooleanPref(app, "allow_app"));
        assertEquals("[org.example.browser]", Utilities.getStringOrNull(app, "packageSet"));
        assertTrue(ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled());
    }

    /** Auto-connect is saved for a logged-in premium user; the free plan's policy refuses it. */
    @Test
    public void autoConnectSavedOnlyWhereThePlanAllowsIt() {
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);
        AutoConnectActivity free = Robolectric.buildActivity(AutoConnectActivity.class).setup().get();
        free.binding.autoConnectSwitch.setChecked(true);
        assertFalse(free.binding.autoConnectSwitch.isChecked());
        assertFalse(Utilities.getBooleanPref(app, "auto_connect_chk"));

        Utilities.putBooleanPref(app, "login_chk", true);
        ConnectionProfile.getConnectingProfile().setiIsPremium(1);
        AutoConnectActivity premium = Robolectric.buildActivity(AutoConnectActivity.class).setup().get();
        premium.binding.autoConnectSwitch.setChecked(true);
        assertTrue(Utilities.getBooleanPref(app, "auto_connect_chk"));
    }

    /**
     * Protocols: leaving automatic selection (after the warning) picks the list's protocol at
     * position 1; tapping a row picks that one. The pick becomes the connecting profile's protocol.
     */
    @Test
    public void protocolChoiceSavedToTheProfile() {
        // the bundled inventory, saved as a first start saves it
        new LocalDataSource(app).saveAllData(new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/json/all.json"), StandardCharsets.UTF_8), AllJsonModel.class));
        Utilities.putBooleanPref(app, "is_automatic_protocol_selected", true);
        ProtocolsActivity activity = Robolectric.buildActivity(ProtocolsActivity.class).setup().get();
        assertTrue(activity.binding.switchCompatAutomaticProtocol.isChecked());
        assertFalse(activity.binding.protocolListView.isEnabled());

        activity.binding.switchCompatAutomaticProtocol.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Protocol second = (Protocol) activity.binding.protocolListView.getItemAtPosition(1);
        assertFalse(Utilities.getBooleanPref(app, "is_automatic_protocol_selected"));
        assertEquals(second.getSlug(), ConnectionProfile.getConnectingProfile().getProtocolSlug1());

        android.view.View row = activity.binding.protocolListView.getAdapter().getView(0, null, activity.binding.protocolListView);
        activity.binding.protocolListView.performItemClick(row, 0, 0);
        Protocol first = (Protocol) activity.binding.protocolListView.getItemAtPosition(0);
        assertEquals(first.getSlug(), ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        assertEquals(first.getName(), Utilities.getStringOrNull(app, "protocol_name"));
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Android TV login by QR code: the screen asks for the camera and, once granted, puts the
     * scanner view in place; a scanned code without the app's prefix is turned away on the phone,
     * a TV's code signs that TV in for the signed-in account (against the stand-in backend, behind
     * the hidden key) and the screen closes. The camera is a device: the test hands the decoded
     * code to the screen as the scanner view would.
     */
    @Test
    public void qrScannerAsksForTheCameraAndSignsTheTvIn() throws Exception {
        ApiStandInServer server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        try {
            KeylessApiRequestManager keyless = KeylessApiRequestManager.install(app, server);
            UserModel[] user = new UserModel[1];
            keyless.signUp("tv@example.com", "secret12", null, new ResponseCallback<UserModel>() {
                public void onSuccess(UserModel model) {
                    user[0] = model;
                }

                public void onError(String error) {
                }
            });
            await(() -> user[0] != null);
            Utilities.putBooleanPref(app, "login_chk", true);
            ConnectionProfile.getConnectingProfile().setClientId(user[0].getClientId());

            QRCodeScannerActivity activity = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
            assertEquals(null, activity.scannerView);
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            assertEquals(android.Manifest.permission.CAMERA, asked[0]);
            activity.onRequestPermissionsResult(activity.cameraRequestCode, asked, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
            assertEquals(app.getString(R.string.camera_denied_text), activity.binding.descriptionText.getText().toString());
            activity.onRequestPermissionsResult(activity.cameraRequestCode, asked, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
            assertNotNull("camera view in place", activity.scannerView);

            activity.handleResult(new Result("some-other-code", null, null, BarcodeFormat.QR_CODE));
            assertEquals(app.getString(R.string.scan_from_tv), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());

            activity.handleResult(new Result(activity.qrPrefix + "TV-7F3A9C", null, null, BarcodeFormat.QR_CODE));
            await(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals(user[0].getClientId(), server.tvSignedIn("TV-7F3A9C"));
        } finally {
            server.stop();
        }
    }
}
