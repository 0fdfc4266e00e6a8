/*
 * Resolves two class names, falling back to fixed strings when lookup throws, and captures a stack
 * frame at initialization. recoverStackTrace returns the given exception unchanged.
 */
package unnamed

object StackTraceRecovery {
    private val baseContinuationName: String = run {
        try {
            Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
        } catch (e: Throwable) {
            "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
        }
    }

    private val recoveryKtName: String = run {
        try {
            StackTraceRecovery::class.java.canonicalName
        } catch (e: Throwable) {
            "kotlinx.coroutines.internal.StackTraceRecoveryKt"
        }
    }

    /**
     * Captured once, when the object is first initialized.
     */
    private val creationStackFrame: StackTraceElement =
        ExceptionCapture().captureStackFrame()

    public fun <E : Throwable> recoverStackTrace(exception: E): E {
        return exception
    }
}
