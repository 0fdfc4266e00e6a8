/*
 * Models a JVM type as a primitive, an object by internal name, or an array of an element type.
 * TypeRenderer renders its string form.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

abstract class JvmType {
    class PrimitiveType(val primitiveType: JvmPrimitiveType?) : JvmType()
    class ObjectType(val internalName: String) : JvmType()
    class ArrayType(val elementType: JvmType) : JvmType()
    override fun toString(): String = TypeRenderer.toString(this)
}
