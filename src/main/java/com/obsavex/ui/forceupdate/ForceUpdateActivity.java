/*
 * Shows an update prompt whose title, description and HTML release notes come from the launching
 * intent's extras. Update and Later clicks go to a presenter built with this activity and its
 * binding. Later is hidden when the "force_update_chk" extra is 1, and the back button does
 * nothing, so the screen can only be left through the presenter.
 */
package com.obsavex.ui.forceupdate;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.activities.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityForceUpdateBinding;
import unnamed.DataManager;
import unnamed.ForceUpdatePresenter;
import unnamed.ForceUpdatePresenterImpl;
import unnamed.ForceUpdateView;
import unnamed.sa;

public class ForceUpdateActivity extends BaseActionBarActivity implements ForceUpdateView {
    public ActivityForceUpdateBinding binding;
    public ForceUpdatePresenter presenter;
    @Inject
    public DataManager dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = sa.a(this, R.layout.activity_force_update);
        AppController.from(this).getAppComponent().inject(this);
        presenter = new ForceUpdatePresenterImpl(this, ForceUpdateActivity.this, binding);
        setupClickListeners();
        populateUpdateInfo();

        // Without any extras, Later keeps whatever visibility the layout gives it.
        if (getIntent().getExtras() != null) {
            // A missing "force_update_chk" reads as 0, which shows Later.
            if (getIntent().getExtras().getInt("force_update_chk") == 1) {
                binding.btnLater.setVisibility(View.GONE);
            } else {
                binding.btnLater.setVisibility(View.VISIBLE);
            }
        }
    }

    public void populateUpdateInfo() {
        // Every field comes from the extras; if the bundle is null the first line throws, the
        // catch logs it, and all three texts stay as the layout defines them.
        try {
            binding.tvTitle.setText(getIntent().getExtras().getString("update_title"));
            binding.tvDescription.setText(getIntent().getExtras().getString("update_description"));

            // API 24 is where the flags overload of Html.fromHtml is available; compact mode
            // separates block elements with single line breaks, and older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                binding.tvReleaseNotes.setText(Html.fromHtml(getIntent().getExtras().getString("update_release_notes"), Html.FROM_HTML_MODE_COMPACT));
            } else {
                binding.tvReleaseNotes.setText(Html.fromHtml(getIntent().getExtras().getString("update_release_notes")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupClickListeners() {
        binding.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onUpdateClicked();
            }
        });

        binding.btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onLaterClicked();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Consumes back without calling super, so the activity is never finished by the back key.
        return;
    }
}
