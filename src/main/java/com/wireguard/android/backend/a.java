/*
 * Declares two calls: one moves a Tunnel to a requested State using a Config, and the other reads
 * its current State.
 */
package com.wireguard.android.backend;

public interface a {
    Tunnel.State setState(Tunnel tunnel, Tunnel.State state, com.wireguard.config.Config config) throws Exception;
    Tunnel.State getState(Tunnel tunnel) throws Exception;
}
