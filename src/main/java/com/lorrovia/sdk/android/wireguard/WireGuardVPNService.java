/*
 * Runs as an Android foreground service that turns WireGuard state changes, delivered as
 * start-intent actions, into an ongoing status notification. onStartCommand maps each action to a
 * state name and updates the static isRunning flag. It then goes through applyState to the
 * String-level showNotification, which creates the channel, builds the notification and calls
 * startForeground, then reposts or cancels it. Tapping the notification's disconnect button comes
 * back as a start intent and is handed to AtomManager. An always-on start parses the last saved
 * WireGuard config text and starts the tunnel through AtomManager. The notification id field is
 * shared by every path and is replaced by a positive id from the configured AtomNotification.
 */
package com.lorrovia.sdk.android.wireguard;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.AtomNotification;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.common.Common;
import com.wireguard.config.BadConfigException;
import com.wireguard.config.Config;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import com.obsavex.R;
import android.app.Notification;

/**
 * {@link Service} to handle wireguard connection.
 */
public class WireGuardVPNService extends Service implements WireguardServiceConstants {

    private static final String TAG = "WireGuardVPNService";

    /**
     * Static and shared across the process. It is set true for the connected, connecting and
     * disconnecting actions and for an always-on start with a saved config. It is set false for a
     * null action, the disconnected action and the no-profile notice.
     */
    public static AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * {@link NotificationManager} to handle build notification.
     */
    private NotificationManager mNotificationManager;
    /* notification id*/
    private int NOTIFICATION_ID = 99999;
    private CountDownTimer timer;
    private long lastTick;

