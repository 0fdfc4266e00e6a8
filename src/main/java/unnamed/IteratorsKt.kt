package unnamed

/** Creates an [Iterator] over the given array. */
public fun <T> iteratorOf(array: Array<T>): Iterator<T> = ArrayIterator(array)
