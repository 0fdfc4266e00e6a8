/*
 * Holds six nullable Integer fields (a record id, purpose, failover and protocol ids, plus
 * is_updated and is_deleted values) and carries them between JSON and Android Parcels. Moshi maps
 * each field from the snake_case key named in its @Json annotation. For parceling, writeToParcel
 * writes the six fields in a fixed order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.valvanex.models.failovers;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PurposeFailover implements Parcelable {

    @Json(name = "id")
    private Integer id;
    @Json(name = "purpose_id")
    private Integer purpose_id;
    @Json(name = "failover_id")
    private Integer failover_id;
    @Json(name = "protocol_id")
    private Integer protocol_id;
    @Json(name = "is_updated")
    private Integer is_updated;
    @Json(name = "is_deleted")
    private Integer is_deleted;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts each value into the wrong field. readValue gives back null for a null that
     * was written, so absent ids survive the round trip.
     */
    public PurposeFailover(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.purpose_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.failover_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.protocol_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only Integer values and no file descriptors.
        return 0;
    }

    /**
     * Android reads this static field to recreate instances from a Parcel; newArray only allocates
     * an array of the given size filled with nulls.
     */
    public static final Creator<PurposeFailover> CREATOR = new Creator<PurposeFailover>() {
        @Override
        public PurposeFailover createFromParcel(Parcel source) {
            return new PurposeFailover(source);
        }

        @Override
        public PurposeFailover[] newArray(int size) {
            return new PurposeFailover[size];
        }
    };

    /**
     * No args constructor for use in serialization
     */
    public PurposeFailover() {
    }

    /**
     * Stores every argument as given, with no null or range checks.
     */
    public PurposeFailover(Integer id, Integer purpose_id, Integer failover_id, Integer protocol_id, Integer is_updated, Integer is_deleted) {
        super();
        this.id = id;
        this.purpose_id = purpose_id;
        this.failover_id = failover_id;
        this.protocol_id = protocol_id;
        this.is_updated = is_updated;
        this.is_deleted = is_deleted;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPurpose_id() {
        return purpose_id;
    }

    public void setPurpose_id(Integer purpose_id) {
        this.purpose_id = purpose_id;
    }

    public Integer getFailover_id() {
        return failover_id;
    }

    public void setFailover_id(Integer failover_id) {
        this.failover_id = failover_id;
    }

    public Integer getProtocol_id() {
        return protocol_id;
    }

    public void setProtocol_id(Integer protocol_id) {
        this.protocol_id = protocol_id;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeInt so that a null Integer is written as a null
        // marker instead of failing on unboxing.
        dest.writeValue(this.id);
        dest.writeValue(this.purpose_id);
        dest.writeValue(this.failover_id);
        dest.writeValue(this.protocol_id);
        dest.writeValue(this.is_updated);
        dest.writeValue(this.is_deleted);
    }
}
