/*
 * Data holder pairing an advance_feature_id and a country_id with a failover_id and a protocol_id,
 * mapped from JSON by Moshi and copyable through an Android Parcel. The Json annotations name the
 * JSON keys. The Parcel constructor reverses writeToParcel field by field in the same order, and
 * the all-fields constructor builds an instance directly. Nothing is validated, and nulls pass
 * through every path.
 */
package com.valvanex.models.failovers;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class AvfFailover implements Parcelable {

    /**
     * Each Json annotation gives the key Moshi uses for the field; a boxed Integer stays null when
     * its key is absent.
     */
    @Json(name = "id")
    private Integer id;
    @Json(name = "advance_feature_id")
    private Integer advance_feature_id;
    @Json(name = "failover_id")
    private Integer failover_id;
    @Json(name = "protocol_id")
    private Integer protocol_id;
    @Json(name = "is_updated")
    private Integer is_updated;
    @Json(name = "is_deleted")
    private Integer is_deleted;

    @Json(name = "country_id")
    private Integer country_id;

    /**
     * Reads the seven values in the exact order writeToParcel writes them, ending with country_id.
     * Changing one side alone would misassign every later field.
     */
    public AvfFailover(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        advance_feature_id = (Integer) in.readValue(Integer.class.getClassLoader());
        failover_id = (Integer) in.readValue(Integer.class.getClassLoader());
        protocol_id = (Integer) in.readValue(Integer.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        country_id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * country_id is written last, after is_deleted, and the constructor reads it last to match.
     * writeValue tags each type, so nulls survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(advance_feature_id);
        dest.writeValue(failover_id);
        dest.writeValue(protocol_id);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
        dest.writeValue(country_id);
    }

    /**
     * Android finds this CREATOR field by name to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<AvfFailover> CREATOR = new Creator<AvfFailover>() {
        @Override
        public AvfFailover createFromParcel(Parcel in) {
            return new AvfFailover(in);
        }

        @Override
        public AvfFailover[] newArray(int size) {
            return new AvfFailover[size];
        }
    };

    public Integer getAdvance_feature_id() {
        return advance_feature_id;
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

    public void setAdvance_feature_id(Integer advance_feature_id) {
        this.advance_feature_id = advance_feature_id;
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

    public AvfFailover() {
    }

    /**
     * The parameter order differs from the field order: country_id is the fourth argument but is
     * stored last. For example, new AvfFailover(1, 2, 3, 4, 5, 0, 0) sets failover_id 3,
     * country_id 4 and protocol_id 5.
     */
    public AvfFailover(Integer id, Integer advance_feature_id, Integer failover_id, Integer country_id, Integer protocol_id, Integer is_updated, Integer is_deleted) {
        this.id = id;
        this.advance_feature_id = advance_feature_id;
        this.failover_id = failover_id;
        this.protocol_id = protocol_id;
        this.is_updated = is_updated;
        this.is_deleted = is_deleted;
        this.country_id = country_id;
    }
}
