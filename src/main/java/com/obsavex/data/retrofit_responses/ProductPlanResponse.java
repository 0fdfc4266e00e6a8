package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.ProductBody;

/**
 * Parcelable wrapper for the product plan call, so plans can travel through a Parcel.
 */
public class ProductPlanResponse implements Parcelable {
    @Expose
    @SerializedName("header")
    private Header header;

    @Expose
    @SerializedName("body")
    private ProductBody body;

    /**
     * Reads header then body, matching writeToParcel; a mismatch would cast the wrong value.
     */
    public ProductPlanResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (ProductBody) in.readValue(ProductBody.class.getClassLoader());
    }

    public static final Creator<ProductPlanResponse> CREATOR = new Creator<ProductPlanResponse>() {
        @Override
        public ProductPlanResponse createFromParcel(Parcel in) {
            return new ProductPlanResponse(in);
        }

        @Override
        public ProductPlanResponse[] newArray(int size) {
            return new ProductPlanResponse[size];
        }
    };

    public ProductBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(ProductBody body) {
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
     * No-arg constructor; header and body stay null until set or filled from JSON.
     */
    public ProductPlanResponse() {}
}
