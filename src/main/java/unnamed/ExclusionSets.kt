/*
 * Holds sets of classes and names to ignore or allow.
 */
package unnamed

internal object ExclusionSets {
    val ignoredClasses: Set<Class<*>> = newSet()

    val allowedClasses: Set<Class<*>> = newSet()

    val ignoredNames: Set<String> = newSet()
}
