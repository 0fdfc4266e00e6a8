/*
 * main returns Dispatchers.Main, the Android main thread, on every call.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers view models hand their flow emits to.
 */
class AppDispatchers {
    fun main(): CoroutineDispatcher = Dispatchers.Main
}
