/*
 * Holds an update-check reply made of a header plus a body, which Gson fills through
 * @SerializedName, and lets it cross component boundaries as a Parcelable. writeToParcel writes
 * the header and then the body with writeValue. CREATOR hands the Parcel to the Parcel
 * constructor, which reads them back in that same order.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.CheckForUpdateBody;
import com.obsavex.data.models.Header;

public class CheckUpdateResponse implements Parcelable {
    @SerializedName("header")
    @Expose
    private Header header;

    @SerializedName("body")
    @Expose
    private CheckForUpdateBody body;

    /**
     * Reads must follow the write order in writeToParcel, header first. Swapping them would feed
     * the body value to the Header cast and throw.
     */
    public CheckUpdateResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (CheckForUpdateBody) in.readValue(CheckForUpdateBody.class.getClassLoader());
    }

    public static final Creator<CheckUpdateResponse> CREATOR = new Creator<CheckUpdateResponse>() {
        @Override
        public CheckUpdateResponse createFromParcel(Parcel in) {
            return new CheckUpdateResponse(in);
        }

        @Override
        public CheckUpdateResponse[] newArray(int size) {
            return new CheckUpdateResponse[size];
        }
    };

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
     * Declaring the Parcel constructor removes Java's implicit no-arg one, so this keeps plain
     * construction possible.
     */
    public CheckUpdateResponse() {}
}
