/*
 * Data holder linking a channel_id to a protocol_id and a failover_id, mapped from JSON by Gson
 * and copyable through an Android Parcel. Fields are stored as given with no checks. The Parcel
 * constructor must read them in the same order that writeToParcel writes them.
 */
package com.valvanex.models.channels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelsProtocol implements Parcelable {

    /**
     * All fields are boxed Integers, so a key absent from the JSON stays null. SerializedName
     * names the JSON key, and Expose only matters when Gson excludes unannotated fields.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("channel_id")
    @Expose
    private Integer channel_id;
    @SerializedName("protocol_id")
    @Expose
    private Integer protocol_id;
    @SerializedName("failover_id")
    @Expose
    private Integer failover_id;
    @SerializedName("is_updated")
    @Expose
    private Integer is_updated;
    @SerializedName("is_deleted")
    @Expose
    private Integer is_deleted;

    /**
     * Reads the six values back in the order writeToParcel wrote them; a mismatch would put values
     * into the wrong fields.
     */
    public ChannelsProtocol(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        channel_id = (Integer) in.readValue(Integer.class.getClassLoader());
        protocol_id = (Integer) in.readValue(Integer.class.getClassLoader());
        failover_id = (Integer) in.readValue(Integer.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
    }


    public Integer getChannel_id() {
        return channel_id;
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

    public void setChannel_id(Integer channel_id) {
        this.channel_id = channel_id;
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
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so the constructor restores null fields as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(channel_id);
        dest.writeValue(protocol_id);
        dest.writeValue(failover_id);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel instances and build typed
     * arrays.
     */
    public static final Creator<ChannelsProtocol> CREATOR = new Creator<ChannelsProtocol>() {
        @Override
        public ChannelsProtocol createFromParcel(Parcel in) {
            return new ChannelsProtocol(in);
        }

        @Override
        public ChannelsProtocol[] newArray(int size) {
            return new ChannelsProtocol[size];
        }
    };

    public ChannelsProtocol() {

    }
}
