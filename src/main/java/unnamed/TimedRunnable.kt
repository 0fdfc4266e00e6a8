/*
 * A base Runnable that carries a mutable timeout, zero by default, and a task handler that
 * defaults to Handlers.DEFAULT.
 */
package unnamed

abstract class TimedRunnable(
    var timeoutMillis: Long = 0,
    var handler: TaskHandler = Handlers.DEFAULT
) : Runnable
