/*
 * Describes a caller with a void return type, no parameters and no bound receiver, whose call
 * always throws UnsupportedOperationException.
 */
package unnamed

import java.lang.reflect.Type

object UnsupportedCallable: FunctionCaller<Nothing> {
    override val returnType: Type get() = Void.TYPE
    override val parameterTypes get() = emptyList<Type>()
    override val boundReceiver: Nothing? get() = null
    override fun call(vararg args: Any?): Any? = throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
}
