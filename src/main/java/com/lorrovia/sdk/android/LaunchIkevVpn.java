/*
 * Gets the user's consent to run a VPN and then starts an IKEv2 profile through CharonVpnService.
 * On creation it reads profile id 1 from the profile store, binds to VpnStateService and passes
 * that profile to onVpnProfileSelected. That method either asks for confirmation while another
 * connection is up or goes straight to prepareVpnService. Once consent exists, onActivityResult
 * starts the service with the profile bundle and closes the activity; a refusal instead sends a
 * local cancelPermission broadcast. A START_PROFILE intent, handled when the service connects or
 * when a new intent arrives, starts a profile chosen by id.
 */
package com.lorrovia.sdk.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;
import android.widget.Toast;

import com.lorrovia.sdk.android.common.Common;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

import android.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.obsavex.R;

/**
 * Activity that asks for the VPN permission and starts the stored IKEv2 profile.
 */
public class LaunchIkevVpn extends Activity implements VpnStateService.VpnStateListener {
    /**
     * When the service connects or a new intent arrives, this action starts the profile whose id
     * is in EXTRA_VPN_PROFILE_ID.
     */
    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    public static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";
    public static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";
    public static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    /**
     * Bundle key telling ConfirmationDialog whether the chosen profile is the one already active,
     * which switches its wording to a reconnect prompt.
     */
    private static final String PROFILE_RECONNECT = "org.strongswan.android.MainActivity.RECONNECT";
    /**
     * Request code for the system consent screen; prepareVpnService also passes it straight to
     * onActivityResult when consent is already held.
     */
    private static final int PREPARE_VPN_SERVICE = 0;
    private VpnProfileDataSource mDataSource;
    private VpnProfile mIksProfile;
    /**
     * Profile bundle saved by prepareVpnService and read in onActivityResult, so the consent round
     * trip knows which profile to start.
     */
    private Bundle mProfileInfo;
    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected; null means the state
     * service is not bound, and each other use checks for that.
     */
    private VpnStateService mService;


    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the state service's local binder to reach the service object,
            // and this activity is then registered for state changes.
            mService = ((VpnStateService.LocalBinder) service).getService();
            mService.registerListener(LaunchIkevVpn.this);
            updateStatus();
            if (START_PROFILE.equals(getIntent().getAction())) {
                startVpnProfile(getIntent());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    /**
     * Starts the given VPN profile
     *
     * @param profileInfo Profile to start
     */
    private void startVpnProfile(Bundle profileInfo) {
        prepareVpnService(profileInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PREPARE_VPN_SERVICE:
                // On consent, the saved bundle becomes the extras of the charon service intent,
                // carrying id, username, password and profile name. If no bundle was saved,
                // nothing starts and the activity stays open.
                if (resultCode == RESULT_OK && mProfileInfo != null) {
                    Intent intent = new Intent(this, CharonVpnService.class);
                    intent.putExtras(mProfileInfo);
                    startService(intent);
                    /* finish our activity */
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    // On refusal the shared VPN status is set to not connected, and on API 24 and
                    // later an extra warning is logged before the local broadcast goes out.
                    VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "",
                            R.string.state_user_vpn_permission_cancelled, ConnectionStatus.LEVEL_NOTCONNECTED);
                    if (Build.VERSION.SDK_INT >= 24){
                        VpnStatus.logError(R.string.nought_alwayson_warning);
                    }
                    Intent permission = new Intent("cancelPermission");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(permission);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Loads the stored profile and starts it
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        // The profile store is opened only long enough to read profile id 1 and is closed again;
        // onDestroy closes it once more because the field stays set.
        this.mDataSource = new VpnProfileDataSource(this);
        this.mDataSource.open();
        mIksProfile = this.mDataSource.getVpnProfile(1L);
        this.mDataSource.close();

        // Binding is asynchronous, so mService is still null when onVpnProfileSelected runs just
        // below; the connection callback fills it in later.
        bindService(new Intent(this, VpnStateService.class),
                this.mServiceConnection, Service.BIND_AUTO_CREATE);
        onVpnProfileSelected(mIksProfile);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.mDataSource != null) {
            this.mDataSource.close();
        }
        if (this.mService != null) {
            unbindService(this.mServiceConnection);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Handles START_PROFILE intents that arrive while the activity already exists; this path
        // reads the profile by id instead of using profile 1.
        super.onNewIntent(intent);

        if (START_PROFILE.equals(intent.getAction())) {
            startVpnProfile(intent);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Pairs with onStop, so state changes are delivered to this activity only while it is
        // started.
        if (this.mService != null) {
            this.mService.registerListener(this);
            updateStatus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.mService != null) {
            this.mService.unregisterListener(this);
        }
    }

    /**
     * @param profile The profile to start
     */
    public void onVpnProfileSelected(VpnProfile profile) {
        // The bundle serves both as the confirmation dialog's arguments and as the extras for the
        // charon service, so both read the same keys.
        Bundle bundle = new Bundle();
        bundle.putLong("_id", profile.getId());
        bundle.putString("username", profile.getUsername());
        bundle.putString("password", profile.getPassword());
        // True when the profile's VPN type includes username and password authentication.
        bundle.putBoolean(PROFILE_REQUIRES_PASSWORD, profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        bundle.putString(PROFILE_NAME, profile.getName());
        if (this.mService != null) {
            VpnStateService.State state = mService.getState();
            // While another connection is up or coming up, the profile starts only from the
            // confirmation dialog; the reconnect flag is true only when the active profile has the
            // same id.
            if (state == VpnStateService.State.CONNECTED || state == VpnStateService.State.CONNECTING) {
                // With active id 1 and chosen id 1 the dialog offers to reconnect; with chosen id
                // 2 it offers to replace the active connection.
                bundle.putBoolean(PROFILE_RECONNECT, mService.getProfile().getId() == profile.getId());
                ConfirmationDialog dialog = new ConfirmationDialog();
                dialog.setArguments(bundle);
                // The dialog's positive button calls startVpnProfile with these same arguments, so
                // the start waits for the user to agree, and cancelling only dismisses it.
                dialog.show(getFragmentManager(), "ConfirmationDialog");
                return;
            }
        }
        // With no bound service, or a state other than connected or connecting, the profile goes
        // straight to the consent step.
        startVpnProfile(bundle);
    }

    /**
     * Prepare the VpnService. If this succeeds the current VPN profile is
     * started.
     *
     * @param profileInfo profile to start
     */
    public void prepareVpnService(Bundle profileInfo) {
        Intent intent = null;
        try {
            // VpnService.prepare returns null when this app already holds VPN consent, and
            // otherwise returns an intent for the system consent screen.
            intent = VpnService.prepare(this);
        } catch (IllegalStateException ex) {
            VpnNotSupportedError.showWithMessage(this,
                    R.string.vpn_not_supported_during_lockdown);
            return;
        }
        // Saved after prepare succeeds and before the consent screen opens, so onActivityResult
        // starts this profile.
        this.mProfileInfo = profileInfo;
        if (intent != null) {
            try {
                startActivityForResult(intent, PREPARE_VPN_SERVICE);
            } catch (ActivityNotFoundException ex) {
                VpnNotSupportedError.showWithMessage(this,
                        R.string.vpn_not_supported);
            }
        } else {
            /* user already granted permission to use VpnService */
            onActivityResult(PREPARE_VPN_SERVICE, RESULT_OK, null);
        }
    }

    @Override
    public void stateChanged(VpnStateService.State state) {
        Common.printTestLog("LaunchIkevVPN stateChanged: " + state.name());
        updateStatus();
    }

    public void updateStatus() {

    }

    /**
     * Starts the VPN profile whose id is given in the intent
     *
     * @param intent Intent carrying the profile id
     */
    private void startVpnProfile(Intent intent) {
        // A missing extra reads as 0, and any id of 0 or less is ignored without feedback.
        long profileId = intent.getLongExtra(EXTRA_VPN_PROFILE_ID, 0L);
        if (profileId <= 0L) {
            return;
        }
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        VpnProfile profile = dataSource.getVpnProfile(profileId);
        dataSource.close();
        if (profile != null) {
            onVpnProfileSelected(profile);
        } else {
            Toast.makeText(this, R.string.profile_not_found, Toast.LENGTH_LONG).show();
        }
    }

    public static class ConfirmationDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();

            // The defaults describe replacing an active connection; the reconnect flag swaps icon,
            // title, message and button to the reconnect wording.
            int icon = android.R.drawable.ic_dialog_alert;
            int title = R.string.connect_profile_question;
            int message = R.string.replaces_active_connection;
            int button = R.string.connect;
            if (args.getBoolean(PROFILE_RECONNECT)) {
                icon = android.R.drawable.ic_dialog_info;
                title = R.string.vpn_connected;
                message = R.string.vpn_profile_connected;
                button = R.string.reconnect;
            }

            return new AlertDialog.Builder(getActivity())
                    .setIcon(icon)
                    .setTitle(String.format(getString(title), args.getString(PROFILE_NAME)))
                    .setMessage(message)
                    .setPositiveButton(button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((LaunchIkevVpn) getActivity()).startVpnProfile(getArguments());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    })
                    .create();
        }
    }

    public static class VpnNotSupportedError extends DialogFragment {
        /**
         * Bundle key carrying the string resource id that onCreateDialog shows as the message.
         */
        static final String ERROR_MESSAGE_ID = "org.strongswan.android.VpnNotSupportedError.MessageId";

        public static void showWithMessage(Activity activity, int msgId) {
            Bundle bundle = new Bundle();
            bundle.putInt(ERROR_MESSAGE_ID, msgId);
            VpnNotSupportedError dialog = new VpnNotSupportedError();
            dialog.setArguments(bundle);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the id packed by showWithMessage; the dialog cannot be cancelled with back or
            // an outside tap, only closed with OK.
            int messageId = getArguments().getInt(ERROR_MESSAGE_ID);
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.vpn_not_supported_title)
                    .setMessage(messageId)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
    }
}
