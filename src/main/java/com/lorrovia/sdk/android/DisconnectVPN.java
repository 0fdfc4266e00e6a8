/*
 * Ends the active connection when this activity is shown and records that the user disconnected
 * from the notification. On resume it writes this into the shared ConnectionDetails singleton. For
 * ACTION_PROXY_STOP_SERVICE it disconnects the proxy and finishes at once; otherwise it binds to
 * OpenVPNService. In both cases it then reports a disconnect analytics event. The VPN path goes on
 * asynchronously in onServiceConnected, which sets session times, stops the status listener, stops
 * the VPN, marks the state as not connected and finishes. onPause unbinds, so the binding lasts
 * only while the activity is in the foreground.
 */
package com.lorrovia.sdk.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.sdk.android.common.Common;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.Calendar;

import org.json.JSONException;

import android.preference.PreferenceManager;
import com.obsavex.R;

public class DisconnectVPN extends Activity {
    private String TAG = DisconnectVPN.class.getSimpleName();
    /**
     * Set by the connection callbacks; it stays null until the bind completes and returns to null
     * if the service goes away.
     */
    private IOpenVPNServiceInternal mService;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = IOpenVPNServiceInternal.Stub.asInterface(service);
            if (mService != null) {
                try {
                    ConnectionDetails.getConnectionDetails().setCancelled(false);
                    ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(true);
                    ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                    ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.DisconnectedFromNotification);
                    // Session length runs from the "lastConnectedTime" preference to now and is
                    // recorded only when an AtomManager instance exists.
                    if (AtomManager.getInstance() != null) {
                        String connectionStartTime = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("lastConnectedTime", "");
                        ConnectionDetails.getConnectionDetails().setTotalSessionLength(Common.getTimesDifferenceInInteger(connectionStartTime, Common.getCurrentTime(Calendar.getInstance())));
                        ConnectionDetails.getConnectionDetails().setSessionDuration(Common.getTimesDifferenceInInteger(connectionStartTime, Common.getCurrentTime(Calendar.getInstance())));
                    }

                    try {
                        Intent ovpnListenerIntent = new Intent(DisconnectVPN.this, OVPNStatusListener.class);
                        ovpnListenerIntent.putExtra("DisconnectedFromNotification", true);
                        // A failure to stop the listener is swallowed so the VPN stop below still
                        // runs.
                        stopService(ovpnListenerIntent);
                    } catch (Exception ignored) {}

                    mService.stopVPN(false);
                    // The displayed state becomes not connected straight after the stop request,
                    // without waiting for the service to report it.
                    VpnStatus.updateStateString("NOPROCESS", "No process running.", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
                    // The Handler is created in the connection callback, which runs on the main
                    // thread, so finish runs there 1200 ms later, and onPause then unbinds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DisconnectVPN.this.finish();
                            } catch (Exception ignored) {}
                        }
                    }, 1200);
                } catch (RemoteException e) {
                    VpnStatus.logException(e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unbindService throws when nothing was bound, as on the proxy path, and the catch
            // absorbs that.
            unbindService(mConnection);
        } catch (Exception ignored) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only a missing intent or an action other than ACTION_PROXY_STOP_SERVICE leads to the
            // VPN bind; the proxy action never binds.
            if (getIntent() == null || !"ACTION_PROXY_STOP_SERVICE".equalsIgnoreCase(getIntent().getAction())) {
                Intent intent = new Intent(this, OpenVPNService.class);
                intent.setAction("de.blinkt.openvpn.START_SERVICE");
                bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
            // Saved as true first, then reset to false if any later step in this method throws.
            Common.saveBoolean(this, "notification_disconnect", true);
            ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(true);
            ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.DisconnectedFromNotification);

            if (getIntent() != null && "ACTION_PROXY_STOP_SERVICE".equalsIgnoreCase(getIntent().getAction())) {
                if (AtomManager.getInstance() != null) {
                    // The cast applies to the millisecond difference before integer division
                    // truncates it, so 90500 ms gives 90 seconds.
                    int timeDifferenceInInteger = (int) (System.currentTimeMillis() - AtomManager.getInstance().getProxyConnectionStartTime()) / 1000;
                    ConnectionDetails.getConnectionDetails().setTotalSessionLength(timeDifferenceInInteger);
                    ConnectionDetails.getConnectionDetails().setSessionDuration(timeDifferenceInInteger);
                }
                AtomProxyManager.Companion.getInstance().disconnect(this);
                // finish does not return, so the analytics block below still runs on the proxy
                // path.
                finish();
            }


            try {
                Common.saveBoolean(this, "disconnect_event_sent", true);
                // A null AtomManager instance throws here, and the outer catch then clears
                // notification_disconnect.
                MPAnalyticsManager.trackVpnDisconnectedEvent(ConnectionDetails.getConnectionDetails(), AtomManager.getInstance().getVPNProperties());
            } catch (JSONException exp) {
                Common.saveBoolean(this,"notification_disconnect",false);
            }
        } catch (Exception ignored) {
            Common.saveBoolean(this, "notification_disconnect", false);
        }
    }
}
