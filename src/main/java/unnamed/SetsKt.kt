/*
 * Provides set builders that keep insertion order, and read-only helpers that return the shared
 * empty set or a singleton set for small sizes.
 */
package unnamed

import kotlin.collections.EmptySet

public fun <T> emptySet(): Set<T> = EmptySet

/**
 * Duplicates are dropped; the capacity comes from mapCapacity of the element count.
 */
public fun <T> linkedSetOf(vararg elements: T): LinkedHashSet<T> =
    elements.toCollection(LinkedHashSet<T>(mapCapacity(elements.size)))

public fun <T> setOf(vararg elements: T): Set<T> =
    elements.toCollection(LinkedHashSet<T>(mapCapacity(elements.size)))

public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    0 -> emptySet()
    // A set of one element, e.g. {5}, becomes a singleton set; larger sets are returned unchanged.
    1 -> singletonSetOf(this.iterator().next())
    else -> this
}

/**
 * An empty vararg returns the shared empty set instead of building a new set.
 */
public fun <T> readOnlySetOf(vararg elements: T): Set<T> =
    if (elements.size > 0) elements.toSet() else emptySet()
