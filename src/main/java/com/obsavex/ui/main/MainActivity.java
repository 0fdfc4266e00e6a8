package com.obsavex.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.core.notification_manager.NotificationPermissionManager;
import com.obsavex.core.notification_manager.NotificationPoliciesManager;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.main.locations.LocationActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.valvanex.firebase.IFirebaseRemoteManager;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import kotlin.Unit;

import unnamed.ActivityMainBinding;
import unnamed.AdjustHelper;
import unnamed.ApiRequestManager;

import static com.obsavex.core.common.extensions.ObserverExtensionsKt.collectItemInCoroutine;

/**
 * The main screen: the connection status header, the Home tab with quick connect, and the bottom
 * navigation. Presenters and adapters reach the running screen and its binding through the static
 * members, which always refer to the most recently created instance.
 */
public class MainActivity extends BaseActionBarActivity implements QuickConnectFragment.ActionListener {

    public static final Companion Companion = new Companion();

    /**
     * Binding of the most recently created main screen; null until one has been created.
     */
    public static ActivityMainBinding binding;

    /**
     * Package names of the apps chosen for split tunnelling, restored by the splash screen from
     * the "packageSet" preference and saved back by the split tunnelling screen.
     */
    public static Set<String> packageSet = new HashSet<>();

    /**
     * Latest connection details reported by quick connect: the connected IP, the download and
     * upload traffic, and the uptime as "1h 2m 3s".
     */
    public static String pendingTitle;
    public static String pendingMessage;
    public static String pendingUrl;
    public static String connectedTime;

    private static MainActivity instance;

    @Inject
    public ApiRequestManager obsavexRepository;

    @Inject
    public NotificationPermissionManager notificationPermissionManager;

    @Inject
    public AdjustHelper adjustHelper;

    @Inject
    public IFirebaseRemoteManager firebaseRemoteManager;

    public static void setPendingTitle(String title) {
        pendingTitle = title;
    }

    public static void setPendingMessage(String message) {
        pendingMessage = message;
    }

    public static void setPendingUrl(String url) {
        pendingUrl = url;
    }

    public static void setConnectedTime(String time) {
        connectedTime = time;
    }

    /**
     * The notification permission is asked for once per main screen, on Android 13 and later.
     */
    private boolean notificationPermissionChecked;

    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> notificationPermissionManager.updatePermissionState(granted));

    public ApiRequestManager getObsavexRepository() {
        return obsavexRepository;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Home tab reports a dropped connection and its login prompt to this screen.
        getSupportFragmentManager().addFragmentOnAttachListener((manager, fragment) -> {
            if (fragment instanceof QuickConnectFragment) {
                ((QuickConnectFragment) fragment).setListener(this);
            }
        });
        super.onCreate(savedInstanceState);
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectMainActivity(this);
        binding = (ActivityMainBinding) DataBindingUtil.setContentView(this, R.layout.activity_main);
        instance = this;

        binding.contentLayout.bottomNavigation.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_locations) {
                // Locations is its own screen; the Home tab stays selected behind it.
                startActivity(new Intent(this, LocationActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return false;
            }
            showHome();
            return true;
        });
        if (savedInstanceState == null) {
            showHome();
        }

        collectItemInCoroutine(notificationPermissionManager.getGetPermissionRequests(), getLifecycle(), permission -> {
            notificationPermissionLauncher.launch(permission);
            return Unit.INSTANCE;
        });
        collectItemInCoroutine(notificationPermissionManager.getGetPermissionStates(), getLifecycle(), state -> {
            if (state == NotificationPoliciesManager.Constants.PermissionStates.DENIED) {
                // Refused: the app settings are where notifications can still be allowed.
                new AlertDialog.Builder(this).setMessage(R.string.notification_permission_denied)
                        .setPositiveButton(R.string.open_settings, (dialog, which) -> new NotificationGrantPermissionAction(this).invoke())
                        .show();
            }
            return Unit.INSTANCE;
        });

        // Screens that changed the account (a purchase, a promotion) ask for a fresh profile.
        if (getIntent().getBooleanExtra("refresh_main_activity", false)) {
            getIntent().removeExtra("refresh_main_activity");
            Utilities.refreshUserProfile(AppController.Companion.getInstance(), obsavexRepository, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is collected only while the screen is resumed.
        if (!notificationPermissionChecked && Build.VERSION.SDK_INT >= 33) {
            notificationPermissionChecked = true;
            notificationPermissionManager.checkNotificationPermission();
        }
    }

    /**
     * The Home tab reports a connection that dropped without the user asking: the Home tab, which
     * shows it, is brought back.
     */
    @Override
    public void onPrimaryAction() {
        showHome();
    }

    /**
     * The Home tab's login prompt for a returning user who is not logged in, when a connect starts.
     */
    @Override
    public void onSecondaryAction() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the main screen ends the first run: later starts are returning ones (no new
        // free time, ads and the login prompt for free users).
        if (isFinishing()) {
            Utilities.putBooleanPref(this, "is_not_first_time", true);
        }
    }

    private void showHome() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof QuickConnectFragment)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new QuickConnectFragment())
                    .commitNow();
        }
    }

    /**
     * Asks for a star rating and a note. The note is sent as feedback with the rating; the send
     * button is enabled once the note has text.
     */
    public void showRatingPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        EditText feedbackText = view.findViewById(R.id.etFeedback);
        TextView sendButton = view.findViewById(R.id.btnSend);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        feedbackText.addTextChangedListener(new ButtonStateWatcher(feedbackText, sendButton));
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(v ->
                new FeedbackClickListener(feedbackText, this, dialog, ratingBar.getRating()).onClick(v));
        dialog.show();
    }

    public static final class Companion {

        public Set<String> getPackageSet() {
            return packageSet;
        }

        /**
         * The most recently created main screen, or null before the first.
         */
        public MainActivity getInstance() {
            return instance;
        }
    }
}
