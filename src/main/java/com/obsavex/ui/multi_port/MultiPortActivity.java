/*
 * Edits the connecting profile's multi-port settings: a multi-port switch, an automatic-port
 * switch, and a manual port field filled through a dialog. onCreate injects dependencies and binds
 * the layout. Unless the profile uses protocol number 3 or 14, it also fetches the protocol list
 * to find the selected protocol and its port range. setupListeners wires the switches and restores
 * their state from ConnectionProfile, and the listeners write every change straight back to the
 * profile. onDestroy copies the final switch states and manual port into the profile and shared
 * preferences. onBackPressed refuses to leave while multi-port is manual with no port.
 */
package com.obsavex.ui.multi_port;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityMultiPortBinding;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import unnamed.DualActionListener;
import unnamed.MultiPortView;
import unnamed.PortPresenter;
import unnamed.PortPresenterImpl;

public class MultiPortActivity extends BaseActionBarActivity implements MultiPortView {

    @Inject
    public Picasso imageLoader;
    /**
     * Set in onCreate. Every view access goes through it, so the listeners and lifecycle methods
     * below depend on onCreate having run.
     */
    public ActivityMultiPortBinding binding;
    @Inject
    public ApiRequestManager injectedPresenter;
    /**
     * Built in onCreate with this activity as its view. PortDialogConfirmListener reaches it
     * through getPresenter to validate a typed port.
     */
    public PortPresenter multiPortPresenter;

    /**
     * The selected protocol's range text with spaces removed. It stays empty if the protocol list
     * never loads or no protocol is selected, so the hints then end with no range.
     */
    public String multiPortRange = "";
    /**
     * Both stay null until getProtocols succeeds with a non-empty list. While either is null, the
     * dialog's OK button does nothing.
     */
    public Protocol selectedProtocol;
    public List<Protocol> protocols;

    /**
     * The static accessors let the separate listener classes in this package reach the binding,
     * the dialog opener and the presenter.
     */
    public static ActivityMultiPortBinding getBinding(MultiPortActivity activity) {
        return activity.binding;
    }

    public static void openPortDialog(MultiPortActivity activity) {
        activity.showPortDialog();
    }

    public static PortPresenter getPresenter(MultiPortActivity activity) {
        return activity.multiPortPresenter;
    }

