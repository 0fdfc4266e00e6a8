/*
 * Holds a reply whose body is a PskModel, which Moshi fills from the "header" and "body" keys.
 * Both values are parceled with writeValue, and CREATOR builds an empty instance and reads the
 * header and then the body, matching the write order.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

public class PSKResponse implements Parcelable {
    @Expose
    @Json(name = "header")
    private Header header;
    @Expose
    @Json(name = "body")
    private PskModel body;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public static final Parcelable.Creator<PSKResponse> CREATOR = new Parcelable.Creator<PSKResponse>() {
        public PSKResponse createFromParcel(Parcel in) {
            PSKResponse response = new PSKResponse();
            response.header = (Header) in.readValue(Header.class.getClassLoader());
            // Passing PskModel's class loader lets readValue locate that Parcelable class when
            // rebuilding the body.
            response.body = (PskModel) in.readValue(PskModel.class.getClassLoader());
            return response;
        }

        public PSKResponse[] newArray(int size) {
            return new PSKResponse[size];
        }
    };

    public Header getHeader() {
        return header;
    }

    /**
     * Returns the field mapped from the "body" key. This getter and setPskModel are named after
     * the model type rather than the JSON key.
     */
    public PskModel getPsk() {
        return body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPskModel(PskModel pskModel) {
        this.body = pskModel;
    }

}
