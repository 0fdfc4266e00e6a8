/*
 * A declaration that has a type, along with const and final flags.
 */
package unnamed

interface TypedDescriptor : BaseDescriptor {
    fun isConst(): Boolean

    fun isFinal(): Boolean

    fun getType(): KotlinType
}
