/*
 * Top-level payload that pairs a list of Policies with a list of NotificationScreens, mapped to
 * the JSON keys "policies" and "screens" for both Gson and Moshi.
 */
package com.obsavex.data.models.notification_policies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

public class NotificationPoliciesBody {

    /**
     * Both lists start as null, so a payload without these keys leaves null rather than an empty
     * list.
     */
    @Expose
    @SerializedName("policies")
    @Json(name = "policies")
    private List<Policies> policies = null;

    @Expose
    @SerializedName("screens")
    @Json(name= "screens")
    private List<NotificationScreens> screens=null;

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
