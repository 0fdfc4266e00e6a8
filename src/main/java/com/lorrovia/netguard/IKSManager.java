/*
 * Wraps SinkholeService behind a lazily created singleton. Enabling checks a run flag and VPN
 * consent before it starts the service, and disabling always stops it. Whether the switch is on is
 * read live from the service.
 */
package com.lorrovia.netguard;

import android.content.Context;
import android.net.VpnService;

import com.gartedex.ikslibrary.SinkholeService;
import com.lorrovia.core.models.AtomConfiguration;

/**
 * The internet kill switch: turns the sinkhole VPN on while a VPN connection is being (re)made and
 * off once it is up. It can only run when the app holds the VPN permission and running is allowed.
 */
public class IKSManager {
    private static IKSManager sInstance;
    private final Context context;
    /**
     * Starts true, so enableIks can start the service until setCanRunnable(false) is called.
     */
    private boolean canRunnable = true;
    private AtomConfiguration atomConfiguration;

    private IKSManager(Context context) {
        // Stores the application context, so the singleton never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized IKSManager getInstance(Context context) {
        if (sInstance == null) sInstance = new IKSManager(context);
        return sInstance;
    }

    public void setAtomConfiguration(AtomConfiguration atomConfiguration) {
        this.atomConfiguration = atomConfiguration;
    }

    public void setCanRunnable(boolean canRunnable) {
        this.canRunnable = canRunnable;
    }

    public boolean isIKSEnabled() {
        return SinkholeService.isRunning();
    }

    /** Turns the kill switch on; false when it may not run or the VPN permission is missing. */
    public boolean enableIks() {
        // VpnService.prepare returns an Intent while the user has not yet granted VPN consent and
        // null once it is granted, so only null lets the service start.
        if (!canRunnable || VpnService.prepare(context) != null) return false;
        SinkholeService.start("enable IKS", context);
        return true;
    }

    public void disableIks() {
        SinkholeService.stop("disable IKS", context);
    }
}
