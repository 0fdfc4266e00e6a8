/*
 * Edits split-tunneling settings with an on/off switch, three exclusive options (all apps, allowed
 * apps only, disallowed apps) and an app list managed by a presenter. setupListeners wires the
 * views and then restores the highlighted option from the connecting profile and the "allow_app"
 * preference. Each option tap writes its preferences at once and clears the package set held by
 * MainActivity.Companion. The switch state and the package set are written by saveSettings, which
 * runs on back press and again in onDestroy. The screen also hides the ad area when ads are off
 * and switches the status bar to its light style when LiveDataHelper emits true.
 */
package com.obsavex.ui.split_tunneling;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.AdConfig;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.main.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.HashSet;

import javax.inject.Inject;

import unnamed.ActivitySplitTunnelingBinding;
import unnamed.Analytics;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import unnamed.InstalledApps;
import unnamed.LiveDataHelper;
import androidx.lifecycle.Observer;
import unnamed.SplitTunnelingPresenter;
import unnamed.SplitTunnelingPresenterImpl;
import unnamed.SplitTunnelingView;

public class SplitTunnelingActivity extends BaseActionBarActivity implements SplitTunnelingView {

    public ActivitySplitTunnelingBinding binding;
    /**
     * Built with this activity as both its context and its view, sharing the binding so it can
     * update the app list directly.
     */
    public SplitTunnelingPresenter presenter;

    @Inject
    public Picasso picasso6;

    @Inject
    public ApiRequestManager apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectSplitTunnelingActivity(this);

