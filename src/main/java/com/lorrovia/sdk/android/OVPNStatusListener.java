/*
 * Runs as an unbound Android service that, once started, registers itself for VPN state updates
 * and reacts to them. It updates the shared ConnectionDetails singleton, switches IKS on or off
 * through IKSManager and AtomManager, and schedules at most one automatic reconnect after an
 * unexpected drop. The start intent decides whether handling begins with the first update and
 * whether the next disconnect is treated as one requested from the notification. Updates are no
 * longer handled once onDestroy or disconnectFromNotification removes the listener;
 * disconnectFromNotification also stops the service.
 */
package com.lorrovia.sdk.android;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrovia.netguard.IKSManager;
import com.lorrovia.sdk.android.common.Common;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.json.JSONException;

public class OVPNStatusListener extends Service implements VpnStatus.StateListener {
    /**
     * Gates updateState: while false, the next update is not handled and only sets this to true,
     * so handling starts with the update after it.
     */
    boolean intentChk = false;
    /**
     * Read when a disconnect update arrives; true sends it to disconnectFromNotification instead
     * of the auto-redial logic.
     */
    boolean isDisconnectedFromNotification;

    public OVPNStatusListener() {
    }

    private void enableIKSonAutoDC() {
        try {
            IKSManager iksManager = IKSManager.getInstance(AtomManager.getAppInstance().getApplicationContext());
            // Enables IKS only when the connection asked for it and the manager does not already
            // report it on, so repeated drop or reconnect updates do not call enableIks again.
            if (ConnectionDetails.getConnectionDetails().isIKSEnabled() && !iksManager.isIKSEnabled()) {
                iksManager.enableIks();
            }

        } catch (Exception ex) { }
    }

    private void disableIKSOnConnected() {
        try {
            // The check goes to IKSManager but the call goes through AtomManager, which may not
            // exist yet, hence the null guard before disabling.
            if (IKSManager.getInstance(AtomManager.getAppInstance().getApplicationContext()).isIKSEnabled()) {
                if (AtomManager.getInstance() != null)
                    AtomManager.getInstance().disableIks();
            }

        } catch (Exception ex) { }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VpnStatus.removeStateListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            boolean hasFlag = intent.hasExtra("service_flag");
            // A start intent without this extra leaves both fields as earlier starts left them; a
            // null intent clears the gate so the next update is skipped.
            if (extras != null && extras.containsKey("DisconnectFromNotification")) {
                intentChk = true;
                isDisconnectedFromNotification = extras.getBoolean("DisconnectFromNotification");
            }
        } else {
            intentChk = false;
        }
        // Registered on every start command; the listener is removed only in onDestroy or
        // disconnectFromNotification.
        VpnStatus.addStateListener(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        if (intentChk) {
            // branches on the position of the status within ConnectionStatus
            switch (level.ordinal()) {
                case 0:
                    // Ordinal 0 is handled as an established connection: it marks the session
                    // connected, turns IKS off and resets the redial counter so a later drop may
                    // redial once again.
                    ConnectionDetails.getConnectionDetails().setLastStateConnected(true);
                    disableIKSOnConnected();
                    try {
                        if (AtomManager.getInstance() != null) {
                            AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                        }
                    } catch (Exception ex) { }
                    break;
                case 3:
                    // For ordinal 3 only the state text decides; a null or empty state, or any
                    // other text, does nothing.
                    if (!TextUtils.isEmpty(state) && state.equalsIgnoreCase("RECONNECTING")) {
                        enableIKSonAutoDC();
                    }
                    break;
                case 5:
                    if (isDisconnectedFromNotification) {
                        disconnectFromNotification();
                    } else {
                        // Only a drop from a connected session that the user neither disconnected
                        // nor cancelled counts as automatic and may trigger a redial.
                        if ((ConnectionDetails.getConnectionDetails().isLastStateConnected() && !ConnectionDetails.getConnectionDetails().isDisconnectedManually() && !ConnectionDetails.getConnectionDetails().isCancelled())) {
                            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.AutoDisconnected);
                            enableIKSonAutoDC();
                            try {
                                if (AtomManager.getInstance() != null && AtomManager.getInstance().getVPNProperties() != null && AtomManager.getInstance().getVPNProperties().autoRedialOnConnectionDrop) {
                                    // At most one redial per drop: with count 0 a reconnect is
                                    // posted and count becomes 1; if that attempt drops again
                                    // before an ordinal 0 update resets the count, count 1 reaches
                                    // the else branch, which resets it and clears the connected
                                    // flag so no further redial follows.
                                    if (AtomManager.getInstance().getVPNProperties().autoRedialCount < 1) {
                                        // The 200 ms delay runs on the main thread, and the
                                        // cancelled flag is checked again when the task runs, so a
                                        // cancel in between prevents the reconnect.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!ConnectionDetails.getConnectionDetails().isCancelled()) {
                                                    AtomManager.getInstance().reconnect(getApplicationContext());
                                                    AtomManager.getInstance().getVPNProperties().autoRedialCount++;
                                                }
                                            }
                                        }, 200);
                                    } else {
                                        AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                                        ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
                                    }
                                }
                            } catch (Exception ex) {
                                // On any failure while checking or scheduling, the counter is
                                // reset so a later drop can still redial.
                                if (AtomManager.getInstance() != null) {
                                    AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                                }
                            }
                        }
                    }
                    break;
            }
        } else {
            intentChk = true;
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void disconnectFromNotification() {
        // Removed first so that updates arriving while this runs, or afterwards, are not handled.
        VpnStatus.removeStateListener(this);
        try {
            ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
            ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(true);
            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.DisconnectedFromNotification);
            try {
                // disconnect_event_sent is written true before tracking and set back to false if
                // tracking or any earlier step in the block throws.
                Common.saveBoolean(this, "notification_disconnect", true);
                Common.saveBoolean(this, "disconnect_event_sent", true);
                MPAnalyticsManager.trackVpnDisconnectedEvent(ConnectionDetails.getConnectionDetails(), AtomManager.getInstance().getVPNProperties());
            } catch (JSONException ex) {
                Common.saveBoolean(this, "disconnect_event_sent", false);

            }
        } catch (Exception ex) {
            Common.saveBoolean(this, "disconnect_event_sent", false);

        }
        // Stops this service using the application instance held by AtomManager as the context.
        stopService(new Intent(AtomManager.getAppInstance(), OVPNStatusListener.class));

    }
}
