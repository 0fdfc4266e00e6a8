/*
 * Activity that shows popular channels. onCreate sets the layout through a static binding and
 * injects dependencies. It then builds a presenter from the injected dataManager and that binding,
 * sets up the toolbar, loads the channels and wires the close button to the presenter. The close
 * menu item opens MainActivity. Home and back both finish the screen with a slide animation.
 */
package com.obsavex.ui.popularChannels;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.ui.base.BaseActionBarActivity;
import androidx.databinding.DataBindingUtil;
import com.obsavex.ui.main.MainActivity;

import javax.inject.Inject;

import unnamed.Analytics;
import unnamed.ApiRequestManager;
import unnamed.ActivityPopularChannelsBinding;
import unnamed.PopularChannelsContract;
import unnamed.PopularChannelsPresenter;

public class PopularChannelsActivity extends BaseActionBarActivity implements PopularChannelsContract.PopularChannelsView {

    @Inject
    public ApiRequestManager dataManager;

    private PopularChannelsContract.Presenter presenter;
    
    /**
     * Static, and replaced by each onCreate, so it points at the latest instance's layout; cleared
     * when that instance is destroyed.
     */
    public static ActivityPopularChannelsBinding binding;

    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_popular_channels);
        // Injection must run before the presenter is built, because dataManager is passed to it.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().inject(this);
        tracker = ((AppController) getApplication()).getDefaultTracker();
        presenter = new PopularChannelsPresenter(this, this, dataManager,binding);
        setupToolbar(binding.toolbar, getResources().getString(R.string.popular_channel));
        presenter.loadChannels();
        setupCloseButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.setScreenName(getClass().getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding's root context identifies which instance inflated it. If instance A is
        // destroyed after instance B's onCreate, the root context is B, so B's binding is kept.
        if (binding != null && binding.getRoot().getContext() == this) {
            binding = null;
        }
    }

    public void setupCloseButton() {
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCloseClicked();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.cross_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.id_close:
                Analytics.INSTANCE.logScreen("optionClicked", "optionClicked");
                // MainActivity is started without finishing this activity or setting intent flags.
                startActivity(new Intent(PopularChannelsActivity.this, MainActivity.class));
                return true;
            case android.R.id.home:
                // Home is routed through onBackPressed so it gets the same finish and slide
                // animation as the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition is overridden right after finish, so the slide animations apply to this
        // exit.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
