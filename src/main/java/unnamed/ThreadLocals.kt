package unnamed

/**
 * Creates a new [ThreadLocal]; [key] is not used.
 */
public fun <T> newThreadLocal(key: ThreadLocalKey): ThreadLocal<T> =
    ThreadLocal()
