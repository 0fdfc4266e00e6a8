/*
 * Wraps the products array of a JSON response, mapped by Gson, and makes that list Parcelable so
 * it can travel between Android components. Each Product in it is written and read through the
 * Parcel list calls.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductBody implements Parcelable {

    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public ProductBody() {
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * readList fills this fresh ArrayList in place and uses Product's class loader to rebuild each
     * element through Product's CREATOR.
     */
    public ProductBody(Parcel in) {
        products = new ArrayList<Product>();
        in.readList(products, Product.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(products);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ProductBody> CREATOR = new Parcelable.Creator<ProductBody>() {
        @Override
        public ProductBody createFromParcel(Parcel in) {
            return new ProductBody(in);
        }

        @Override
        public ProductBody[] newArray(int size) {
            return new ProductBody[size];
        }
    };


}
