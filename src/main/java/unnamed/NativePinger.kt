/*
 * Runs the system ping for one echo and blocks until the process exits, then pulls the round-trip
 * time from the output with a regex. A reply counts only when the exit code is zero and a time was
 * parsed.
 */
package unnamed

import com.soltebex.ping.model.PingResult
import java.io.IOException

/**
 * Pings with the system's ping command (one echo request) and reads the round-trip time from its
 * output.
 */
class NativePinger private constructor() {

    @Throws(IOException::class, InterruptedException::class)
    fun ping(host: String?): PingResult {
        if (host == null) return PingResult(isReachable = false, errorInfo = "host is null")
        // -c 1 sends a single request and -W 2 waits up to two seconds for a reply. stderr is
        // merged so that error text lands in the same output.
        val process = ProcessBuilder("ping", "-c", "1", "-W", "2", host).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        val exit = process.waitFor()
        // Matches forms like "time=23.4" or "time<1", giving 23.4 or 1.0; a missing match leaves
        // time null.
        val time = Regex("time[=<]([0-9.]+)").find(output)?.groupValues?.get(1)?.toFloatOrNull()
        return if (exit == 0 && time != null) PingResult(host, time, true, output, "")
        else PingResult(host, 0f, false, output, "No reply from $host")
    }

    companion object {
        @Synchronized
        fun create(): NativePinger = NativePinger()
    }
}
