package com.lorrovia.sdk.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.AtomNotification;
import com.lorrovia.sdk.android.common.Common;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

import android.app.DialogFragment;
import com.obsavex.R;
import androidx.core.app.NotificationCompat;

/**
 * Short-lived starter service: each start loads the stored profile with id 1, turns it into launch
 * extras and hands them to CharonVpnService. It also receives VpnStateService state changes as a
 * listener.
 */
public class LaunchIkevVpnService extends Service implements VpnStateService.VpnStateListener {

    /**
     * Whether the selected profile is the one that is already active
     */
    private static final String PROFILE_RECONNECT = "org.strongswan.android.MainActivity.RECONNECT";
    /**
     * Specify the name of the profile desired to be connected
     */
    public static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    /**
     * Specify whether the profile desired can require 'Password'
     */
    public static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";

    public static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";

    /**
     * Extras passed to CharonVpnService; each start clears them, and prepareVpnService sets them
     * only when VpnService.prepare did not throw.
     */
    private Bundle mProfileInfo;
    private VpnProfileDataSource mDataSource;

    /**
     * Foreground notification id; onCreate replaces it with a positive id from the
     * AtomNotification settings when one is given.
     */
    int NOTIFICATION_ID = 99999;

    /**
     * Connection to the VPN Service that manages the current VPN connection state
     */
    private VpnStateService mService;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private VpnProfile mIksProfile;

    /**
     * If VpnService.prepare throws IllegalStateException, the bundle is dropped and mProfileInfo
     * stays unset. The intent returned by prepare is not used here.
     */
    public void prepareVpnService(Bundle bundle) {
        try {
            VpnService.prepare(this);
        } catch (IllegalStateException ex) {
            return;
        }
        mProfileInfo = bundle;
    }

