/*
 * Checked exception holding a fixed code and message, an optional wrapped Exception and a settable
 * apiError flag. getMessage returns the stored message rather than Exception's own.
 */
package com.lorrovia.core.exceptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AtomException extends Exception {
    private final int code;
    @NotNull
    private final String errorMessage;
    /**
     * Starts false and changes only through setApiError.
     */
    private boolean apiError;
    @Nullable
    private Exception exception;

    public AtomException(int code, @NotNull String errorMessage) {
        // The no-argument super call leaves Exception's message and cause unset. That is why
        // getMessage is overridden below and the wrapped exception lives only in its own field.
        super();
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public AtomException(int code, @NotNull String errorMessage, @Nullable Exception exception) {
        this(code, errorMessage);
        this.exception = exception;
    }

    public final boolean getApiError() {
        return this.apiError;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    @Nullable
    public final Exception getException() {
        return this.exception;
    }

    @Nullable
    @Override
    public String getMessage() {
        return this.errorMessage;
    }

    public final void setApiError(boolean apiError) {
        this.apiError = apiError;
    }

    public final void setException(@Nullable Exception exception) {
        this.exception = exception;
    }
}
