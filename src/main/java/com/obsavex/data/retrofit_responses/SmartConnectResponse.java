/*
 * Holds a smart-connect reply made of a header plus a body, which Moshi fills from the "header"
 * and "body" keys, and makes it Parcelable. writeToParcel writes the header and then the body with
 * writeValue. CREATOR passes the Parcel to the Parcel constructor, which reads both back in that
 * order.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.SmartConnectBody;
import com.squareup.moshi.Json;

public class SmartConnectResponse implements Parcelable {
    @Expose
    @Json(name = "header")
    private Header header;
    @Expose
    @Json(name = "body")
    private SmartConnectBody body;

    /**
     * The read order must mirror writeToParcel, header first, or each cast receives the other
     * field's value.
     */
    public SmartConnectResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (SmartConnectBody) in.readValue(SmartConnectBody.class.getClassLoader());
    }

    public static final Creator<SmartConnectResponse> CREATOR = new Creator<SmartConnectResponse>() {
        @Override
        public SmartConnectResponse createFromParcel(Parcel in) {
            return new SmartConnectResponse(in);
        }

        @Override
        public SmartConnectResponse[] newArray(int size) {
            return new SmartConnectResponse[size];
        }
    };

    public SmartConnectBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(SmartConnectBody body) {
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
     * Brings back the no-arg constructor that the Parcel constructor would otherwise remove.
     */
    public SmartConnectResponse() {}
}
