/*
 * Logging sink: callers can ask isLoggable for a priority before sending a message to log.
 */
package unnamed

interface LogAdapter {
    fun isLoggable(priority: Int): Boolean
    fun log(priority: Int, tag: String, explanation: String, message: String, throwable: Throwable?)
}
