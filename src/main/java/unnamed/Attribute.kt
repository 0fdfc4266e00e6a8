/*
 * Holds a named, typed attribute value and gives it value-based equality, hashing and a readable
 * string form. toString goes through valueToString so that primitive and object arrays print their
 * elements rather than an identity string.
 */
package unnamed

import com.moengage.core.internal.model.AttributeType

import java.util.Arrays

data class Attribute(
    val name: String,
    val value: Any,
    val attributeType: AttributeType
) {

    fun valueToString(): String {
        return when (value) {
            is FloatArray -> Arrays.toString(value)
            is IntArray -> Arrays.toString(value)
            is ShortArray -> Arrays.toString(value)
            is DoubleArray -> Arrays.toString(value)
            is LongArray -> Arrays.toString(value)
            is Array<*> -> Arrays.toString(value)
            else -> value.toString()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attribute) return false

        if (name != other.name) return false
        // Arrays compare by reference here, so two attributes holding equal but separate arrays
        // are not equal.
        if (value != other.value) return false
        if (attributeType != other.attributeType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + attributeType.hashCode()
        return result
    }

    override fun toString(): String {
        return "Attribute(name='$name', value=${valueToString()}, attributeType=$attributeType)"
    }
}
