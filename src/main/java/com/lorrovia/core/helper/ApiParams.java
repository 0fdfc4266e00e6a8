/*
 * Enumerates request parameter names. Each constant carries the string key used when the parameter
 * is sent.
 */
package com.lorrovia.core.helper;

import org.jetbrains.annotations.NotNull;

public enum ApiParams {
    TIMESTAMP("timestamp"),
    GRANT_TYPE("grantType"),
    GRANT_TYPE_REFRESH("refreshToken"),
    SECRET("secretKey"),
    BODY("body");
    @NotNull
    private final String value;

    ApiParams(String value) {
        this.value = value;
    }

    /**
     * Builds a new array in declaration order on every call, so a caller can change it without
     * affecting other callers.
     */
    public static final ApiParams[] getAll() {
        return new ApiParams[]{TIMESTAMP, GRANT_TYPE, GRANT_TYPE_REFRESH, SECRET, BODY};
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
