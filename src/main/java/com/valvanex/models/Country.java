/*
 * Holds one country record read from JSON through Moshi's @Json names, with Gson's @Expose on
 * every field, and passes it between Android components as a Parcelable. Latitude and longitude
 * stay strings, and the flag accessors reuse the field names without a get prefix. writeToParcel
 * and the Parcel constructor must list the thirteen fields in the same order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A country of the inventory with its map position, display order, connection tags ("tcp,udp")
 * and the is_free, is_virtual, is_updated and is_deleted flags. Numbers are boxed and stay null
 * when their key is missing.
 */
public class Country implements Parcelable {

    @Expose
    @com.squareup.moshi.Json(name = "id")
    private Integer id;
    @Expose
    @com.squareup.moshi.Json(name = "name")
    private String name;
    @Expose
    @com.squareup.moshi.Json(name = "iso_code")
    private String iso_code;
    @Expose
    @com.squareup.moshi.Json(name = "slug")
    private String slug;
    /**
     * Kept as the text received; nothing here parses it into a number.
     */
    @Expose
    @com.squareup.moshi.Json(name = "latitude")
    private String latitude;
    @Expose
    @com.squareup.moshi.Json(name = "longitude")
    private String longitude;
    /**
     * Boxed, so a missing order stays null rather than 0.
     */
    @Expose
    @com.squareup.moshi.Json(name = "order")
    private Integer order;
    @Expose
    @com.squareup.moshi.Json(name = "status")
    private Integer status;
    /**
     * Kept as one unsplit string.
     */
    @Expose
    @com.squareup.moshi.Json(name = "tags")
    private String tags;
    @Expose
    @com.squareup.moshi.Json(name = "is_free")
    private Integer is_free;
    @Expose
    @com.squareup.moshi.Json(name = "is_virtual")
    private Integer is_virtual;
    @Expose
    @com.squareup.moshi.Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @com.squareup.moshi.Json(name = "is_updated")
    private Integer is_updated;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIso_code() {
        return iso_code;
    }

    public String getSlug() {
        return slug;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getOrder() {
        return order;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    /**
     * The flag accessors return the raw boxed value, so callers must handle null before unboxing.
     */
    public Integer is_free() {
        return is_free;
    }

    public Integer is_virtual() {
        return is_virtual;
    }

    public Integer is_deleted() {
        return is_deleted;
    }

    public Integer is_updated() {
        return is_updated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString and Integers through writeValue; both keep null across
        // the parcel.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.iso_code);
        dest.writeString(this.slug);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeValue(this.order);
        dest.writeValue(this.status);
        dest.writeString(this.tags);
        dest.writeValue(this.is_free);
        dest.writeValue(this.is_virtual);
        dest.writeValue(this.is_deleted);
        dest.writeValue(this.is_updated);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public Country() {
    }

    public Country(Parcel in) {
        // Must mirror writeToParcel exactly: id, name, iso_code, slug, latitude, longitude, order,
        // status, tags, then is_free, is_virtual, is_deleted, is_updated. A new field has to go at
        // the same position in both places.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.iso_code = in.readString();
        this.slug = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tags = in.readString();
        this.is_free = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_virtual = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            // createFromParcel and newArray let Parcel rebuild single objects and arrays.
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
