/*
 * Offers a choice screen with sign-up, login and help buttons, each forwarding to a presenter
 * built from the activity and its data binding. onCreate inflates the layout, injects the activity
 * and starts an observer that can switch the status bar to dark icons. It then creates the
 * presenter and binds the clicks. Each resume checks the connecting profile and closes the screen
 * once it holds a client id. Destruction calls the keyboard helper.
 */
package com.obsavex.ui.authentication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.base.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityAuthenticationBinding;
import unnamed.AuthenticationPresenter;
import unnamed.AuthenticationPresenterImpl;
import unnamed.AuthenticationView;
import unnamed.ApiRequestManager;
import unnamed.LiveDataHelper;
import androidx.databinding.DataBindingUtil;

public class AuthenticationActivity extends BaseActionBarActivity implements AuthenticationView {

    public ActivityAuthenticationBinding binding;
    public AuthenticationPresenter presenter;

    @Inject
    public ApiRequestManager dataManager;


    private void onSignUpClick(View view) {
        presenter.openSignUp();
    }

    private void onLoginClick(View view) {
        presenter.openLogin();
    }

    private void onHelpClick(View view) {
        presenter.openHelp();
    }

    /**
     * Each lambda goes through a private handler that ignores the view and calls the matching
     * presenter method.
     */
    public void bindClickListeners() {
        binding.signUpButton.setOnClickListener(view -> onSignUpClick(view));
        binding.loginButton.setOnClickListener(view -> onLoginClick(view));
        binding.helpButton.setOnClickListener(view -> onHelpClick(view));
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the screen leaves with the slide pair instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityAuthenticationBinding) DataBindingUtil.setContentView(this, R.layout.activity_authentication);
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectAuthenticationActivity(this);
        AppController app = (AppController) getApplication();
        new LiveDataHelper(AuthenticationActivity.this)
                .observe(
                AuthenticationActivity.this,
                        allow -> {
                    // Only a true value changes the window, and false keeps the default status bar
                    // appearance.
                    if (allow)
                        getWindow()
                                .getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                );
        presenter = new AuthenticationPresenterImpl(this, this, binding);
        // Listeners are bound after the presenter is assigned, so every handler reaches a non-null
        // presenter.
        bindClickListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Utilities.hideKeyboard(AuthenticationActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty is true for null or "", so the screen stays only while no client id is
        // set. onResume runs on every return to the foreground, so once a client id is present the
        // screen finishes itself with the slide animation.
        if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getClientId()))
            onBackPressed();
    }
}
