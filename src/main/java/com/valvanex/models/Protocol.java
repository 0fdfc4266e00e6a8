/*
 * Models one protocol entry from JSON: Integer fields id, number, speed and security, three is_
 * fields, and the strings name, slug and description. It copies all of them across a Parcel. Every
 * field is boxed or a String, so any of them may be null when the key is absent. writeToParcel and
 * the Parcel constructor move the ten values in one fixed order, and CREATOR hands Android's
 * unmarshalling to that constructor.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class Protocol implements Parcelable

{

    /**
     * Integer rather than int lets a missing JSON value stay null instead of becoming 0. Callers
     * that unbox these getters must check for null first, or they get a NullPointerException.
     */
    @Json(name = "id")
    @Expose
    private Integer id;
    @Json(name = "name")
    @Expose
    private String name;
    @Json(name = "slug")
    @Expose
    private String slug;
    @Json(name = "number")
    @Expose
    private Integer number;
    @Json(name = "description")
    @Expose
    private String description;
    @Json(name = "speed")
    @Expose
    private Integer speed;
    @Json(name = "security")
    @Expose
    private Integer security;
    @Json(name = "is_updated")
    @Expose
    private Integer is_updated;
    @Json(name = "is_deleted")
    @Expose
    private Integer is_deleted;
    @Json(name = "is_default")
    @Expose
    private Integer is_default;

    /**
     * No-arg constructor for the JSON libraries and the setters; every field starts as null.
     */
    public Protocol() {
    }

    /**
     * Reads in the order writeToParcel wrote: id, name, slug, number, description, speed,
     * security, is_updated, is_deleted, is_default. If either side is reordered, a String read
     * into an Integer cast throws ClassCastException. Two values of the same type, such as speed
     * and security, would instead swap silently.
     */
    public Protocol(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        slug = (String) in.readValue(String.class.getClassLoader());
        number = (Integer) in.readValue(Integer.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        speed = (Integer) in.readValue(Integer.class.getClassLoader());
        security = (Integer) in.readValue(Integer.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        is_default = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up CREATOR by name to rebuild Protocol objects. newArray returns an array of
     * the given size with all entries null.
     */
    public static final Creator<Protocol> CREATOR = new Creator<Protocol>() {
        @Override
        public Protocol createFromParcel(Parcel in) {
            return new Protocol(in);
        }

        @Override
        public Protocol[] newArray(int size) {
            return new Protocol[size];
        }
    };

    /**
     * The getters return stored values unchanged, null included; nothing here ties slug to name or
     * checks that number is unique.
     */
    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIs_default() {
        return is_default;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public String getName() {
        return name;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getSecurity() {
        return security;
    }

    public String getSlug() {
        return slug;
    }

    public Integer getSpeed() {
        return speed;
    }

    /**
     * The setters accept any value, including null, with no range check on speed or security.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIs_default(Integer is_default) {
        this.is_default = is_default;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setSecurity(Integer security) {
        this.security = security;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue records a type tag before each value, so nulls are allowed. The ten writes must
     * stay in step with the reads in the Parcel constructor, and flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(slug);
        dest.writeValue(number);
        dest.writeValue(description);
        dest.writeValue(speed);
        dest.writeValue(security);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
        dest.writeValue(is_default);
    }

}
