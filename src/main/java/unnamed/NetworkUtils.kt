/*
 * Walks every interface that is up and not loopback and turns each address into an address/prefix
 * string, skipping IPv6 unless asked. A LinkedHashSet keeps discovery order and drops repeats.
 */
package unnamed

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The networks this device is directly attached to, as "address/prefix" strings.
 */
object NetworkUtils {
    fun getLocalNetworks(context: Context?, includeIPv6: Boolean): Array<String> {
        val networks = LinkedHashSet<String>()
        for (nif in NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()) {
            if (nif.isLoopback || !nif.isUp) continue
            for (ia in nif.interfaceAddresses) {
                val address = ia.address ?: continue
                if (address !is Inet4Address && !includeIPv6) continue
                // The %zone suffix of a scoped IPv6 address is cut off, so fe80::1%wlan0 with
                // prefix 64 becomes fe80::1/64.
                networks.add("${address.hostAddress?.substringBefore('%')}/${ia.networkPrefixLength}")
            }
        }
        return networks.toTypedArray()
    }
}
