/*
 * Adapts the Logger interface to DebugState and printLog. A message counts as loggable only in
 * debug or test mode, and only while logging is enabled. Exceptions thrown while printing are
 * swallowed, so logging never fails its caller.
 */
package unnamed

class LoggerAdapter : Logger {
    override fun isLoggable(priority: Int): Boolean {
        val state = DebugState
        return (state.isDebugMode() || state.isTestMode()) && state.isLoggingEnabled()
    }

    override fun log(priority: Int, tag: String, subTag: String, message: String, e: Throwable?) {
        try {
            // The subTag argument is not passed on to printLog.
            printLog(priority, tag, "", message, e)
        } catch (ex: Exception) {
            // Failures while logging are ignored
        }
    }
}
