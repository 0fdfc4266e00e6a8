/*
 * Holds one failover entry: a failover string, its failover_id, and is_updated and is_deleted
 * values, mapped from JSON keys by Gson. It parcels its four fields in declaration order with
 * writeValue, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order. Each field is a String or a boxed Integer, so null values stay null through parceling.
 */
package com.valvanex.models.proxychannels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProxyFailover implements Parcelable
{

    @Expose
    @SerializedName("failover")
    private String failover;
    @Expose
    @SerializedName("failover_id")
    private Integer failover_id;
    @Expose
    @SerializedName("is_updated")
    private Integer is_updated;
    @Expose
    @SerializedName("is_deleted")
    private Integer is_deleted;
    public final static Creator<ProxyFailover> CREATOR = new Creator<ProxyFailover>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ProxyFailover createFromParcel(Parcel in) {
            return new ProxyFailover(in);
        }

        public ProxyFailover[] newArray(int size) {
            return (new ProxyFailover[size]);
        }

    }
            ;

    /**
     * Reads the String first and then the three Integers, matching writeToParcel. Because the
     * first value is a String and the rest are Integers, moving the String read to another
     * position fails the cast with ClassCastException instead of passing unnoticed.
     */
    protected ProxyFailover(Parcel in) {
        this.failover = ((String) in.readValue((String.class.getClassLoader())));
        this.failover_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.is_updated = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.is_deleted = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public ProxyFailover() {
    }

    public String getFailover() {
        return failover;
    }

    public void setFailover(String failover) {
        this.failover = failover;
    }

    public Integer getFailover_id() {
        return failover_id;
    }

    public void setFailover_id(Integer failover_id) {
        this.failover_id = failover_id;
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

    /**
     * writeValue carries null or missing values without a separate presence flag for each field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(failover);
        dest.writeValue(failover_id);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
    }

    public int describeContents() {
        return  0;
    }

}
