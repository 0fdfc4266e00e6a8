/*
 * Single-value enum that exposes proxy error codes and their texts. The two codes and
 * getErrorMessage come from the SDK's Errors, while getCode and getMessage go to ProxyErrors.
 * INSTANCE is the same object as DEFAULT.
 */
package unnamed;

import com.lorrovia.sdk.android.Errors;

/**
 * Error codes of proxy reconnects: an unknown error, a validation error (already connected), and
 * by default the reseller-not-whitelisted error.
 */
public enum ErrorCatalog {
    DEFAULT;

    public static final ErrorCatalog INSTANCE = DEFAULT;

    public int getUnknownErrorCode() { return Errors._5029; }

    public int getValidationErrorCode() { return Errors._5043; }

    public String getErrorMessage(int code) { return Errors.getErrorMessage(code); }

    public int getCode() { return ProxyErrors.INSTANCE.getResellerNotWhitelistedCode(); }

    public String getMessage(int code) { return ProxyErrors.INSTANCE.getMessage(code); }
}
