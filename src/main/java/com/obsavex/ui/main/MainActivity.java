/*
 * Builds the main screen in onCreate: it wires the bottom navigation, fills the drawer from two
 * parallel arrays, and on a fresh start may queue an auto-connect, open what's new and ask for
 * consent. Content is swapped in R.id.fragmentContainer with commitNow, so showHome and the
 * purposes row take effect before they return. Notification permission runs as a loop: onResume
 * asks the manager once, the manager's requests launch the system dialog, and the answer goes back
 * to the manager, whose DENIED state brings up a dialog pointing to the settings. Static fields
 * hold state shared with other screens and outlive this instance.
 */
package com.obsavex.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.github.nitrico.fontbinder.BR;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.core.notification_manager.NotificationPermissionManager;
import com.obsavex.core.notification_manager.NotificationPoliciesManager;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.AuthenticationActivity;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.blog.BlogActivity;
import com.obsavex.ui.gdpr_terms.GDPRTermsActivity;
import com.obsavex.ui.language.LanguageActivity;
import com.obsavex.ui.main.locations.LocationActivity;
import com.obsavex.ui.main.purposes.PurposesFragment;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.obsavex.ui.notification.NotificationsActivity;
import com.obsavex.ui.popularChannels.PopularChannelsActivity;
import com.obsavex.ui.profile.ProfileActivity;
import com.obsavex.ui.refer_a_friend.ReferFriendActivity;
import com.obsavex.ui.scanner.QRCodeScannerActivity;
import com.obsavex.ui.settings.SettingsActivity;
import com.obsavex.ui.whats_new.WhatsNewActivity;
import com.valvanex.firebase.IFirebaseRemoteManager;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import kotlin.Unit;

import unnamed.ActivityMainBinding;
import unnamed.AdjustHelper;
import unnamed.ApiRequestManager;
import unnamed.NavDrawerItemBinding;

import static com.obsavex.core.common.extensions.ObserverExtensionsKt.collectItemInCoroutine;

/**
 * The main screen: the connection status header, the Home tab with quick connect, the bottom
 * navigation, and the drawer that opens the other screens. Presenters and adapters reach the
 * running screen and its binding through the static members, which always refer to the most
 * recently created instance.
 */
public class MainActivity extends BaseActionBarActivity implements QuickConnectFragment.ActionListener {

    /**
     * A single shared object so Java callers can write MainActivity.Companion.getInstance() or
     * getPackageSet(), as they would for a Kotlin companion.
     */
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

    /**
     * The drawer's rows: each opens the screen in the same place of DRAWER_SCREENS and carries that
     * screen's title. The account row opens the sign-in chooser when no one is logged in; purposes
     * are shown in this screen's content, as the Home tab is.
     */
    private static final Integer[] DRAWER_TITLES = {R.string.settings, R.string.account_details, R.string.purposes,
            R.string.popular_channel, R.string.notifications, R.string.latest_blog, R.string.refer_a_friend,
            R.string.language, R.string.login_android_tv};
    /**
     * Index-aligned with DRAWER_TITLES: the adapter shows DRAWER_TITLES[position] and the click
     * opens DRAWER_SCREENS[position], so adding or moving an entry in only one array sends every
     * later row to the wrong screen, or, if titles outnumber screens, throws on the extra rows.
     */
    private static final Class<?>[] DRAWER_SCREENS = {SettingsActivity.class, ProfileActivity.class, PurposesFragment.class,
            PopularChannelsActivity.class, NotificationsActivity.class, BlogActivity.class, ReferFriendActivity.class,
            LanguageActivity.class, QRCodeScannerActivity.class};

    /**
     * Set in onCreate and used by onOptionsItemSelected to turn the toolbar's home button into the
     * drawer toggle.
     */
    private ActionBarDrawerToggle drawerToggle;

    @Inject
    public ApiRequestManager obsavexRepository;

    @Inject
    public NotificationPermissionManager notificationPermissionManager;

    @Inject
    public AdjustHelper adjustHelper;

    @Inject
    public IFirebaseRemoteManager firebaseRemoteManager;

    /**
     * These setters only store into the static fields; nothing here redraws the screen when they
     * change.
     */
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

    /**
     * Registered while the activity is constructed, as the result API requires before it starts;
     * notificationPermissionManager is injected later, but the callback reads it only when a
     * result arrives.
     */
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
        // super.onCreate re-attaches fragments restored from saved state, so the attach listener
        // above must already be in place for a restored Home tab to get its listener.
        super.onCreate(savedInstanceState);
        // Injected before anything below reads obsavexRepository or notificationPermissionManager.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectMainActivity(this);
        binding = (ActivityMainBinding) DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Published after the binding exists, so a caller of getInstance finds binding already
        // set.
        instance = this;

