// Stand-in for InternetAvailabilityChecker (not served): listens for connectivity broadcasts and tells its
// listeners whether the active network is connected.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker sInstance;
    private final Context mContext;
    private final List<InternetConnectivityListener> mListeners = new ArrayList<>();
    private BroadcastReceiver mReceiver;

    private InternetAvailabilityChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (sInstance == null) sInstance = new InternetAvailabilityChecker(context);
    }

    public static InternetAvailabilityChecker getInstance() {
        if (sInstance == null) throw new IllegalStateException("call init(Context) first");
        return sInstance;
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        if (listener == null || mListeners.contains(listener)) return;
        mListeners.add(listener);
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean connected = isConnected();
                    for (InternetConnectivityListener l : new ArrayList<>(mListeners)) l.onInternetConnectivityChanged(connected);
                }
            };
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
