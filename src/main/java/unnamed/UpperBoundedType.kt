/*
 * Declares a type classifier that exposes a collection of upper bounds.
 */
package unnamed

internal interface UpperBoundedType : TypeClassifier {
    val upperBounds: Collection<ReflectedType>
}
