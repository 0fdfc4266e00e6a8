/*
 * Fans each log call out to a set of registered adapters under a fixed tag, and catches any
 * Exception from adding or logging so it never reaches the caller.
 */
package unnamed

class Logger3() {

    private val logAdapters: MutableSet<LogAdapter> = hashSetOf()

    fun addLogAdapter(logAdapter: LogAdapter) {
        try {
            logAdapters.add(logAdapter)
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * The message lambda runs once for each adapter whose isLoggable accepts the level, and not at
     * all if none does.
     */
    fun log(level: Int, throwable: Throwable?, message: () -> String) {
        try {
            for (logAdapter in logAdapters) {
                if (logAdapter.isLoggable(level)) logAdapter.log(
                    priority = level,
                    tag = "MoEngage",
                    explanation = "",
                    message = message(),
                    throwable = throwable
                )
            }
        } catch (exception: Exception) {
            // Ignore
        }
    }

}
