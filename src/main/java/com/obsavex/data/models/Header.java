/*
 * Gson or Moshi fill code and message from the response; Parcelable lets a Header travel in a
 * Bundle or Intent. writeToParcel writes code, then message, and CREATOR reads them back in that
 * order, so both must change together.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * The "header" object every API response carries: a result code and its message.
 */
public class Header implements Parcelable {

    @SerializedName("code")
    @Expose
    @Json(name = "code")
    private int code;

    @SerializedName("message")
    @Expose
    @Json(name = "message")
    private String message;

    /**
     * CREATOR builds through this constructor and then sets the fields directly.
     */
    public Header() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<Header> CREATOR = new Parcelable.Creator<Header>() {
        public Header createFromParcel(Parcel in) {
            Header header = new Header();
            header.code = in.readInt();
            header.message = in.readString();
            return header;
        }

        public Header[] newArray(int size) {
            return new Header[size];
        }
    };
}