    private void startVpnProfile(Bundle bundle) {
        prepareVpnService(bundle);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, so the channel and the foreground start
        // are made only there.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String CHANNEL_ID = "atom_channel_00";
            String name = "VPN Connection";
            String Description = "General information about VPN Connection";

            int notification_icon = R.drawable.ic_stat_icn_connected;
            int theme_color = Color.parseColor("#007f00");

            AtomConfiguration atomConfiguration = AtomManager.getInstance().getAtomConfiguration();
            AtomNotification atomNotification = null;
            // Icon and colour come from the SDK configuration only when it carries an
            // AtomNotification; otherwise the bundled icon and the green default stay.
            if (atomConfiguration != null && atomConfiguration.getAtomNotification() != null) {
                atomNotification = atomConfiguration.getAtomNotification();
                notification_icon = atomConfiguration.getAtomNotification().getNotificationIcon();
                theme_color = atomConfiguration.getAtomNotification().getThemeColor();
            }

            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // getSystemService may return null; the channel is then not created.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder foregroundNotificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            foregroundNotificationBuilder.setContentTitle("Connecting VPN");
            // A configured colour of 0 counts as unset and falls back to the default green.
            if (theme_color == 0) {
                theme_color = Color.parseColor("#007f00");
            }
            foregroundNotificationBuilder.setColor(theme_color);
            foregroundNotificationBuilder.setSmallIcon(notification_icon);

            Notification notification = foregroundNotificationBuilder.build();
            // Only a positive configured id replaces the default 99999; 0 or a negative id keeps
            // it.
            if (atomNotification != null && atomNotification.getNotificationId() > 0) {
                NOTIFICATION_ID = atomNotification.getNotificationId();
            }
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDataSource != null) {
            mDataSource.close();
        }
        // mService is non-null only after onServiceConnected, so unbinding happens only once the
        // binding has completed.
        if (mService != null) {
            unbindService(mServiceConnection);
        }
        stopForeground(NOTIFICATION_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The launch intent is not read here; profile id 1 is always loaded, with the data source
        // opened and closed around that single read.
        mDataSource = new VpnProfileDataSource(this);
        mDataSource.open();
        mIksProfile = mDataSource.getVpnProfile(1L);
        mDataSource.close();
        // Binding completes asynchronously through mServiceConnection, so on a first start
        // mService is still null below and the profile goes to startVpnProfile.
        bindService(new Intent(this, VpnStateService.class), //
                mServiceConnection, Service.BIND_AUTO_CREATE);
        mProfileInfo = null;
        onVpnProfileSelected(mIksProfile);
        // Carries the extras filled by prepareVpnService: _id, username, password, the password
        // flag and the profile name. Without them (VpnService.prepare threw) nothing is started.
        if (mProfileInfo != null) {
            Intent newIntent = new Intent(this, CharonVpnService.class);
            newIntent.putExtras(mProfileInfo);
            startService(newIntent);
        }
        // Stops this starter right after the hand-off; onDestroy then releases the data source, the
        // state-service binding and the foreground state.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    /*--------Methods and classes related to establishing of VPN connections--------*/

    /**
     * Start a new VPN gateway connection; one already active is replaced
     *
     * @param profileInfo the profile to be launched
     */
    public void onVpnProfileSelected(VpnProfile profileInfo) {
        // Keys read on the CharonVpnService side; the password flag is true when the profile's VPN
        // type has the USER_PASS feature.
        Bundle bundle = new Bundle();
        bundle.putLong("_id", profileInfo.getId());
        bundle.putString("username", profileInfo.getUsername());
        bundle.putString("password", profileInfo.getPassword());
        bundle.putBoolean(PROFILE_REQUIRES_PASSWORD, profileInfo.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        bundle.putString(PROFILE_NAME, profileInfo.getName());

        /** Already CONNECTED/CONNECTING: note whether it is the same profile, then replace it */
        if ((mService != null) && (mService.getState() == VpnStateService.State.CONNECTED || mService.getState() == VpnStateService.State.CONNECTING)) {
            // True only when the requested profile has the same id as the one already active.
            bundle.putBoolean(PROFILE_RECONNECT, mService.getProfile().getId() == profileInfo.getId());
            startVpnProfile(bundle);
        }

        else {
            // Reached when no state service is bound or the state is neither CONNECTED nor
            // CONNECTING.
            startVpnProfile(bundle);
        }
    }

    /**
     * Shows a confirmation dialog to the user in case an active VPN profile should be replaced with a new one
     */
    public static class ConfirmationDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            int replaces_active_connection = R.string.replaces_active_connection;
            int connect = R.string.connect;
            int icon = android.R.drawable.ic_dialog_alert;
            //if profile to be connected is the one already connected, offer to reconnect instead
            if (bundle.getBoolean(PROFILE_RECONNECT)) {
                replaces_active_connection = R.string.vpn_profile_connected;
                connect = R.string.reconnect;
                icon = android.R.drawable.ic_dialog_info;
            }
            return new AlertDialog.Builder(getActivity())
                    .setIcon(icon)
                    .setMessage(replaces_active_connection)
                    .setPositiveButton(connect, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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

    /**
     * Connection to the VPN Service that manages the current VPN connection state
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the local binder that VpnStateService returns in this
            // process.
            mService = ((VpnStateService.LocalBinder) service).getService();
            mService.registerListener(LaunchIkevVpnService.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    public void stateChanged(VpnStateService.State state) {
        Common.printTestLog("LaunchIkevVPN stateChanged: " + state.name());
    }

    /**
     * A missing EXTRA_VPN_PROFILE_ID defaults to 0; any id of 0 or below ends without action.
     */
    private void startVpnProfile(Intent launchIntent) {
        long profileId = launchIntent.getLongExtra(EXTRA_VPN_PROFILE_ID, 0);
        if (profileId <= 0) {
            return;
        }
        VpnProfileDataSource mDataSource = new VpnProfileDataSource(this);
        mDataSource.open();
        VpnProfile profile = mDataSource.getVpnProfile(profileId);
        mDataSource.close();

        // An id with no stored profile shows a toast instead of launching.
        if (profile != null) {
            onVpnProfileSelected(profile);
        } else {
            Toast.makeText(this, R.string.profile_not_found, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
