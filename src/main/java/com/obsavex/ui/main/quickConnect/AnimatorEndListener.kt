package com.obsavex.ui.main.quickConnect

import android.animation.Animator
import android.app.Activity
import com.obsavex.core.common.Utilities

/**
 * Calls presenter.updateConnectionView() when an animation ends, but only if the VPN is connected at that
 * moment.
 */
internal class AnimatorEndListener(
    private val activity: Activity?,
    private val presenter: QuickConnectPresenter
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        if (Utilities.isVpnConnected(activity))
            presenter.updateConnectionView()
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
