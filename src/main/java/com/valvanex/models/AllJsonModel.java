/*
 * Top-level wrapper for a JSON payload that holds a header object and a body object, both mapped
 * by Gson @Expose and Moshi @Json. It parcels the two parts with writeValue, header first, and the
 * Parcel constructor reads them back in that order.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class AllJsonModel implements Parcelable {

    @Expose
    @com.squareup.moshi.Json(name = "header")
    private Header header;
    @Expose
    @com.squareup.moshi.Json(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.header);
        dest.writeValue(this.body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AllJsonModel(Parcel in) {
        // readValue uses the given class loader to resolve the class that writeValue recorded for
        // each part, and a part written as null comes back as null.
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (Body) in.readValue(Body.class.getClassLoader());
    }

    public AllJsonModel() {
    }

    public static final Parcelable.Creator<AllJsonModel> CREATOR = new Parcelable.Creator<AllJsonModel>() {
        @Override
        public AllJsonModel createFromParcel(Parcel source) {
            return new AllJsonModel(source);
        }

        @Override
        public AllJsonModel[] newArray(int size) {
            return new AllJsonModel[size];
        }
    };
}
