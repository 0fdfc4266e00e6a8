@file:JvmName("UtilsKt")

package com.lorrovia.sdk.android.common

fun replaceLastHostOfIPAddress(ip: String): String {
    val result = StringBuilder()
    when {
        Common.validateIPv4Address(ip) -> {
            result.append(ip.substring(0, ip.lastIndexOf(".")))
            result.append(".0")
        }

        Common.validateIPv6Address(ip) -> {
            result.append(ip.substring(0, ip.lastIndexOf(":")))
            result.append(":0000")
        }

        else -> {
            // Input in neither form is returned unchanged.
            result.append(ip)
        }
    }
    return result.toString()
}

// Logging is a no-op in this build.
fun logD(msg: String, tag: String = "") {
}

// Logging is a no-op in this build.
fun logE(msg: String, tag: String = "") {
}
