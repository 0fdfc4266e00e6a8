/*
 * Shows the "About" screen, whose privacy policy and terms rows are forwarded to a presenter built
 * around this activity and its layout binding. onCreate binds the layout, runs dependency
 * injection, takes the application's analytics tracker, creates the presenter, sets the toolbar
 * title and then wires the row clicks. Back and the toolbar's home button both close the screen
 * with the slide animation, and each resume reports a screen view.
 */
package com.obsavex.ui.aboutObsavex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.activities.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.AboutObsavexPresenter;
import unnamed.AboutObsavexPresenterImpl;
import unnamed.AboutObsavexView;
import unnamed.ActivityAboutObsavexBinding;
import unnamed.DataManager;
import unnamed.sa;

public class AboutObsavexActivity extends BaseActionBarActivity implements AboutObsavexView {
    public ActivityAboutObsavexBinding binding;
    public AboutObsavexPresenter presenter;
    @Inject
    public DataManager dataManager;
    public Tracker tracker;

    @Override
    public void onBackPressed() {
        // The home button in onOptionsItemSelected routes here as well, so both exits finish with
        // the same slide transition.
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = sa.a(this, R.layout.activity_about_obsavex);
        // Fills the injected dataManager field; the presenter is created afterwards and does not
        // receive it directly.
        AppController.from(this).getAppComponent().inject(this);
        tracker = ((AppController) getApplication()).getDefaultTracker();
        presenter = new AboutObsavexPresenterImpl(this, AboutObsavexActivity.this, binding);
        setupToolbar(binding.toolbar, getResources().getString(R.string.about_obsavex));
        setupListeners();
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
    public void onResume() {
        super.onResume();
        // The tracker can be null; when present, a screen view keyed by this class's name is sent
        // on every resume, not only the first.
        if (tracker != null) {
            tracker.setScreenName(AboutObsavexActivity.class.getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setupListeners() {
        // The click listeners read the presenter field at click time; they are attached after the
        // presenter is created in onCreate.
        binding.privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openPrivacyPolicy();
            }
        });

        binding.termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openTermsOfService();
            }
        });
    }
}
