/*
 * Activity that stops the VPN and logs the disconnect each time it resumes. In onResume it binds
 * to the OpenVPN service, stores the disconnect flag and sends a disconnect event whose duration
 * runs from the stored "connect_time" to now. When the binding connects, it stops StatusService
 * and tells the service to stop the VPN. After 2.5 seconds it finishes, and it first ends the
 * whole process if no running task has MainActivity as its base. Binding is made in onResume and
 * released in onPause.
 */
package com.obsavex.ui.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obsavex.common.Utilities;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import org.json.JSONException;

import java.util.List;

import unnamed.EventTracker;
import unnamed.VpnHelper;
import unnamed.IVpnService;

public class DisconnectVPN extends Activity {
    private IVpnService mService;

    /**
     * Set to true when the service connects. Nothing in this file sets it back to false.
     */
    public static boolean isDisconnecting = false;

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder s) {
            mService = IVpnService.Stub.asInterface(s);
            if (mService != null) {
                try {
                    isDisconnecting = true;
                    // StatusService is stopped before the VPN goes down so that its state listener
                    // is removed first and it does not send a second disconnect event for this
                    // stop. A failure here is ignored so that stopVpn still runs.
                    try{
                        stopService(new Intent(DisconnectVPN.this,StatusService.class));
                    }catch(Exception ex){

                    }

                    mService.stopVpn(false);

                    // The Handler uses the main looper, because connection callbacks arrive on the
                    // main thread. The 2500 ms delay gives the stop time to take effect before the
                    // activity finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If MainActivity is not the base of any running task, the process
                                // exits. Otherwise only this activity is finished.
                                if (!isActivityRunning(MainActivity.class)) {
                                    System.exit(0);
                                }
                                finish();
                            }catch (Exception ex){

                            }
                        }
                    },2500);
                } catch (RemoteException e) {
                    VpnStatus.logException(e);
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.setAction("de.blinkt.openvpn.START_SERVICE");
            bindService(intent, mConnection, BIND_AUTO_CREATE);
            // The flag and the event are written here, before the service has connected. So the
            // disconnect is recorded even if the binding never succeeds.
            Utilities.putBoolean(DisconnectVPN.this, "disconnect_through_event_check", true);
            VpnHelper.onDisconnect(DisconnectVPN.this);
            try {
                EventTracker.sendDisconnectEvent(true, Utilities.getElapsedTime(Utilities.getPreference(DisconnectVPN.this, "connect_time"), Utilities.getCurrentTime()));
                // This flag records whether the event was sent. It is true on success and false
                // after a JSONException or any other exception in onResume.
                Utilities.putBoolean(DisconnectVPN.this, "mixpanel_disconnect_event_check", true);
                Log.e("DisconnectEventSent", "DisconnectEventSent");
            } catch (JSONException ex) {
                Log.e("DisconnectEventNotSent", "DisconnectEventNotSent");
                Utilities.putBoolean(DisconnectVPN.this, "mixpanel_disconnect_event_check", false);
                ex.printStackTrace();
            }
        } catch (Exception px) {
            Utilities.putBoolean(DisconnectVPN.this, "mixpanel_disconnect_event_check", false);
            Log.e("Disconnect Activity", px.getLocalizedMessage());
        }
    }

    /**
     * Scans the running tasks and compares each task's base activity class name with the canonical
     * name of activityClass, ignoring case. It returns true on the first match and false when no
     * task matches.
     */
    protected Boolean isActivityRunning(Class activityClass) {
        ActivityManager activityManager =
                (ActivityManager) getBaseContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks =
                activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(
                    task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Wrapped in a try because unbinding fails when the earlier bindService call never
            // completed.
            unbindService(mConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
