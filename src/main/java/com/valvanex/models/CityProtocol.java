/*
 * Holds one record decoded from JSON that pairs a city_id with a protocol_id and adds a status and
 * update/delete flags. Gson @Expose and Moshi @Json map each snake_case key to its field. It
 * parcels its six Integer fields in the order id, city_id, protocol_id, status, is_deleted,
 * is_updated, and the Parcel constructor reads them back in that order.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CityProtocol implements Parcelable {

    /**
     * Every field is a boxed Integer, so an absent key stays null, and readValue returns that null
     * rather than 0.
     */
    @Expose
    @com.squareup.moshi.Json(name = "id")
    private Integer id;
    @Expose
    @com.squareup.moshi.Json(name = "city_id")
    private Integer city_id;
    @Expose
    @com.squareup.moshi.Json(name = "protocol_id")
    private Integer protocol_id;
    @Expose
    @com.squareup.moshi.Json(name = "status")
    private Integer status;
    @Expose
    @com.squareup.moshi.Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @com.squareup.moshi.Json(name = "is_updated")
    private Integer is_updated;

    /**
     * Getters and setters are plain field access with no checks, so a null id passes through
     * unchanged.
     */
    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public Integer getProtocol_id() {
        return protocol_id;
    }

    public void setProtocol_id(Integer protocol_id) {
        this.protocol_id = protocol_id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the getter order but matches the constructor's reads. A
        // parcel carries no field names, so both methods must change together.
        dest.writeValue(this.id);
        dest.writeValue(this.city_id);
        dest.writeValue(this.protocol_id);
        dest.writeValue(this.status);
        dest.writeValue(this.is_deleted);
        dest.writeValue(this.is_updated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CityProtocol() {
    }

    public CityProtocol(Parcel in) {
        // Each read casts readValue's Object result to Integer, and a null written by writeValue
        // comes back as null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.city_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.protocol_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<CityProtocol> CREATOR = new Creator<CityProtocol>() {
        @Override
        public CityProtocol createFromParcel(Parcel source) {
            return new CityProtocol(source);
        }

        @Override
        public CityProtocol[] newArray(int size) {
            return new CityProtocol[size];
        }
    };
}
