// Stand-in for strongSwan's VpnStateService: holds the IKEv2 tunnel state that CharonVpnService (the
// stand-in engine) reports, and tells the registered listeners.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.strongswan.android.data.VpnProfile;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {
    public enum State { DISABLED, CONNECTING, CONNECTED, DISCONNECTING }

    public enum ErrorState { NO_ERROR, AUTH_FAILED, PEER_AUTH_FAILED, LOOKUP_FAILED, UNREACHABLE, GENERIC_ERROR }

    public interface VpnStateListener {
        void stateChanged(State state);
    }

    private static final List<VpnStateListener> LISTENERS = new ArrayList<>();
    private static State sState = State.DISABLED;
    private static ErrorState sError = ErrorState.NO_ERROR;
    private static VpnProfile sProfile;

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        synchronized (LISTENERS) {
            LISTENERS.clear();
        }
        super.onDestroy();
    }

    public static State getCurrentVPNState() {
        return sState;
    }

    public State getState() {
        return sState;
    }

    public ErrorState getErrorState() {
        return sError;
    }

    public VpnProfile getProfile() {
        return sProfile;
    }

    public void registerListener(VpnStateListener listener) {
        synchronized (LISTENERS) {
            if (!LISTENERS.contains(listener)) LISTENERS.add(listener);
        }
    }

    public void unregisterListener(VpnStateListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
    }

    public void disconnect() {
        // The state goes straight to disconnecting and then disabled; strongSwan's disconnect
        // sends CharonVpnService its disconnect action, and the daemon reports the states.
        setState(State.DISCONNECTING, ErrorState.NO_ERROR, sProfile);
        setState(State.DISABLED, ErrorState.NO_ERROR, null);
    }

    /**
     * Called by the engine (CharonVpnService) as the tunnel goes through its states. As in strongSwan, each change
     * is applied on the main thread and the listeners are told then, so each one reads the state it was queued for.
     */
    static void setState(State state, ErrorState error, VpnProfile profile) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<VpnStateListener> copy;
            synchronized (LISTENERS) {
                if (sState == state && sError == error && sProfile == profile) return;
                sState = state;
                sError = error;
                sProfile = profile;
                copy = new ArrayList<>(LISTENERS);
            }
            for (VpnStateListener l : copy) l.stateChanged(state);
        });
    }
}
