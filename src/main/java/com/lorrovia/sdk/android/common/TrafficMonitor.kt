/*
 * Samples the device's total received and sent byte counters from TrafficStats once per second
 * during a connected session and posts speed and session totals through LiveData. init must run
 * first, because it creates the coroutine scope that the polling loop is launched on. startSession
 * resets the counter baselines, posts a zero update and starts the loop only when the screen is
 * interactive, while endSession posts null, drops the LiveData and cancels the loop. The loop and
 * startSession share the baseline and session fields.
 */
package com.lorrovia.sdk.android.common

import android.content.Context
import android.net.TrafficStats
import android.os.PowerManager

import kotlin.math.roundToLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.MutableLiveData

class TrafficMonitor(
    val context: Context,
    val now: () -> Long
) {

    /**
     * Replaced with a new instance on each startSession and set to null by endSession, so
     * observers must pick up the new instance after a restart.
     */
    var trafficStatus: MutableLiveData<TrafficUpdate?>? = null

    companion object {
        /** Name of the multi-process preferences that hold the session's traffic figures. */
        const val TRAFFIC_STATS = "traffic_stats"
    }

    /**
     * Null means no loop is running; startUpdateJob checks this so at most one loop runs at a
     * time.
     */
    private var updateJob: Job? = null

    /**
     * Set by init; launching the loop before init throws because the property is still
     * uninitialised.
     */
    lateinit var scope: CoroutineScope

    private var lastTimestamp = 0L
    private var lastTotalDownload = 0L
    private var lastTotalUpload = 0L

    private var sessionStart = 0L
    private var sessionDownloaded = 0L
    private var sessionUploaded = 0L

    private fun stopUpdateJob() {
        updateJob?.cancel()
        updateJob = null
    }

    private fun stateChanged(vpnState: String) {
        // Case-sensitive: only "Connected" starts a session; any other text, "CONNECTED" included,
        // ends one.
        if (vpnState.contentEquals("Connected")) startSession() else endSession()
    }

    private fun startUpdateJob() {
        if (updateJob == null) {
            updateJob = scope.launch(Dispatchers.IO) {
                delay(1000L)

                while (true) {

                    val timestamp = now()
                    // Elapsed time in seconds since the previous sample, for example 1050 ms
                    // giving 1.05.
                    val span = (timestamp - lastTimestamp) / 1000.0f
                    val totalDownload = TrafficStats.getTotalRxBytes()
                    val totalUpload = TrafficStats.getTotalTxBytes()
                    // Clamped at zero so a counter that drops below the baseline adds nothing
                    // instead of a negative amount.
                    val download = (totalDownload - lastTotalDownload).coerceAtLeast(0L) / 2
                    val upload = (totalUpload - lastTotalUpload).coerceAtLeast(0L) / 2
                    // Bytes per second; for example 525000 bytes over a 1.05 s span gives 500000.
                    val downSpeed = (download / span).roundToLong()
                    val upSpeed = (upload / span).roundToLong()

                    sessionDownloaded += download
                    sessionUploaded += upload

                    val sessionDuration = (timestamp - sessionStart).toInt() / 1000
                    trafficStatus?.postValue(
                        TrafficUpdate(
                            downSpeed,
                            upSpeed,
                            sessionDownloaded,
                            sessionUploaded
                        )
                    )

                    // Baselines move only after posting, so the next tick measures just the
                    // following interval.
                    lastTotalDownload = totalDownload
                    lastTotalUpload = totalUpload
                    lastTimestamp = timestamp

                    delay(1000L)
                }
            }
        }
    }

    fun init(vpnStatus: String) {
        scope = CoroutineScope(Dispatchers.IO)
        stateChanged(vpnStatus)
        // Exact "CONNECTED" starts a session here, after the call above has already ended one for
        // that text.
        if (vpnStatus.contentEquals("CONNECTED")) startSession()
    }

    fun startSession() {
        // Cancels any running loop and clears the previous LiveData before the new session's state
        // is set up.
        endSession()

        // Always null after endSession, so each session gets a new LiveData.
        if (null == trafficStatus) trafficStatus = MutableLiveData()

        trafficStatus?.postValue(
            TrafficUpdate(
                0,
                0,
                0,
                0
            )
        )

        lastTimestamp = now()
        // Baselines are taken now so the first tick counts only traffic since the session began.
        lastTotalDownload = TrafficStats.getTotalRxBytes()
        lastTotalUpload = TrafficStats.getTotalTxBytes()

        sessionDownloaded = 0
        sessionUploaded = 0
        sessionStart = lastTimestamp

        // When the screen is off no loop starts, and the LiveData keeps the zero update until a
        // later startSession.
        if ((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive) startUpdateJob()
    }

    fun endSession() {
        // Observers receive null as the end-of-session signal before the reference is dropped.
        trafficStatus?.postValue(null)
        trafficStatus = null

        stopUpdateJob()
    }
}
