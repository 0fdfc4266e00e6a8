/*
 * AtomException subtype that is always constructed with a wrapped exception argument. Its
 * getMessage returns getErrorMessage, the same text the parent's override gives.
 */
package com.lorrovia.core.exceptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AtomValidationException extends AtomException {
    public AtomValidationException(int code, @NotNull String errorMessage, @Nullable Exception exception) {
        super(code, errorMessage, exception);
    }

    @Nullable
    @Override
    public String getMessage() {
        return getErrorMessage();
    }

}
