/*
 * Carries a reply that holds only a Header, under the JSON key "header". It is made Parcelable by
 * writing and reading that single value.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

public class MessageResponse implements Parcelable {


    @Expose
    @Json(name = ("header"))
    public Header header;
    public Header getHeader() {
        return this.header;
    }
    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Builds through the implicit no-argument constructor and sets the field directly, because the
     * class declares no Parcel constructor.
     */
    public static final Parcelable.Creator<MessageResponse> CREATOR = new Parcelable.Creator<MessageResponse>() {
        @Override
        public MessageResponse createFromParcel(Parcel in) {
            MessageResponse instance = new MessageResponse();
            instance.header = ((Header) in.readValue((Header.class.getClassLoader())));
            return instance;
        }

        @Override
        public MessageResponse[] newArray(int size) {
            return (new MessageResponse[size]);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the header, which is the one value createFromParcel reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
    }
}
