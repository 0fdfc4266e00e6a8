/*
 * Pairs a response Header with a failover Body, stored in fields named by Moshi @Json keys. To
 * cross component boundaries it parcels both as nested values, header first, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order. Either field may be null
 * and stays null through the round trip.
 */
package com.valvanex.models.failovers;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.valvanex.models.Header;

/**
 * This is the Model of API Failoverlist json response received.
 */
public class FailoverModel implements Parcelable
{

    @Json(name = "header")
    private Header header;
    @Json(name = "body")
    private Body body;
    /**
     * Android finds this static CREATOR when unparceling a FailoverModel, including when one was
     * written into a Parcel with writeValue.
     */
    public final static Creator<FailoverModel> CREATOR = new Creator<FailoverModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public FailoverModel createFromParcel(Parcel in) {
            return new FailoverModel(in);
        }

        public FailoverModel[] newArray(int size) {
            return (new FailoverModel[size]);
        }

    }
            ;

    /**
     * readValue rebuilds the Body through Body's own CREATOR, which runs the Body Parcel
     * constructor; the order of these two reads must match writeToParcel.
     */
    protected FailoverModel(Parcel in) {
        this.header = ((Header) in.readValue((Header.class.getClassLoader())));
        this.body = ((Body) in.readValue((Body.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public FailoverModel() {
    }

    /**
     * 
     * @param header
     * @param body
     */
    public FailoverModel(Header header, Body body) {
        super();
        this.header = header;
        this.body = body;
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

    /**
     * writeValue tags each value with its type so that readValue can choose the right reader, and
     * it writes a null tag for a missing header or body.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public int describeContents() {
        return  0;
    }

}
