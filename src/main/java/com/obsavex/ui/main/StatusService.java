/*
 * Started service that watches VPN state and records a disconnect once. Each start command
 * registers it as a VpnStatus listener. The first not-connected state it acts on stores the
 * disconnect flag, sends a disconnect event timed from "connect_time" to now, and then the service
 * unregisters and stops itself. It cannot be bound, because onBind returns null.
 */
package com.obsavex.ui.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obsavex.AppController;
import com.obsavex.common.Utilities;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.json.JSONException;

import unnamed.EventTracker;

public class StatusService extends Service implements VpnStatus.StateListener {

    /**
     * The value is false when the service is restarted with a null intent, as happens with a
     * sticky restart. In that case updateState ignores the next update and then sets this to true.
     */
    boolean started = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            started = true;
        } else {
            started = false;
        }
        VpnStatus.addStateListener(StatusService.this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        if (started) {
            // Only LEVEL_NOTCONNECTED triggers the disconnect handling. Every other level is
            // ignored.
            switch (level) {
                case LEVEL_NOTCONNECTED:
                    onVpnDisconnected();
                    break;

                default:
            }
        } else {
            // When restarted without an intent, the first state update is skipped
            started = true;
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VpnStatus.removeStateListener(StatusService.this);
    }

    private void onVpnDisconnected() {
        // The listener is removed first, so further state updates during shutdown cannot repeat
        // the event.
        VpnStatus.removeStateListener(StatusService.this);
            try {
                Utilities.putBoolean(StatusService.this, "disconnect_through_event_check", true);
                try {
                    EventTracker.sendDisconnectEvent(true, Utilities.getElapsedTime(Utilities.getPreference(StatusService.this, "connect_time"), Utilities.getCurrentTime()));
                    Utilities.putBoolean(StatusService.this, "mixpanel_disconnect_event_check", true);
                } catch (JSONException ex) {
                    Utilities.putBoolean(StatusService.this, "mixpanel_disconnect_event_check", false);
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                Utilities.putBoolean(StatusService.this, "mixpanel_disconnect_event_check", false);
            }
        // Stopping leads to onDestroy, which removes the listener again. Removing a listener that
        // is already gone is expected here.
        stopService(new Intent(AppController.getContext(), StatusService.class));
    }

}
