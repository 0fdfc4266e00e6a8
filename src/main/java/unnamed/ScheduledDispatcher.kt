package unnamed

/**
 * Dispatcher base whose timed execution comes from the default implementation in [kotlinx.coroutines.c].
 */
internal abstract class ScheduledDispatcher : BaseDispatcher(), kotlinx.coroutines.c
