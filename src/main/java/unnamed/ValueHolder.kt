/*
 * Holds a value with a synchronized setter; postValue passes the assignment to
 * GlobalResources.a().execute.
 */
package unnamed

import com.moengage.core.internal.global.GlobalResources

internal class ValueHolder<T>(initialValue: T) {
    var value = initialValue
        @Synchronized set

    fun postValue(any: T) {
        GlobalResources.a().execute {
            value = any
        }
    }
}
