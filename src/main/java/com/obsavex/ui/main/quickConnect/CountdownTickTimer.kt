package com.obsavex.ui.main.quickConnect

import android.os.CountDownTimer

/** Ticks every second, passing the remaining time to the presenter. */
internal class CountdownTickTimer(
    startTimeMillis: Long,
    private val presenter: QuickConnectPresenter
) : CountDownTimer(startTimeMillis, 1000) {
    /**
     * Called about once per second with the milliseconds left; nothing happens when the countdown
     * finishes.
     */
    override fun onTick(millisUntilFinished: Long) {
        QuickConnectPresenter.setTimeInMillis(presenter, millisUntilFinished)
        presenter.showTimeLeft(presenter.connectedTimeMillis)
    }

    override fun onFinish() {}
}
