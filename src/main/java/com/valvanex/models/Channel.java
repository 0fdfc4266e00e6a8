/*
 * Holds one channel record decoded from JSON, with Gson @Expose and Moshi @Json mapping each
 * snake_case key to its field, including a purpose id and a recommended protocol id. As a
 * Parcelable, it writes its seven fields in declaration order and reads them back in the same
 * order, so it can be passed between Android components.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Channel implements Parcelable {

    /**
     * Numeric fields are boxed Integer, so a missing JSON key stays null, and writeValue and
     * readValue preserve that null across a parcel.
     */
    @Expose
    @com.squareup.moshi.Json(name = "id")
    private Integer id;
    @Expose
    @com.squareup.moshi.Json(name = "title")
    private String title;
    /**
     * purpose_id and recommend_protocol are kept as bare Integer ids, and this class does no
     * lookup of the records they refer to.
     */
    @Expose
    @com.squareup.moshi.Json(name = "purpose_id")
    private Integer purpose_id;
    @Expose
    @com.squareup.moshi.Json(name = "recommend_protocol")
    private Integer recommend_protocol;
    /**
     * is_updated, is_deleted and status are kept as the raw integers sent, and this class gives
     * them no meaning and does no validation.
     */
    @Expose
    @com.squareup.moshi.Json(name = "is_updated")
    private Integer is_updated;
    @Expose
    @com.squareup.moshi.Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @com.squareup.moshi.Json(name = "status")
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPurpose_id() {
        return purpose_id;
    }

    public void setPurpose_id(Integer purpose_id) {
        this.purpose_id = purpose_id;
    }

    public Integer getRecommend_protocol() {
        return recommend_protocol;
    }

    public void setRecommend_protocol(Integer recommend_protocol) {
        this.recommend_protocol = recommend_protocol;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes follow declaration order, and the Parcel constructor reads in that same order. A
        // Parcel stores no names, so reordering only one side gives values to the wrong fields or
        // fails a cast.
        dest.writeValue(this.id);
        dest.writeValue(this.title);
        dest.writeValue(this.purpose_id);
        dest.writeValue(this.recommend_protocol);
        dest.writeValue(this.is_updated);
        dest.writeValue(this.is_deleted);
        dest.writeValue(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Channel() {
    }

    public Channel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.purpose_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.recommend_protocol = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android reads to rebuild a Channel from a parcel.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
