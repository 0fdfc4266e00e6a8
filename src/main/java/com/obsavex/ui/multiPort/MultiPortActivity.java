/*
 * Lets the user enable multi-port and choose between an automatic port and a manual port number.
 * While the screen is open, its state lives in the connecting ConnectionProfile, which the switch
 * listeners update; onDestroy writes the final state back to the profile and to preferences.
 * onCreate fetches the protocols asynchronously and finds the one matching the profile's protocol
 * slug, whose port range is shown in the description and in the dialog hint. A manual port is
 * entered in a dialog whose OK button is handled by PortDialogShowListener and
 * PortDialogOkListener. These pass the protocols, the selected protocol and the port to the
 * presenter, reading them through the static accessors.
 */
package com.obsavex.ui.multiPort;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.Utilities;
import com.obsavex.common.activities.BaseActionBarActivity;
import com.obsavex.ui.ConnectionProfile;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityMultiPortBinding;
import unnamed.DataManager;
import unnamed.FeatureHelper;
import unnamed.MultiPortPresenter;
import unnamed.MultiPortPresenterImpl;
import unnamed.MultiPortView;
import unnamed.sa;
import unnamed.v;

public class MultiPortActivity extends BaseActionBarActivity implements MultiPortView {
    /**
     * Null until the protocol fetch succeeds with a non-empty list; PortDialogOkListener only
     * applies a port once this is set.
     */
    public List<Protocol> protocols;
    /**
     * The protocol whose slug matches the connecting profile; it stays null if there is no match
     * or the fetch fails.
     */
    public Protocol selectedProtocol;
    public ActivityMultiPortBinding binding;
    public MultiPortPresenter presenter;
    public Tracker tracker;
    @Inject
    public Picasso picasso;
    @Inject
    public DataManager dataManager;
    /**
     * Empty until the selected protocol is known, so the description and the dialog hint end in a
     * blank range until then.
     */
    public String multiPortRange = "";

    /**
     * Static accessors used by PortDialogOkListener to reach this activity's binding and
     * presenter.
     */
    public static ActivityMultiPortBinding getBinding(MultiPortActivity activity) {
        return activity.binding;
    }

    public static MultiPortPresenter getPresenter(MultiPortActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused with a snackbar only in manual mode with an empty port field, so
        // manual mode always exits with a port entered; the home button routes here too.
        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && !ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled() && TextUtils.isEmpty(binding.etPortNumber.getText().toString().trim())) {
            Utilities.showSingleLineSnackbar(this, getString(R.string.multiport_select_error));
        } else {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_port);
        AppController.from(this).getAppComponent().inject(this);
        tracker = ((AppController) getApplication()).getDefaultTracker();
        binding = sa.a(this, R.layout.activity_multi_port);
        presenter = new MultiPortPresenterImpl(this);
        setupToolbar(binding.toolbar, getResources().getString(R.string.multi_port));
        if (getSupportActionBar() != null)
            getSupportActionBar().d(true);
        setupListeners();

        // Errors and network failures are ignored, so the range stays empty and protocols stays
        // null on those paths.
        AppController.getInstance().getAtomManager().getProtocols(new CollectionCallback<Protocol>() {
            @Override
            public void onSuccess(List<Protocol> protocols) {
                if (protocols != null && protocols.size() > 0) {
                    MultiPortActivity.this.protocols = protocols;
                    try {
                        // Takes the first protocol whose slug equals the profile's protocol slug;
                        // any exception from the lookup is swallowed, leaving selectedProtocol
                        // unchanged.
                        selectedProtocol = Linq.stream(protocols).where(item -> item.getProtocol().equals(ConnectionProfile.getConnectingProfile().getProtocolSlug1())).first();
                    } catch (Exception e) {
                    }

                    // Spaces are stripped from the range, so "a - b" is shown as "a-b".
                    if (selectedProtocol != null)
                        multiPortRange = selectedProtocol.getMultiportRange().replace(" ", "");
                    // The description is rewritten even when no protocol matched; in that case it
                    // ends with an empty range.
                    binding.tvAutomaticPortDesc.setText(getString(R.string.automatic_port_desc) + " " + multiPortRange);
                }
            }

            @Override 
            public void onError(AtomException e) {
            }

            @Override
            public void onNetworkError(AtomException e) {
            }
        });
        // Runs right away, without waiting for the protocol fetch.
        updateLayoutState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The switches are the final source of truth: their states overwrite the profile and are
        // stored as "key_multi_port" and "key_random_port".
        ConnectionProfile.getConnectingProfile().setMultiPortEnabled(binding.switchMultiPort.isChecked());
        ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(binding.switchAutomaticPort.isChecked());
        Utilities.putBooleanPref(MultiPortActivity.this, "key_multi_port", binding.switchMultiPort.isChecked());
        Utilities.putBooleanPref(MultiPortActivity.this, "key_random_port", binding.switchAutomaticPort.isChecked());

