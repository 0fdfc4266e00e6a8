/*
 * When the status animation ends, stops it repeating and reacts to the SDK's current VPN status
 * string, compared ignoring case. Connected pauses the view, connecting shows the looping
 * connecting animation, and disconnected shows the disconnect animation and then resets. Any other
 * status changes nothing beyond the repeat count.
 */
package com.obsavex.ui.main.quickConnect

import android.animation.Animator
import android.app.Activity
import com.obsavex.AppController
import com.obsavex.R
import unnamed.ConnectionReportBinding

/** Animation-end handler for connection status updates. */
internal class VpnStatusAnimatorListener(
    private val binding: ConnectionReportBinding,
    private val activity: Activity,
    private val presenter: QuickConnectPresenter
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        binding.connectionReportView.repeatCount = 0
        // The status is fetched again for each branch, so it can differ between checks.
        if (AppController.getInstance()!!.atomManager!!.getCurrentVpnStatus(activity).equals("CONNECTED", true)) {
            binding.connectionReportView.pauseAnimation()
        } else if (AppController.getInstance()!!.atomManager!!.getCurrentVpnStatus(activity).equals("CONNECTING", true)) {
            presenter.showDialog(R.raw.connecting_loop)
        } else if (AppController.getInstance()!!.atomManager!!.getCurrentVpnStatus(activity).equals("DISCONNECTED", true)) {
            presenter.showDialog(R.raw.disconnect)
            // While a permission is pending, the presenter is reset and onNetworkChange(false) is
            // called. Otherwise onDisconnected(true) runs instead.
            if (presenter.isPermissionPending) {
                presenter.resetToDisconnected()
                presenter.onNetworkChange(false)
            } else {
                presenter.onDisconnected(true)
            }
        }
    }
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
