/*
 * Carries the integer "status" field of a JSON user-verification response, read and written
 * through a getter and setter.
 */
package com.lorrovia.sdk.android.data.model.verifyuser;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public final class VerifyUser {
    @SerializedName("status")
    @Json(name = "status")
    private int status;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
