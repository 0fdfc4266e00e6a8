/*
 * Sets the JVM accessibility flag on each reflective member behind a callable reference: property
 * getters, setters and backing fields, or a function's method and constructor. The branch is
 * chosen by the reference's runtime type, checked in this order, and any other kind throws
 * UnsupportedOperationException.
 */
package unnamed

import java.lang.reflect.AccessibleObject

fun setCallableAccessible(callable: AccessibleCallable<*>, isAccessible: Boolean) {
    when {
        // Each lookup can return null, and then that member is left unchanged.
        callable is MutablePropertyRef<*> -> {
            JvmReflection.getter(callable)?.isAccessible = isAccessible
            JvmReflection.backingField(callable)?.isAccessible = isAccessible
            JvmReflection.setter(callable)?.isAccessible = isAccessible
        }
        callable is PropertyRef<*> -> {
            JvmReflection.getter(callable)?.isAccessible = isAccessible
            JvmReflection.backingField(callable)?.isAccessible = isAccessible
        }
        // Accessor references also update the owning property's getter, reached through
        // property(), as well as their own method.
        callable is PropertyRef.Getter<*> -> {
            JvmReflection.getter(callable.property())?.isAccessible = isAccessible
            JvmReflection.function(callable)?.isAccessible = isAccessible
        }
        callable is MutablePropertyRef.Setter<*> -> {
            JvmReflection.getter(callable.property())?.isAccessible = isAccessible
            JvmReflection.function(callable)?.isAccessible = isAccessible
        }
        callable is FunctionRef<*> -> {
            JvmReflection.function(callable)?.isAccessible = isAccessible
            (KCallableImplLookup.asCallableImpl(callable)?.D()?.member() as? AccessibleObject)?.isAccessible = true
            JvmReflection.jvmConstructor(callable)?.isAccessible = isAccessible
        }
        else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
    }
}
