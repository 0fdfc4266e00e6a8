/*
 * Holds one record with a channel_id, a protocol_id and a failover_id, plus its own id and
 * is_updated and is_deleted values, all read from Gson-named JSON keys. All six fields are boxed
 * Integers. writeToParcel writes them in declaration order with writeValue and the Parcel
 * constructor reads them back in that order, so an absent value stays null through a parcel round
 * trip. Instances appear as elements of the proxy channel Body's proxy_channels_failovers list,
 * which rebuilds them through this class's CREATOR.
 */
package com.valvanex.models.proxychannels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProxyChannelsFailover implements Parcelable
{

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("channel_id")
    private Integer channel_id;
    @Expose
    @SerializedName("protocol_id")
    private Integer protocol_id;
    @Expose
    @SerializedName("failover_id")
    private Integer failover_id;
    @Expose
    @SerializedName("is_updated")
    private Integer is_updated;
    @Expose
    @SerializedName("is_deleted")
    private Integer is_deleted;
    public final static Creator<ProxyChannelsFailover> CREATOR = new Creator<ProxyChannelsFailover>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ProxyChannelsFailover createFromParcel(Parcel in) {
            return new ProxyChannelsFailover(in);
        }

        public ProxyChannelsFailover[] newArray(int size) {
            return (new ProxyChannelsFailover[size]);
        }

    }
            ;

    /**
     * The six reads must follow the write order in writeToParcel exactly. Every field is an
     * Integer, so swapping two reads raises no cast error and silently mixes up the channel,
     * protocol and failover ids.
     */
    protected ProxyChannelsFailover(Parcel in) {
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.channel_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.protocol_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.failover_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.is_updated = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.is_deleted = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public ProxyChannelsFailover() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(Integer channel_id) {
        this.channel_id = channel_id;
    }

    public Integer getProtocol_id() {
        return protocol_id;
    }

    public void setProtocol_id(Integer protocol_id) {
        this.protocol_id = protocol_id;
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
     * The write order is id, channel_id, protocol_id, failover_id, is_updated, is_deleted, the
     * same order as the constructor's reads.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(channel_id);
        dest.writeValue(protocol_id);
        dest.writeValue(failover_id);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
    }

    public int describeContents() {
        return  0;
    }

}
