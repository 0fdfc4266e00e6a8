/*
 * Defines the SDK's checked exception, carrying an optional numeric error code, an API-error flag
 * and a separately stored throwable. Constructors that take a code resolve the message through
 * Errors.getErrorMessage; the rest take a message or cause directly and leave code at 0.
 */
package com.lorrovia.sdk.android.exceptions;

import com.lorrovia.sdk.android.Errors;

import retrofit2.Call;

public class AtomException extends Exception {
    static final long serialVersionUID = 1L;

    /**
     * Stays false unless a caller marks the failure as API-side through setApiError.
     */
    private boolean apiError = false;
    protected int code;
    /**
     * Only the (code, Throwable) and (Call, Throwable) constructors set this; the others leave it
     * null even when they pass a cause to super.
     */
    private Throwable throwable;

    public AtomException() {
    }

    public AtomException(int code, Throwable throwable) {
        super(Errors.getErrorMessage(code), throwable);
        this.code = code;
        this.throwable = throwable;
    }

    public AtomException(int code) {
        super(Errors.getErrorMessage(code));
        this.code = code;
    }

    /**
     * Builds the message with String.format; for example, ("code %d", 5) gives "code 5".
     */
    public AtomException(String message, Object... params) {
        this(String.format(message, params));
    }

    public AtomException(String message) {
        super(message);
    }

    public AtomException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public AtomException(Throwable throwable) {
        super(throwable);
    }

    public AtomException(String message, int code, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public AtomException(Call call, Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public int getCode() {
        return code;
    }

    public boolean isApiError() {
        return apiError;
    }

    public void setApiError(boolean apiError) {
        this.apiError = apiError;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
