/*
 * Holds a help-content reply made of a header plus a help body, which Gson fills from the "header"
 * and "body" keys via @SerializedName, and makes it Parcelable. writeToParcel writes the header
 * and then the body with writeValue. CREATOR rebuilds the object through the Parcel constructor,
 * which reads the two values back in that order.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.HelpBody;

public class HelpContentResponse implements Parcelable {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private HelpBody body;

    /**
     * Keep this read order in step with writeToParcel. Reading the body first would hand a header
     * value to the HelpBody cast.
     */
    public HelpContentResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (HelpBody) in.readValue(HelpBody.class.getClassLoader());
    }

    public static final Creator<HelpContentResponse> CREATOR = new Creator<HelpContentResponse>() {
        @Override
        public HelpContentResponse createFromParcel(Parcel in) {
            return new HelpContentResponse(in);
        }

        @Override
        public HelpContentResponse[] newArray(int size) {
            return new HelpContentResponse[size];
        }
    };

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
     * Needed because the Parcel constructor removes Java's implicit no-arg constructor.
     */
    public HelpContentResponse() {}
}
