/*
 * Signals a validation failure by code. It resolves the message through Errors.getErrorMessage and
 * assigns code itself, since super(String, Throwable) leaves it at 0.
 */
package com.lorrovia.sdk.android.exceptions;

import com.lorrovia.sdk.android.Errors;

public class AtomValidationException extends AtomException {
    static final long serialVersionUID = 3L;

    public AtomValidationException(int code, Throwable throwable) {
        super(Errors.getErrorMessage(code), throwable);
        this.code = code;
    }
}
