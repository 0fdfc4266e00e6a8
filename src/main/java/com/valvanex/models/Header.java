package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Header of the inventory, failover and proxy channel responses. Nothing reads its fields, so it
 * keeps none; it is parceled with the body it comes with.
 */
public class Header implements Parcelable {

    public Header() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Header> CREATOR = new Creator<Header>() {
        @Override
        public Header createFromParcel(Parcel source) {
            return new Header();
        }

        @Override
        public Header[] newArray(int size) {
            return new Header[size];
        }
    };
}
