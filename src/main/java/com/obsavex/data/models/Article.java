/*
 * Maps one article from JSON through the Moshi @Json names; @Expose also marks every field for
 * Gson setups that serialize only exposed fields. Every field is a String or a boxed Integer, so
 * any key missing from the JSON leaves its field null.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class Article {
    @Json(name ="id")
    @Expose
    private Integer id;

    @Json(name ="title")
    @Expose
    private String title;

    @Json(name = "image")
    @Expose
    private String image;

    @Json(name ="description")
    @Expose
    private String description;

    @Json(name ="url")
    @Expose
    private String url;

    /**
     * added_on and updated_on are kept as the raw strings, and nothing here parses them as dates.
     */
    @Json(name ="added_on")
    @Expose
    private String addedOn;

    @Json(name ="updated_on")
    @Expose
    private String updatedOn;

    /**
     * isFeatured is an Integer, so comparing it with a number unboxes it, and that throws
     * NullPointerException when the key was missing.
     */
    @Json(name ="is_featured")
    @Expose
    private Integer isFeatured;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public Integer getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(Integer isFeatured) {
        this.isFeatured = isFeatured;
    }
}
