/*
 * Shows an about screen where a presenter, built from the activity and its data binding, handles
 * taps on the two links. onCreate inflates the layout, injects the activity, creates the presenter
 * and wires the links. It then sets the toolbar title, a version label and the status bar color,
 * and switches to dark status bar icons when an observed flag is true. Back and the toolbar home
 * button close it with a slide animation, and each resume logs a screen view.
 */
package com.obsavex.ui.about_obsavex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.ui.base.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityAboutObsavexBinding;
import unnamed.AboutObsavexPresenter;
import unnamed.AboutObsavexPresenterImpl;
import unnamed.AboutObsavexView;
import unnamed.Analytics;
import unnamed.ApiRequestManager;
import unnamed.LiveDataHelper;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

public class AboutObsavexActivity extends BaseActionBarActivity implements AboutObsavexView{

    public ActivityAboutObsavexBinding binding;

    public AboutObsavexPresenter presenter;

    @Inject
    public ApiRequestManager dataManager;

    /**
     * The lambdas read the presenter field when a link is tapped and pass nothing from the view.
     */
    public void setupClickListeners(){
        binding.primaryLink.setOnClickListener(view1 -> presenter.onPrimaryLinkClicked());
        binding.secondaryLink.setOnClickListener(view1 -> presenter.onSecondaryLinkClicked());
    }



    @Override
    public void onBackPressed(){
        finish();
        // Runs right after finish so the closing transition uses the slide pair instead of the
        // default animation.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and makes it the content view, and every later use of
        // binding depends on this step.
        binding = (ActivityAboutObsavexBinding) DataBindingUtil.setContentView(this,R.layout.activity_about_obsavex);
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectAboutObsavexActivity(this);
        AppController app = (AppController) getApplication();
        presenter = new AboutObsavexPresenterImpl(this,this,binding);
        setupToolbar(binding.toolbar,getResources().getString(R.string.about));
        setupClickListeners();

        binding.versionText.setText(getString(R.string.version)+": 7.1.10");
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.title_bar));
        // The observer is tied to this activity's lifecycle. Only a true value adds the light
        // status bar flag, and false leaves the window unchanged.
        new LiveDataHelper(AboutObsavexActivity.this).observe(
                        AboutObsavexActivity.this,
                        allow -> {
                            if (allow){
                            getWindow()
                                    .getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);}
                }
        );
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem  item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow reuses onBackPressed, so both ways out play the same slide
            // animation.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.logScreen("About Us",AboutObsavexActivity.class.getSimpleName());
    }
}
