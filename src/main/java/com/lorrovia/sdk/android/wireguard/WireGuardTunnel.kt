/*
 * Adapts a WireGuard Config to the backend's Tunnel interface. changeState hands the target state
 * to the shared backend on a coroutine. The backend reports the result through onStateChange,
 * which stores the state and passes it on to the listener.
 */
package com.lorrovia.sdk.android.wireguard

import com.lorrovia.sdk.android.AtomManager
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import kotlinx.coroutines.launch

class WireGuardTunnel(
    private var name: String,
    val config: Config,
    var state: Tunnel.State,
     var wireGuardStateChangeListener: WireguardStateChangeListener?
) : Tunnel {

    override fun getName(): String {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    fun changeState(newState: Tunnel.State) {
        // The try only guards launching the coroutine; exceptions thrown later inside it, such as
        // from getBackend or setState, are not caught here.
        try {
            WireguardGlobalController.coroutineScope.launch {
                val backend = WireguardGlobalController.getBackend()
                backend.setState(
                    this@WireGuardTunnel,
                    newState, config
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onStateChange(state: Tunnel.State) {
        this.state = state
        // The listener is told of the change only while an AtomManager instance exists, though the
        // state field is updated either way.
        if (AtomManager.getInstance() != null)
            wireGuardStateChangeListener?.onWireGuardStateChanged(state)
    }


}
