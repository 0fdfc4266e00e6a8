/*
 * FAQ screen that shows one fragment at a time in R.id.container: the HelpFragment list, or a
 * HelpBrowserFragment holding HTML that the presenter passes to showHtmlData. Back from the
 * browser returns to the list, and back from the list finishes the activity with a slide
 * animation. onCreate sets up the toolbar with an up arrow, colors the status bar, and turns on
 * light status bar icons when a LiveDataHelper emits true. Each onResume logs a "FAQs" screen
 * view.
 */
package com.obsavex.ui.help;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.ui.base.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityHelpBinding;
import unnamed.Analytics;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import unnamed.HelpPresenter;
import unnamed.HelpPresenterImpl;
import unnamed.HelpView;
import unnamed.LiveDataHelper;
import androidx.lifecycle.Observer;

public class HelpActivity extends BaseActionBarActivity implements HelpView{

    public ActivityHelpBinding binding;

    public HelpPresenter presenter;

    @Inject
    public ApiRequestManager injectedHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityHelpBinding) DataBindingUtil.setContentView(this, R.layout.activity_help);

        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectHelpActivity(this);

        AppController app = (AppController) getApplication();
        presenter = new HelpPresenterImpl(this, this, binding);
        // The toolbar is installed as the support action bar before getSupportActionBar() is used,
        // so the up-arrow call acts on it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.frequently_ask_questions));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noOp();
        // The list fragment is the starting content of the container.
        showHomeFragment();

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.title_bar));
        LiveDataHelper liveDataHelper = new LiveDataHelper(this);
        liveDataHelper.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                // Only true is acted on; false leaves the current flags. setSystemUiVisibility
                // replaces every UI flag with this single one.
                if (enabled){
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });
    }

    @Override
    public void showHtmlData(String htmlData){
            // The HTML goes in the arguments under "htmlData". The replace is not added to the
            // back stack, so onBackPressed below decides what back does.
            Fragment fragment = new HelpBrowserFragment();
            Bundle bundle = new Bundle();
            bundle.putString("htmlData",htmlData);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
    }

    public void showHomeFragment(){
        Fragment fragment = new HelpFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Unlike showHtmlData, this swap has no custom animation and no back stack entry.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof HelpFragment) {
        finish();
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
    }else if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof HelpBrowserFragment) {
        showHomeFragment();
    }

    }

    public void noOp() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, so one visit can log several
        // times.
        Analytics.INSTANCE.logScreen("FAQs", HelpActivity.class.getSimpleName());
    }
}
