/*
 * AtomException subtype. Its three-argument constructor builds through the two-argument one, then
 * attaches the wrapped exception with setException.
 */
package com.lorrovia.core.exceptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AtomAPIException extends AtomException {
    public AtomAPIException(int code, @NotNull String errorMessage) {
        super(code, errorMessage);
    }

    public AtomAPIException(int code, @NotNull String errorMessage, @Nullable Exception exception) {
        this(code, errorMessage);
        setException(exception);
    }
}
