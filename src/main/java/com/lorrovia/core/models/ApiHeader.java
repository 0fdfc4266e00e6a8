/*
 * Gson-mapped response header holding a message and an integer code.
 */
package com.lorrovia.core.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ApiHeader {
    @SerializedName("message")
    @Nullable
    private String message = "";
    @SerializedName("code")
    private int code;

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }
}
