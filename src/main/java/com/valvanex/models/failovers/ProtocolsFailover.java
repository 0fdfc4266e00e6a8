/*
 * Data holder pairing a protocol_id with a failover_id, mapped from JSON by Moshi and copyable
 * through an Android Parcel. The Parcel constructor reads the five fields in the order
 * writeToParcel writes them. The all-fields constructor takes them in that same order, with
 * protocol_id before failover_id. Values are stored without checks.
 */
package com.valvanex.models.failovers;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ProtocolsFailover implements Parcelable {

    /**
     * Each Json annotation names the key Moshi maps; a boxed Integer stays null when its key is
     * absent.
     */
    @Json(name = "id")
    private Integer id;
    @Json(name = "protocol_id")
    private Integer protocol_id;
    @Json(name = "failover_id")
    private Integer failover_id;
    @Json(name = "is_updated")
    private Integer is_updated;
    @Json(name = "is_deleted")
    private Integer is_deleted;

    /**
     * Reads in write order. Here protocol_id comes before failover_id, unlike CityFailover and
     * CountryFailover, where failover_id comes first.
     */
    public ProtocolsFailover(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        protocol_id = (Integer) in.readValue(Integer.class.getClassLoader());
        failover_id = (Integer) in.readValue(Integer.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue adds a type tag before each value, so nulls survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(protocol_id);
        dest.writeValue(failover_id);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
    }

    /**
     * Android finds this CREATOR field by name to unparcel instances and typed arrays.
     */
    public static final Creator<ProtocolsFailover> CREATOR = new Creator<ProtocolsFailover>() {
        @Override
        public ProtocolsFailover createFromParcel(Parcel in) {
            return new ProtocolsFailover(in);
        }

        @Override
        public ProtocolsFailover[] newArray(int size) {
            return new ProtocolsFailover[size];
        }
    };

    public ProtocolsFailover() {
    }

    /**
     * Takes protocol_id before failover_id. For example, new ProtocolsFailover(1, 7, 3, 0, 0)
     * stores protocol_id 7 and failover_id 3.
     */
    public ProtocolsFailover(Integer id, Integer protocol_id, Integer failover_id, Integer is_updated, Integer is_deleted) {
        this.id = id;
        this.protocol_id = protocol_id;
        this.failover_id = failover_id;
        this.is_updated = is_updated;
        this.is_deleted = is_deleted;
    }
}
