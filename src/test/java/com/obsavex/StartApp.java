package com.obsavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.net.NetworkInfo;

import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.lorrovia.sdk.android.VPNCredentials;
import com.obsavex.data.models.dynamic_urls.ApiUrls;
import com.obsavex.ui.ConnectionProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.ApiStandInServer;

/**
 * The README's start command (mvn -B test -Dtest=StartApp; the plain test run skips it). It does
 * the host's part and no more: starts the stand-in backend and points the app's API URLs (its
 * ApiUrls setting) at it; starts the launcher activity the manifest names; runs the main looper
 * through the splash delays and the screens started on the way; prints the screen reached and its
 * texts; saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Used only by this class's own test; the other tests keep their own server.
     */
    static ApiStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = start(new File("stubs/backend-data"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static ApiStandInServer start(File data) throws Exception {
        // Each call builds a new server over the given data directory; the caller must stop it.
        return new ApiStandInServer(0, data, 3600, 30 * 24 * 3600).start();
    }

    /**
     * The app's SDK, built behind the licence check against the stand-in and handed to the app
     * through its own callback (AppController.bindAtomManager, what initialize calls on success).
     */
    static AtomManager handSdk(ApiStandInServer server) throws Exception {
        AtomManager sdk = SdkBehindLicence.online(server);
        // bindAtomManager is not public, so it is looked up with getDeclaredMethod and opened with
        // setAccessible.
        java.lang.reflect.Method bind = AppController.class.getDeclaredMethod("bindAtomManager", AtomManager.class);
        bind.setAccessible(true);
        // Invoked on the running application, which must be an AppController for the call to
        // succeed.
        bind.invoke(RuntimeEnvironment.getApplication(), sdk);
        return sdk;
    }

    /**
     * What the start leaves as the main screen opens: the default VPN account the app's data load
     * stores (the SDK's, its password as stored) and the device online.
     */
    static void mainScreenOpens(AtomManager sdk) throws Exception {
        // vpnCredentials is a private field of the SDK, read by reflection to get the account the
        // SDK holds.
        java.lang.reflect.Field credentials = AtomManager.class.getDeclaredField("vpnCredentials");
        credentials.setAccessible(true);
        VPNCredentials account = (VPNCredentials) credentials.get(sdk);
        // The default and the current username and password are all set to that one account.
        ConnectionProfile.getConnectingProfile().setDefaultVPNUserName(account.getUsername());
        ConnectionProfile.getConnectingProfile().setDefaultVPNPassword(account.getPassword());
        ConnectionProfile.getConnectingProfile().setsVPNUserName(account.getUsername());
        ConnectionProfile.getConnectingProfile().setsVPNPassword(account.getPassword());
        // Reports a connected Wi-Fi network, reversing the offline state launch leaves.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The tunnel goes down with the test's process; what the app and SDK keep in static fields outlives the test's application. */
    static void stopSdk(AtomManager sdk) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a connect still in progress (its internet check) is cancelled, as the user would
        if ("CONNECTING".equals(sdk.getCurrentVpnStatus(app))) {
            sdk.cancel(app);
        }
        // Any other state that is not DISCONNECTED is disconnected, waiting up to 5000 ms for it
        // to settle.
        if (!"DISCONNECTED".equals(sdk.getCurrentVpnStatus(app))) {
            sdk.disconnect(app);
            SdkBehindLicence.runUntil(() -> "DISCONNECTED".equals(sdk.getCurrentVpnStatus(app)), 5000);
            // This condition never holds, so the call only waits out its 1000 ms limit, giving
            // late state callbacks time to run.
            SdkBehindLicence.runUntil(() -> false, 1000);
        }
        // The SDK's and the VPN engine's listener lists are static, so listeners from this test
        // would otherwise be called in the next.
        AtomManager.removeAllVPNStateListener();
        java.lang.reflect.Field ikev = org.strongswan.android.logic.VpnStateService.class.getDeclaredField("LISTENERS");
        ikev.setAccessible(true);
        ((java.util.List<?>) ikev.get(null)).clear();
        // A state the engine queued that the host dropped with the test's looper must not reach the next test's SDK.
        java.lang.reflect.Field state = org.strongswan.android.logic.VpnStateService.class.getDeclaredField("sState");
        state.setAccessible(true);
        state.set(null, org.strongswan.android.logic.VpnStateService.State.DISABLED);
        // The static profile and connection details are reset, so the next test does not start
        // with this test's server type, purpose or credentials.
        ConnectionProfile.currentProfile = null;
        ConnectionDetails.setConnectionDetails(new ConnectionDetails());
    }

    /** The screen started last. */
    static Activity current;

    @Test
    public void start() throws Exception {
        RuntimeException crash = null;
        // launch stores each screen in current before creating it, so a crash during creation
        // still leaves that screen to print and save.
        try {
            launch(server);
        } catch (RuntimeException e) {
            // The app stopped: what it showed until then is still printed and saved.
            crash = e;
        }
        System.out.println("Screen reached: " + current.getClass().getName());
        printTexts(current.getWindow().getDecorView(), "  ");
        save(current, new File("target/start-screen.png"));
        // Rethrown only after printing and saving, so a failed start still leaves its output.
        if (crash != null) {
            throw crash;
        }
    }

    /**
     * Starts the launcher activity and follows the screens it starts until one starts nothing more
     * within 10 s of looper time.
     */
    static Activity launch(ApiStandInServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device is offline for the app's own requests: every request the start path sends to
        // the API is signed or encrypted with the hidden keys (ConfigKeys), which this host doesn't
        // have, and the app would stop on the first one. Offline it starts from its bundled
        // inventory and sends none.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The API URLs the app reads from its settings, pointed at the stand-in.
        ApiUrls urls = ApiUrls.getInstance(app);
        urls.setBase_url(server.baseUrl());
        urls.setSecondary_base_url(server.baseUrl());
        // Stored back so the app reads the changed URLs from its settings.
        ApiUrls.setInstance(app, urls);
        // and handed to the app's ApiRequestManager, which reads them only outside a unit test
        Object component = ((AppController) app).getAppComponent();
        // sessionManagerProvider is a private Provider field of the app's component; its get()
        // returns the ApiRequestManager whose apiUrls field is set directly.
        java.lang.reflect.Field manager = component.getClass().getDeclaredField("sessionManagerProvider");
        manager.setAccessible(true);
        ((unnamed.ApiRequestManager) ((javax.inject.Provider<?>) manager.get(component)).get()).apiUrls = urls;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that answers MAIN/LAUNCHER in this package; with none, get(0)
        // throws.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        // NEW_TASK is added the way an intent started from outside an activity carries it.
        intent.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = start(intent);
        while (true) {
            Intent next = null;
            // Up to 100 rounds of a 20 ms real sleep and 100 ms of looper time, so each screen
            // gets 10 s of looper time and about 2 s of real time to start another before it
            // counts as settled.
            for (int i = 0; i < 100 && next == null; i++) {
                // Real time for the background work (network, AsyncTask), looper time for the delays.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    // a system screen (the notification permission prompt): this host has none
                    next = null;
                }
            }
            if (next == null) {
                // A screen that started nothing within the rounds is where the start ends.
                return activity;
            }
            // The new screen is created and followed; the previous activity is left as it is.
            activity = start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Only explicit intents reach here, since the loop drops those without a component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // Set before setup so that current names the screen even if its creation throws.
        current = controller.get();
        controller.setup();
        return current;
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed; nested views get the same indent at every depth.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out window still yields
        // a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
