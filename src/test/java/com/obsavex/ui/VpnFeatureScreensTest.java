package com.obsavex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.dynamic_urls.ApiUrls;
import com.obsavex.ui.multi_port.MultiPortActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import unnamed.ActivityAutoConnectBinding;
import unnamed.ActivityMultiPortBinding;
import unnamed.ActivitySplitTunnelingBinding;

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
    public void start() throws Exception {
        app = AppController.getInstance();
        ApiUrls urls = ApiUrls.getInstance(app);
        urls.setBase_url("http://127.0.0.1:9/");
        ApiUrls.setInstance(app, urls);
        BoundLayouts.register()
                .bind(R.layout.activity_multi_port, ActivityMultiPortBinding::new)
                .bind(R.layout.activity_split_tunneling, ActivitySplitTunnelingBinding::new)
                .bind(R.layout.activity_auto_connect, ActivityAutoConnectBinding::new);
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
        activity.binding.textPortNumber.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputEditText input = dialog.findViewById(R.id.input);
        input.setText("7000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull("refused", input.getError());
        assertTrue(dialog.isShowing());
        input.setText("5550");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("5550", activity.binding.textPortNumber.getText().toString());

        screen.pause().stop().destroy();
        assertTrue(Utilities.getBooleanPref(app, "key_multi_port"));
        assertFalse(Utilities.getBooleanPref(app, "key_random_port"));
        assertEquals("5550", Utilities.getStringOrNull(app, "key_manual_port_number"));
        assertEquals(5550, ConnectionProfile.getConnectingProfile().getCustomPort());
    }
}