    /**
     * Builds a dialog holding one text field whose hint ends with the current port range. OK is
     * given a null listener here.
     */
    public final void showPortDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.edittext_port, null);
        TextInputLayout til = dialogView.findViewById(R.id.tilDialog);
        til.setHint(getString(R.string.enter_multi_port_number) + " " + multiPortRange);

        TextInputEditText portInput = dialogView.findViewById(R.id.input);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(getString(R.string.enter_port_number));
        // A back press or an outside tap cannot close it, so only Cancel or an accepted OK leaves
        // the dialog.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("OK", null);
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Hides the soft keyboard raised for the port field before cancelling.
                Utilities.hideKeyboardFor(getBaseContext(), portInput);
                dialogInterface.cancel();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        // The positive button is wired on show so that an invalid port keeps the dialog open
        dialog.setOnShowListener(new DialogShowListener(this, dialog, portInput));
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_port);
        AppController.Companion companion = AppController.Companion;
        // Fills the @Inject fields imageLoader and injectedPresenter.
        companion.getAppControllerFromActivity(this).getAppComponent().injectMultiPortActivity(this);

        AppController application = (AppController) getApplication();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_multi_port);
        multiPortPresenter = new PortPresenterImpl(this);
        setupToolbar(binding.toolbar, getResources().getString(R.string.multi_port));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // For protocol numbers 3 and 14, multi-port is forced off and no protocols are fetched.
        // protocols and selectedProtocol therefore stay null, and the port dialog cannot accept a
        // value.
        if (ConnectionProfile.getConnectingProfile().getProtocolNumber1() == 3 || ConnectionProfile.getConnectingProfile().getProtocolNumber1() == 14) {
            ConnectionProfile.getConnectingProfile().setMultiPortEnabled(false);
        } else {
            // Until onSuccess runs with a non-empty list, the range stays empty. The error
            // callbacks leave all state unchanged.
            companion.getInstance().getAtomManager().getProtocols(new CollectionCallback<Protocol>() {
                @Override
                public void onError(AtomException e) {

                }

                @Override
                public void onSuccess(List<Protocol> protocols) {
                    if (protocols != null && protocols.size() > 0) {
                        MultiPortActivity.this.protocols = protocols;

                        // Any exception from the lookup is ignored, and selectedProtocol keeps its
                        // earlier value, which is null on first load.
                        try {
                            selectedProtocol = Linq.stream(protocols)
                                    .where(p -> p.getProtocol().equals(ConnectionProfile.getConnectingProfile().getProtocolSlug1()))
                                    .first();
                        } catch (Exception ignored) {}

                        if (selectedProtocol != null)
                            multiPortRange = selectedProtocol.getMultiportRange().replace(" ", "");

                        // The description is only updated here, so it keeps its layout text if the
                        // fetch fails or returns nothing.
                        binding.textLight5.setText(getString(R.string.automatic_port_desc) + " " + multiPortRange);
                    }
                }

                @Override
                public void onNetworkError(AtomException e) {

                }
            });
        }

        setupListeners();
        updateAdBanner();
    }

    public void setupListeners() {
        // Checking automatic resets the custom port to 0 and dims and locks the manual-port
        // layout. Unchecking re-enables the layout but leaves the custom port as it was.
        binding.switchAutomaticPort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(true);
                    ConnectionProfile.getConnectingProfile().setCustomPort(0);
                    binding.layoutManualPort.setClickable(false);
                    binding.layoutManualPort.setAlpha(0.5f);
                    binding.layoutManualPort.setFocusable(false);
                    binding.layoutManualPort.setFocusableInTouchMode(false);
                } else {
                    ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(false);
                    binding.layoutManualPort.setClickable(true);
                    binding.layoutManualPort.setAlpha(1f);
                    binding.layoutManualPort.setFocusable(true);
                    binding.layoutManualPort.setFocusableInTouchMode(true);
                }
            }
        });

        binding.switchMultiPort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For protocol numbers 3 and 14, the switch is forced back off and a message with
                // a single Okay button is shown. The profile's multi-port flag is not touched on
                // this path.
                if (ConnectionProfile.getConnectingProfile().getProtocolNumber1() == 3 || ConnectionProfile.getConnectingProfile().getProtocolNumber1() == 14) {
                    binding.switchMultiPort.setChecked(false);
                    switch (ConnectionProfile.getConnectingProfile().getProtocolNumber1()) {
                        case 3:
                        case 14:
                            showDialogWithButtons("", getString(R.string.multiport_msg), "Okay", "", new DualActionListener() {
                                @Override
                                public void onPositive() {

                                }

                                @Override
                                public void onNegative() {

                                }
                            });
                            break;
                        default:
                            // This case is unreachable, because the enclosing check admits only 3
                            // and 14.
                            throw new IllegalStateException("Unexpected value: " + ConnectionProfile.getConnectingProfile().getProtocolNumber1());
                    }
                } else {
                    if (isChecked) {
                        ConnectionProfile.getConnectingProfile().setMultiPortEnabled(true);
                        // setChecked(true) fires the automatic listener, which sets the custom
                        // port to 0. The port test below then also picks automatic.
                        if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled()) {
                            binding.switchAutomaticPort.setChecked(true);
                        }
                        // Below 5500 selects automatic, and 5500 or more selects manual. For
                        // example, a stored port of 100 checks automatic and its listener zeroes
                        // the port, while 8000 unchecks it and keeps the field usable.
                        if (ConnectionProfile.getConnectingProfile().getCustomPort() < 5500) {
                            binding.switchAutomaticPort.setChecked(true);
                        } else {
                            binding.switchAutomaticPort.setChecked(false);
                        }
                        binding.layoutMultiPortOff.setVisibility(View.GONE);
                        binding.layoutMultiPortOn.setVisibility(View.VISIBLE);
                        // textLight6 is the manual port field. It is enabled only while multi-port
                        // is on, and the click handler below checks that.
                        binding.textLight6.setClickable(true);
                        binding.textLight6.setEnabled(true);
                    } else {
                        ConnectionProfile.getConnectingProfile().setMultiPortEnabled(false);
                        binding.layoutMultiPortOff.setVisibility(View.VISIBLE);
                        binding.layoutMultiPortOn.setVisibility(View.GONE);
                        binding.textLight6.setClickable(false);
                        binding.textLight6.setEnabled(false);
                    }
                }
            }
        });
        binding.textLight6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog only in manual mode with the field enabled, and skips it once
                // the activity is finishing.
                if (!binding.switchAutomaticPort.isChecked() && binding.textLight6.isEnabled() && !isFinishing()) {
                    openPortDialog(MultiPortActivity.this);
                }
            }
        });

        // Restoring runs after the listeners are set, so setChecked triggers them and the layouts
        // and profile follow. Only a saved port of 5500 or more is written into the field; lower
        // values leave it empty.
        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled()) {
            binding.switchMultiPort.setChecked(true);
            if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled()) {
                binding.switchAutomaticPort.setChecked(true);
            } else {
                if (ConnectionProfile.getConnectingProfile().getCustomPort() >= 5500) {
                    binding.textLight6.setText(String.valueOf(ConnectionProfile.getConnectingProfile().getCustomPort()));
                }
            }
        }
    }

    /**
     * With freemium restrictions, the settings are hidden behind a locked-feature layout whose
     * click handler is a new FreemiumManager. Otherwise the settings show and the lock is hidden.
     */
    public final void updateAdBanner() {
        if (FreemiumManager.Companion.shouldRestrictFreemium()) {
            binding.layoutPremium.setVisibility(View.GONE);
            binding.lockedFeatureLayout.setVisibility(View.VISIBLE);
            FreemiumManager helper = new FreemiumManager();
            binding.setClickHandler(helper);
        } else {
            binding.layoutPremium.setVisibility(View.VISIBLE);
            binding.lockedFeatureLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Copies the final switch states into the profile and into the key_multi_port and
        // key_random_port preferences.
        ConnectionProfile.getConnectingProfile().setMultiPortEnabled(binding.switchMultiPort.isChecked());
        ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(binding.switchAutomaticPort.isChecked());
        Utilities.putBooleanPref(MultiPortActivity.this, "key_multi_port", binding.switchMultiPort.isChecked());
        Utilities.putBooleanPref(MultiPortActivity.this, "key_random_port", binding.switchAutomaticPort.isChecked());

        // The manual port is saved only when multi-port is on, automatic is off and the field has
        // text. For example, a field showing "6000" sets customPort to 6000 and stores "6000"
        // under key_manual_port_number.
        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && !ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled() && !TextUtils.isEmpty(binding.textLight6.getText().toString())) {
            int value = Integer.parseInt(binding.textLight6.getText().toString());
            ConnectionProfile.getConnectingProfile().setCustomPort(value);
            Utilities.putStringPref(MultiPortActivity.this, "key_manual_port_number", String.valueOf(value));
        }

        // The keyboard is hidden only when this activity has a parent activity, using the parent's
        // focused view.
        if (getParent() != null) {
            Utilities.hideKeyboardFor(MultiPortActivity.this, getParent().getCurrentFocus());
        }
    }

    @Override
    public void onBackPressed() {
        // Blocks leaving while multi-port is manual and the trimmed port field is empty. The home
        // button routes here too, so both exits share this check.
        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && !ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled() && TextUtils.isEmpty(binding.textLight6.getText().toString().trim())) {
            Utilities.showSingleLineSnackbar(this, getString(R.string.multiport_select_error));
        } else {
            finish();
            // The slide animation is applied after finish so it replaces the default exit
            // transition.
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
