/*
 * Runs two ping sessions, one against the VPN server address and one against a public address, and
 * compares their packet-loss summaries to decide when to report that the internet is unreachable.
 * preparePingRequest builds one PingSession from RemoteConfig and starts both checkers. Each
 * checker's summary callback stores its summary, forwards the stats to the listener and calls
 * checkUTBOccurrence. That method waits until both summaries of a round are in, reports at most
 * one as error 5097, then resets the round. A single instance lives in the companion, and
 * initialize must run before getInstance.
 */
package com.lorrovia.sdk.android.utb

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.RemoteConfig
import com.lorrovia.sdk.android.common.logE
import com.soltebex.event.UtbPingHostType
import com.soltebex.ping.PingConfiguration
import com.soltebex.ping.model.UtbPingsStats
import com.soltebex.util.error.PingException
import unnamed.SessionStopper

class UtbManager private constructor() {

    private val TAG = UtbManager::class.java.name

    /**
     * Every report uses a safe call, so events that arrive before setUtbListener is called are
     * dropped.
     */
    private var mUTBListener: UtbListener? = null

    /**
     * calculateSummaryOnDisconnect casts these to SessionUTBChecker, so only that type can be
     * stored here without a ClassCastException.
     */
    private var vpnServerUTBChecker: SessionStopper? = null
    private var publicServerUTBChecker: SessionStopper? = null


    /**
     * Set true as soon as either checker starts, and set false only by disconnectAllUtbSession.
     */
    var isRunning: Boolean = false

    /**
     * Calculates the summary of the collected ping stats one last time and reports it to the listener.
     */
    private fun calculateSummaryOnDisconnect() {
        // Only a checker that has collected stats reports, and the public summary goes out before
        // the VPN one.
        publicServerUTBChecker?.let {
            val utbChecker = it as SessionUTBChecker
            if (utbChecker.statsList.isNotEmpty()) {
                mUTBListener?.onPingStats(getPingStats(utbChecker.calculateSummary()), ConnectionDetails.getConnectionDetails())
            }
        }
        vpnServerUTBChecker?.let {
            val utbChecker = it as SessionUTBChecker
            if (utbChecker.statsList.isNotEmpty()) {
                mUTBListener?.onPingStats(getPingStats(utbChecker.calculateSummary()), ConnectionDetails.getConnectionDetails())
            }
        }
    }

    /**
     * Each flag is set by its own checker's callback, and a round is judged only once both flags
     * are true.
     */
    private var isVpnSummaryReceived: Boolean = false
    private var isPublicSummaryReceived: Boolean = false

    /**
     * Once both the VPN and the public summaries are received, reports the one whose loss exceeds the threshold.
     */
    @Synchronized
    private fun checkUTBOccurrence(session: PingSession) {
        // If the VPN summary arrives first, this check fails and nothing happens. When the public
        // summary arrives, both flags are true and the round is judged. The flags are cleared
        // first, so the next round starts fresh.
        if (isVpnSummaryReceived && isPublicSummaryReceived) {
            isVpnSummaryReceived = false
            isPublicSummaryReceived = false
            // If either summary is missing, nothing is reported, but both are still cleared below.
            if (vpnUtbSummary != null && publicUtbSummary != null) {
                logE("VPN Loss: ${vpnUtbSummary?.packetsLoss}, Public Loss: ${publicUtbSummary?.packetsLoss}", TAG)
                // With a threshold of 20: public 40 and VPN 10 reports public; public 15 and VPN
                // 10 reports nothing because 15 is not above 20; public 30 and VPN 30 reports
                // public.
                val utbSummary: UtbPingsStats? =
                    when {

                        // The summary with the larger loss is reported, but only if that loss
                        // also exceeds the session threshold. A tie above the threshold reports
                        // the public summary, and at most one error is raised per round.
                        publicUtbSummary!!.packetsLoss > vpnUtbSummary!!.packetsLoss &&
                                (publicUtbSummary!!.packetsLoss > session.packetLossThreshold) -> publicUtbSummary

                        vpnUtbSummary!!.packetsLoss > publicUtbSummary!!.packetsLoss &&
                                (vpnUtbSummary!!.packetsLoss > session.packetLossThreshold) -> vpnUtbSummary

                        publicUtbSummary!!.packetsLoss == vpnUtbSummary?.packetsLoss &&
                                publicUtbSummary!!.packetsLoss > session.packetLossThreshold &&
                                vpnUtbSummary!!.packetsLoss > session.packetLossThreshold -> publicUtbSummary

                        else -> null
                    }
                if (utbSummary != null) {
                    mUTBListener?.onUnableToAccessInternet(
                        AtomException(5097, Errors.getErrorMessage(5097)),
                        getPingStats(utbSummary),
                        ConnectionDetails.getConnectionDetails()
                    )
                }
            }
            // Clearing the summaries here means the next comparison sees only values from the next
            // round.
            vpnUtbSummary = null
            publicUtbSummary = null
        }

    }

    private var vpnUtbSummary: UtbPingsStats? = null

    private var publicUtbSummary: UtbPingsStats? = null

