/*
 * Holds a product id and its package list, mapped from JSON by Gson and passed between components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, value first and list second.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Body implements Parcelable{

    @SerializedName("iProductId")
    @Expose
    private Integer iProductId;
    @SerializedName("aPackages")
    @Expose
    private List<APackage> aPackages = null;

    /**
     * Reads the fields in the order writeToParcel wrote them; changing one order without the other
     * mixes them up.
     */
    protected Body(Parcel in) {
        iProductId = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList adds into an existing list, so it must not be null
        aPackages = new ArrayList<>();
        in.readList(aPackages, APackage.class.getClassLoader());
    }

    public static final Creator<Body> CREATOR = new Creator<Body>() {
        @Override
        public Body createFromParcel(Parcel in) {
            return new Body(in);
        }

        @Override
        public Body[] newArray(int size) {
            return new Body[size];
        }
    };

    /**
     * Leaves the list null until a setter or Gson fills it, so callers of getAPackages must allow
     * for null.
     */
    public Body() {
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(iProductId);
        // Writes the list after the id, the order the Parcel constructor reads it back.
        parcel.writeList(aPackages);
    }
}
