/*
 * Wraps one String taken from the JSON key port_range and carries it as a Parcelable, writing it
 * in writeToParcel and reading it back in the Parcel constructor.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class Iperf implements Parcelable {

    @Json(name = "port_range")
    @Expose
    private String port_range;

    public Iperf() {
    }

    /**
     * Reads back the single value that writeToParcel stored; a null port_range comes back as null.
     */
    public Iperf(Parcel in) {
        port_range = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Iperf> CREATOR = new Creator<Iperf>() {
        @Override
        public Iperf createFromParcel(Parcel in) {
            return new Iperf(in);
        }

        @Override
        public Iperf[] newArray(int size) {
            return new Iperf[size];
        }
    };

    public String getPort_range() {
        return port_range;
    }

    public void setPort_range(String port_range) {
        this.port_range = port_range;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(port_range);
    }
}
