/*
 * Every call returns Dispatchers.Main, which needs the Android main looper to run its work.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher the notification-permission states and requests are emitted on: the main one,
 * where the screen collecting them runs.
 */
class DispatcherProvider {

    fun dispatcher(): CoroutineDispatcher = Dispatchers.Main
}
