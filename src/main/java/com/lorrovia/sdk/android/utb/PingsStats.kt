package com.lorrovia.sdk.android.utb

/**
 * Every field has a default, so PingsStats() is an empty result with host type NONE.
 */
data class PingsStats(
    val packetsSent: Int = 0,
    val packetsReceived: Int = 0,
    val packetsLoss: Double = 0.0,
    val roundTripTimeMin: Double = 0.0,
    val roundTripTimeMax: Double = 0.0,
    val roundTripTimeAvg: Double = 0.0,
    val standardDeviation: Double = 0.0,
    val pingHost: String? = "",
    val pingHostType: PingHostType = PingHostType.NONE
)
