/*
 * Gets VPN consent and then starts the proxy. In onStart, VpnService.prepare returns null if
 * consent is already held, and the activity then calls its own onActivityResult with RESULT_OK.
 * Otherwise it launches the system consent dialog. A refusal marks LocalVpnService as not running
 * and reports "proxy_permission_canceled".
 */
package com.gartedex.proxy.core

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import com.gartedex.proxy.ProxyManager

class GrantPermissionsActivity : Activity() {

    private fun getActivity(): Activity = this

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        // Results for any other request code are ignored and leave the activity open.
        when (request) {
            VPN_PREPARE -> {
                if (result == RESULT_OK) {
                    ProxyManager.initiateConnect(this)
                } else {
                    LocalVpnService.IsRunning = false
                    LocalVpnService.onStatusChanged("proxy_permission_canceled", false)
                }
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            val i = VpnService.prepare(this)
            if (i == null) {
                onActivityResult(VPN_PREPARE, RESULT_OK, null)
            } else {
                startActivityForResult(i, VPN_PREPARE)
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        private const val VPN_PREPARE = 0
    }
}
