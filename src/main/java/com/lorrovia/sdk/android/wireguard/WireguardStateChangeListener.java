/*
 * A single-method callback that receives a WireGuard tunnel state, which may be null.
 */
package com.lorrovia.sdk.android.wireguard;

import com.wireguard.android.backend.Tunnel;

import org.jetbrains.annotations.Nullable;

public interface WireguardStateChangeListener {
    void onWireGuardStateChanged(@Nullable Tunnel.State state);
}
