/*
 * Lets LazyFunction and NullableLazyFunction act as property delegates, returning invoke() on
 * every read.
 */
package unnamed

public inline operator fun <T : Any> LazyFunction<T>.getValue(thisRef: Any?, property: PropertyRef<*>) : T = invoke()

public inline operator fun <T> NullableLazyFunction<T>.getValue(thisRef: Any?, property: PropertyRef<*>) : T? = invoke()
