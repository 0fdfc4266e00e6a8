package unnamed

import kotlinx.coroutines.flow.SharedFlowImpl

class SharedFlowSlot : SlotAllocator<SharedFlowImpl<*>>() {
    var index = -1L // -1 means the slot is free now
    var cont: Continuation<Unit>? = null

    /**
     * A slot that is in use (index >= 0) is refused rather than taken again.
     */
    override fun allocate(impl: SharedFlowImpl<*>): Boolean {
        // Use -1 for a free slot
        if (index >= 0) return false // not free
        index = impl.U()
        return true
    }

    /**
     * Frees the slot and drops the continuation before asking impl for the resumes.
     */
    override fun takeResumes(impl: SharedFlowImpl<*>): Array<Continuation<Unit>?> {
        val oldIndex = index
        index = -1L
        cont = null // cleanup continuation reference
        return impl.T(oldIndex)
    }
}
