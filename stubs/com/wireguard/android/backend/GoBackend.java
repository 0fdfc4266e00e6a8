// Stand-in for the WireGuard tunnel library's GoBackend, whose tunnel runs in the native wg-go library (Android
// CPUs only). It takes the tunnel and its parsed Config as the real backend does, checks that the config has at
// least one peer, and reports the tunnel UP or DOWN to it. It moves no packets; the
// statistics stay empty.
package com.wireguard.android.backend;

import android.content.Context;
import android.content.Intent;

import com.wireguard.config.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GoBackend implements Backend {
    private final Context context;
    private final Map<String, Tunnel> running = new HashMap<>();

    public GoBackend(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Set<String> getRunningTunnelNames() {
        return Collections.unmodifiableSet(running.keySet());
    }

    @Override
    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return running.containsKey(tunnel.getName()) ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    @Override
    public Statistics getStatistics(Tunnel tunnel) {
        return new Statistics();
    }

    @Override
    public String getVersion() {
        // A fixed string here; the library returns the version of its native wg-go backend.
        return "stand-in";
    }

    @Override
    public boolean isAlwaysOn() {
        // Always false here, as is isLockdownEnabled; the library asks its running VpnService.
        return false;
    }

    @Override
    public boolean isLockdownEnabled() {
        return false;
    }

    @Override
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State current = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) state = current == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        if (state == current) return current;
        if (state == Tunnel.State.UP) {
            if (config == null) throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
            if (android.net.VpnService.prepare(context) != null) throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
            if (config.getPeers().isEmpty()) throw new IllegalArgumentException("WireGuard config has no peer");
            context.startService(new Intent(context, VpnService.class));
            // Several tunnels can be UP at once here, while the library runs one tunnel and brings
            // the current one down first.
            running.put(tunnel.getName(), tunnel);
        } else {
            running.remove(tunnel.getName());
        }
        tunnel.onStateChange(state);
        return state;
    }

    public static class VpnService extends android.net.VpnService {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            return START_NOT_STICKY;
        }
    }
}
