/*
 * Holds one city record read from JSON through Moshi's @Json names, with Gson's @Expose on the
 * same fields, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must walk the fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A city of the inventory and the country it belongs to, with the is_free, is_updated and
 * is_deleted flags. Every number is a boxed Integer and stays null when its key is missing.
 */
public class City implements Parcelable {

    @Expose
    @com.squareup.moshi.Json(name = "id")
    private Integer id;
    @Expose
    @com.squareup.moshi.Json(name = "city_name")
    private String city_name;
    @Expose
    @com.squareup.moshi.Json(name = "country_id")
    private Integer country_id;
    @Expose
    @com.squareup.moshi.Json(name = "is_free")
    private Integer is_free;
    @Expose
    @com.squareup.moshi.Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @com.squareup.moshi.Json(name = "is_updated")
    private Integer is_updated;

    public Integer getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }

    public Integer getCountry_id() {
        return country_id;
    }

    public Integer getIs_free() {
        return is_free;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed Integer, so a null id or flag comes back null instead of 0.
        dest.writeValue(this.id);
        dest.writeString(this.city_name);
        dest.writeValue(this.country_id);
        dest.writeValue(this.is_free);
        dest.writeValue(this.is_deleted);
        dest.writeValue(this.is_updated);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Leaves every field null; with no setters, values arrive only through JSON binding or the
     * Parcel constructor.
     */
    public City() {
    }

    public City(Parcel in) {
        // Reads back in write order: id, city_name, country_id, is_free, is_deleted, is_updated.
        // Swapping two Integer reads would still cast cleanly and quietly move one flag into
        // another's field.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.city_name = in.readString();
        this.country_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_free = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
