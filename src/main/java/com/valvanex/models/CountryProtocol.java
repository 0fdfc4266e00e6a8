/*
 * Holds one record linking a country_id to a protocol_id, with is_updated, is_deleted and status
 * values. It is parsed from JSON through Gson or Moshi and carried between Android components as a
 * Parcel. The annotations on each field give the JSON key and expose the field to Gson. Its parcel
 * layout puts is_updated and is_deleted before status, unlike the other country records, and both
 * the Parcel constructor and writeToParcel follow that order.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class CountryProtocol implements Parcelable {

    @Expose
    @Json(name = "id")
    private Integer id;
    @Expose
    @Json(name = "country_id")
    private Integer country_id;
    @Expose
    @Json(name = "protocol_id")
    private Integer protocol_id;
    @Expose
    @Json(name = "is_updated")
    private Integer is_updated;
    @Expose
    @Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @Json(name = "status")
    private Integer status;

    public final static Creator<CountryProtocol> CREATOR = new Creator<CountryProtocol>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CountryProtocol createFromParcel(Parcel in) {
            return new CountryProtocol(in);
        }

        public CountryProtocol[] newArray(int size) {
            return (new CountryProtocol[size]);
        }

    };

    /**
     * Reads six tagged values in the order writeToParcel writes them: id, country_id, protocol_id,
     * is_updated, is_deleted, status; a mismatch would shift every later value into the wrong
     * field.
     */
    public CountryProtocol(Parcel in) {
        id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        country_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        protocol_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_updated = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_deleted = ((Integer) in.readValue((Integer.class.getClassLoader())));
        status = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public CountryProtocol() {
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

    public Integer getProtocol_id() {
        return protocol_id;
    }

    /**
     * Returns null when the status key was absent or null in the JSON or parcel, so unboxing it to
     * int without a check throws.
     */
    public Integer getStatus() {
        return status;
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

    public void setProtocol_id(Integer protocol_id) {
        this.protocol_id = protocol_id;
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
        dest.writeValue(protocol_id);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
        dest.writeValue(status);
    }
}
