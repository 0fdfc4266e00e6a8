package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Base class for nodes of a concurrent linked list.
 */
abstract class LinkedListNode<out N : LinkedListNode<N>>(prev: N?) {
    /**
     * These updaters find the volatile fields by name, so renaming _next or _prev fails when the
     * class loads.
     */
    companion object {
        @JvmField
        val nextUpdater: AtomicReferenceFieldUpdater<LinkedListNode<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_next")

        @JvmField
        val prevUpdater: AtomicReferenceFieldUpdater<LinkedListNode<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_prev")

        /**
         * Returns the raw next reference of [node], which may be the closed marker.
         */
        @JvmStatic
        fun nextRawOf(node: LinkedListNode<*>): Any? = node.getNextRaw()
    }

    /**
     * This is the reference to the next (from head to tail) item in the linked list.
     */
    @Volatile
    private var _next: Any? = null // Node | closed marker | null

    /**
     * This is the reference to the previous item in the linked list.
     */
    @Volatile
    private var _prev: Any? = prev

    /**
     * Clears the reference to the previous node.
     */
    fun clearPrev() {
        // Ordered write without a full fence; other threads may see the old prev briefly.
        prevUpdater.lazySet(this, null)
    }

    /**
     * Returns `true` when this node was already removed from the list.
     */
    public abstract val isRemoved: Boolean

    @Suppress("UNCHECKED_CAST")
    fun getPrevValid(): N? {
        var prev = getPrev()
        while (prev != null && prev.isRemoved) {
            prev = prevUpdater.get(prev) as N?
        }
        return prev
    }

    /**
     * Remove this node from the list.
     */
    fun remove() {
        // A tail node is left linked; removing it changes nothing.
        if (isTail()) {
            return
        }
        do {
            val prev = getPrevValid()
            val next = getNextValid()
            // Link next back to prev, unless its prev reference has been cleared.
            while (true) {
                // Retries until next's prev is swapped; a prev already cleared to null stays null.
                val oldPrev = prevUpdater.get(next)
                if (prevUpdater.compareAndSet(next, oldPrev, if (oldPrev == null) null else prev)) break
            }
            // With no live predecessor, only the back link is updated.
            if (prev != null) {
                nextUpdater.set(prev, next)
            }
        } while (next.isRemoved && !next.isTail() || prev != null && prev.isRemoved)
    }

    /**
     * Returns the next node or `null` if this node [isTail].
     * This can be removed node.
     */
    @Suppress("UNCHECKED_CAST")
    fun getNext(): N? {
        val nextRaw = nextRawOf(this)
        // The removed marker reads as no next node, so a marked node counts as a tail.
        return if (nextRaw === LinkedListSentinel.removed) null else nextRaw as N?
    }

    /**
     * Returns the raw next reference, which may be the closed marker.
     */
    fun getNextRaw(): Any? = nextUpdater.get(this)

    /**
     * Returns previous physical node (may return removed node).
     */
    @Suppress("UNCHECKED_CAST")
    fun getPrev(): N? = prevUpdater.get(this) as N?

    /**
     * Returns next node that is not removed (skips marked as removed).
     */
    fun getNextValid(): N {
        // Requires a successor; remove() checks isTail first so this cannot throw there.
        var next = getNext()!!
        while (next.isRemoved) {
            // A removed node with nothing after it is returned as is.
            next = next.getNext() ?: return next
        }
        return next
    }

    /**
     * Returns `true` if this node has no next node.
     */
    fun isTail(): Boolean = getNext() == null

    /**
     * Sets [node] as the next node if no next node has been set yet.
     */
    fun addNext(node: @UnsafeVariance N): Boolean {
        // Fails once a next node or the removed marker is set.
        return nextUpdater.compareAndSet(this, null, node)
    }

    /**
     * Atomically sets the next reference to the closed marker if no next node has been set yet.
     *
     * @return `true` if the marker has been set.
     */
    public fun markRemoved(): Boolean = nextUpdater.compareAndSet(this, null, LinkedListSentinel.removed)
}
