/*
 * Wraps primitive values in their java.lang box types; boxBoolean goes through Boolean.valueOf, so
 * it returns the shared TRUE or FALSE instance.
 */
package unnamed

// Boxes primitives; numbers always get a new box
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
internal object Boxing9 {
    fun boxFloat(v: Float): java.lang.Float = java.lang.Float(v)
    fun boxInteger(v: Int): java.lang.Integer = java.lang.Integer(v)
    fun boxDouble(v: Double): java.lang.Double = java.lang.Double(v)
    fun boxLong(v: Long): java.lang.Long = java.lang.Long(v)
    fun boxBoolean(v: Boolean): java.lang.Boolean = java.lang.Boolean.valueOf(v) as java.lang.Boolean
}
