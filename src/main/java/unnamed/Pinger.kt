package unnamed

import com.soltebex.ping.model.PingResult
import java.io.IOException
import java.net.InetAddress

/**
 * Ping class
 * @constructor Create empty Pinger, obtained through getInstance
 */

class Pinger private constructor() {

    private val TAG: String = Pinger::class.java.name

    /**
     * Method which will ping the ip passed in parameters
     *
     * @param host : IP or URL which need to be pinged
     * @return PingResult:the result of the ping
     */

    fun ping(host: String?): PingResult {
        var pingTimes = 0f
        var isReachable: Boolean
        var error: String

        if (host == null) {
            return PingResult(isReachable = false, errorInfo = TAG + " : host is null")
        }

        try {
            // Host lookup is included in the measured time
            val timeBefore = System.nanoTime()
            val inetAddress = InetAddress.getByName(host)

            // Blocks for at most 2000 ms before reporting the host unreachable.
            isReachable = inetAddress.isReachable(2000)
            // Elapsed nanoseconds divided by 1,000,000 gives milliseconds; 2,500,000 ns becomes
            // 2.5.
            pingTimes = ((System.nanoTime() - timeBefore) * 1.0 / 1000000).toFloat()

            error = if (isReachable) "" else "Timeout during Java-ping"

        } catch (e: IOException) {

            // On lookup or network failure, pingTimes stays 0.
            error = e.toString()
            isReachable = false
        }
        return PingResult(host, pingTimes, isReachable, "", error)
    }

    companion object {

        @Synchronized
        fun getInstance(): Pinger {

            // Each call returns a new Pinger; no instance is shared.
            return Pinger()
        }
    }
}
