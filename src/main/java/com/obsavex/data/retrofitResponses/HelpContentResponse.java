/*
 * Represents a help-content reply as a Header and a HelpBody under the Gson keys "header" and
 * "body". Parcelable support lets the reply move between Android components. writeToParcel writes
 * header and then body, and the Parcel constructor must read them in that order.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.HelpBody;

public class HelpContentResponse implements Parcelable{

    @SerializedName("header")
    @Expose
    public Header header;
    @SerializedName("body")
    @Expose
    public HelpBody body;

    public HelpBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(HelpBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Keep this sequence matched with the Parcel constructor, since a Parcel has no field names to
     * rely on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public HelpContentResponse() {
    }

    /**
     * readValue uses each class's loader to find the concrete type before casting.
     */
    public HelpContentResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (HelpBody) in.readValue(HelpBody.class.getClassLoader());
    }

    /**
     * Android requires this static CREATOR to rebuild parcelled objects. It forwards to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<HelpContentResponse> CREATOR = new Parcelable.Creator<HelpContentResponse>() {
        @Override
        public HelpContentResponse createFromParcel(Parcel source) {
            return new HelpContentResponse(source);
        }

        @Override
        public HelpContentResponse[] newArray(int size) {
            return new HelpContentResponse[size];
        }
    };

    /**
     * Returns zero because no special objects such as file descriptors are included.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
