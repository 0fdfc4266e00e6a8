/*
 * A flow collector that throws its stored exception on every emit; exception must be set before
 * the first emit.
 */
package unnamed

class ThrowingFlowCollector : FlowCollector<Any?> {
    lateinit var exception: Throwable
    override suspend fun emit(value: Any?) {
        throw exception
    }
}
