/*
 * Carries a single verified flag read from JSON and passes it between components as a Parcelable.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuidBody implements Parcelable {


    @SerializedName("verified")
    @Expose
    private boolean verified;

    /**
     * Leaves verified false, and it stays false when the JSON has no "verified" key.
     */
    public GuidBody() { }

    public GuidBody(Parcel in) {
        // Reads back the Boolean that writeToParcel stored and unboxes it; this one read must stay
        // matched with that one write.
        verified = (boolean) in.readValue(boolean.class.getClassLoader());
    }

    public boolean getVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(verified);
    }

    public static final Creator<GuidBody> CREATOR = new Creator<GuidBody>() {
        @Override
        public GuidBody createFromParcel(Parcel in) {
            return new GuidBody(in);
        }

        @Override
        public GuidBody[] newArray(int size) {
            return new GuidBody[size];
        }
    };

}
