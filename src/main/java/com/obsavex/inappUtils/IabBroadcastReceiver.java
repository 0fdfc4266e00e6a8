/*
 * Broadcast receiver that forwards each broadcast it receives to an optional listener, ignoring
 * the broadcast when none is set.
 */
package com.obsavex.inappUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver{
    private OnReceiveListener listener;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onReceived();
        }
    }

    public interface OnReceiveListener {
        void onReceived();
    }
}