        binding.contentLayout.bottomNavigation.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_locations) {
                // Locations is its own screen; the Home tab stays selected behind it.
                startActivity(new Intent(this, LocationActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                // false leaves the bottom bar's selection unchanged.
                return false;
            }
            // Any other tab shows Home; showHome does nothing when Home is already there.
            showHome();
            return true;
        });
        // Home is the tab left selected while purposes are shown: tapping it again brings it back.
        binding.contentLayout.bottomNavigation.setOnItemReselectedListener(item -> showHome());

        drawerToggle = new ActionBarDrawerToggle(this, binding.rootLayout, R.string.drawer_open, R.string.drawer_close);
        binding.rootLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Makes the toolbar indicator match the drawer's current open or closed state.
        drawerToggle.syncState();
        // The layout id 0 is never used because getView is overridden and inflates each row
        // itself.
        binding.drawerList.setAdapter(new ArrayAdapter<Integer>(this, 0, DRAWER_TITLES) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row already carries its binding, so only new rows are inflated.
                NavDrawerItemBinding item = row == null
                        ? (NavDrawerItemBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.nav_drawer_item, parent, false)
                        : (NavDrawerItemBinding) DataBindingUtil.getBinding(row);
                // getItem gives the string resource id, e.g. R.string.settings for position 0,
                // which getString turns into the text.
                item.setVariable(BR.drawerItem, getString(getItem(position)));
                // Applies the text now rather than on the next frame, so a recycled row never
                // shows its previous title.
                item.executePendingBindings();
                return item.getRoot();
            }
        });
        binding.drawerList.setOnItemClickListener((list, row, position, id) -> {
            binding.rootLayout.closeDrawers();
            Class<?> screen = DRAWER_SCREENS[position];
            // Purposes replace the content in place, with the bottom bar still on Home, so
            // reselecting Home restores quick connect.
            if (screen == PurposesFragment.class) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainer, new PurposesFragment())
                        .commitNow();
                return;
            }
            // With login_chk false, the account row opens AuthenticationActivity instead of the
            // profile.
            if (screen == ProfileActivity.class && !Utilities.getBooleanPref(this, "login_chk")) {
                screen = AuthenticationActivity.class;
            }
            startActivity(new Intent(this, screen));
        });

        // Only on a fresh start: after a rotation or process restore savedInstanceState is
        // non-null, so auto-connect, what's new and the consent screen aren't repeated.
        if (savedInstanceState == null) {
            // Auto-connect: a start with the switch on, a plan that allows it and the VPN down
            // connects as the launcher's "Automatic" shortcut does, unless a shortcut already asked
            // for a connection.
            if (Utilities.getBooleanPref(this, "auto_connect_chk") && FreemiumManager.Companion.isAutoConnectAllowed() && !Utilities.isVpnBusy(this)
                    && TextUtils.isEmpty(Utilities.getStringOrNull(this, "shortcut_connection_action"))) {
                new ShortcutHelper().saveShortcutAction("shortcutAutomatic");
            }
            showHome();
            // Splash flags a version change; what's new is shown once for it.
            if (Utilities.getBooleanPref(this, "show_whats_new_chk")) {
                // Cleared before the start, so what's new appears once even if this screen is
                // created again.
                Utilities.putBooleanPref(this, "show_whats_new_chk", false);
                startActivity(new Intent(this, WhatsNewActivity.class));
            }
            // A free account made by Splash keeps the consent status the server gave it; 0 asks for
            // consent. Signed-up accounts gave it when signing up.
            ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
            // All three must hold: not logged in, a client id on the connecting profile, and
            // status 0.
            if (!Utilities.getBooleanPref(this, "login_chk") && !TextUtils.isEmpty(profile.getClientId())
                    && profile.getGDPRStatus() == 0) {
                startActivity(new Intent(this, GDPRTermsActivity.class));
            }
        }

        // Each permission the manager asks for opens the system dialog through the launcher
        // registered above.
        collectItemInCoroutine(notificationPermissionManager.getGetPermissionRequests(), getLifecycle(), permission -> {
            notificationPermissionLauncher.launch(permission);
            return Unit.INSTANCE;
        });
        collectItemInCoroutine(notificationPermissionManager.getGetPermissionStates(), getLifecycle(), state -> {
            // Only DENIED is acted on; every other state is ignored here.
            if (state == NotificationPoliciesManager.Constants.PermissionStates.DENIED) {
                // Refused: the app settings are where notifications can still be allowed.
                new AlertDialog.Builder(this).setMessage(R.string.notification_permission_denied)
                        .setPositiveButton(R.string.open_settings, (dialog, which) -> new NotificationGrantPermissionAction(this).invoke())
                        .show();
            }
            // The Kotlin function type expects Unit, so the Java lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        // Screens that changed the account (a purchase, a promotion) ask for a fresh profile.
        if (getIntent().getBooleanExtra("refresh_main_activity", false)) {
            // Removed so a recreation, which keeps the same intent, does not refresh the profile
            // again.
            getIntent().removeExtra("refresh_main_activity");
            Utilities.refreshUserProfile(AppController.Companion.getInstance(), obsavexRepository, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is collected only while the screen is resumed.
        if (!notificationPermissionChecked && Build.VERSION.SDK_INT >= 33) {
            // Set before the check so it runs once per instance; the flag isn't saved, so a
            // recreated screen checks again.
            notificationPermissionChecked = true;
            notificationPermissionManager.checkNotificationPermission();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button first; other items fall through to the base class.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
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
            // isFinishing is false on a configuration change, so only a real exit marks later
            // starts as returning.
            Utilities.putBooleanPref(this, "is_not_first_time", true);
        }
    }

    private void showHome() {
        // Skipped when Home is already shown, so its fragment keeps its state; commitNow puts the
        // new one in place before this returns.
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
        // Inflated without a parent; the dialog gives the view its container.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        EditText feedbackText = view.findViewById(R.id.etFeedback);
        TextView sendButton = view.findViewById(R.id.btnSend);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        feedbackText.addTextChangedListener(new ButtonStateWatcher(feedbackText, sendButton));
        // Starts disabled because the watcher reacts only to later text changes.
        sendButton.setEnabled(false);
        // The rating is read when send is tapped, so the last star choice counts.
        sendButton.setOnClickListener(v ->
                new FeedbackClickListener(feedbackText, this, dialog, ratingBar.getRating()).onClick(v));
        dialog.show();
    }

    public static final class Companion {

        public Set<String> getPackageSet() {
            // Returns the live shared set, not a copy, so changes through it reach every reader.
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
