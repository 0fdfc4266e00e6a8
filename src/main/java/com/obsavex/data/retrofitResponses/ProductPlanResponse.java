/*
 * Represents a product-plan reply as a Header and a ProductBody, mapped by Gson from "header" and
 * "body". It implements Parcelable so it can be handed between screens. writeToParcel and the
 * Parcel constructor share one field order, header first and then body.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.ProductBody;

public class ProductPlanResponse implements Parcelable{

    @SerializedName("header")
    @Expose
    public Header header;
    @SerializedName("body")
    @Expose
    public ProductBody body;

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

    /**
     * If a field is added, write it here and read it at the same position in the Parcel
     * constructor. A mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public ProductPlanResponse() {
    }

    /**
     * Each cast relies on the value read being of that type or null.
     */
    public ProductPlanResponse(Parcel in) {
        header = (Header) in.readValue(Header.class.getClassLoader());
        body = (ProductBody) in.readValue(ProductBody.class.getClassLoader());
    }

    /**
     * Android reads this static field to recreate the object, and it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ProductPlanResponse> CREATOR = new Parcelable.Creator<ProductPlanResponse>() {
        @Override
        public ProductPlanResponse createFromParcel(Parcel source) {
            return new ProductPlanResponse(source);
        }

        @Override
        public ProductPlanResponse[] newArray(int size) {
            return new ProductPlanResponse[size];
        }
    };

    /**
     * Returns zero since nothing written needs special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
