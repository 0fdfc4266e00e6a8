/*
 * Gson or Moshi fill both ints from duration and expiry_in_minutes; either key absent from the
 * JSON leaves its value 0, which reads as zero minutes.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * One feedback rule: connected minutes before asking, and minutes until the prompt expires.
 */
public class Policy {

    @SerializedName("duration")
    @Expose
    @Json(name = "duration")
    private int duration;

    @SerializedName("expiry_in_minutes")
    @Expose
    @Json(name = "expiry_in_minutes")
    private int expiry_in_minutes;

    public int getDuration() {
        return duration;
    }

    public int getExpiry_in_minutes() {
        return expiry_in_minutes;
    }
}
