/*
 * Carries one String read from the JSON key sTimeStamp, filled by Moshi or Gson, and passes it
 * between components as a Parcelable through writeToParcel, CREATOR and the Parcel constructor.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class Properties implements Parcelable {

    @Json(name = "sTimeStamp")
    @Expose
    private String sTimeStamp;

    public Properties() {
    }

    public Properties(Parcel in) {
        sTimeStamp = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Properties> CREATOR = new Creator<Properties>() {
        @Override
        public Properties createFromParcel(Parcel in) {
            return new Properties(in);
        }

        @Override
        public Properties[] newArray(int size) {
            return new Properties[size];
        }
    };

    /**
     * The getter upper-cases the leading s, giving getSTimeStamp. It returns the raw string, which
     * is never parsed into a time and may be null.
     */
    public String getSTimeStamp() {
        return sTimeStamp;
    }

    public void setSTimeStamp(String sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(sTimeStamp);
    }
}
