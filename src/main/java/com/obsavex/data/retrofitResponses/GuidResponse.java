/*
 * Wraps a reply made of a Header and a GuidBody, named for Gson via @SerializedName. It is
 * Parcelable so it can ride in Intents or Bundles. Serialization writes header then body, and the
 * Parcel constructor reads them back in that same sequence.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.GuidBody;
import com.obsavex.data.models.Header;

public class GuidResponse implements Parcelable {

    @SerializedName("header")
    @Expose
    public Header header;
    @SerializedName("body")
    @Expose
    public GuidBody body;

    public GuidBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(GuidBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Any new field must be appended here and read at the same position in the Parcel constructor,
     * or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public GuidResponse() {
    }

    /**
     * Casts each readValue result. A stored null passes through unchanged.
     */
    public GuidResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (GuidBody) in.readValue(GuidBody.class.getClassLoader());
    }

    /**
     * Android looks up this static field to recreate instances and typed arrays.
     */
    public static final Parcelable.Creator<GuidResponse> CREATOR = new Parcelable.Creator<GuidResponse>() {
        @Override
        public GuidResponse createFromParcel(Parcel source) {
            return new GuidResponse(source);
        }

        @Override
        public GuidResponse[] newArray(int size) {
            return new GuidResponse[size];
        }
    };

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
