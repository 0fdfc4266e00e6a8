/*
 * Checked exception with a settable error code, an optional wrapped Exception and an optional
 * explicit message. Each two-argument constructor chains to the code-only one, then sets exactly
 * one extra field.
 */
package com.lorrovia.core.exceptions;

import com.lorrovia.core.errors.Errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkException extends Exception {
    private int errorCode;
    @Nullable
    private Exception exception;
    @Nullable
    private String errorMessage;

    public NetworkException(int errorCode) {
        this.errorCode = errorCode;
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
        // An explicit message takes priority. Without one, the text is looked up from the current
        // code through Errors, so for example new NetworkException(5) asks Errors for code 5, and
        // a later setErrorCode changes the result.
        String errorMessage = this.errorMessage;
        return errorMessage == null ? Errors.INSTANCE.getMessage(this.errorCode) : errorMessage;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setException(@Nullable Exception exception) {
        this.exception = exception;
    }

    public NetworkException(int errorCode, @NotNull String errorMessage) {
        this(errorCode);
        this.errorMessage = errorMessage;
    }

    public NetworkException(int errorCode, @NotNull Exception exception) {
        this(errorCode);
        this.exception = exception;
    }
}
