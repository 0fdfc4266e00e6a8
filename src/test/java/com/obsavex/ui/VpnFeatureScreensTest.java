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

import com.google.android.material.textfield.TextInputEditText;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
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

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * The app's SDK after start, built behind the licence check, with the offline inventory's UDP
     * offering a multi-port range; handed to the app as its initialize callback would.
     */
    private void sdkWithInventory() throws Exception {
        JSONObject inventory;
        try (InputStream in = AtomManager.class.getResourceAsStream("inventory.json")) {
            inventory = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        inventory.getJSONObject("body").getJSONArray("protocols").getJSONObject(0)
                .put("is_multiport", 1).put("multiport_range", "5500-5600");
        java.lang.reflect.Method bind = AppController.class.getDeclaredMethod("bindAtomManager", AtomManager.class);
        bind.setAccessible(true);
        bind.invoke(app, SdkBehindLicence.withInventory(inventory.toString()));
    }

    /**
     * Multi-port with a manual port: a port outside the protocol's range is refused in the dialog,
     * one inside it is taken, and leaving the screen saves the choice and the port.
     */
    @Test
    public void multiPortChoiceSaved() throws Exception {
        sdkWithInventory();
        ConnectionProfile.getConnectingProfile().setProtocolSlug1("UDP");
        ConnectionProfile.getConnectingProfile().setProtocolNumber1(1);
        ActivityController<MultiPortActivity> screen = Robolectric.buildActivity(MultiPortActivity.class).setup();
        MultiPortActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5500-5600", activity.multiPortRange);

        activity.binding.switchMultiPort.setChecked(true);
        assertTrue("no port yet: automatic", activity.binding.switchAutomaticPort.isChecked());
        activity.binding.switchAutomaticPort.setChecked(false);
        activity.binding.textLight6.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputEditText input = dialog.findViewById(R.id.input);
        input.setText("7000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull("refused", input.getError());
        assertTrue(dialog.isShowing());
        input.setText("5550");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("5550", activity.binding.textLight6.getText().toString());

        screen.pause().stop().destroy();
        assertTrue(Utilities.getBooleanPref(app, "key_multi_port"));
        assertFalse(Utilities.getBooleanPref(app, "key_random_port"));
        assertEquals("5550", Utilities.getStringOrNull(app, "key_manual_port_number"));
        assertEquals(5550, ConnectionProfile.getConnectingProfile().getCustomPort());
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

    /**
     * Android TV login by QR code: the screen asks for the camera and, once granted, puts the
     * scanner view in place; a scanned code without the app's prefix is turned away on the phone.
     * (A code with it goes to the backend encrypted with the app's hidden keys, which the host
     * can't supply.) The camera is a device: the test hands the decoded code to the screen as the
     * scanner view would.
     */
    @Test
    public void qrScannerAsksForTheCameraAndTurnsAwayForeignCodes() {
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
    }
}
