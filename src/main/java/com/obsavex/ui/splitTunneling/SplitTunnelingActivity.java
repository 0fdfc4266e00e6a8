/*
 * Lets the user turn split tunneling on or off and pick apps in a searchable list. The switch
 * listener asks the presenter to enable the feature and shows the app list and search button, or
 * hides them. Tapping a row hands that row's views and package name to the presenter. Search text
 * filters the static AppListRegistry.appAdapter. saveSettings writes the switch state and selected
 * packages to preferences and the connecting profile, on back press and again in onDestroy. If
 * FeatureHelper.instance reports the feature disabled, the content is replaced by an unavailable
 * layout.
 */
package com.obsavex.ui.splitTunneling;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.Utilities;
import com.obsavex.common.activities.BaseActionBarActivity;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.main.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

import unnamed.AppListAdapter;
import unnamed.AppListRegistry;
import unnamed.DataBindingUtil;
import unnamed.DataManager;
import unnamed.FeatureHelper;
import unnamed.SplitTunnelingBinding;
import unnamed.SplitTunnelingPresenter;
import unnamed.SplitTunnelingPresenterImpl;
import unnamed.SplitTunnelingView;

public class SplitTunnelingActivity extends BaseActionBarActivity implements SplitTunnelingView {

    public SplitTunnelingPresenter presenter;
    public SplitTunnelingBinding binding;

    @Inject
    public DataManager dataManager;

    @Inject
    public Picasso picasso;

    public Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppController.get(this).getAppComponent().inject(this);

        AppController application = (AppController) getApplication();
        tracker = application.getDefaultTracker();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_split_tunneling);
        // The presenter receives the binding, so the binding must be inflated first.
        presenter = new SplitTunnelingPresenterImpl(this, this, binding);

        setupToolbar(binding.toolbar, getResources().getString(R.string.split_tunneling));
        if (getSupportActionBar() != null) {
            getSupportActionBar().d(true);
        }

        // Listeners are registered before updateListVisibility, so the profile's saved state can
        // already drive the switch listener inside setupListeners.
        setupListeners();
        updateListVisibility();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        // Runs after finish while the binding is still usable; onDestroy saves again with the same
        // switch state.
        saveSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveSettings();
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
    public void onResume() {
        super.onResume();

        if (tracker != null) {
            tracker.setScreenName(SplitTunnelingActivity.class.getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setupListeners() {

        binding.splitTunnelingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Only the on state calls the presenter; turning the switch off changes visibility
                // and the label only.
                if (b) {
                    presenter.enableSplitTunneling();
                    getBinding(SplitTunnelingActivity.this).disabledLayout.setVisibility(View.GONE);
                    getBinding(SplitTunnelingActivity.this).searchButton.setVisibility(View.VISIBLE);

                    getBinding(SplitTunnelingActivity.this).appsLayout.setVisibility(View.VISIBLE);

                    getBinding(SplitTunnelingActivity.this).switchLabel.setText(getString(R.string.turn_off_split_tunneling));
                } else {

                    getBinding(SplitTunnelingActivity.this).disabledLayout.setVisibility(View.VISIBLE);
                    getBinding(SplitTunnelingActivity.this).searchButton.setVisibility(View.GONE);

                    // The search layout opened by the search button is hidden too, so turning the
                    // feature off also closes any open search.
                    getBinding(SplitTunnelingActivity.this).searchLayout.setVisibility(View.GONE);
                    getBinding(SplitTunnelingActivity.this).appsLayout.setVisibility(View.GONE);

                    getBinding(SplitTunnelingActivity.this).switchLabel.setText(getString(R.string.turn_on_split_tunneling));
                }
            }
        });


        binding.appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long l) {

                // The package name comes from the static AppListAdapter.items at the clicked
                // position; the row's checkbox and name views are passed so the presenter can
                // update them.
                presenter.toggleApp(
                        (CheckBox) view.findViewById(R.id.app_selected),
                        (TextView) view.findViewById(R.id.app_name),
                        AppListAdapter.items.get((position)).getAppInfo().packageName);
            }
        });

        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getBinding(SplitTunnelingActivity.this).searchLayout.setVisibility(View.VISIBLE);

                // The watcher is attached only when the search button is tapped, so typing filters
                // the list only after the search layout is shown.
                getBinding(SplitTunnelingActivity.this).searchInput.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence cs, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable editable) {

                        final String filterText = getBinding(SplitTunnelingActivity.this).searchInput.getText().toString().toLowerCase(Locale.getDefault());

                        if (AppListRegistry.appAdapter != null) {
                            AppListRegistry.appAdapter.filter(filterText);
                        }
                    }
                });
            }
        });

        // Because the listener is already registered, checking the switch here runs the on branch:
        // the presenter enables the feature and the app list is shown. When the profile has the
        // feature off, the switch keeps its inflated state and the listener is not called.
        if(ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled()){
            binding.splitTunnelingSwitch.setChecked(true);
        }
    }

    public final void updateListVisibility() {

        if(!FeatureHelper.instance.isEnabled()){

            binding.contentLayout.setVisibility(View.GONE);
            binding.unavailableLayout.setVisibility(View.VISIBLE);
            // Only the unavailable state binds a FeatureHelper into the layout, as a new instance
            // rather than FeatureHelper.instance.
            binding.setFeatureHelper(new FeatureHelper());
        } else {

            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.unavailableLayout.setVisibility(View.GONE);
        }
    }

    public final void saveSettings(){

        // The switch state goes both to the "key_split_tunneling" preference and to the connecting
        // profile, so both stay in step.
        Utilities.putBooleanPref(this, "key_split_tunneling", binding.splitTunnelingSwitch.isChecked());
        ConnectionProfile.getConnectingProfile().setSplitTunnelingEnabled(binding.splitTunnelingSwitch.isChecked());

        // The package set is stored as its toString text; when selectedPackages is null, the
        // earlier "packageSet" value is left as it was.
        if(MainActivity.selectedPackages != null) {
            Utilities.putStringPref(this, "packageSet", MainActivity.selectedPackages.toString());
        }
        Utilities.clearPurchaseState(this);
    }

    public static SplitTunnelingPresenter getPresenter(SplitTunnelingActivity activity) {
        return activity.presenter;
    }

    /**
     * Used by the anonymous listeners to reach the binding of the given activity.
     */
    public static SplitTunnelingBinding getBinding(SplitTunnelingActivity activity) {
        return activity.binding;
    }
}
