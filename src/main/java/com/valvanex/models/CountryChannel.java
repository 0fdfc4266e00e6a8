/*
 * Holds one record linking a country_id, a channel_id and a purpose_id, with its status,
 * is_deleted and is_updated values. It is filled from JSON through Gson or Moshi and moved between
 * Android components as a Parcel. @Json gives Moshi the snake_case key, and @Expose keeps the
 * field when Gson is configured to skip unannotated fields. The Parcel constructor must read the
 * seven fields in the order writeToParcel writes them.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class CountryChannel implements Parcelable {

    @Expose
    @Json(name = "id")
    private Integer id;
    @Expose
    @Json(name = "country_id")
    private Integer country_id;
    @Expose
    @Json(name = "channel_id")
    private Integer channel_id;
    @Expose
    @Json(name = "purpose_id")
    private Integer purpose_id;
    @Expose
    @Json(name = "status")
    private Integer status;
    @Expose
    @Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @Json(name = "is_updated")
    private Integer is_updated;

    public final static Creator<CountryChannel> CREATOR = new Creator<CountryChannel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CountryChannel createFromParcel(Parcel in) {
            return new CountryChannel(in);
        }

        public CountryChannel[] newArray(int size) {
            return (new CountryChannel[size]);
        }

    };

    /**
     * Each readValue call consumes one tagged slot, so adding, removing or reordering a field here
     * needs the same change in writeToParcel; otherwise later fields receive the wrong values or a
     * cast throws ClassCastException.
     */
    public CountryChannel(Parcel in) {
        id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        country_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        channel_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        purpose_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        status = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_deleted = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_updated = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * Leaves every field null; callers fill it with the setters, which accept null as well.
     */
    public CountryChannel() {
    }

    public Integer getChannel_id() {
        return channel_id;
    }

    public Integer getCountry_id() {
        return country_id;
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

    public Integer getPurpose_id() {
        return purpose_id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setChannel_id(Integer channel_id) {
        this.channel_id = channel_id;
    }

    public void setCountry_id(Integer country_id) {
        this.country_id = country_id;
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

    public void setPurpose_id(Integer purpose_id) {
        this.purpose_id = purpose_id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Zero tells Android that the flattened form holds no file descriptors, which fits because all
     * fields are Integer values.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag ahead of each Integer, which is how null fields survive the
     * round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(country_id);
        dest.writeValue(channel_id);
        dest.writeValue(purpose_id);
        dest.writeValue(status);
        dest.writeValue(is_deleted);
        dest.writeValue(is_updated);
    }
}
