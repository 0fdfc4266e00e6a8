/*
 * Carries a smart-connect reply as a Header and a SmartConnectBody, named for Moshi by @Json. It
 * implements Parcelable so the reply can move between components. writeToParcel and the Parcel
 * constructor pass header and then body in one fixed sequence.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.SmartConnectBody;
import com.squareup.moshi.Json;

public class SmartConnectResponse implements Parcelable {
    @Expose
    @Json(name = ("header"))
    public Header header;
    public Header getHeader() {
        return this.header;
    }
    public void setHeader(Header header) {
        this.header = header;
    }
    @Expose
    @Json(name = ("body"))
    public SmartConnectBody body;
    public SmartConnectBody getBody() {
        return this.body;
    }
    public void setBody(SmartConnectBody body) {
        this.body = body;
    }

    /**
     * This order must match the Parcel constructor. writeValue tags each value's type, so nulls
     * round-trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public SmartConnectResponse() {
    }

    /**
     * Each readValue result is cast to the field's type, using that class's loader.
     */
    public SmartConnectResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (SmartConnectBody) in.readValue(SmartConnectBody.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR by name. It forwards to the Parcel constructor.
     */
    public static final Parcelable.Creator<SmartConnectResponse> CREATOR = new Parcelable.Creator<SmartConnectResponse>() {
        @Override
        public SmartConnectResponse createFromParcel(Parcel source) {
            return new SmartConnectResponse(source);
        }

        @Override
        public SmartConnectResponse[] newArray(int size) {
            return new SmartConnectResponse[size];
        }
    };

    /**
     * Returns zero because no file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
