/*
 * Describes one notification policy from the policies list. Each field maps to a JSON key under
 * both Gson and Moshi, and reading or writing goes through plain getters and setters with no
 * checks. screen_id is a list of integers rather than one value, so a single policy can carry
 * several ids. The numeric fields are primitives, so they read as 0 when their key is missing.
 */
package com.obsavex.data.models.NotificationPolicies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

public class Policies {
    /**
     * A missing id key reads as 0, which cannot be told apart from an explicit 0 in the payload.
     */
    @SerializedName("id")
    @Expose
    @Json(name = "id")
    public int id;
    @SerializedName("event")
    @Expose
    @Json(name = "event")
    public String event;
    @SerializedName("type")
    @Expose
    @Json(name = "type")
    public String type;
    /**
     * Null when the key is absent and possibly empty when present, so readers have to handle both
     * cases before looking up any id.
     */
    @SerializedName("screen_id")
    @Expose
    @Json(name = "screen_id")
    public List<Integer> screen_id = null;
    @SerializedName("locale")
    @Expose
    @Json(name = "locale")
    public String locale;
    @SerializedName("title")
    @Expose
    @Json(name = "title")
    public String title;
    @SerializedName("description")
    @Expose
    @Json(name = "description")
    public String description;
    /**
     * Primitive int: an absent key gives 0, the same value as an explicit zero, so callers cannot
     * tell the two apart.
     */
    @SerializedName("expiry_in_seconds")
    @Expose
    @Json(name = "expiry_in_seconds")
    public int expiry_in_seconds;
    /**
     * The key must be spelled exactly "occurance" to match the payload. The annotations fix the
     * key, so the Java name can change freely, but changing the annotation string stops this value
     * from parsing.
     */
    @SerializedName("occurance")
    @Expose
    @Json(name = "occurance")
    public int occurance;
    @SerializedName("action")
    @Expose
    @Json(name = "action")
    public String action;

    /**
     * Also 0 when the key is missing.
     */
    @SerializedName("status")
    @Expose
    @Json(name = "status")
    public int status;


    // Getters and Setters
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Integer> getScreen_id() {
        return screen_id;
    }

    public void setScreen_id(List<Integer> screen_id) {
        this.screen_id = screen_id;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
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
