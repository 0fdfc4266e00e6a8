/*
 * Wraps a proxy channel response as a Header plus a proxychannels Body, both marked @Expose and
 * named for Gson by @SerializedName. writeToParcel writes the header and then the body as tagged
 * values. The Parcel constructor, reached through CREATOR, reads them back in that order, and a
 * null header or body stays null.
 */
package com.valvanex.models.proxychannels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvanex.models.Header;

/**
 * Top-level proxy channel response holding a Header and a Body, each parceled as a nested
 * Parcelable. Header is the one the inventory response uses too.
 */
public class ProxyChannelsModel implements Parcelable
{

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private Body body;
    public final static Creator<ProxyChannelsModel> CREATOR = new Creator<ProxyChannelsModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ProxyChannelsModel createFromParcel(Parcel in) {
            return new ProxyChannelsModel(in);
        }

        public ProxyChannelsModel[] newArray(int size) {
            return (new ProxyChannelsModel[size]);
        }

    }
            ;

    /**
     * readValue uses the Body class loader to load Body and find its CREATOR, which in turn
     * rebuilds the three lists and the property.
     */
    protected ProxyChannelsModel(Parcel in) {
        this.header = ((Header) in.readValue((Header.class.getClassLoader())));
        this.body = ((Body) in.readValue((Body.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public ProxyChannelsModel() {
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public int describeContents() {
        return  0;
    }

}
