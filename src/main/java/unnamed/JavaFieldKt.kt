/*
 * Treats a ReflectedProperty as a Java field when it has no getter.
 */
package unnamed

internal fun ReflectedProperty.isJavaField(): Boolean = getter == null
