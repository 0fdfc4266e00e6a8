/*
 * Data holder for a failover string with its failover_id and two Integer fields, mapped from JSON
 * by Moshi and copyable through an Android Parcel. Unlike the other failover holders, it has no
 * separate id field. The Parcel constructor reads the four values in writeToParcel's order.
 */
package com.valvanex.models.failovers;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Failover implements Parcelable {
    /**
     * Moshi fills this String from the failover key; it stays null if the key is absent.
     */
    @Json(name = "failover")
    private String failover;
    @Json(name = "failover_id")
    private Integer failover_id;
    @Json(name = "is_updated")
    private Integer is_updated;
    @Json(name = "is_deleted")
    private Integer is_deleted;

    /**
     * The read order must match writeToParcel: the failover string first, then the three Integers.
     */
    public Failover(Parcel in) {
        failover = (String) in.readValue(String.class.getClassLoader());
        failover_id = (Integer) in.readValue(Integer.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so a null failover string is restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(failover);
        dest.writeValue(failover_id);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
    }

    /**
     * Android looks up this CREATOR by name to rebuild instances and arrays.
     */
    public static final Creator<Failover> CREATOR = new Creator<Failover>() {
        @Override
        public Failover createFromParcel(Parcel in) {
            return new Failover(in);
        }

        @Override
        public Failover[] newArray(int size) {
            return new Failover[size];
        }
    };

    public String getFailover() {
        return failover;
    }

    public Integer getFailover_id() {
        return failover_id;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public void setFailover(String failover) {
        this.failover = failover;
    }

    public void setFailover_id(Integer failover_id) {
        this.failover_id = failover_id;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public Failover() {
    }

    public Failover(String failover, Integer failover_id, Integer is_updated, Integer is_deleted) {
        this.failover = failover;
        this.failover_id = failover_id;
        this.is_updated = is_updated;
        this.is_deleted = is_deleted;
    }
}
