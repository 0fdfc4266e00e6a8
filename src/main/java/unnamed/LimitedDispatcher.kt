/*
 * Runs tasks on a wrapped dispatcher with at most parallelism workers active at once. dispatch
 * queues each task and, if a slot is free, starts a Worker that keeps draining the shared queue.
 * runningWorkers counts active workers and is only changed inside lock through the atomic updater.
 * A worker releases its slot only after finding the queue empty under that lock.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
internal class LimitedDispatcher(
  val dispatcher: CoroutineDispatcher,
  val parallelism: Int
) : CoroutineDispatcher(), Delay {

  // Uses the wrapped dispatcher's delay if it has one, else the default delay
  private val delay: Delay = dispatcher as? Delay ?: DefaultDelay

  private val taskQueue = LockFreeTaskQueue<Runnable>(false)
  private val lock: Any = Any()

  @Volatile
  private var runningWorkers: Int = 0

  override fun dispatch(context: CoroutineContext, block: Runnable) {
    taskQueue.addLast(block)
    // Unlocked fast path: when all slots are busy, a running worker will still find this task in
    // the queue.
    if (runningWorkers >= parallelism) return
    if (!tryAcquireWorker()) return
    val task = dequeueTask() ?: return
    dispatcher.dispatch(this,
      Worker(task)
    )
  }

  override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
    delay.scheduleResumeAfterDelay(timeMillis, continuation)
  }

  override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
    return delay.invokeOnTimeout(timeMillis, block, context)
  }

  private fun dequeueTask(): Runnable? {
    while (true) {
      val result = taskQueue.removeFirstOrNull()
      if (result != null) {
        return result
      }
      // Releasing the slot and checking the size under one lock closes the gap where a task is
      // queued after the failed poll: that dispatch then sees a free slot, or this worker retakes
      // its slot and polls again.
      synchronized(lock) {
        runningWorkersUpdater.decrementAndGet(this)
        if (taskQueue.size == 0) {
          return null
        }
        runningWorkersUpdater.incrementAndGet(this)
      }
    }
  }

  private fun tryAcquireWorker(): Boolean {
    synchronized(lock) {
      if (runningWorkers >= parallelism) return false
      runningWorkersUpdater.incrementAndGet(this)
      return true
    }
  }

  inner class Worker(
    var task: Runnable
  ) : Runnable {
    override fun run() {
      var fairnessCounter = 0
      while (true) {
        try {
          task.run()
        } catch (e: Throwable) {
          // A failing task is passed to handleException and the worker continues with the next
          // task.
          handleException(EmptyCoroutineContext, e)
        }
        task = dequeueTask() ?: return
        // After 16 tasks in a row, hand the worker back to the dispatcher if it asks for it
        if (++fairnessCounter < 16 || !dispatcher.isDispatchNeeded(this@LimitedDispatcher)) {
          continue
        }
        dispatcher.dispatch(this@LimitedDispatcher, this)
        return
      }
    }
  }

  companion object {
    val runningWorkersUpdater: AtomicIntegerFieldUpdater<LimitedDispatcher> =
      AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher::class.java, "runningWorkers")
  }
}
