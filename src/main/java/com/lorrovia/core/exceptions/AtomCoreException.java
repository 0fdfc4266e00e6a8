/*
 * Checked exception carrying an integer error code and an optional wrapped Exception, both
 * replaceable after construction through setters.
 */
package com.lorrovia.core.exceptions;

import org.jetbrains.annotations.Nullable;

public class AtomCoreException extends Exception {
    private int errorCode;
    @Nullable
    private Exception exception;

    /**
     * The wrapped exception is stored only in this field and is not passed to Exception as its
     * cause, so getCause returns null.
     */
    public AtomCoreException(int errorCode, @Nullable Exception exception) {
        this.errorCode = errorCode;
        this.exception = exception;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    @Nullable
    public final Exception getException() {
        return this.exception;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setException(@Nullable Exception exception) {
        this.exception = exception;
    }
}