    /**
     * Adds a close button whose PendingIntent restarts this service with DISCONNECT_ACTION, which
     * onStartCommand routes to disconnectFromNotification. Request code 119 with
     * FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent slot. FLAG_IMMUTABLE states
     * the mutability that newer Android versions demand for every PendingIntent.
     */
    private void addDisconnectAction(Notification.Builder nbuilder) {
        Intent disconnectVPN = new Intent(this, WireGuardVPNService.class);
        disconnectVPN.setAction("com.lorrovia.sdk.android.wireguard.DISCONNECT_ACTION");
        PendingIntent disconnectPendingIntent = PendingIntent.getService(this, 119, disconnectVPN, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        nbuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.cancel_connection), disconnectPendingIntent);
    }

    /**
     * Adds the same kind of close button, with action DISCONNECT_VPN and request code 0. It is
     * used only by the ConnectionStatus overload of showNotification, and only for
     * LEVEL_CONNECTED.
     */
    private void addVpnActionsToNotification(Notification.Builder nbuilder) {
        Intent disconnectVPN = new Intent(this, WireGuardVPNService.class);
        disconnectVPN.setAction("com.lorrovia.sdk.android.wireguard.DISCONNECT_VPN");
        PendingIntent disconnectPendingIntent = PendingIntent.getService(this, 0, disconnectVPN, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        nbuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.cancel_connection), disconnectPendingIntent);
    }

    /**
     * Turns a state name into a localized label and shows it through the String overload of
     * showNotification, with empty subtext, priority 0 and the current time. The raw name is
     * passed on as the level. For example, "CONNECTING" yields the state_connecting text as
     * content text and vpn_launch_title as title, unless a title is configured. START_STICKY is
     * returned for every state; for DISCONNECTED, callers drop it and return stop() instead.
     */
    private int applyState(String levelstate) {
        // Any name outside the four cases keeps this unknown_state default.
        int stringState = R.string.unknown_state;
        switch (levelstate) {
            case "CONNECTED":
                stringState = R.string.state_connected;
                break;

            case "DISCONNECTING":
                stringState = R.string.state_disconnecting;
                break;

            case "CONNECTING":
                stringState = R.string.state_connecting;
                break;

            case "DISCONNECTED":
                stringState = R.string.state_noprocess;
                break;

        }
        // This label goes in as the title parameter, but the String overload shows that parameter
        // as content text.
        String stringState1 = getString(stringState);
        showNotification(stringState1, "", 0, System.currentTimeMillis(), levelstate, AtomManager.getInstance().getAtomConfiguration());
        return START_STICKY;

    }

    private void closeSystemDialogs_2() {
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(closeDialog);
    }

    /**
     * Delegates the teardown to the AtomManager singleton, passing true. It returns
     * START_NOT_STICKY so the system does not recreate the service for this request. The method
     * itself neither stops the service nor changes isRunning.
     */
    private int disconnectFromNotification() {
        if (AtomManager.getInstance() != null) {
            AtomManager.getInstance().disconnectWireGuard(true);
        }
        return START_NOT_STICKY;
    }

    private int doSendActionBroadcast(String action) {
        Intent actionBroadcast = new Intent();
        actionBroadcast.setAction("com.lorrovia.sdk.android.wireguard.NOTIFICATION_ACTION");
        actionBroadcast.putExtra("com.lorrovia.sdk.android.wireguard.NOTIFICATION_ACTION_EXTRA", action);
        this.sendBroadcast(actionBroadcast, "android.permission.ACCESS_NETWORK_STATE");
        return START_NOT_STICKY;
    }

    /**
     * Used by the ConnectionStatus overload when no configured icon is available. Every listed
     * level, and the default branch, returns the same connected icon.
     */
    private int getIconByConnectionStatus(ConnectionStatus level) {
        switch (level) {
            case LEVEL_CONNECTED:
                return R.drawable.ic_stat_icn_connected;
            case LEVEL_VPNPAUSED:
                return R.drawable.ic_stat_icn_connected;
            case LEVEL_CONNECTING_SERVER_REPLIED:
                return R.drawable.ic_stat_icn_connected;
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                return R.drawable.ic_stat_icn_connected;
            case LEVEL_VPNPAUSED_NO_NETWORK:
                return R.drawable.ic_stat_icn_connected;
            case LEVEL_WAITING_FOR_USER_INPUT:
                return R.drawable.ic_stat_icn_connected;
            case LEVEL_CONNECTING_WAITING_AFTER_RECONNECT:
                return R.drawable.ic_stat_icn_connected;
            default:
                return R.drawable.ic_stat_icn_connected;
        }
    }

    /**
     * Reads the value stored under "lastSavedWireGuardConfig" and parses it directly as WireGuard
     * config text. A missing or empty value, an IOException or a BadConfigException each yield
     * null. In onStartCommand, null sends the always-on branch on to disconnectFromNotification.
     */
    private Config getLastDialedConfiguration(Context context) {
        Config generatedConfig = null;
        String fileName = Common.getSaveData(context, "lastSavedWireGuardConfig");
        if (!TextUtils.isEmpty(fileName)) {
            try {
                // The text is encoded as UTF-8 and wrapped in a stream because Config.parse reads
                // from an InputStream.
                generatedConfig = Config.parse(new ByteArrayInputStream(fileName.getBytes(Charset.forName("UTF-8"))));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (BadConfigException e) {
                e.printStackTrace();
            }
        }
        return generatedConfig;
    }

    /**
     * Does something only for a non-zero priority. It then sets the priority and turns on the
     * chronometer through reflection. Any reflection failure is logged through VpnStatus, and the
     * builder keeps going without those settings. Both shown callers pass 0, so on those paths
     * nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void jbNotificationExtras(int priority, Notification.Builder nbuilder) {
        if (priority != 0) {
            try {
                Method setpriority = nbuilder.getClass().getMethod("setPriority", Integer.TYPE);
                setpriority.invoke(nbuilder, priority);

                Method setUsesChronometer = nbuilder.getClass().getMethod("setUsesChronometer", Boolean.TYPE);
                setUsesChronometer.invoke(nbuilder, Boolean.TRUE);

            } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
                VpnStatus.logException(e);
            }

        }

    }

    /**
     * Marks the notification with category "service" and as local-only, so it is not bridged to
     * other devices such as wearables.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void lpNotificationExtras(Notification.Builder nbuilder) {
        nbuilder.setCategory("service");
        nbuilder.setLocalOnly(true);
    }

    /**
     * Builds a tap action that opens the host app's launcher activity. CLEAR_TOP together with
     * SINGLE_TOP brings an existing instance forward instead of stacking a new one. Request code
     * 1000001 keeps it apart from the other PendingIntents in this class. In both showNotification
     * overloads that take a level, the call sits in a try block, so a failure only leaves the
     * notification without a tap action.
     */
    private static PendingIntent prepareIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 1000001, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * updates the actual notification with the next data
     * @param title         String title
     * @param subText       String subText
     * @param priority      Integer priority
     * @param when          Long time
     * @param level         {@link ConnectionStatus} level
     * @param configuration {@link AtomConfiguration} AtomConfiguration
     */
    private void showNotification(String title, String subText, int priority, long when, ConnectionStatus level,
                                  AtomConfiguration configuration) {

        // Fetched lazily so the method also works when onStartCommand has not set the field yet.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        int drawable = 0;
        int themeColor = Color.parseColor("#007f00");
        AtomNotification atomNotification = null;
        // A configured AtomNotification supplies the icon and the color. A zero from either is
        // treated as unset and replaced further down.
        if (configuration != null && configuration.getAtomNotification() != null) {
            atomNotification = configuration.getAtomNotification();
            drawable = configuration.getAtomNotification().getNotificationIcon();
            themeColor = configuration.getAtomNotification().getThemeColor();
        } else {
            drawable = getIconByConnectionStatus(level);
        }

        // On API 26 and above, the channel is recreated on every call with the same id the builder
        // uses. Creating an existing channel again updates its name and description but keeps the
        // importance the user chose. IMPORTANCE_LOW shows the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Channel defines important and its behaviours
            CharSequence name = "VPN Connection";
            String description = "General information about VPN Connection";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("atom_channel_00", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        Notification.Builder nbuilder = new Notification.Builder(this, "atom_channel_00");

        // UNKNOWN_LEVEL, which the no-profile action passes, skips title and content text
        // entirely. That leaves a notification with only icon, color and tap action.
        if (ConnectionStatus.UNKNOWN_LEVEL != level) {

            if (atomNotification != null && !TextUtils.isEmpty(atomNotification.getNotificationTitle())) {
                nbuilder.setContentTitle(Common.getDebugMessageNotification("IKEV", atomNotification.getNotificationTitle()));
            } else {
                if (level == ConnectionStatus.LEVEL_CONNECTED) {
                    if (configuration != null && configuration.getAtomNotification() != null && configuration.getAtomNotification().getNotificationConnectedMessage() != null) {
                        nbuilder.setContentTitle(Common.getDebugMessageNotification("IKEV", configuration.getAtomNotification().getNotificationConnectedMessage()));
                    } else {
                        nbuilder.setContentTitle(Common.getDebugMessageNotification("IKEV", getString(R.string.vpnconnected)));
                    }
                } else {
                    nbuilder.setContentTitle(Common.getDebugMessageNotification("IKEV", getString(R.string.vpn_launch_title)));
                }
            }

            // For LEVEL_CONNECTED this runs after the block above and overwrites the title. The
            // configured connected message, or the vpnconnected string, therefore wins over a
            // configured title.
            if (level == ConnectionStatus.LEVEL_CONNECTED) {
                if (configuration != null && configuration.getAtomNotification() != null && configuration.getAtomNotification().getNotificationConnectedMessage() != null) {
                    nbuilder.setContentTitle(Common.getDebugMessageNotification("IKEV", configuration.getAtomNotification().getNotificationConnectedMessage()));
                } else {
                    nbuilder.setContentTitle(Common.getDebugMessageNotification("IKEV", getString(R.string.vpnconnected)));
                }

            }

            nbuilder.setContentText(subText);
        }

        nbuilder.setOngoing(true);
        nbuilder.setOnlyAlertOnce(true);
        // Resource id 0 is not a valid icon, so an unset configured icon falls back to the status
        // icon.
        if (drawable == 0) {
            drawable = getIconByConnectionStatus(level);
        }

        // Color 0 is fully transparent, so it is treated as unset and the default green is used.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#007f00");
        }

        nbuilder.setSmallIcon(drawable);
        nbuilder.setColor(themeColor);
        PendingIntent contentIntent = null;
        try {
            // While user input is awaited, a tap opens LaunchVPN with the title as the "need"
            // extra. At every other level a tap opens the host app.
            if (level == ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT) {
                contentIntent = getUserInputIntent(title);
                nbuilder.setContentIntent(contentIntent);
            } else {
                nbuilder.setContentIntent(prepareIntent(AtomManager.getAppInstance()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A zero time leaves the builder's own timestamp in place.
        if (when != 0)
            nbuilder.setWhen(when);

        jbNotificationExtras(priority, nbuilder);
        lpNotificationExtras(nbuilder);

        if (level == ConnectionStatus.LEVEL_CONNECTED) {
            addVpnActionsToNotification(nbuilder);
        }
        if (subText != null && !subText.equals(""))
            nbuilder.setTicker(subText);


        Notification notification = nbuilder.build();
        // A positive configured id replaces the field and stays there for later calls, including
        // the cancel in stop(). For example, an id of 7 replaces 99999, while an id of 0 keeps
        // 99999.
        if (atomNotification != null && atomNotification.getNotificationId() > 0) {
            NOTIFICATION_ID = atomNotification.getNotificationId();
        }
        // The service is promoted to foreground with this notification on every update, before the
        // level decides whether it stays.
        startForeground(NOTIFICATION_ID, notification);
        if (mNotificationManager != null) {
            // For auth failure, not-connected and no-network levels, the notification is removed
            // and the foreground state dropped right after being set. All other levels repost the
            // notification under the current id.
            if (level == ConnectionStatus.LEVEL_AUTH_FAILED || level == ConnectionStatus.LEVEL_NOTCONNECTED || level == ConnectionStatus.LEVEL_NONETWORK) {
                if (level == ConnectionStatus.UNKNOWN_LEVEL) {
                    if (atomNotification != null && atomNotification.getNotificationId() > 0) {
                        NOTIFICATION_ID = atomNotification.getNotificationId();
                    }
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                } else {
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    stopForeground(true);
                }
            } else {
                if (atomNotification != null && atomNotification.getNotificationId() > 0) {
                    NOTIFICATION_ID = atomNotification.getNotificationId();
                }
                mNotificationManager.notify(NOTIFICATION_ID, notification);

            }
        }

    }

    /**
     * helper method to stop the service
     * @return callback value as START_NOT_STICKY
     */
    private int stop() {
        // Drops foreground state and removes the notification, then stops the service. The
        // START_NOT_STICKY result is what onStartCommand returns, so the system does not recreate
        // the service after this stop.
        Common.printTestLog("stop");
        stopForeground(true);
        if (Build.VERSION.SDK_INT >= 24) {
            stopSelf(1);
        } else {
            // Below API 24, the notification is also cancelled explicitly, using the current id,
            // which may already hold a configured value.
            if (mNotificationManager != null) {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    /**
     * creates updated notification
     * @param needed String to update the notification
     * @return {@link PendingIntent} object
     */
    public PendingIntent getUserInputIntent(String needed) {
        // Targets the LaunchVPN activity with the text under the "need" extra. REORDER_TO_FRONT
        // brings an existing instance forward instead of starting another.
        Intent intent = new Intent(getApplicationContext(), LaunchVPN.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("need", needed);
        Bundle mBundle = new Bundle();
        mBundle.putString("need", needed);
        // Request code 12 keeps this PendingIntent separate from the 1000001 content intent made
        // by prepareIntent.
        return PendingIntent.getActivity(this, 12, intent, 0);
    }

    /**
     * Binding returns a plain {@link Binder}.
     * @param intent Intent
     * @return a new {@link Binder}
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh bare Binder that exposes no methods. Clients can bind, but all
        // control goes through start intents.
        return new Binder();
    }

    /**
     * onCreate is called when the service is created.
     */
    @Override
    public void onCreate() {
        // Only logs and defers to the framework. Notification setup waits for the first start
        // command.
        Common.printTestLog("onCreate");
        super.onCreate();
    }

    /**
     * onDestroy is called when service is destroyed.
     */
    @Override
    public void onDestroy() {
        // Only logs. The notification and isRunning are left as the last start command set them.
        Common.printTestLog("onDestroy");
        super.onDestroy();
    }

    /**
     * This method will support for the VPN status. If any action received, this method will disconnect or send actions.
     * otherwise will stop the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The manager is refreshed on every start, so both showNotification overloads find it set.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // A null intent arrives when the system restarts a sticky service after killing it. It is
        // handled like a disconnect: isRunning goes false, the DISCONNECTED notification is posted
        // and removed, and the service stops.
        String action = intent == null ? null : intent.getAction();
        Common.printTestLog("onStartCommand: action = " + action);

        if (action == null) {
            isRunning.set(false);
            // The String overload still calls startForeground before it cancels, so the service is
            // in foreground state before it is torn down.
            applyState("DISCONNECTED");
            return stop();
        }

        switch (action) {
            case "WIREGUARD_CONNECTED":
                // The three non-final states mark the service as running and return START_STICKY
                // through applyState, so the system may restart it with a null intent.
                isRunning.set(true);
                return applyState("CONNECTED");

            case "WIREGUARD_CONNECTING":
                isRunning.set(true);
                return applyState("CONNECTING");

            case "WIREGUARD_DISCONNECTING":
                isRunning.set(true);
                return applyState("DISCONNECTING");

            case "WIREGUARD_DISCONNECTED":
                // The applyState result is ignored here; stop() supplies START_NOT_STICKY so the
                // stopped service is not recreated.
                isRunning.set(false);
                applyState("DISCONNECTED");
                return stop();

            // Sent by the close button that addDisconnectAction attaches to the connected
            // notification.
            case "com.lorrovia.sdk.android.wireguard.DISCONNECT_ACTION":
                return disconnectFromNotification();

            case "SHOW_NO_PROFILE_NOTIFICATION":
                // Shows the bare UNKNOWN_LEVEL notification and keeps the service sticky. Any
                // exception while building it, for instance from AtomManager or its configuration,
                // stops the service instead.
                try {
                    isRunning.set(false);
                    showNotification("", "", 0, System.currentTimeMillis(), ConnectionStatus.UNKNOWN_LEVEL, AtomManager.getInstance().getAtomConfiguration());
                    return START_STICKY;
                } catch (Exception e) {
                    e.printStackTrace();
                    return stop();
                }

            case "ACTION_ALWAYS_ON_CONNECT":
                // Always-on start: the saved config text is parsed first, and everything below
                // depends on a successful parse.
                Config generatedConfig = getLastDialedConfiguration(getApplicationContext());
                if (generatedConfig != null) {
                    // With no controller yet, a WireguardGlobalController is created for the
                    // application and initialized. The parsed config is then stored on
                    // wireGuardVPNConfiguration before the start call. The connected notification
                    // is shown right away, without waiting for a WIREGUARD_CONNECTED action.
                    if (AtomManager.getInstance().wireguardGlobalController == null) {
                        AtomManager.getInstance().wireguardGlobalController = new WireguardGlobalController(this.getApplication());
                        AtomManager.getInstance().wireguardGlobalController.initialize();
                        AtomManager.getInstance().wireGuardVPNConfiguration.setGeneratedConfig(generatedConfig);
                        AtomManager.getInstance().wireGuardVPNConfiguration.startWireGuardFromAlwaysOn();
                        isRunning.set(true);
                        return applyState("CONNECTED");
                    } else {
                        // With a controller already present, the start call uses whatever config
                        // wireGuardVPNConfiguration holds; the newly parsed one is not set.
                        // Exceptions are printed, the notification is left unchanged, and the
                        // service is kept sticky.
                        try {
                            AtomManager.getInstance().wireGuardVPNConfiguration.startWireGuardFromAlwaysOn();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isRunning.set(true);
                        return START_STICKY;
                    }
                }
                // Only reached when no saved config could be parsed; the code after the switch
                // then requests a disconnect.
                break;

            default:
                // Unrecognized actions leave the notification and isRunning untouched and ask not
                // to be recreated.
                return START_NOT_STICKY;
        }

        // always-on start without a saved configuration
        return disconnectFromNotification();
    }

    private void showNotification(long time, String notifState) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        int drawable = R.drawable.ic_stat_icn_connected;
        int themeColor = Color.parseColor("#007f00");
        String title = "";
        String subText = "";
        AtomNotification atomNotification = null;
        AtomConfiguration configuration = AtomManager.getInstance().getAtomConfiguration();
        if (configuration != null && configuration.getAtomNotification() != null) {
            atomNotification = configuration.getAtomNotification();
            drawable = configuration.getAtomNotification().getNotificationIcon();
            themeColor = configuration.getAtomNotification().getThemeColor();
            if (atomNotification != null && atomNotification.getNotificationId() > 0) {
                NOTIFICATION_ID = atomNotification.getNotificationId();
            }
            title = atomNotification.getNotificationTitle();
            subText = atomNotification.getNotificationConnectedMessage();
        }

        Notification.Builder nbuilder = new Notification.Builder(this, "atom_channel_00");
        nbuilder.setContentTitle(title);
        nbuilder.setContentText(subText);
        nbuilder.setOngoing(true);
        nbuilder.setOnlyAlertOnce(true);
        nbuilder.setSmallIcon(drawable);
        nbuilder.setContentIntent(prepareIntent(AtomManager.getAppInstance()));
        nbuilder.setColor(themeColor);

        if (time != 0) {
            nbuilder.setWhen(time);
            nbuilder.setShowWhen(true);
        }
        addDisconnectAction(nbuilder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Channel defines important and its behaviours
            CharSequence name = "VPN Connection";
            String description = "General information about VPN Connection";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("atom_channel_00", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        nbuilder.setTicker(subText);
        Notification notification = nbuilder.build();
        if (notifState.equalsIgnoreCase("DISCONNECTED")) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            stopForeground(true);
        } else {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * updates the actual notification with the next data
     * @param title         String title
     * @param subText       String subText
     * @param priority      Integer priority
     * @param when          Long time
     * @param level         String state name
     * @param configuration {@link AtomConfiguration} AtomConfiguration
     */
    private void showNotification(String title, String subText, int priority, long when, String level, AtomConfiguration configuration) {

        // Fetched lazily so the method also works when onStartCommand has not set the field yet.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Defaults are set before the configuration is read. A configured icon or color of 0 is
        // replaced again further down.
        int drawable = R.drawable.ic_stat_icn_connected;
        int themeColor = Color.parseColor("#007f00");
        AtomNotification atomNotification = null;
        if (configuration != null && configuration.getAtomNotification() != null) {
            atomNotification = configuration.getAtomNotification();
            drawable = configuration.getAtomNotification().getNotificationIcon();
            themeColor = configuration.getAtomNotification().getThemeColor();
        }

        Notification.Builder nbuilder = new Notification.Builder(this, "atom_channel_00");
        // On API 26 and above, the channel is recreated on every call under the same id passed to
        // the builder. IMPORTANCE_LOW keeps the notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Channel defines important and its behaviours
            CharSequence name = "VPN Connection";
            String description = "General information about VPN Connection";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("atom_channel_00", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // Title precedence: a non-empty configured title first. Otherwise, for CONNECTED, the
        // configured connected message or the vpnconnected string. Otherwise vpn_launch_title. The
        // match on the level name ignores case.
        if (atomNotification != null && !TextUtils.isEmpty(atomNotification.getNotificationTitle())) {
            nbuilder.setContentTitle(atomNotification.getNotificationTitle());
        } else if (level.equalsIgnoreCase("CONNECTED")) {
            if (configuration != null && configuration.getAtomNotification() != null && configuration.getAtomNotification().getNotificationConnectedMessage() != null) {
                nbuilder.setContentTitle(configuration.getAtomNotification().getNotificationConnectedMessage());
            } else {
                nbuilder.setContentTitle(getString(R.string.vpnconnected));
            }
        } else {
            nbuilder.setContentTitle(getString(R.string.vpn_launch_title));
        }
        // For CONNECTED this overwrites the title chosen above, so the connected message wins even
        // over a configured title.
        if (level.equalsIgnoreCase("CONNECTED")) {
            if (configuration != null && configuration.getAtomNotification() != null && configuration.getAtomNotification().getNotificationConnectedMessage() != null) {
                nbuilder.setContentTitle(configuration.getAtomNotification().getNotificationConnectedMessage());
            } else {
                nbuilder.setContentTitle(getString(R.string.vpnconnected));
            }

        }
        // The title parameter carries the state label from applyState and is shown as the content
        // text, below the title chosen above.
        nbuilder.setContentText(title);
        nbuilder.setOngoing(true);
        nbuilder.setOnlyAlertOnce(true);
        if (drawable == 0) {
            drawable = R.drawable.ic_stat_icn_connected;
        }

        if (themeColor == 0) {
            themeColor = Color.parseColor("#007f00");
        }

        nbuilder.setSmallIcon(drawable);
        nbuilder.setColor(themeColor);
        // A tap opens the host app. If building the intent throws, the notification is still
        // posted without a tap action.
        try {
            nbuilder.setContentIntent(prepareIntent(AtomManager.getAppInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (when != 0)
            nbuilder.setWhen(when);

        // applyState passes priority 0, so on that path this adds nothing.
        jbNotificationExtras(priority, nbuilder);
        // Only the connected notification gets the close button. Its intent comes back as
        // DISCONNECT_ACTION and is routed to disconnectFromNotification.
        if (level.equalsIgnoreCase("CONNECTED")) {
            addDisconnectAction(nbuilder);
        }
        lpNotificationExtras(nbuilder);

        // The ticker is set only for non-empty subtext; applyState passes "", so it shows none.
        if (subText != null && !subText.equals(""))
            nbuilder.setTicker(subText);

        Notification notification = nbuilder.build();
        // A positive configured id replaces the field and stays there, so later cancels in stop()
        // use the same id.
        if (atomNotification != null && atomNotification.getNotificationId() > 0) {
            NOTIFICATION_ID = atomNotification.getNotificationId();
        }
        // startForeground runs for every state, DISCONNECTED included, so the service is in
        // foreground state before the branch below may remove it.
        startForeground(NOTIFICATION_ID, notification);
        if (mNotificationManager != null) {
            // For any state other than DISCONNECTED, the notification is reposted and foreground
            // state set again under the same id. For DISCONNECTED, the notification is cancelled
            // and foreground dropped; the service keeps running until the caller's stop().
            if (!level.equalsIgnoreCase("DISCONNECTED")) {
                if (atomNotification != null && atomNotification.getNotificationId() > 0) {
                    NOTIFICATION_ID = atomNotification.getNotificationId();
                }
                mNotificationManager.notify(NOTIFICATION_ID, notification);
                startForeground(NOTIFICATION_ID, notification);
            } else {
                mNotificationManager.cancel(NOTIFICATION_ID);
                stopForeground(true);
            }
        }

    }

}
