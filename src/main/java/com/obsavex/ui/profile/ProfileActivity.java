/*
 * Shows the signed-in account's details and handles logout and upgrade. onCreate inflates the
 * data-binding layout, sets up the toolbar and injects dependencies. It then builds a
 * ProfilePresenterImpl from this activity, the injected ApiRequestManager and the binding, and
 * asks it to load the user details. showUserDetails and showErrorDialog are the ProfileView
 * methods that fill the screen or report a failure; nothing in this class calls them itself.
 * Logout is refused while a VPN is active; otherwise it goes through a delayed confirmation dialog
 * that resets the stored profile and restarts at the splash screen.
 */
package com.obsavex.ui.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.splash.SplashActivity;

import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONException;

import unnamed.ActivityProfileBinding;
import unnamed.Analytics;
import unnamed.AnalyticsEvents;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import unnamed.LiveDataHelper;
import androidx.lifecycle.Observer;
import unnamed.ProfilePresenter;
import unnamed.ProfilePresenterImpl;
import unnamed.ProfileView;

public class ProfileActivity extends BaseActionBarActivity implements ProfileView {

    public ProfilePresenter presenter;

    /**
     * Filled by the component's injectProfileActivity call in onCreate, so it is null until that
     * call has run.
     */
    @Inject public ApiRequestManager dataManager;

    public ActivityProfileBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.account_details);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull turns a missing action bar into an immediate NullPointerException; the up
        // arrow it enables is handled in onOptionsItemSelected.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Injection has to come before the presenter is built below, because dataManager is passed
        // to its constructor.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectProfileActivity(this);

        AppController application = (AppController) getApplication();

        presenter = new ProfilePresenterImpl(this, this, dataManager, binding);

        setupViews();
        presenter.loadUserDetails();
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.title_bar));

        // Only a true value switches the status bar to light mode with dark icons; false leaves
        // the current flags as they are, so nothing here ever undoes it.
        new LiveDataHelper(this).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same slide
            // animation as the system back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.logScreen("Account Details", ProfileActivity.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish followed by overridePendingTransition replaces
        // the default exit animation with the slide pair.
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public void showUserDetails(UserModel user) {
        binding.tvEmail.setText(user.getEmail());
        binding.layoutDetails.setVisibility(View.VISIBLE);
        binding.tvUsername.setText(user.getUsername());
        binding.tvPlan.setText(user.getPlan());
        binding.tvExpiry.setText(user.getExpiry());

        // Upgrade is hidden only when both flags equal 1; lifetime 1 with premium 0, or lifetime 0
        // with premium 1, still shows the button.
        if (user.getiIsLifetimeUser() == 1 && user.getiIsPremium() == 1) {
            binding.btnUpgrade.setVisibility(View.GONE);
        } else {
            binding.btnUpgrade.setVisibility(View.VISIBLE);
        }

        // Payment status is read from the global connecting profile, not from the user passed in.
        // 1 shows Paid; 0 shows Unpaid and blanks expiry and plan; -1 writes Expired into tvStatus
        // and blanks the plan; any other value leaves these fields as set above.
        if (ConnectionProfile.getConnectingProfile().getiIsPremium() == 1) {
            binding.tvPaymentStatus.setText("Paid");
        } else if (ConnectionProfile.getConnectingProfile().getiIsPremium() == 0) {
            binding.tvPaymentStatus.setText("Unpaid");
            binding.tvExpiry.setText("---------");
            binding.tvPlan.setText("---------");
        } else {
            if (ConnectionProfile.getConnectingProfile().getiIsPremium() == -1) {
                binding.tvStatus.setText("Expired");
                binding.tvPlan.setText("---------");
            }
        }

        binding.btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out while the tunnel is up is refused with a snackbar, so the user has
                // to disconnect first.
                if (Utilities.isVpnActive(ProfileActivity.this)) {
                    Utilities.showSingleLineSnackbar(ProfileActivity.this, getString(R.string.disconnect_vpn_first));
                } else {
                    // A no-argument Handler posts to the current thread's looper, which is the
                    // main thread inside a click listener, so the dialog is built on the UI thread
                    // about 250 ms after the tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MaterialAlertDialogBuilder(ProfileActivity.this, R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog)
                                    .setTitle(getString(R.string.logout_title))
                                    .setMessage(getString(R.string.logout_message))
                                    .setNegativeButton(getString(R.string.logout_negative), new DialogInterface.OnClickListener() {
                                        // The empty negative handler simply lets the dialog close
                                        // with nothing else done.
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).setPositiveButton(getString(R.string.logout_positive), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // A JSONException from the analytics call is only
                                            // printed, so the logout below still goes ahead.
                                            try {
                                                AnalyticsEvents.sendLogout(true, null);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The profile is reset before SplashActivity starts,
                                            // so the splash screen sees the signed-out state.
                                            Utilities.resetUserProfile(ProfileActivity.this);
                                            Intent intent = new Intent(ProfileActivity.this, SplashActivity.class);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                                            // finishAffinity closes this activity and those
                                            // beneath it in the task, so back from the splash
                                            // screen cannot return to the account screen.
                                            finishAffinity();
                                        }
                                    }).create().show();
                        }
                    }, 250L);
                }
            }
        });
    }

    public void setupViews() {
        // INVISIBLE hides the progress bar but keeps its layout space.
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upgrade action is left entirely to the presenter, which onCreate creates
                // before calling setupViews.
                presenter.onUpgradeClicked();
            }
        });
    }

    @Override
    public void showErrorDialog() {
        // The dialog is not cancelable, so OK is the only way out, and it leaves the screen
        // through onBackPressed.
        new MaterialAlertDialogBuilder(ProfileActivity.this, R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog).setMessage(getString(R.string.something_went_wrong)).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        }).create().show();
    }
}
