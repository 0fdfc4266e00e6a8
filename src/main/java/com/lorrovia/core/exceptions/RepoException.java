/*
 * Checked exception with a settable error code and an optional wrapped Exception. Its message is
 * always derived from the current code.
 */
package com.lorrovia.core.exceptions;

import com.lorrovia.core.errors.Errors;

import org.jetbrains.annotations.Nullable;

public final class RepoException extends Exception {
    private int errorCode;
    @Nullable
    private Exception exception;

    public RepoException(int errorCode, @Nullable Exception exception) {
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

    @Nullable
    @Override
    public String getMessage() {
        // The message is looked up on every call and no text is stored, so changing the code with
        // setErrorCode also changes what this returns.
        return Errors.INSTANCE.getMessage(this.errorCode);
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setException(@Nullable Exception exception) {
        this.exception = exception;
    }
}
