/*
 * A coroutine that is also a Deferred: await suspends through awaitSuspend, and getCompleted casts
 * the completed result to T.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal open class LazyCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, initParentJob = true, active = active), Deferred<T> {
    override suspend fun await(): T = awaitSuspend()
    override fun getCompleted(): T = getCompletedInternal() as T
}
