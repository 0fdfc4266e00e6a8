/*
 * Holds the body of a proxy channel response: the channel list, the proxy failover list, the list
 * of channel-to-failover records and a Properties value, named for Gson by @SerializedName. Every
 * field carries @Expose, so a Gson instance built to skip unexposed fields still maps all four.
 * writeToParcel writes the three lists and then the property, and the Parcel constructor reads
 * them back in that same order.
 */
package com.valvanex.models.proxychannels;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvanex.models.Properties;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Body implements Parcelable
{

    /**
     * Lists start as null, and a response without the matching key leaves its list null, so
     * callers must check before iterating.
     */
    @Expose
    @SerializedName("proxy_channels")
    private List<ProxyChannel> proxy_channels = null;
    @Expose
    @SerializedName("proxy_failovers")
    private List<ProxyFailover> proxy_failovers = null;
    @Expose
    @SerializedName("proxy_channels_failovers")
    private List<ProxyChannelsFailover> proxy_channels_failovers = null;
    @Expose
    @SerializedName("property")
    private Properties property;
    public final static Creator<Body> CREATOR = new Creator<Body>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Body createFromParcel(Parcel in) {
            return new Body(in);
        }

        public Body[] newArray(int size) {
            return (new Body[size]);
        }

    }
            ;

    /**
     * The read order mirrors writeToParcel; a mismatch would put one list's data into another.
     * Each element class loader lets readArrayList rebuild ProxyChannel, ProxyFailover and
     * ProxyChannelsFailover entries through their own CREATOR fields.
     */
    @SuppressWarnings("unchecked")
    protected Body(Parcel in) {
        // readArrayList allocates the list itself and yields null for a list written as null
        this.proxy_channels = in.readArrayList(ProxyChannel.class.getClassLoader());
        this.proxy_failovers = in.readArrayList(ProxyFailover.class.getClassLoader());
        this.proxy_channels_failovers = in.readArrayList(ProxyChannelsFailover.class.getClassLoader());
        this.property = ((Properties) in.readValue((Properties.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public Body() {
    }

    public List<ProxyChannel> getProxy_channels() {
        return proxy_channels;
    }

    public void setProxy_channels(List<ProxyChannel> proxy_channels) {
        this.proxy_channels = proxy_channels;
    }

    public List<ProxyFailover> getProxy_failovers() {
        return proxy_failovers;
    }

    public void setProxy_failovers(List<ProxyFailover> proxy_failovers) {
        this.proxy_failovers = proxy_failovers;
    }

    public List<ProxyChannelsFailover> getProxy_channels_failovers() {
        return proxy_channels_failovers;
    }

    public void setProxy_channels_failovers(List<ProxyChannelsFailover> proxy_channels_failovers) {
        this.proxy_channels_failovers = proxy_channels_failovers;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(proxy_channels);
        dest.writeList(proxy_failovers);
        dest.writeList(proxy_channels_failovers);
        // The property is written last, after the three lists, to match the Parcel constructor.
        dest.writeValue(property);
    }

    public int describeContents() {
        return  0;
    }

    public Properties getProperty() {
        return property;
    }

    public void setProperty(Properties property) {
        this.property = property;
    }
}
