package unnamed

import java.util.concurrent.Future

/**
 * A [DisposableHandle] that cancels the specified [future] when disposed.
 *
 * @param future the future to cancel on dispose.
 */
internal class FutureDisposableHandle(
    private val future: Future<*>
) : DisposableHandle {
    override fun dispose() {
        // Passing false means a task already running is not interrupted; only an unstarted one is
        // prevented.
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
