/*
 * Holds one record linking a country_id, a channel_id and a purpose_id, with status, is_deleted
 * and is_updated values. It is loaded from JSON through Gson or Moshi and handed between Android
 * components as a Parcel. The field set and parcel order are identical to CountryChannel's, but
 * each class keeps its own copy of that layout.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class CountryPurpose implements Parcelable {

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

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public final static Creator<CountryPurpose> CREATOR = new Creator<CountryPurpose>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CountryPurpose createFromParcel(Parcel in) {
            return new CountryPurpose(in);
        }

        public CountryPurpose[] newArray(int size) {
            return (new CountryPurpose[size]);
        }

    };

    /**
     * Reads the seven values back in writeToParcel's order; readValue returns null for a slot
     * written from a null field, so nulls survive the round trip unchanged.
     */
    public CountryPurpose(Parcel in) {
        id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        country_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        channel_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        purpose_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        status = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_deleted = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_updated = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public CountryPurpose() {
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

    public int describeContents() {
        return 0;
    }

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
