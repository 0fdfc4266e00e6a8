/*
 * Defines the callbacks a listener implements to receive proxy status changes, log lines and
 * per-packet details.
 */
package com.gartedex.proxy.core

interface OnStatusChangedListener {
    fun onStatusChanged(status: String, isRunning: Boolean?)
    fun onLogReceived(logString: String)
    fun onPacketReceived(srcIp: String, destIp: String, protocol: String, info: String)
}
