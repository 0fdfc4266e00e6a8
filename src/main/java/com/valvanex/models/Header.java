/*
 * Reads its two fields from JSON by Moshi name and restores them from a Parcel without a Parcel
 * constructor: CREATOR builds an empty Header and fills the private fields directly, in the order
 * writeToParcel wrote them.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Header of the inventory, failover and proxy channel responses: the result code (0 = success)
 * and its message, which ApiRequestManager checks; it is parceled with the body it comes with.
 */
public class Header implements Parcelable {

    @com.squareup.moshi.Json(name = "code")
    private Integer code;

    @com.squareup.moshi.Json(name = "message")
    private String message;

    public Header() {
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null code null, and readValue in CREATOR casts it back.
        dest.writeValue(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Header> CREATOR = new Creator<Header>() {
        @Override
        public Header createFromParcel(Parcel source) {
            Header header = new Header();
            header.code = (Integer) source.readValue(Integer.class.getClassLoader());
            header.message = source.readString();
            return header;
        }

        @Override
        public Header[] newArray(int size) {
            return new Header[size];
        }
    };
}
