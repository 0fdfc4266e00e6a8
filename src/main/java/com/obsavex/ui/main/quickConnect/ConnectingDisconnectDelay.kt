package com.obsavex.ui.main.quickConnect

import com.obsavex.R
import kotlinx.coroutines.delay

/**
 * Runs [next], waits a second, then marks the presenter as connecting and shows the connecting label.
 */
internal suspend fun connectingDisconnectDelay(next: () -> Unit) {
    next()
    delay(1000)
    // The connecting flag and label are set only after [next] has run and the one-second delay has
    // passed.
    QuickConnectPresenter.isConnecting = true
    val binding = QuickConnectPresenter.binding
    binding?.descriptionText?.text = QuickConnectPresenter.activity?.getString(R.string.lbl_connecting)
}
