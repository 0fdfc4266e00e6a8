/*
 * Carries two integer settings, a protocol number and a multiport value, read from JSON by Moshi
 * under the names in @Json, and makes them Parcelable for passing between Android components.
 * SmartConnect nests one of these and writes it into its own Parcel.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class ProtocolSwitch implements Parcelable {

    @Expose
    @Json(name = "protocol_number")
    private int protocol_number;
    @Expose
    @Json(name = "multiport")
    private int multiport;

    public ProtocolSwitch() {
    }

    public int getProtocolNumber() {
        return protocol_number;
    }

    public void setProtocolNumber(int protocol_number) {
        this.protocol_number = protocol_number;
    }

    public int getMultiport() {
        return multiport;
    }

    public void setMultiport(int multiport) {
        this.multiport = multiport;
    }


    /**
     * writeValue stores the int fields boxed, so each is read back as an Integer and unboxed on
     * assignment. The read order must match writeToParcel, with the protocol number first.
     */
    public ProtocolSwitch(Parcel in) {
        protocol_number = (Integer) in.readValue(Integer.class.getClassLoader());
        multiport = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(protocol_number);
        dest.writeValue(multiport);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ProtocolSwitch> CREATOR = new Parcelable.Creator<ProtocolSwitch>() {
        @Override
        public ProtocolSwitch createFromParcel(Parcel in) {
            return new ProtocolSwitch(in);
        }

        @Override
        public ProtocolSwitch[] newArray(int size) {
            return new ProtocolSwitch[size];
        }
    };
}
