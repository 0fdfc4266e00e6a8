package com.lorrovia.proxy.utils.error

import unnamed.ErrorCodes

class AtomProxyException : Exception {

    val code: Int
    val errorMessage: String?
    var exception: Exception? = null

    /**
     * The default empty message makes message fall back to the code's text.
     */
    constructor(code: Int, errorMessage: String? = "") {
        this.code = code
        this.errorMessage = errorMessage
    }

    /**
     * Not passed to Exception as its cause; reachable only through this property.
     */
    constructor(code: Int, errorMessage: String, exception: Exception?) : this(
        code,
        errorMessage
    ) {
        this.exception = exception
    }


    // Falls back to the default text for the code when no message was given
    override val message: String?
        get() {
            return if (errorMessage.isNullOrEmpty())
                ErrorCodes.messageFor(code)
            else
                errorMessage
        }
}
