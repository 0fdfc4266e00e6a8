package com.soltebex.ping

import com.soltebex.ping.model.PingResult
import java.io.IOException
import unnamed.NativePinger
import unnamed.Pinger

/**
 * Ping Class to test ping through a native or a Java implementation
 */
class PingTools {
    private val className = PingTools::class.java.name

    /**
     * Created on first use, so a PingTools that only ever pings with Java never creates the native
     * pinger.
     */
    private val pingNative by lazy { NativePinger.create() }

    private val pingJava by lazy { Pinger.getInstance() }

    fun pingWithJava(ipAddress: String?) = pingJava.ping(ipAddress)

    @Throws(IOException::class, InterruptedException::class)
    fun pingWithNative(ipAddress: String?) = pingNative.ping(ipAddress)
    companion object {

        @Synchronized
        fun create(): PingTools {
            return PingTools()
        }
    }

    /**
     * performs a native ping and falls back
     * to the Java ping if the native one fails
     * @param ipAddress ip address to ping
     * @return ping value as [PingResult]
     */
    fun ping(ipAddress: String?): PingResult? {
        return try {
            pingWithNative(ipAddress)
        } catch (e: InterruptedException) {
            PingResult(ipAddress, 0f, false, null, "Interrupted during native ping: ${e.message}")
        } catch (e: Exception) {
            e.printStackTrace()
            "Exception during native ping: ${e.message}"
            pingWithJava(ipAddress)
        }

    }

}
