/*
 * Screen where a user writes and submits a support ticket, acting as the view half of a presenter
 * pair. onCreate builds the data binding, injects the request helper, then hands the activity, the
 * helper and the binding to SupportTicketPresenterImpl before starting it. The submit button calls
 * presenter.submit only while the network is available. The presenter calls back through the view
 * methods here to read subject and message and to show errors, toasts, a login prompt or the
 * success snackbar. Menu and back actions either close the screen or open the main screen.
 */
package com.obsavex.ui.support_ticket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.main.MainActivity;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import javax.inject.Inject;

import unnamed.ActivitySupportTicketBinding;
import unnamed.ApiRequestManager;
import unnamed.SupportTicketPresenter;
import unnamed.SupportTicketPresenterImpl;
import unnamed.SupportTicketView;
import androidx.databinding.DataBindingUtil;

public class SupportTicketActivity extends BaseActionBarActivity implements SupportTicketView {

    @Inject
    public ApiRequestManager helper;
    public SupportTicketPresenter presenter;
    public Tracker tracker;
    public ActivitySupportTicketBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivitySupportTicketBinding) DataBindingUtil.setContentView(this, R.layout.activity_support_ticket);
        // Injection must run before the presenter is built two lines down, because helper is
        // passed in as a value there and would still be null otherwise.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectSupportTicketActivity(this);
        tracker = ((AppController) getApplication()).getDefaultTracker();
        presenter = new SupportTicketPresenterImpl(this, this, helper, binding);

        setupToolbar(binding.toolbar, getResources().getString(R.string.support_ticket));

        // The subject field only shows when the feature is on and "login_chk" is not set
        if (FreemiumManager.Companion.isEnabled() && !Utilities.getBooleanPref(AppController.Companion.getInstance(), "login_chk")) {
            binding.subjectInput.setVisibility(View.VISIBLE);
            binding.subjectLine.setVisibility(View.VISIBLE);
        } else {
            binding.subjectInput.setVisibility(View.GONE);
            binding.subjectLine.setVisibility(View.GONE);
        }

        setupListeners();
        presenter.start();

    }

    public void setupListeners() {

        binding.submitButton.setOnClickListener(view -> {
            // Without a connection nothing is submitted; a dialog with an empty OK callback
            // appears instead, and the typed text stays in place.
            if (Utilities.isNetworkAvailable()) {
                Utilities.hideKeyboard(SupportTicketActivity.this);
                presenter.submit();
            } else {
                showDialog(getString(R.string.connect_internet_message), getString(R.string.connect_ok), () -> {
                });
            }
        });

        // Recolors the subject underline by focus: one color while focused and another once focus
        // leaves. Leaving the field therefore also replaces the red set by showSubjectError.
        binding.subjectInput.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                binding.subjectLine.setBackgroundColor(Color.parseColor("#367EC6"));
            } else {
                binding.subjectLine.setBackgroundColor(Color.parseColor("#B3B3B3"));
            }

        });

    }

    /**
     * Returns the raw text without trimming, so an untouched field yields an empty string.
     */
    @Override
    public String getSubject() {
        return binding.subjectInput.getText().toString();
    }

    @Override
    public String getMessage() {
        return binding.messageInput.getText().toString();
    }

    @Override
    public void clearErrors() {
        binding.subjectInput.setError(null);
        binding.messageInput.setError(null);
    }

    @Override
    public void clearMessage() {
        binding.messageInput.setText("");
    }

    @Override
    public void showMessage(String message) {
        Utilities.showToast(this, message);
    }

    @Override
    public void showLoginSnackbar(String message) {
        Utilities.showActionSnackbar(SupportTicketActivity.this, message, getResources().getString(R.string.login_now), new ActionClickListener() {
            @Override
            public void onActionClicked(Snackbar snackbar) {
                Intent intent = new Intent(SupportTicketActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    public void showToast(String messsage) {
        Utilities.showToast(this, messsage);
    }

    /**
     * Errors passed here always land on the message field, whatever res names; subject errors go
     * through showSubjectError instead.
     */
    @Override
    public void showFieldError(int res) {
        binding.messageInput.setError(getString(res));
    }

    @Override
    public void showSuccessMessage() {
        // Only the message is cleared, so the subject keeps its text; the screen closes only when
        // the user taps the snackbar's OK action.
        clearMessage();
        Utilities.showActionSnackbar(SupportTicketActivity.this, getResources().getString(R.string.support_ticket_success_message), getResources().getString(R.string.ok), new ActionClickListener() {
            @Override
            public void onActionClicked(Snackbar snackbar) {
                finish();
            }
        });
    }

    @Override
    public void showSubjectError(int res) {
        // Focus is requested before the red underline is set, because gaining focus fires the
        // focus listener, which recolors the underline; the later color call wins.
        binding.subjectInput.requestFocus();
        binding.subjectInput.setError(getResources().getString(res));
        binding.subjectLine.setBackgroundColor(Color.parseColor("#ff0000"));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no tracker from the application, no screen view is recorded.
        if (tracker != null) {
            tracker.setScreenName(SupportTicketActivity.class.getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cross_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.id_close:
                // Any exception from hiding the keyboard is swallowed so MainActivity still
                // starts; this screen itself is not finished here.
                try {
                    Utilities.hideKeyboard(SupportTicketActivity.this);
                } catch (Exception e) {
                }
                startActivity(new Intent(this, MainActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utilities.hideKeyboard(this);
    }
}
