package com.lorrovia.sdk.android.data.model.ping

data class DedicatedIPServerPing(
    val serverAddress: String
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore latency.
     */
    var latency = 0
}
