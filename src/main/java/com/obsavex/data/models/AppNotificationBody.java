/*
 * Gson and Moshi fill the four fields from the JSON keys named in the annotations; nothing else
 * sets them. A key absent from the JSON leaves its String null and status 0, so a caller reading
 * status cannot tell an absent key from a sent 0.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * One in-app notification of applications/notifications; WhatsNewPresenter shows the "WhatsNew" one.
 */
public class AppNotificationBody {

    @SerializedName("action")
    @Expose
    @Json(name = "action")
    private String action;

    @SerializedName("title")
    @Expose
    @Json(name = "title")
    private String title;

    @SerializedName("description")
    @Expose
    @Json(name = "description")
    private String description;

    @SerializedName("status")
    @Expose
    @Json(name = "status")
    private int status;

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }
}