        // A custom port is stored only in manual mode with a non-empty field; automatic mode keeps
        // the 0 that its switch listener set.
        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && !ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled() && !TextUtils.isEmpty(binding.etPortNumber.getText().toString())) {
            int customPort = Integer.parseInt(binding.etPortNumber.getText().toString());
            ConnectionProfile.getConnectingProfile().setCustomPort(customPort);
            Utilities.putStringPref(MultiPortActivity.this, "key_manual_port_number", String.valueOf(customPort));
        }

        // Hides the keyboard only when this activity has a parent, using the parent's focused
        // view.
        if (getParent() != null)
            Utilities.hideKeyboardForView(MultiPortActivity.this, getParent().getCurrentFocus());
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
            tracker.setScreenName(MultiPortActivity.class.getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Builds the manual-port dialog from the edittext_port layout; the hint appends the loaded
     * range so the user sees which ports the selected protocol allows.
     */
    public final void showCustomPortDialog() {
        v.a builder = new v.a(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewInflated = inflater.inflate(R.layout.edittext_port, null);
        TextInputLayout textInputLayout = viewInflated.findViewById(R.id.tilDialog);
        // With no protocol loaded, the hint ends with a trailing space and no range.
        textInputLayout.setHint(getString(R.string.enter_multi_port_number) + " " + multiPortRange);
        final TextInputEditText portInput = viewInflated.findViewById(R.id.input);
        builder.b(viewInflated);
        builder.a(getString(R.string.enter_port_number));
        builder.a(false);
        // the positive button gets its listener once the dialog is shown, so it can keep the dialog open on invalid input
        builder.b("OK", null);
        // Cancel hides the keyboard for the input before closing, since cancelling alone would
        // leave it on screen.
        builder.a("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Utilities.hideKeyboardForView(getBaseContext(), portInput);
                dialog.cancel();
            }
        });

        final v dialog = builder.a();
        // The show listener is registered before show(), so it runs when the dialog appears and
        // can attach the OK handler.
        dialog.setOnShowListener(new PortDialogShowListener(this, dialog, portInput));
        dialog.show();
    }

    public void setupListeners() {
        // Turning automatic on resets the profile's custom port to 0 and dims the manual row to
        // half opacity; turning it off restores full opacity and clickability but leaves the port
        // at 0.
        binding.switchAutomaticPort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(true);
                    // A custom port of 0 is below 5500, so re-enabling multi-port later selects
                    // automatic again unless a new port is entered.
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning multi-port on sets the profile first, then chooses automatic or manual
                // from the stored custom port. Setting the automatic switch here runs its own
                // listener whenever its state changes, which updates the profile again.
                if (b) {
                    ConnectionProfile.getConnectingProfile().setMultiPortEnabled(true);

                    if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled())
                        binding.switchAutomaticPort.setChecked(true);

                    // This test always decides the final state, overriding the line above: a
                    // custom port of 0 or 5000 selects automatic, while 6000 selects manual.
                    if (ConnectionProfile.getConnectingProfile().getCustomPort() < 5500) {
                        binding.switchAutomaticPort.setChecked(true);
                    } else {
                        binding.switchAutomaticPort.setChecked(false);
                    }

                    // Swaps the info text for the port options and enables the port field; turning
                    // multi-port off reverses all four steps.
                    binding.layoutMultiPortInfo.setVisibility(View.GONE);
                    binding.layoutPortOptions.setVisibility(View.VISIBLE);
                    binding.etPortNumber.setClickable(true);
                    binding.etPortNumber.setEnabled(true);
                } else {
                    ConnectionProfile.getConnectingProfile().setMultiPortEnabled(false);
                    binding.layoutMultiPortInfo.setVisibility(View.VISIBLE);
                    binding.layoutPortOptions.setVisibility(View.GONE);
                    binding.etPortNumber.setClickable(false);
                    binding.etPortNumber.setEnabled(false);
                }
            }
        });

        binding.etPortNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only in manual mode, with the field enabled and the activity
                // not finishing, so no dialog is shown over a closing window.
                if (!binding.switchAutomaticPort.isChecked() && binding.etPortNumber.isEnabled() && !isFinishing()) {
                    showCustomPortDialog();
                }
            }
        });

        // Restores the switches from the profile after the listeners are attached, so checking
        // multi-port runs its listener, which in turn picks automatic or manual from the custom
        // port.
        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled()) {
            binding.switchMultiPort.setChecked(true);
            if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled()) {
                binding.switchAutomaticPort.setChecked(true);
            } else {
                // Only ports of 5500 or higher are shown, matching the threshold the multi-port
                // listener uses.
                if (ConnectionProfile.getConnectingProfile().getCustomPort() >= 5500)
                    binding.etPortNumber.setText(String.valueOf(ConnectionProfile.getConnectingProfile().getCustomPort()));
            }
        }
    }

    /**
     * Checked once, in onCreate; without multi-port access, the feature layout is replaced by the
     * upgrade layout and a FeatureHelper is bound for it.
     */
    public final void updateLayoutState() {
        if (!FeatureHelper.Companion.hasMultiPortAccess()) {
            binding.layoutMultiPortFeature.setVisibility(View.GONE);
            binding.layoutUpgrade.setVisibility(View.VISIBLE);
            binding.setFeatureHelper(new FeatureHelper());
        } else {
            binding.layoutMultiPortFeature.setVisibility(View.VISIBLE);
            binding.layoutUpgrade.setVisibility(View.GONE);
        }
    }
}