    /**
     * Copies every field one to one and maps the host type by name. The when covers all three
     * UtbPingHostType values.
     */
    private fun getPingStats(utbPingsStats: UtbPingsStats): PingsStats {
        val packetsLoss = utbPingsStats.packetsLoss
        val packetsReceived = utbPingsStats.packetsReceived
        val packetsSent = utbPingsStats.packetsSent
        val roundTripTimeMin = utbPingsStats.roundTripTimeMin
        val roundTripTimeAvg = utbPingsStats.roundTripTimeAvg
        val roundTripTimeMax = utbPingsStats.roundTripTimeMax
        val standardDeviation = utbPingsStats.standardDeviation
        val pingHost = utbPingsStats.pingHost
        val utbPingHostType = utbPingsStats.utbPingHostType
        val pingHostType = when (utbPingHostType) {
            UtbPingHostType.LOCAL -> PingHostType.LOCAL
            UtbPingHostType.SERVER -> PingHostType.SERVER
            UtbPingHostType.NONE -> PingHostType.NONE
        }
        return PingsStats(
            packetsLoss = packetsLoss, packetsReceived = packetsReceived, packetsSent = packetsSent,
            roundTripTimeMin = roundTripTimeMin, roundTripTimeAvg = roundTripTimeAvg, roundTripTimeMax = roundTripTimeMax,
            standardDeviation = standardDeviation, pingHost = pingHost, pingHostType = pingHostType
        )
    }

    @Throws(PingException::class)
    private fun startPublicServerPing(session: PingSession, config: PingConfiguration) {
        // The summary is stored before checkUTBOccurrence runs, so the comparison sees the value
        // that just arrived.
        val sessionUTBChecker = SessionUTBChecker.newInstance(session, config) { pingSummary: UtbPingsStats ->
            isPublicSummaryReceived = true
            publicUtbSummary = pingSummary
            mUTBListener?.onPingStats(getPingStats(pingSummary), ConnectionDetails.getConnectionDetails())
            checkUTBOccurrence(session)
        }
        publicServerUTBChecker = sessionUTBChecker
        // isRunning is already true when startSession is called, so it stays true if startSession
        // throws.
        isRunning = true
        sessionUTBChecker.startSession()
    }

    @Throws(PingException::class)
    private fun startVPNServerPing(session: PingSession, config: PingConfiguration) {
        // Mirrors the public callback but fills the VPN flag and summary.
        val sessionUTBChecker = SessionUTBChecker.newInstance(session, config) { pingSummary: UtbPingsStats ->
            isVpnSummaryReceived = true
            vpnUtbSummary = pingSummary
            mUTBListener?.onPingStats(getPingStats(pingSummary), ConnectionDetails.getConnectionDetails())
            checkUTBOccurrence(session)
        }
        vpnServerUTBChecker = sessionUTBChecker
        isRunning = true
        sessionUTBChecker.startSession()
    }

    fun disconnectAllUtbSession() {
        // Runs before the checkers are stopped and nulled, while their collected stats can still
        // be read.
        calculateSummaryOnDisconnect()

        publicServerUTBChecker?.stopAllActiveSession()
        vpnServerUTBChecker?.stopAllActiveSession()

        publicServerUTBChecker = null
        vpnServerUTBChecker = null

        // Clears any half-finished round, so it can't be combined with a summary from a later
        // session.
        isVpnSummaryReceived = false
        isPublicSummaryReceived = false
        vpnUtbSummary = null
        publicUtbSummary = null

        isRunning = false
    }


    @Throws(PingException::class)
    fun preparePingRequest(remoteConfig: RemoteConfig, domainIp: String?) {
        // Both checkers share this session, so both are judged against the same loss threshold.
        val session = PingSession(
            remoteConfig.sessionIntervalInSeconds,
            remoteConfig.sessionReinitiateFactor,
            remoteConfig.thresholdLevelForDataLossPercentage
        )
        val vpnServerPingConfiguration = PingConfiguration(
            domainIp,
            remoteConfig.packetCount,
            remoteConfig.pingIntervalInSeconds,
            UtbPingHostType.SERVER
        )
        // The VPN ping starts first. If it throws PingException, the public ping is never started.
        startVPNServerPing(session, vpnServerPingConfiguration)

        val publicServerPingConfiguration = PingConfiguration(
            remoteConfig.publicServerPingAddress,
            remoteConfig.packetCount,
            remoteConfig.pingIntervalInSeconds,
            UtbPingHostType.LOCAL
        )
        startPublicServerPing(session, publicServerPingConfiguration)
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setUtbListener(listener: UtbListener) {
        mUTBListener = listener
    }

    companion object {
        private var utbManager: UtbManager? = null

        @JvmStatic
        fun clear() {
            // Only drops the reference and does not stop running sessions. Until initialize is
            // called again, getInstance throws.
            utbManager = null
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): UtbManager {
            // Throws instead of creating an instance lazily, which forces callers to call
            // initialize first.
            return utbManager ?: throw NullPointerException(
                UtbManager::class.java.name + " should not be null, please " +
                        "initialize first."
            )
        }

        @JvmStatic
        @Synchronized
        fun initialize() {
            // Repeated calls keep the existing instance and its state.
            if (utbManager == null) {
                utbManager = UtbManager()
            }
        }
    }
}
