/*
 * Consent screen with a single accept button, handled by a presenter that receives the injected
 * DataManager. The screen cannot be dismissed by the back key or by touching outside it, and
 * messages from the server are shown as toasts through the view callback.
 */
package com.obsavex.ui.gdprterms;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.Utilities;
import com.obsavex.common.activities.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityGdprTermsBinding;
import unnamed.DataManager;
import unnamed.GDPRTermsPresenter;
import unnamed.GDPRTermsView;
import unnamed.sa;

public class GDPRTermsActivity extends BaseActionBarActivity implements GDPRTermsView {
    public ActivityGdprTermsBinding binding;
    public GDPRTermsPresenter presenter;
    @Inject
    public DataManager dataManager;

    @Override
    public void onBackPressed() {
        // Overrides back without calling super, so the key only hides the keyboard and the screen
        // stays open; the home button routes here too.
        Utilities.hideKeyboard(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = sa.a(this, R.layout.activity_gdpr_terms);
        // Ignores touches outside the window when the activity is shown as a dialog, so consent
        // cannot be skipped that way.
        setFinishOnTouchOutside(false);
        AppController.from(this).getAppComponent().inject(this);
        ((AppController) getApplication()).getDefaultTracker();
        // Injection must run first: the presenter is handed the dataManager field's current value,
        // which is null before inject.
        presenter = new GDPRTermsPresenter(this, GDPRTermsActivity.this, binding, dataManager);
        setupClickListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard after super.onDestroy so it does not stay on screen once this
        // activity has gone.
        Utilities.hideKeyboard(this);
    }

    public void setupClickListeners() {
        binding.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAcceptClicked();
            }
        });
    }

    @Override
    public void showServerMessage(String serverMessage) {
        // Shows the given text as a toast; the presenter calls this with whatever message the
        // server sends back.
        Utilities.showToast(this, serverMessage);
    }
}
