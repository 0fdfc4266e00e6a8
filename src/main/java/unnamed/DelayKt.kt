@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Delays coroutine for a given time without blocking a thread and resumes it after a specified time.
 * This suspending function is cancellable.
 *
 * Note that delay returns immediately if [timeMillis] is less than or equal to zero.
 * With [Long.MAX_VALUE] no resumption is scheduled, so it only ends on cancellation.
 *
 * @param timeMillis time in milliseconds.
 */
suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0L) return // don't delay
    return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
        if (timeMillis < Long.MAX_VALUE) {
            // Scheduling goes through the context's Delay, so a dispatcher implementing Delay
            // controls the timing.
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/**
 * Falls back to defaultDelay when there is no interceptor or it does not implement Delay.
 */
internal val CoroutineContext.delay: Delay
    get() = get(ContinuationInterceptor) as? Delay ?: defaultDelay
