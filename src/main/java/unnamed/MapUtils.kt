package unnamed

import java.util.NoSuchElementException

/**
 * Returns the value for [key], or throws if the map has no such key.
 */
internal fun <K, V> Map<K, V>.getOrThrow(key: K): V {
    // Maps with a default answer through getOrImplicit, not through this lookup.
    if (this is MapWithDefault) return this.getOrImplicit(key)

    val value = get(key)
    @Suppress("UNCHECKED_CAST")
    return if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    } else {
        value as V
    }
}
