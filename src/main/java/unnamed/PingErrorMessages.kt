/*
 * Only 10004 has its own text; code 5, say, gives "Ping failed (5)".
 */
package unnamed

object PingErrorMessages {
    fun describe(code: Int): String = when (code) {
        10004 -> "Ping is already running; stop it before starting again"
        else -> "Ping failed ($code)"
    }
}
