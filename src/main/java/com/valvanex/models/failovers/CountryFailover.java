/*
 * Data holder pairing a country_id with a failover_id and a protocol_id, mapped from JSON by Moshi
 * and copyable through an Android Parcel. It has the same shape as CityFailover, with country_id
 * in place of city_id. The Parcel constructor reads the six fields in writeToParcel's order, and
 * the all-fields constructor takes them in that same order. Values are stored unchecked, nulls
 * included.
 */
package com.valvanex.models.failovers;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class CountryFailover implements Parcelable {

    /**
     * The Json annotation gives the key Moshi maps; a boxed Integer remains null when the JSON
     * leaves its key out.
     */
    @Json(name = "id")
    private Integer id;
    @Json(name = "country_id")
    private Integer country_id;
    @Json(name = "failover_id")
    private Integer failover_id;
    @Json(name = "protocol_id")
    private Integer protocol_id;
    @Json(name = "is_updated")
    private Integer is_updated;
    @Json(name = "is_deleted")
    private Integer is_deleted;

    /**
     * Reads the values in the order writeToParcel wrote them. Reordering either method alone would
     * put country_id and the rest into the wrong fields.
     */
    public CountryFailover(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        country_id = (Integer) in.readValue(Integer.class.getClassLoader());
        failover_id = (Integer) in.readValue(Integer.class.getClassLoader());
        protocol_id = (Integer) in.readValue(Integer.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
    }


    public Integer getCountry_id() {
        return country_id;
    }

    public Integer getFailover_id() {
        return failover_id;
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


    public void setCountry_id(Integer country_id) {
        this.country_id = country_id;
    }

    public void setFailover_id(Integer failover_id) {
        this.failover_id = failover_id;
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

    /**
     * Returns 0 because nothing special, such as a file descriptor, is written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeValue prefixes a type tag, so null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(country_id);
        dest.writeValue(failover_id);
        dest.writeValue(protocol_id);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
    }

    /**
     * Android resolves this CREATOR field by name when reading instances or arrays from a Parcel.
     */
    public static final Creator<CountryFailover> CREATOR = new Creator<CountryFailover>() {
        @Override
        public CountryFailover createFromParcel(Parcel in) {
            return new CountryFailover(in);
        }

        @Override
        public CountryFailover[] newArray(int size) {
            return new CountryFailover[size];
        }
    };

    public CountryFailover() {
    }

    /**
     * Arguments come in field order, which matches the parcel order.
     */
    public CountryFailover(Integer id, Integer country_id, Integer failover_id, Integer protocol_id, Integer is_updated, Integer is_deleted) {
        this.id = id;
        this.country_id = country_id;
        this.failover_id = failover_id;
        this.protocol_id = protocol_id;
        this.is_updated = is_updated;
        this.is_deleted = is_deleted;
    }
}
