/*
 * Exposes one anonymous subclass instance to Java as a static field and static getter.
 */
package unnamed

object DescriptorHolder {
    @JvmField
    val INSTANCE = object : kotlin.reflect.jvm.internal.impl.descriptors.a.a<Any?>() {}

    @JvmStatic
    fun getInstance(): kotlin.reflect.jvm.internal.impl.descriptors.a.a<Any?> {
        return INSTANCE
    }
}
