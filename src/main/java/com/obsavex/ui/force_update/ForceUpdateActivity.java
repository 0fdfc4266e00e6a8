/*
 * Shows an update prompt whose title, description and HTML release notes come from the launching
 * intent's extras, and passes taps on its update and skip buttons to a presenter. onCreate
 * inflates the binding, runs dependency injection, builds the presenter around the binding, wires
 * the listeners and fills the text. It then hides the skip button when the "force_update_chk"
 * extra is 1. Back presses are swallowed, so the system back action never closes this screen.
 */
package com.obsavex.ui.force_update;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.ui.base.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityForceUpdateBinding;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import unnamed.ForceUpdatePresenter;
import unnamed.ForceUpdatePresenterImpl;
import unnamed.ForceUpdateView;

public class ForceUpdateActivity extends BaseActionBarActivity implements ForceUpdateView {

    public ActivityForceUpdateBinding binding;

    public ForceUpdatePresenter presenter;

    @Inject
    public ApiRequestManager obsavexRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityForceUpdateBinding) DataBindingUtil.setContentView(this, R.layout.activity_force_update);

        // Injection fills obsavexRepository; the presenter is built afterwards but is given only
        // the activity and binding.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectForceUpdateActivity(this);
        presenter = new ForceUpdatePresenterImpl(this, this, binding);

        setupClickListeners();

        showUpdateDetails();

        // Without extras the skip button keeps its layout visibility; a missing "force_update_chk"
        // reads as 0 through getInt, so skip is shown.
        if (getIntent().getExtras() != null) {
            // A forced update hides the skip option
            if (getIntent().getExtras().getInt("force_update_chk") == 1)
                binding.skipButton.setVisibility(View.GONE);
            else
                binding.skipButton.setVisibility(View.VISIBLE);
        }
    }

    public void showUpdateDetails(){
        // If the intent has no extras, getExtras() returns null and the first call throws; the
        // catch only logs it, leaving these views as the layout defines them.
        try {
            binding.titleText.setText(getIntent().getExtras().getString("update_title"));
            binding.descriptionText.setText(getIntent().getExtras().getString("update_description"));
            String releaseNotes = getIntent().getExtras().getString("update_release_notes");
            // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the single-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.releaseNotesText.setText(Html.fromHtml(releaseNotes, Html.FROM_HTML_MODE_COMPACT));
            } else {
                binding.releaseNotesText.setText(Html.fromHtml(releaseNotes));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupClickListeners() {
        binding.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForceUpdateActivity.getPresenter(ForceUpdateActivity.this).onUpdateNowClick();
            }
        });
        binding.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForceUpdateActivity.getPresenter(ForceUpdateActivity.this).onSkipClick();
            }
        });
    }

    // Back navigation is ignored on this screen
    @Override
    public void onBackPressed() {

    }

    /**
     * The click listeners call this when a tap happens, so they use the presenter assigned in
     * onCreate.
     */
    public static ForceUpdatePresenter getPresenter(ForceUpdateActivity activity) {
        return activity.presenter;
    }
}
