/*
 * Contract for any type that exposes an Annotations value.
 */
package unnamed

interface HasAnnotations {
    val annotations: Annotations
}