        AppController application = (AppController) getApplication();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_split_tunneling);
        // The binding has to exist before the presenter and setupListeners, because both read its
        // views.
        presenter = new SplitTunnelingPresenterImpl(this, this, binding);

        setupToolbar(binding.toolbar, getResources().getString(R.string.split_tunneling));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupListeners();
        setupAds();

        new LiveDataHelper(this).observe(this, new Observer<Boolean>(){
            @Override
            public void onChanged(Boolean value) {
                // Only true changes the status bar flag; false leaves whatever is already set.
                if (value) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupListeners() {
        // Only shows or hides the list and updates the label. The switch's checked state is
        // persisted later by saveSettings, not here.
        binding.splitTunnelingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    binding.appListContainer.setVisibility(View.VISIBLE);
                    binding.appListHeader.setVisibility(View.VISIBLE);
                    binding.switchLabel.setText(getString(R.string.turn_off_split_tunneling));
                } else {
                    binding.appListContainer.setVisibility(View.GONE);
                    binding.appListHeader.setVisibility(View.GONE);
                    binding.switchLabel.setText(getString(R.string.turn_on_split_tunneling));
                }
            }
        });

        binding.optionAllApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the option that is already checked returns early, so repeated taps do
                // not reset the list.
                if (binding.optionAllApps.isChecked()) {
                    return;
                } else {
                    binding.optionAllApps.setChecked(true);
                    binding.optionAllApps.setCheckMarkTintList(getColorStateList(R.color.colorAccent));

                    binding.optionAllowApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));
                    binding.optionDisallowApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));

                    binding.optionAllowApps.setChecked(false);
                    binding.optionDisallowApps.setChecked(false);

                    binding.appListContainer.setVisibility(View.GONE);
                    binding.appListHeader.setVisibility(View.GONE);
                    binding.switchLabel.setText(getString(R.string.turn_on_split_tunneling));
                    // setChecked also fires the switch listener above, which applies the same
                    // visibility and label again. Unchecking the switch is what saveSettings later
                    // stores as disabled.
                    binding.splitTunnelingSwitch.setChecked(false);

                    // Only the mode flag is written here; the package set and the presenter's mode
                    // are left as they were.
                    Utilities.putBooleanPref(SplitTunnelingActivity.this, "allow_app", true);
                }
            }
        });

        binding.optionAllowApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (binding.optionAllowApps.isChecked()) {
                    return;
                } else {
                    // The presenter switches to allow mode before the shared package set is
                    // emptied and saved as its toString text.
                    presenter.setAllowMode(true);
                    binding.optionAllowApps.setChecked(true);
                    binding.optionAllApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));
                    binding.optionAllowApps.setCheckMarkTintList(getColorStateList(R.color.colorAccent));

                    binding.optionDisallowApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));

                    binding.optionAllApps.setChecked(false);
                    binding.optionDisallowApps.setChecked(false);

                    binding.appListContainer.setVisibility(View.VISIBLE);
                    binding.appListHeader.setVisibility(View.VISIBLE);
                    binding.switchLabel.setText(getString(R.string.turn_off_split_tunneling));
                    binding.splitTunnelingSwitch.setChecked(true);

                    MainActivity.Companion.getPackageSet().clear();
                    Utilities.putStringPref(SplitTunnelingActivity.this, "packageSet", MainActivity.Companion.getPackageSet().toString());
                    Utilities.putBooleanPref(SplitTunnelingActivity.this, "allow_app", true);
                }
            }
        });

        binding.optionDisallowApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (binding.optionDisallowApps.isChecked()) {
                    return;
                } else {
                    binding.optionDisallowApps.setChecked(true);

                    binding.optionAllApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));
                    binding.optionAllowApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));

                    binding.optionDisallowApps.setCheckMarkTintList(getColorStateList(R.color.colorAccent));

                    binding.optionAllApps.setChecked(false);
                    binding.optionAllowApps.setChecked(false);

                    binding.appListContainer.setVisibility(View.VISIBLE);
                    binding.appListHeader.setVisibility(View.VISIBLE);
                    binding.switchLabel.setText(getString(R.string.turn_off_split_tunneling));
                    binding.splitTunnelingSwitch.setChecked(true);

                    MainActivity.Companion.getPackageSet().clear();
                    // Unlike the allow branch, this also empties the "splitTunnelingSets"
                    // preference, and the presenter's mode changes only after all preferences are
                    // written.
                    Utilities.putStringSetPref(SplitTunnelingActivity.this, "splitTunnelingSets", new HashSet<String>());
                    Utilities.putStringPref(SplitTunnelingActivity.this, "packageSet", MainActivity.Companion.getPackageSet().toString());
                    Utilities.putBooleanPref(SplitTunnelingActivity.this, "allow_app", false);
                    presenter.setAllowMode(false);
                }
            }
        });

        binding.appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used as an index into InstalledApps.apps, so the list's
                // rows must be in the same order as that list.
                presenter.onAppSelected((CheckBox) view.findViewById(R.id.app_selected), (TextView) view.findViewById(R.id.app_name), InstalledApps.apps.get(position).getAppInfo().packageName);
            }
        });

        // Setting a listener makes the container clickable, so taps on its empty area are consumed
        // without effect.
        binding.appListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // All three marks are reset to the inactive tint so that the restore below highlights
        // exactly one.
        binding.optionAllApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));
        binding.optionAllowApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));
        binding.optionDisallowApps.setCheckMarkTintList(getColorStateList(R.color.text_paragraph_2));

        // When split tunneling is enabled, "allow_app" chooses between the allow and disallow
        // options; when it is disabled, the all-apps option is shown whatever that flag holds.
        // Calling setChecked fires no click listener, so restoring rewrites no preferences.
        if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled()) {

            binding.splitTunnelingSwitch.setChecked(true);

            if (Utilities.getBooleanPref(SplitTunnelingActivity.this, "allow_app")) {

                binding.optionAllowApps.setChecked(true);
                binding.optionAllowApps.setCheckMarkTintList(getColorStateList(R.color.colorAccent));

                presenter.setAllowMode(true);

            } else {

                presenter.setAllowMode(false);

                binding.optionDisallowApps.setChecked(true);
                binding.optionDisallowApps.setCheckMarkTintList(getColorStateList(R.color.colorAccent));

            }

        } else {

            binding.optionAllApps.setChecked(true);
            binding.optionAllApps.setCheckMarkTintList(getColorStateList(R.color.colorAccent));
        }
    }

    public final void saveSettings() {

        // The same switch state goes both to the "key_split_tunneling" preference and to the
        // connecting profile.
        Utilities.putBooleanPref(this, "key_split_tunneling", binding.splitTunnelingSwitch.isChecked());
        ConnectionProfile.getConnectingProfile().setSplitTunnelingEnabled(binding.splitTunnelingSwitch.isChecked());

        if (MainActivity.Companion.getPackageSet() != null) {
            // The package set is stored as its toString text, the same form the option handlers
            // write.
            Utilities.putStringPref(SplitTunnelingActivity.this, "packageSet", MainActivity.Companion.getPackageSet().toString());
        }

        Utilities.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        // finish only schedules closing, so saving afterwards still reads the live views;
        // onDestroy saves again with the same values.
        saveSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.logScreen("Split Tunneling", SplitTunnelingActivity.class.getSimpleName());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        saveSettings();
    }

    public final void setupAds() {
        if (!AdConfig.Companion.getEnabled()) {

            // With ads disabled, the container is hidden and the binding receives a fresh
            // AdConfig; otherwise the container is only made visible.
            binding.adContainer.setVisibility(View.GONE);
            AdConfig adConfig = new AdConfig();
            binding.setAdConfig(adConfig);

        } else {

            binding.adContainer.setVisibility(View.VISIBLE);
        }
    }
}
