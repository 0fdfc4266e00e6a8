/*
 * Gson-mapped token payload. Each field is filled from the JSON key named in its SerializedName,
 * so renaming a Java field keeps the mapping, but changing an annotation value breaks it. Fields
 * the JSON leaves out stay at their defaults.
 */
package com.lorrovia.core.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class AccessToken {
    /**
     * Primitive int, so a missing or null expiry key leaves 0 rather than null. Check for 0 before
     * treating it as a real expiry.
     */
    @SerializedName("expiry")
    private int expiry;
    @SerializedName("accessToken")
    @Nullable
    private String accessToken;
    @SerializedName("refreshToken")
    @Nullable
    private String refreshToken;
    @SerializedName("resellerId")
    @Nullable
    private String resellerId;
    @SerializedName("resellerUid")
    @Nullable
    private String resellerUid;

    @Nullable
    public final String getAccessToken() {
        return this.accessToken;
    }

    public final int getExpiry() {
        return this.expiry;
    }

    @Nullable
    public final String getRefreshToken() {
        return this.refreshToken;
    }

    @Nullable
    public final String getResellerId() {
        return this.resellerId;
    }

    @Nullable
    public final String getResellerUid() {
        return this.resellerUid;
    }

    public final void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setExpiry(int expiry) {
        this.expiry = expiry;
    }

    public final void setRefreshToken(@Nullable String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final void setResellerId(@Nullable String resellerId) {
        this.resellerId = resellerId;
    }

    public final void setResellerUid(@Nullable String resellerUid) {
        this.resellerUid = resellerUid;
    }
}
