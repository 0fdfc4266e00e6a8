/*
 * Declares a coroutine context element that is given a context and an exception to handle; the
 * companion Key finds it in a context.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext

public interface CoroutineExceptionHandler : CoroutineContext.Element {

    public companion object Key : CoroutineContext.Key<CoroutineExceptionHandler>

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    public fun handleException(context: CoroutineContext, exception: Throwable)
}
