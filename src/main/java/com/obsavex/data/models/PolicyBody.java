/*
 * getPolicy returns the parsed list itself, not a copy, or null when the JSON has no policy key.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * Body of the feedback policy file: the rules for when the app asks for feedback.
 */
public class PolicyBody {

    @SerializedName("policy")
    @Expose
    @Json(name = "policy")
    private List<Policy> policy;

    public List<Policy> getPolicy() {
        return policy;
    }
}
