package com.gartedex.proxy.properties

import com.gartedex.proxy.core.AtomProxyNotification

/**
 * Where the proxy connects: the server address, the proxy IP and port, this device's id and the
 * notification to show while connected.
 */
data class ConnectionProperties(
    val serverAddress: String,
    val proxyIp: String,
    val port: String,
    val deviceId: String,
    val notification: AtomProxyNotification?
)
