/*
 * Wraps a reply whose body is a PskModel, holding a psk value and VPN login strings, alongside the
 * usual Header. It is Parcelable, and its CREATOR reads header then body, matching writeToParcel.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

public class PSKResponse implements Parcelable {

    @Expose
    @Json(name = ("header"))
    public Header header;
    public Header getHeader() {
        return this.header;
    }
    public void setHeader(Header header) {
        this.header = header;
    }

    @Expose
    @Json(name = ("body"))
    public PskModel body;

    /**
     * Returns the whole PskModel body, not the psk string. Call getPsk on the result to get that
     * string.
     */
    public PskModel getPsk() {
        return this.body;
    }

    public void setPskModel(PskModel body) {
        this.body = body;
    }

    /**
     * Fills a fresh instance's fields directly instead of going through a Parcel constructor. The
     * body is rebuilt through PskModel's own CREATOR.
     */
    public static final Parcelable.Creator<PSKResponse> CREATOR = new Parcelable.Creator<PSKResponse>() {
        @Override
        public PSKResponse createFromParcel(Parcel in) {
            PSKResponse instance = new PSKResponse();
            instance.header = ((Header) in.readValue((Header.class.getClassLoader())));
            instance.body = ((PskModel) in.readValue((PskModel.class.getClassLoader())));
            return instance;
        }

        @Override
        public PSKResponse[] newArray(int size) {
            return (new PSKResponse[size]);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in the same order as createFromParcel reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }
}
