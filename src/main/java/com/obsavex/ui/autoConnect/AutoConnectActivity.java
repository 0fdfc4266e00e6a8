/*
 * Settings screen with a single auto-connect switch, or an upgrade prompt in its place when the
 * user lacks the feature. onCreate binds the layout, builds the presenter, attaches the switch
 * listener, then restores the switch from the "auto_connect_chk" preference and picks the layout
 * to show. Every change of the switch, including the restore, goes to the presenter.
 */
package com.obsavex.ui.autoConnect;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.Utilities;
import com.obsavex.common.activities.BaseActionBarActivity;

import unnamed.ActivityAutoConnectBinding;
import unnamed.AutoConnectPresenter;
import unnamed.AutoConnectPresenterImpl;
import unnamed.AutoConnectView;
import unnamed.FeatureHelper;
import unnamed.sa;

public class AutoConnectActivity extends BaseActionBarActivity implements AutoConnectView {
    public ActivityAutoConnectBinding binding;
    public AutoConnectPresenter presenter;
    public Tracker tracker;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = sa.a(this, R.layout.activity_auto_connect);
        tracker = ((AppController) getApplication()).getDefaultTracker();
        presenter = new AutoConnectPresenterImpl(this, AutoConnectActivity.this, binding);
        setupToolbar(binding.toolbar, getResources().getString(R.string.auto_connect));
        // The listener is attached before the saved value is applied below, so restoring the
        // switch notifies the presenter when the saved value differs from the switch's initial
        // state.
        setupListeners();
        // The switch reflects the stored preference; if that preference was never written, the
        // switch is unchecked.
        binding.autoConnectSwitch.setChecked(Utilities.getBooleanPref(this, "auto_connect_chk"));
        updateLayoutState();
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
        if (tracker != null) {
            tracker.setScreenName(AutoConnectActivity.class.getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setupListeners() {
        binding.autoConnectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Passes only the new checked state; this activity keeps no copy of the setting.
                presenter.onAutoConnectChanged(b);
            }
        });
    }

    /**
     * Checked once, from onCreate, so a change in access while the screen is open shows only after
     * the activity is recreated. Without access, the switch layout is hidden, the upgrade layout
     * is shown and a FeatureHelper is bound for the upgrade layout's use.
     */
    public final void updateLayoutState() {
        if (!FeatureHelper.Companion.hasAutoConnectAccess()) {
            binding.autoConnectLayout.setVisibility(View.GONE);
            binding.upgradeLayout.setVisibility(View.VISIBLE);
            binding.setFeatureHelper(new FeatureHelper());
        } else {
            binding.autoConnectLayout.setVisibility(View.VISIBLE);
            binding.upgradeLayout.setVisibility(View.GONE);
        }
    }
}
