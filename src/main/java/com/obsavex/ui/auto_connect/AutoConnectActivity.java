/*
 * Drives the auto-connect settings screen, where one switch is passed to a presenter built from
 * the activity and its data binding. onCreate attaches the switch listener before restoring the
 * switch from the "auto_connect_chk" preference, so a restored value that differs from the
 * switch's current state also reaches the presenter. Which of two layouts is shown depends on
 * FreemiumManager's enabled flag.
 */
package com.obsavex.ui.auto_connect;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.base.BaseActionBarActivity;

import unnamed.ActivityAutoConnectBinding;
import unnamed.AutoConnectPresenter;
import unnamed.AutoConnectPresenterImpl;
import unnamed.AutoConnectView;
import androidx.databinding.DataBindingUtil;

public class AutoConnectActivity extends BaseActionBarActivity implements AutoConnectView {
    public AutoConnectPresenter presenter;
    public ActivityAutoConnectBinding binding;
    /**
     * Every toggle, whether by the user or by setChecked, passes the new state straight to
     * presenter.setAutoConnectEnabled.
     */
    public void bindSwitchListener() {
        binding.autoConnectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setAutoConnectEnabled(isChecked);
            }
        });
    }
    /**
     * Exactly one layout ends up visible. When freemium is off, the disabled layout is shown and
     * the binding gets a fresh FreemiumManager for its expressions; when it is on, only the
     * enabled layout shows.
     */
    public final void updateVisibility() {
        if (!FreemiumManager.Companion.getEnabled()) {
            binding.enabledLayout.setVisibility(View.GONE);
            binding.disabledLayout.setVisibility(View.VISIBLE);
            binding.setFreemiumManager(new FreemiumManager());
        } else {
            binding.enabledLayout.setVisibility(View.VISIBLE);
            binding.disabledLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auto_connect);
        AppController controller = (AppController) this.getApplication();
        presenter = new AutoConnectPresenterImpl(this, this, binding);
        setupToolbar(binding.toolbar, getResources().getString(R.string.auto_connect));
        bindSwitchListener();
        // This must run after bindSwitchListener so the presenter sees the restored state.
        binding.autoConnectSwitch.setChecked(Utilities.getBooleanPref(this, "auto_connect_chk"));
        updateVisibility();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is routed to onBackPressed, so up and back both finish with the slide animation
            // instead of the base class's back stack handling.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        // This is called after finish so that the closing transition uses the slide animations.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
