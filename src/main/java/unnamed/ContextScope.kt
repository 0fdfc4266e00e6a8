/*
 * Wraps a coroutine context as a CoroutineScope whose toString shows that context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ContextScope(override val coroutineContext: CoroutineContext) : CoroutineScope {
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
