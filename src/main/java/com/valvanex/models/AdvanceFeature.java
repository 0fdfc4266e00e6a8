/*
 * Holds one advance-feature record decoded from JSON. Gson @Expose and Moshi @Json annotations map
 * each snake_case key to the field of the same name. As a Parcelable, writeToParcel writes the
 * eight fields in a fixed order, and the Parcel constructor reads them back in that order. CREATOR
 * is how Android reaches that constructor.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class AdvanceFeature implements Parcelable {

    /**
     * Timestamps stay as the raw strings from the JSON, and this class does no date parsing.
     */
    @Expose
    @com.squareup.moshi.Json(name = "created_at")
    private String created_at;
    /**
     * Numeric fields are boxed Integer, so a key missing from the JSON stays null rather than 0,
     * and writeValue and readValue carry that null through a parcel.
     */
    @Expose
    @com.squareup.moshi.Json(name = "id")
    private Integer id;
    @Expose
    @com.squareup.moshi.Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @com.squareup.moshi.Json(name = "is_updated")
    private Integer is_updated;
    @Expose
    @com.squareup.moshi.Json(name = "name")
    private String name;
    @Expose
    @com.squareup.moshi.Json(name = "slug")
    private String slug;
    @Expose
    @com.squareup.moshi.Json(name = "status")
    private Integer status;
    @Expose
    @com.squareup.moshi.Json(name = "updated_at")
    private String updated_at;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, status, is_deleted, is_updated, name, created_at, slug,
        // updated_at, which is not the declaration order. A Parcel stores no field names, so the
        // constructor must read in exactly this order, or values land in the wrong fields or a
        // cast fails.
        dest.writeValue(this.id);
        dest.writeValue(this.status);
        dest.writeValue(this.is_deleted);
        dest.writeValue(this.is_updated);
        dest.writeValue(this.name);
        dest.writeValue(this.created_at);
        dest.writeValue(this.slug);
        dest.writeValue(this.updated_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AdvanceFeature(Parcel in) {
        // Each readValue result is cast to the expected type, so a parcel written in a different
        // order can fail here with ClassCastException.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        created_at = (String) in.readValue(String.class.getClassLoader());
        slug = (String) in.readValue(String.class.getClassLoader());
        updated_at = (String) in.readValue(String.class.getClassLoader());
    }

    public AdvanceFeature() {
    }

    /**
     * CREATOR is the static field Android looks up to rebuild an AdvanceFeature from a parcel.
     */
    public static final Creator<AdvanceFeature> CREATOR = new Creator<AdvanceFeature>() {
        @Override
        public AdvanceFeature createFromParcel(Parcel parcel) {
            return new AdvanceFeature(parcel);
        }

        @Override
        public AdvanceFeature[] newArray(int size) {
            return new AdvanceFeature[size];
        }
    };
}
