// Stand-in for the strongSwan fork's Utils object: the local networks an IKEv2 profile leaves out of the
// tunnel when local traffic is allowed, read from this device's interfaces.
package org.strongswan.android.utils

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

object Utils {
    fun getExcludedIPs(context: Context?): String {
        val subnets = LinkedHashSet<String>()
        for (nif in NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()) {
            for (ia in nif.interfaceAddresses) {
                val addr = ia.address
                if (addr is Inet4Address && addr.isSiteLocalAddress) {
                    val bits = ia.networkPrefixLength.toInt()
                    val raw = addr.address.fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xff) }
                    val net = if (bits == 0) 0 else raw and (-1 shl (32 - bits))
                    subnets.add("${net ushr 24 and 0xff}.${net ushr 16 and 0xff}.${net ushr 8 and 0xff}.${net and 0xff}/$bits")
                }
            }
        }
        return subnets.joinToString(" ")
    }
}
