/*
 * Holds one data-center record: a name, a country_id and city_id, a host_name and a
 * ping_ip_address, plus status, is_deleted and is_updated values. It is parsed from JSON through
 * Gson or Moshi and passed between Android components as a Parcel. String and Integer fields are
 * mixed, and the Parcel constructor casts each slot to the type expected at that position. It must
 * therefore read the nine fields in exactly the order writeToParcel writes them.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class DataCenter implements Parcelable {

    @Expose
    @Json(name = "id")
    private Integer id;
    @Expose
    @Json(name = "name")
    private String name;
    @Expose
    @Json(name = "country_id")
    private Integer country_id;
    @Expose
    @Json(name = "city_id")
    private Integer city_id;
    /**
     * host_name and ping_ip_address are kept as raw strings; nothing in this class checks their
     * format, so an empty or malformed value passes through unchanged.
     */
    @Expose
    @Json(name = "host_name")
    private String host_name;
    @Expose
    @Json(name = "ping_ip_address")
    private String ping_ip_address;
    @Expose
    @Json(name = "status")
    private Integer status;
    @Expose
    @Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @Json(name = "is_updated")
    private Integer is_updated;

    public final static Creator<DataCenter> CREATOR = new Creator<DataCenter>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DataCenter createFromParcel(Parcel in) {
            return new DataCenter(in);
        }

        public DataCenter[] newArray(int size) {
            return (new DataCenter[size]);
        }

    };

    /**
     * Each cast relies on position: if the order drifted, for example reading name where
     * writeToParcel had put country_id, the Integer in that slot would make the String cast throw
     * ClassCastException.
     */
    public DataCenter(Parcel in) {
        id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        name = ((String) in.readValue((String.class.getClassLoader())));
        country_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        city_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        host_name = ((String) in.readValue((String.class.getClassLoader())));
        ping_ip_address = ((String) in.readValue((String.class.getClassLoader())));
        status = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_deleted = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_updated = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * Creates an instance with every field null, for JSON adapters and for callers that fill it
     * through the setters.
     */
    public DataCenter() {
    }

    public Integer getCity_id() {
        return city_id;
    }

    public Integer getCountry_id() {
        return country_id;
    }

    public String getHost_name() {
        return host_name;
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

    public String getName() {
        return name;
    }

    public String getPing_ip_address() {
        return ping_ip_address;
    }

    public Integer getStatus() {
        return status;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public void setCountry_id(Integer country_id) {
        this.country_id = country_id;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPing_ip_address(String ping_ip_address) {
        this.ping_ip_address = ping_ip_address;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns 0 because the parcel carries only strings and integers, never file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine tagged values; a null name or host_name is stored as a null tag and read back as
     * null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(country_id);
        dest.writeValue(city_id);
        dest.writeValue(host_name);
        dest.writeValue(ping_ip_address);
        dest.writeValue(status);
        dest.writeValue(is_deleted);
        dest.writeValue(is_updated);
    }
}
