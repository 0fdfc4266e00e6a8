/*
 * Extension properties on Request2: isError checks valueType directly or after one unwrap of a
 * WrappedType, and isNullable defers to NullableHelper.
 */
package unnamed

inline val Request2.isError: Boolean
    get() {
    val mp = valueType
    if (mp is ErrorType) {
        return true
    } else {
        return mp is WrappedType && mp.unwrap() is ErrorType
    }
}

val Request2.isNullable: Boolean
    get() = NullableHelper.isNullable(this)
