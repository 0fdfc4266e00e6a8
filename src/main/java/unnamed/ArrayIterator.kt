/*
 * Iterates an array from index zero upward, and hasNext is true while position is below the array
 * size.
 */
package unnamed

import java.util.NoSuchElementException

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var position: Int = 0

    override fun hasNext(): Boolean = position < array.size

    override fun next(): T {
        try {
            return array[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so a failed next leaves position at the size.
            position--
            throw NoSuchElementException(e.message)
        }
    }

    fun remove(): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}
