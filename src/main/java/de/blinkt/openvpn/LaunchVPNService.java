/*
 * Launches an OpenVPN profile from a MAIN-action intent inside a service. On Android O and later,
 * onCreate first puts the service in the foreground with a "Connecting VPN" notification, whose
 * icon, color and id can come from the AtomManager configuration. onStartCommand hands the intent
 * to handleIntent, which may clear the log and looks up the profile by UUID or by name. It then
 * stores the profile and noLogWindow in fields that startVpn reads. startVpn checks the profile,
 * can run root commands, records whether VPN consent is still pending, may show the log window and
 * starts OpenVPN.
 */
package de.blinkt.openvpn;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.AtomNotification;
import com.lorrovia.sdk.android.AtomManager;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;

import de.blinkt.openvpn.core.VPNLaunchHelper;
import com.obsavex.R;
import androidx.core.app.NotificationCompat;
import android.preference.PreferenceManager;
import de.blinkt.openvpn.core.ProfileManager;

public class LaunchVPNService extends Service {
    /**
     * Set from the showNoLogWindow extra in handleIntent; when true, startVpn skips the log window
     * whatever the preference says.
     */
    public boolean noLogWindow = false;
    public VpnProfile profile;
    /**
     * Used for both startForeground and stopForeground; it is replaced only by a positive id from
     * the configuration.
     */
    public int notificationId = 99999;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The channel and foreground notification are only created on O and later; on older
        // versions this service never enters the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            AtomConfiguration atomConfiguration = AtomManager.getInstance().getAtomConfiguration();
            String id = "atom_channel_00";
            String name = "VPN Connection";
            String description = "General information about VPN Connection";

            int importance = NotificationManager.IMPORTANCE_LOW;

            // Stays null when there is no configuration or it has no notification, so the default
            // id 99999 is kept further down.
            AtomNotification atomNotification = null;
            int color = Color.parseColor("#007f00");
            int notificationIcon = R.drawable.ic_stat_icn_connected;

            if (atomConfiguration != null && atomConfiguration.getAtomNotification() != null) {
                atomNotification = atomConfiguration.getAtomNotification();
                notificationIcon = atomConfiguration.getAtomNotification().getNotificationIcon();
                color = atomConfiguration.getAtomNotification().getThemeColor();
            }

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(android.graphics.Color.RED);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,id);
            builder.setContentTitle("Connecting VPN");
            // A configured theme color of 0 falls back to the same green used as the default.
            if (color == 0){
                color = Color.parseColor("#007f00");
            }
            builder.setColor(color);
            builder.setSmallIcon(notificationIcon);
            Notification notification = builder.build();


            // Only a positive id is taken, so a configured id of 0 or -5 keeps 99999.
            if (atomNotification != null && atomNotification.getNotificationId() > 0) {
                notificationId = atomNotification.getNotificationId();
            }
            startForeground(notificationId, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(notificationId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // handleIntent runs the whole launch synchronously before returning.
        handleIntent(intent);
        // onDestroy is called directly, so the foreground state from onCreate is dropped as soon
        // as the launch work returns.
        onDestroy();
        // START_NOT_STICKY means the system does not restart the service after killing it, so
        // handleIntent is not called again with a null intent.
        return Service.START_NOT_STICKY;
    }

    /**
     * Becomes true once any su command exits with 0 and is never reset, so later startVpn calls
     * skip the chown step.
     */
    public boolean suSucceeded = false;

    /**
     * Runs the command through "su -c" and blocks until it exits; a non-zero exit leaves the flag
     * unchanged, and start or interrupt failures are only logged.
     */
    public final void runSuCommand(String command) {
        try {
            Process process = new ProcessBuilder("su", "-c", command).start();
            if (process.waitFor() == 0) suSucceeded = true;
        } catch (InterruptedException | IOException e) {
            VpnStatus.logException("SU command", e);
        }
    }

    public void startVpn() {
        // Any result other than no_error_found shows the error and stops before any su command or
        // launch.
        int error = profile.checkProfile(this);
        if (error != R.string.no_error_found) {
            showConfigError(error);
            return;
        }
        // A non-null result means the user has not yet granted VPN consent; this method does not
        // launch that intent and only records the waiting state.
        Intent intent = VpnService.prepare(this);
        // Check if we want to fix /dev/tun
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean useCm9Fix = prefs.getBoolean("useCM9Fix", false);
        boolean loadTunModule = prefs.getBoolean("loadTunModule", false);

        // The tun module is loaded first; if insmod exits with 0, suSucceeded is true and the
        // chown step below is skipped.
        if (loadTunModule)
            runSuCommand("insmod /system/lib/modules/tun.ko");

        if (useCm9Fix && !suSucceeded)
            runSuCommand("chown system /dev/tun");

        if (intent != null) {
            AtomManager.isSDKPermissionGranted = true;
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
        }

        // The log window is shown by default unless the preference is turned off or the intent
        // asked for no log window.
        boolean showLogWindow = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showlogwindow", true);

        if (!noLogWindow && showLogWindow) {
            LaunchVPN.showLogWindow(this, profile);
        }
        // OpenVPN is started even when prepare returned a consent intent.
        VPNLaunchHelper.startOpenVpn(profile, getBaseContext());
    }

    /**
     * Empty hook that showConfigError calls on the dialog builder.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void customizeDialog(AlertDialog.Builder alertDialog) {
    }

    public void showConfigError(int id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.config_error_found);

        alert.setMessage(id);

        customizeDialog(alert);
        // A service has no window to show the dialog in, so its message is shown as a toast.
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }

    /**
     * The intent must not be null, because getAction is called outside the try block.
     */
    public void handleIntent(Intent intent) {
        if (intent.getAction() != null && "android.intent.action.MAIN".equals(intent.getAction())) {
            try {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("clearlogconnect", true)) {
                    VpnStatus.clearLog();
                }

                // The UUID extra is looked up first; the name extra is only tried when it is
                // present and the UUID lookup found nothing.
                String dataValue = intent.getStringExtra("de.blinkt.openvpn.shortcutProfileUUID");
                String packageName = intent.getStringExtra("de.blinkt.openvpn.shortcutProfileName");
                noLogWindow = intent.getBooleanExtra("de.blinkt.openvpn.showNoLogWindow", false);

                VpnProfile profile = ProfileManager.get(this, dataValue);
                if (packageName != null && profile == null) {
                    profile = ProfileManager.getInstance(this).getProfileByName(packageName);
                }

                if (profile == null)
                    VpnStatus.logError(R.string.shortcut_profile_notfound);
                else {
                    this.profile = profile;
                    startVpn();
                }
            } catch (Exception e) {
                // Exceptions from the lookup or from startVpn are printed and swallowed, so
                // onStartCommand still goes on to onDestroy.
                e.printStackTrace();
            }
        }
    }
}
