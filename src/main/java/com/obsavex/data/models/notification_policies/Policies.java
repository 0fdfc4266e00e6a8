/*
 * Describes one policy entry from the JSON "policies" array: its id, type, locale, event, title,
 * description, action, a list of screen ids and three int settings. The last three are an expiry
 * in seconds, an occurance count and a status. Each field is mapped by matching Gson and Moshi
 * annotations, and the class only stores what the parser fills in.
 */
package com.obsavex.data.models.notification_policies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

public class Policies {
    @Expose
    @SerializedName("id")
    @Json(name="id")
    private int id;

    @Expose
    @SerializedName("type")
    @Json(name="type")
    private String type;

    @Expose
    @SerializedName("locale")
    @Json(name="locale")
    private String locale;

    /**
     * Starts as null, so a policy without a "screen_id" key keeps null instead of an empty list.
     * Each element is a boxed Integer.
     */
    @Expose
    @SerializedName("screen_id")
    @Json(name="screen_id")
    private List<Integer> screen_id=null;

    @Expose
    @SerializedName("event")
    @Json(name="event")
    private String event;

    @Expose
    @SerializedName("title")
    @Json(name="title")
    private String title;

    @Expose
    @SerializedName("description")
    @Json(name="description")
    private String description;

    /**
     * This is a primitive int, so a missing key leaves 0; with seconds as the unit, 86400 would
     * stand for one day.
     */
    @Expose
    @SerializedName("expiry_in_seconds")
    @Json(name="expiry_in_seconds")
    private int expiry_in_seconds;

    /**
     * The serialized name must match the JSON key exactly as spelled here. Changing the spelling
     * in either annotation stops that library from filling the field.
     */
    @Expose
    @SerializedName("occurance")
    @Json(name="occurance")
    private int occurance;

    @Expose
    @SerializedName("action")
    @Json(name = "action")
    private String action;

    /**
     * Like the other int fields here, a missing "status" key leaves 0.
     */
    @Expose
    @SerializedName("status")
    @Json(name = "status")
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }


    public List<Integer> getScreen_id() {
        return screen_id;
    }

    public void setScreen_id(List<Integer> screen_id) {
        this.screen_id = screen_id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getExpiry_in_seconds() {
        return expiry_in_seconds;
    }

    public void setExpiry_in_seconds(int expiry_in_seconds) {
        this.expiry_in_seconds = expiry_in_seconds;
    }

    public int getOccurance() {
        return occurance;
    }

    public void setOccurance(int occurance) {
        this.occurance = occurance;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
