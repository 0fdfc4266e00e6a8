/*
 * Holds two named sentinel values, plus helpers that create a mutable state flow and apply
 * buffering settings to a flow.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlowImpl

val NONE = SentinelValue("NONE")
val PENDING = SentinelValue("PENDING")

fun <T> createStateFlow(value: T): MutableStateFlow<T> {
    // A null initial value is replaced by NullSurrogate.NULL, so StateFlowImpl is always given a
    // non-null value.
    return StateFlowImpl<T>(value ?: NullSurrogate.NULL)
}

fun <T> buffer(
    flow: Flow2<out T>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): BufferedFlow<T> {
    // Capacity 0, 1 or -2 combined with DROP_OLDEST leaves the flow unchanged
    if ((capacity in 0..1 || capacity == -2) &&
        onBufferOverflow == BufferOverflow.DROP_OLDEST
    ) {
        return flow as BufferedFlow<T>
    }
    // Any other case, such as capacity 64 or another overflow policy, is passed to fuseSharedFlow.
    return fuseSharedFlow(flow, context, capacity, onBufferOverflow)
}
