/*
 * Error with a numeric code, optional message and optional wrapped exception.
 */
package com.soltebex.util.error

import unnamed.PingErrorMessages

class PingException(
    val code: Int, val errorMessage: String? = "") : Exception() {

    var exception: Exception? = null

    constructor(code: Int, errorMessage: String, exception: Exception?)
            : this(code, errorMessage) {
        this.exception = exception
    }

    /**
     * Falls back to the text PingErrorMessages.describe gives for code when errorMessage is null
     * or empty.
     */
    override val message: String?
        get() = if (errorMessage.isNullOrEmpty())
            PingErrorMessages.describe(this.code)
        else errorMessage
}
