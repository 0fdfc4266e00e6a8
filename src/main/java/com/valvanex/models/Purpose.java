/*
 * Holds one purpose entry from JSON: the text fields title, cta, icon_url and description; the
 * Integer fields id, screen_template, status, is_deleted and is_updated; and three
 * recommend_protocol values, two Integers and a slug String. Moshi or Gson fill it by the @Json
 * keys. writeToParcel and the Parcel constructor move all twelve fields in one shared order, and
 * CREATOR ties Android's unmarshalling to that constructor.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class Purpose implements Parcelable {

    @Json(name = "id")
    @Expose
    private Integer id;
    @Json(name = "title")
    @Expose
    private String title;
    @Json(name = "cta")
    @Expose
    private String cta;
    @Json(name = "icon_url")
    @Expose
    private String icon_url;
    @Json(name = "screen_template")
    @Expose
    private Integer screen_template;
    @Json(name = "description")
    @Expose
    private String description;
    /**
     * recommend_protocol, recommend_protocol_number and recommend_protocol_slug are stored
     * independently as parsed. Nothing here keeps them consistent with each other or looks up a
     * matching Protocol.
     */
    @Json(name = "recommend_protocol")
    @Expose
    private Integer recommend_protocol;
    @Json(name = "recommend_protocol_number")
    @Expose
    private Integer recommend_protocol_number;
    @Json(name = "recommend_protocol_slug")
    @Expose
    private String recommend_protocol_slug;
    @Json(name = "status")
    @Expose
    private Integer status;
    @Json(name = "is_deleted")
    @Expose
    private Integer is_deleted;
    @Json(name = "is_updated")
    @Expose
    private Integer is_updated;

    /**
     * No-arg constructor for the JSON libraries and the setters; every field starts as null.
     */
    public Purpose() {}

    /**
     * Positional reads that mirror writeToParcel: id, title, cta, icon_url, screen_template,
     * description, the three recommend_protocol values, status, is_deleted, is_updated. Reordering
     * either side makes a cast fail or, between fields of the same type, swaps values without
     * error.
     */
    public Purpose(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        cta = (String) in.readValue(String.class.getClassLoader());
        icon_url = (String) in.readValue(String.class.getClassLoader());
        screen_template = (Integer) in.readValue(Integer.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        recommend_protocol = (Integer) in.readValue(String.class.getClassLoader());
        recommend_protocol_number = (Integer) in.readValue(String.class.getClassLoader());
        recommend_protocol_slug = (String) in.readValue(String.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds CREATOR by name to unmarshal a Purpose; newArray gives an array of the
     * requested size with all entries null.
     */
    public static final Creator<Purpose> CREATOR = new Creator<Purpose>() {
        @Override
        public Purpose createFromParcel(Parcel in) {
            return new Purpose(in);
        }

        @Override
        public Purpose[] newArray(int size) {
            return new Purpose[size];
        }
    };

    /**
     * The getters return the parsed values unchanged. Any of them may be null when the JSON lacked
     * the key, so Integer results need a null check before unboxing.
     */
    public String getCta() {
        return cta;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public Integer getRecommend_protocol() {
        return recommend_protocol;
    }

    public Integer getRecommend_protocol_number() {
        return recommend_protocol_number;
    }

    public String getRecommend_protocol_slug() {
        return recommend_protocol_slug;
    }

    public Integer getScreen_template() {
        return screen_template;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
    /**
     * The setters store their argument as given, null included, with no check on the values of
     * status, screen_template or the recommend_protocol fields.
     */
    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public void setRecommend_protocol(Integer recommend_protocol) {
        this.recommend_protocol = recommend_protocol;
    }

    public void setRecommend_protocol_number(Integer recommend_protocol_number) {
        this.recommend_protocol_number = recommend_protocol_number;
    }

    public void setRecommend_protocol_slug(String recommend_protocol_slug) {
        this.recommend_protocol_slug = recommend_protocol_slug;
    }

    public void setScreen_template(Integer screen_template) {
        this.screen_template = screen_template;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields with type-tagged writeValue calls, so nulls are allowed. This order
     * is the contract the Parcel constructor reads against, and flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(cta);
        dest.writeValue(icon_url);
        dest.writeValue(screen_template);
        dest.writeValue(description);
        dest.writeValue(recommend_protocol);
        dest.writeValue(recommend_protocol_number);
        dest.writeValue(recommend_protocol_slug);
        dest.writeValue(status);
        dest.writeValue(is_deleted);
        dest.writeValue(is_updated);
    }
}
