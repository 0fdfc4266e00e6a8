/*
 * Models an update-check reply as a Header and a CheckForUpdateBody, named for Gson by
 * @SerializedName. It is Parcelable so Android components can pass it between them. writeToParcel
 * and the Parcel constructor move the two fields in the same order, header then body.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.CheckForUpdateBody;
import com.obsavex.data.models.Header;

public class CheckUpdateResponse implements Parcelable{

    @SerializedName("header")
    @Expose
    public Header header;
    @SerializedName("body")
    @Expose
    public CheckForUpdateBody body;

    public CheckForUpdateBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(CheckForUpdateBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * This order must match the Parcel constructor. writeValue also records each value's type tag,
     * so a null field comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public CheckUpdateResponse() {
    }

    public CheckUpdateResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (CheckForUpdateBody) in.readValue(CheckForUpdateBody.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild instances. It delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CheckUpdateResponse> CREATOR = new Parcelable.Creator<CheckUpdateResponse>() {
        @Override
        public CheckUpdateResponse createFromParcel(Parcel source) {
            return new CheckUpdateResponse(source);
        }

        @Override
        public CheckUpdateResponse[] newArray(int size) {
            return new CheckUpdateResponse[size];
        }
    };

    /**
     * Returns zero because no file descriptors are flagged in the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
