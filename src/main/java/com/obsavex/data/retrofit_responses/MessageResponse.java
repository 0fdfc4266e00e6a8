/*
 * Holds a reply that carries only a header, which Moshi fills from the "header" key. It is
 * parceled as a single writeValue entry.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

public class MessageResponse implements Parcelable {

    @Expose
    @Json(name = "header")
    private  Header header;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
    }

    /**
     * No constructor is declared, so CREATOR uses the implicit no-arg one and then sets the
     * private field directly, which a nested class may do. The single read matches the single
     * write in writeToParcel.
     */
    public static final Parcelable.Creator<MessageResponse> CREATOR = new Parcelable.Creator<MessageResponse>() {
        public MessageResponse createFromParcel(Parcel in) {
            MessageResponse response = new MessageResponse();
            response.header = (Header) in.readValue(Header.class.getClassLoader());
            return response;
        }

        public MessageResponse[] newArray(int size) {
            return new MessageResponse[size];
        }
    };

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

}
