package com.lorrovia.sdk.android.utb

/**
 * A zero interval means no ping runs; each finished round multiplies the interval by
 * sessionReInitiateFactor.
 */
data class PingSession(
    val sessionIntervalInSeconds: Int = 0,
    val sessionReInitiateFactor: Int = 0,
    val packetLossThreshold: Int = 0
)
