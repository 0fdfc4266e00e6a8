/*
 * Shows a terms screen whose accept button is handled by a presenter built with the injected
 * ApiRequestManager. Injection has to run before the presenter is constructed, because
 * injectedHelper is passed into it and would otherwise still be null. Outside touches, back
 * presses and the up button do not close the screen; back and up only hide the keyboard.
 */
package com.obsavex.ui.gdpr_terms;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.base.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityGdprTermsBinding;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import unnamed.GDPRTermsPresenterImpl;
import unnamed.GDPRTermsView;

public class GDPRTermsActivity extends BaseActionBarActivity implements GDPRTermsView {

    public ActivityGdprTermsBinding binding;

    public GDPRTermsPresenterImpl presenter;

    @Inject
    public ApiRequestManager injectedHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityGdprTermsBinding) DataBindingUtil.setContentView(this, R.layout.activity_gdpr_terms);
        // Stops the activity from finishing when the user touches outside its window.
        setFinishOnTouchOutside(false);

        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectGdprTermsActivity(this);

        AppController app = (AppController) getApplication();
        // Built after injection so that injectedHelper is already set when handed over.
        presenter = new GDPRTermsPresenterImpl(this, this, binding, injectedHelper);
        setupClickListeners();
    }


    public void setupClickListeners() {
        binding.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAcceptClick();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages appear as a toast.
        Utilities.showToast(this, message);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so the activity stays open and only the keyboard is dismissed.
        Utilities.hideKeyboard(GDPRTermsActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utilities.hideKeyboard(GDPRTermsActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it also just hides the keyboard.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
