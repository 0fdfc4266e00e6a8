/*
 * Carries two values of the blog response under Moshi names: a timestamp kept as a string and an
 * Integer flag.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class BlogProperty {

    @Expose
    @Json(name = "sTimeStamp")
    private String sTimeStamp;

    /**
     * Despite the b prefix, this is an Integer, and it is null when the key is missing.
     */
    @Expose
    @Json(name = "bIsUpdated")
    private Integer bIsUpdated;

    public String getSTimeStamp() {
        return sTimeStamp;
    }

    public void setSTimeStamp(String sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    public Integer getBIsUpdated() {
        return bIsUpdated;
    }

    public void setBIsUpdated(Integer bIsUpdated) {
        this.bIsUpdated = bIsUpdated;
    }
}
