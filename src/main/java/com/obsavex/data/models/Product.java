/*
 * Holds one product parsed from JSON by Gson (an id, a trial period and a list of APackage
 * entries) and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order, because a Parcel carries no
 * field names.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable {

    @SerializedName("iProductId")
    @Expose
    private Integer iProductId;

    public Integer getITrialPeriod() {
        return iTrialPeriod;
    }

    public void setITrialPeriod(Integer iTrialPeriod) {
        this.iTrialPeriod = iTrialPeriod;
    }

    /**
     * Boxed, so a missing JSON key leaves null, and writeValue and readValue carry that null
     * through a Parcel unchanged.
     */
    @SerializedName("iTrialPeriod")
    @Expose
    private Integer iTrialPeriod;
    @SerializedName("aPackages")
    @Expose
    private List<APackage> aPackages = null;

    public Product() {
    }

    public Integer getIProductId() {
        return iProductId;
    }

    public void setIProductId(Integer iProductId) {
        this.iProductId = iProductId;
    }

    public List<APackage> getAPackages() {
        return aPackages;
    }

    public void setAPackages(List<APackage> aPackages) {
        this.aPackages = aPackages;
    }

    /**
     * Reads in the order writeToParcel writes: id, then trial period, then the package list.
     * aPackages is always set to a new list here, so a Product rebuilt from a Parcel has a list
     * object even where a JSON-parsed one could hold null.
     */
    public Product(Parcel in) {
        iProductId = (Integer) in.readValue(Integer.class.getClassLoader());
        iTrialPeriod = (Integer) in.readValue(Integer.class.getClassLoader());
        aPackages = new ArrayList<APackage>();
        in.readList(aPackages, APackage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(iProductId);
        dest.writeValue(iTrialPeriod);
        dest.writeList(aPackages);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };


}
