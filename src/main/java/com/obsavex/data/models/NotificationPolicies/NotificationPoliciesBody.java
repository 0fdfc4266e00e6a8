/*
 * Holds the top-level notification policy payload, a list of screens and a list of policies, read
 * from the JSON keys given in the annotations by either Gson or Moshi.
 */
package com.obsavex.data.models.NotificationPolicies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

public class NotificationPoliciesBody {

    /**
     * Both lists stay null when their key is absent from the payload, so any reader has to check
     * for null before iterating either one.
     */
    @SerializedName("screens")
    @Expose
    @Json(name = "screens")
    public List<NotificationScreens> screens = null;
    @SerializedName("policies")
    @Expose
    @Json(name = "policies")
    public List<Policies> policies = null;

    public List<Policies> getPolicies() {
        return policies;
    }

    public void setPolicies(List<Policies> policies) {
        this.policies = policies;
    }

    public List<NotificationScreens> getScreens() {
        return screens;
    }

    public void setScreens(List<NotificationScreens> screens) {
        this.screens = screens;
    }

}
