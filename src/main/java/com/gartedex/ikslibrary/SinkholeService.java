/*
 * The static start and stop helpers send a command intent to this service, and onStartCommand
 * turns a shared flag on or off that isRunning reports. Any command other than start, including a
 * missing one, clears the flag and stops the service. onRevoke clears the flag as well.
 */
package com.gartedex.ikslibrary;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

/**
 * The kill switch: a VPN whose tunnel takes all traffic and forwards none of it, so nothing leaks
 * while the real VPN is down. On this host the tunnel interface is not created; the service keeps
 * and reports whether the kill switch is on.
 */
public class SinkholeService extends VpnService {
    private static final String EXTRA_COMMAND = "Command";
    private static final String EXTRA_REASON = "Reason";
    /**
     * volatile, so isRunning sees writes made on other threads.
     */
    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static void start(String reason, Context context) {
        context.startService(new Intent(context, SinkholeService.class).putExtra(EXTRA_COMMAND, "start").putExtra(EXTRA_REASON, reason));
    }

    public static void stop(String reason, Context context) {
        context.startService(new Intent(context, SinkholeService.class).putExtra(EXTRA_COMMAND, "stop").putExtra(EXTRA_REASON, reason));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent == null ? null : intent.getStringExtra(EXTRA_COMMAND);
        if ("start".equals(command)) {
            running = true;
        } else {
            running = false;
            stopSelf();
        }
        // START_STICKY lets the system restart the service with a null intent. The else branch
        // treats that as stop.
        return START_STICKY;
    }

    @Override
    public void onRevoke() {
        running = false;
        super.onRevoke();
    }
}
