package com.lorrovia.sdk.android.utb

import com.lorrovia.sdk.android.common.logD
import com.lorrovia.sdk.android.common.logE
import com.soltebex.event.UtbPingHostType
import com.soltebex.ping.Ping
import com.soltebex.ping.PingConfiguration
import com.soltebex.ping.model.PingResult
import com.soltebex.ping.model.UtbPingsStats
import com.soltebex.util.error.PingException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.PingListener
import unnamed.SessionStopper

/**
 * Waits the session interval, then pings. After three finished pings it reports their averages
 * through callback and waits again with a longer interval.
 */
class SessionUTBChecker(
    private val pingSession: PingSession,
    private val pingConfiguration: PingConfiguration,
    private val callback: (UtbPingsStats) -> Unit
) : SessionStopper {
    val TAG = SessionUTBChecker::class.java.name

    private val coroutineExceptionHandler = CoroutineExceptionHandler { ctx, error ->
        logE("coroutineExceptionHandler, ${error.message}", TAG)
        error.printStackTrace()
    }
    private var currentPingCount: Int = 0
    private var job: Job? = null
    private val pingStatsList = arrayListOf<UtbPingsStats>()
    private val ping: Ping by lazy { Ping.create2() }
    /**
     * Grows by the re-initiate factor each round: 10 s with factor 2 gives 20 s, then 40 s. A
     * factor of 0 ends the cycle.
     */
    private var sessionIntervalInSecond = pingSession.sessionIntervalInSeconds
    val statsList: ArrayList<UtbPingsStats>
        get() = pingStatsList

    private val scope = CoroutineScope(Dispatchers.Default + coroutineExceptionHandler)

    companion object {
        fun newInstance(
            pingSession: PingSession, pingConfiguration: PingConfiguration,
            listener: (UtbPingsStats) -> Unit
        ): SessionUTBChecker {
            return SessionUTBChecker(pingSession, pingConfiguration, listener)
        }
    }

    private val pingListener = object : PingListener {
        override fun onFinish(utbPingsStats: UtbPingsStats) {
            logD("$ping ${this@SessionUTBChecker}: STATS $utbPingsStats")
            handlePingStats(utbPingsStats)
        }

        override fun onResult(result: PingResult?) {
            logD("$ping ${this@SessionUTBChecker}: RESULT $result")
        }
    }

    @Throws(PingException::class)
    fun startSession(): Unit {
        logE("Starting session.." + sessionIntervalInSecond)
        job = scope.launch {
            // A zero or negative interval launches a job that does nothing.
            if (sessionIntervalInSecond > 0 && isActive) {
                logE("Started session.." + sessionIntervalInSecond)
                // Converts seconds to milliseconds; the Long keeps large intervals from
                // overflowing Int.
                delay(sessionIntervalInSecond * 1000L)
                startPing()
            }
        }
    }

    override fun stopAllActiveSession() {
        stopSession()
        ping.cancelPing()
        if (scope.isActive) {
            // A cancelled scope starts no more coroutines, so this checker cannot be restarted
            // afterwards.
            scope.cancel()
        }
    }

    private fun handlePingStats(utbPingsStats: UtbPingsStats) {
        currentPingCount++
        pingStatsList.add(utbPingsStats)
        // Three results make one round.
        if (currentPingCount >= 3) {
            val finalResult = calculateSummary()
            // The callback runs before scheduleSessionPing, which clears pingStatsList through
            // stopSession.
            callback(finalResult)
            scheduleSessionPing()
        }
    }

    fun stopSession() {
        logE("Stopping session.." + sessionIntervalInSecond + " s")
        clearSessionData()
        stopPing()
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    private fun clearSessionData() {
        currentPingCount = 0
        pingStatsList.clear()
    }

    private fun scheduleSessionPing() {
        try {
            stopSession()
            if (sessionIntervalInSecond > 0) {
                // Only the interval changes here; counts and stats were already cleared by
                // stopSession.
                sessionIntervalInSecond = sessionIntervalInSecond * pingSession.sessionReInitiateFactor
                startSession()
            }
        } catch (err: CancellationException) {
            err.printStackTrace()
            logE("scheduleNextPing cancelled. " + err.message)
            throw err
        }
    }

    private fun stopPing() {
        ping.stop()
    }

    private fun startPing() {
        ping.start(pingConfiguration, pingListener)
    }

    /**
     * Packet counts are summed and the other numbers averaged, so minimums of 10 and 20 give 15.
     * Host and type come from the last entry, and an empty list yields NaN averages.
     */
    fun calculateSummary(): UtbPingsStats {
        var sumPacketsSent = 0
        var sumPacketsReceived = 0
        var sumPacketsLoss = 0.0
        var sumRoundTripTimeMin = 0.0
        var sumRoundTripTimeMax = 0.0
        var sumRoundTripTimeAvg = 0.0
        var sumStandardDeviation = 0.0
        var pingHost: String? = ""
        var pingHostType = UtbPingHostType.NONE

        for (stats in pingStatsList) {
            sumPacketsSent += stats.packetsSent
            sumPacketsReceived += stats.packetsReceived
            sumPacketsLoss += stats.packetsLoss
            sumRoundTripTimeMin += stats.roundTripTimeMin
            sumRoundTripTimeMax += stats.roundTripTimeMax
            sumRoundTripTimeAvg += stats.roundTripTimeAvg
            sumStandardDeviation += stats.standardDeviation
            pingHost = stats.pingHost
            pingHostType = stats.utbPingHostType
        }

        val divideBy = pingStatsList.size.toDouble()

        return UtbPingsStats(
            sumPacketsSent,
            sumPacketsReceived,
            sumPacketsLoss.div(divideBy),
            sumRoundTripTimeMin.div(divideBy),
            sumRoundTripTimeMax.div(divideBy),
            sumRoundTripTimeAvg.div(divideBy),
            sumStandardDeviation.div(divideBy),
            pingHost,
            pingHostType
        )
    }
}
