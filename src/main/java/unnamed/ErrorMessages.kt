/*
 * Delegates only: the auth code comes from ErrorCodes and the ping texts come from
 * PingErrorMessages.
 */
package unnamed

object ErrorMessages {
    /** The code of a failed proxy sign-in. */
    fun getAuthError(): Int = ErrorCodes.AUTH_ERROR

    /** Text of a ping error code. */
    fun getMessage(code: Int): String = PingErrorMessages.describe(code)
}
