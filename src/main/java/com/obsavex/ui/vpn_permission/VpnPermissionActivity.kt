/*
 * Screen that asks for VPN permission through AtomManager and reports the outcome to its caller.
 * Button clicks either start the request or close the screen. onResume checks whether the VPN
 * service is already prepared and, if so, returns RESULT_OK with a "result" extra.
 */
package com.obsavex.ui.vpn_permission

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.lorrovia.sdk.android.AtomManager
import com.obsavex.R
import unnamed.LiveDataHelper
import unnamed.VpnPermissionBinding

@Suppress("DEPRECATION")
class VpnPermissionActivity : AppCompatActivity() {
    lateinit var binding: VpnPermissionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vpn_permission)
        binding.apply {
            btnCancel.setOnClickListener {
                onCancelClicked(it)
            }
            btnGivePermission.setOnClickListener {
                onPermissionClicked(it)
            }
            // A true value gives the status bar dark icons; a false value leaves the flag
            // unchanged.
            LiveDataHelper(this@VpnPermissionActivity).observe(this@VpnPermissionActivity) { isLightMode ->
                if (isLightMode) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
    }

    private fun onCancelClicked(view: View) {
        // No result is set here, so the caller gets the default RESULT_CANCELED.
        finish()
    }

    private fun onPermissionClicked(view: View) {
        AtomManager.getInstance()?.getVPNServicePermission(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and again on return from the system permission prompt, so an
        // already granted permission closes the screen at once; a null AtomManager yields null,
        // which counts as not prepared.
        val isPrepared = AtomManager.getInstance()?.isVPNServicePrepared(this)
        if (isPrepared == true) {
            val intent = Intent()
            intent.putExtra("result", true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
