/*
 * Gson-mapped response wrapper with a success flag, an ApiHeader and a body parsed as an
 * AccessToken. Header and body have no setters, so deserialization fills them.
 */
package com.lorrovia.core.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ApiEnvelope {
    @SerializedName("success")
    private boolean success;
    @SerializedName("header")
    @Nullable
    private ApiHeader header;
    @SerializedName("body")
    @Nullable
    private AccessToken body;

    @Nullable
    public final AccessToken getBody() {
        return this.body;
    }

    @Nullable
    public final ApiHeader getHeader() {
        return this.header;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
