/*
 * Holds one record linking a country_id, an advance_feature_id and a purpose_id, with status,
 * is_deleted and is_updated values. The record is read from JSON by Gson or Moshi and passed
 * between Android components as a Parcel. Both JSON libraries map the same snake_case keys: @Json
 * names the key for Moshi, and @Expose keeps the field when Gson is built to skip unannotated
 * fields. The Parcel constructor and writeToParcel must handle the seven fields in the same order,
 * because the parcel carries values without names.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class CountryAdvanceFeature implements Parcelable {

    /**
     * Every field is a boxed Integer, so a key missing from the JSON or a null written to the
     * parcel leaves it null; callers that unbox a getter result must check for null first.
     */
    @Expose
    @Json(name = "id")
    private Integer id;
    @Expose
    @Json(name = "country_id")
    private Integer country_id;
    @Expose
    @Json(name = "advance_feature_id")
    private Integer advance_feature_id;
    @Expose
    @Json(name = "purpose_id")
    private Integer purpose_id;
    @Expose
    @Json(name = "status")
    private Integer status;
    @Expose
    @Json(name = "is_deleted")
    private Integer is_deleted;
    @Expose
    @Json(name = "is_updated")
    private Integer is_updated;

    /**
     * Android's Parcelable contract requires this public static CREATOR; it rebuilds instances
     * through the Parcel constructor and allocates typed arrays for collections of them.
     */
    public final static Creator<CountryAdvanceFeature> CREATOR = new Creator<CountryAdvanceFeature>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CountryAdvanceFeature createFromParcel(Parcel in) {
            return new CountryAdvanceFeature(in);
        }

        public CountryAdvanceFeature[] newArray(int size) {
            return (new CountryAdvanceFeature[size]);
        }

    };

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; readValue follows the
     * type tag written by writeValue, so a null slot returns null rather than failing.
     */
    public CountryAdvanceFeature(Parcel in) {
        id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        country_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        advance_feature_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        purpose_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        status = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_deleted = ((Integer) in.readValue((Integer.class.getClassLoader())));
        is_updated = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public CountryAdvanceFeature() {
    }

    public Integer getAdvance_feature_id() {
        return advance_feature_id;
    }

    public Integer getCountry_id() {
        return country_id;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public Integer getPurpose_id() {
        return purpose_id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAdvance_feature_id(Integer advance_feature_id) {
        this.advance_feature_id = advance_feature_id;
    }

    public void setCountry_id(Integer country_id) {
        this.country_id = country_id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public void setPurpose_id(Integer purpose_id) {
        this.purpose_id = purpose_id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(country_id);
        dest.writeValue(advance_feature_id);
        dest.writeValue(purpose_id);
        dest.writeValue(status);
        dest.writeValue(is_deleted);
        dest.writeValue(is_updated);
    }
}
