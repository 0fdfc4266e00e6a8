/*
 * Passes collection straight to the wrapped flow and answers buffer requests by handing this
 * wrapper, the context, the capacity and the overflow policy to fuseFlow.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.channels.BufferOverflow

class FlowWrapper<T>(
  private val flow: Flow<T>,
  private val context: ParentJob?
) : Flow<T>, BufferedFlow<T>, FlowTransform<T> {

  override suspend fun collect(collector: FlowCollector<T>) {
    flow.collect(collector)
  }

  override fun buffer(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): BufferedFlow<T> {
    return fuseFlow(this, context, capacity, onBufferOverflow)
  }

}
