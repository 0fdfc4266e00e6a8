/*
 * Lets the user pick a connection protocol from a list or hand the choice over to automatic mode.
 * onCreate inflates the binding, injects dependencies and builds a ProtocolsPresenterImpl around
 * this activity and the binding. It then asks the presenter to load the protocols and attaches the
 * row and switch listeners. Both row taps and the automatic switch pass the decision to the
 * presenter. While automatic mode is on, the list is disabled and dimmed to half opacity.
 */
package com.obsavex.ui.protocols;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valvanex.models.Protocol;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.base.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityProtocolsBinding;
import unnamed.Analytics;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import unnamed.LiveDataHelper;
import androidx.lifecycle.Observer;
import unnamed.ProtocolsPresenter;
import unnamed.ProtocolsPresenterImpl;
import unnamed.ProtocolsView;

public class ProtocolsActivity extends BaseActionBarActivity implements ProtocolsView {

    public ProtocolsPresenter presenter;
    @Inject public ApiRequestManager dataManager;

    public ActivityProtocolsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_protocols);

        // Fills dataManager; the presenter built below does not receive it.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectProtocolsActivity(this);

        AppController application = (AppController) getApplication();

        presenter = new ProtocolsPresenterImpl(this,this, binding);

        // The toolbar title comes from the connection_protocol string resource.
        setupToolbar(binding.toolbar, getResources().getString(R.string.connection_protocol));
        presenter.loadProtocols();
        setupListeners();
        new LiveDataHelper(ProtocolsActivity.this).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });

        // The saved flag is restored after setupListeners, so setChecked(true) fires the switch
        // listener. The list is then disabled and dimmed, and onAutomaticProtocolSelected runs
        // just as if the user had turned the switch on. A false flag changes nothing here.
        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            binding.switchCompatAutomaticProtocol.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation is routed through onBackPressed to reuse its slide animation.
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

        Analytics.INSTANCE.logScreen("Connection Protocol", ProtocolsActivity.class.getSimpleName());
    }

    public void setupListeners() {
        binding.protocolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped protocol and its position go to the presenter along with that row's
                // radio button and name view, so the presenter can update that row directly.
                Protocol protocol = (Protocol) binding.protocolListView.getItemAtPosition(position);
                presenter.selectProtocol((RadioButton) view.findViewById(R.id.rbtProtocols), (TextView) view.findViewById(R.id.tvProtocolName), protocol, position);

            }
        });

        binding.switchCompatAutomaticProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Disabling the list stops row taps while automatic mode is on, and alpha 0.5
                    // shows that state.
                    binding.protocolListView.setEnabled(false);
                    binding.protocolListView.setAlpha((float) 0.5);
                    presenter.onAutomaticProtocolSelected(0);
                } else {
                    // Leaving automatic mode asks first, then falls back to the second protocol in the list
                    new MaterialAlertDialogBuilder(ProtocolsActivity.this)
                            .setTitle(getString(R.string.warning))
                            .setMessage(getString(R.string.automatic_warning_msg))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.proceed), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Proceed makes the list tappable again at full opacity. It
                                    // then selects the item at position 1, passing null views
                                    // because no row was tapped.
                                    binding.protocolListView.setEnabled(true);
                                    binding.protocolListView.setAlpha((float) 1.0);
                                    Protocol protocol = (Protocol) binding.protocolListView.getItemAtPosition(1);
                                    presenter.selectProtocol(null, null, protocol, 1);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel turns the switch back on, which reruns the checked
                                    // branch above: the list is disabled again and
                                    // onAutomaticProtocolSelected(0) is called once more. Because
                                    // the dialog is not cancelable, one of its two buttons always
                                    // settles the switch and list state.
                                    binding.switchCompatAutomaticProtocol.setChecked(true);
                                }
                            }).create().show();
                }

            }
        });
    }
}
