/*
 * Holds a reply made of a header plus a GUID body, which Gson fills through @SerializedName, and
 * makes it Parcelable. writeToParcel writes the header and then the body with writeValue. CREATOR
 * passes the Parcel to the Parcel constructor, which reads them back in that order.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.GuidBody;
import com.obsavex.data.models.Header;

public class GuidResponse implements Parcelable {
    @Expose
    @SerializedName("header")
    private Header header;

    @Expose
    @SerializedName("body")
    private GuidBody body;

    /**
     * The reads must match writeToParcel's order, header then body, or the casts receive the wrong
     * value.
     */
    public GuidResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (GuidBody) in.readValue(GuidBody.class.getClassLoader());
    }

    public static final Creator<GuidResponse> CREATOR = new Creator<GuidResponse>() {
        @Override
        public GuidResponse createFromParcel(Parcel in) {
            return new GuidResponse(in);
        }

        @Override
        public GuidResponse[] newArray(int size) {
            return new GuidResponse[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    /**
     * Restores the no-arg constructor that declaring the Parcel constructor removed.
     */
    public GuidResponse() {}
}
