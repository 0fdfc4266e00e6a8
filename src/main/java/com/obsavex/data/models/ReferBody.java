/*
 * Holds a referral entry parsed from JSON by Gson: texts for a title, description, button and
 * share message, a referral URL, and an id and status. It only has getters and setters and does
 * not implement Parcelable, unlike the Parcelable models beside it.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferBody {
    @SerializedName("button_text")
    @Expose
    private String button_text;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * id and status are boxed Integers, so either one is null when its key is missing from the
     * JSON. Callers that unbox them must check for null first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("referral_url")
    @Expose
    private String referral_url;
    @SerializedName("share_message")
    @Expose
    private String share_message;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("title")
    @Expose
    private String title;

    public String getButton_text() {
        return button_text;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getReferral_url() {
        return referral_url;
    }

    public String getShare_message() {
        return share_message;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReferral_url(String referral_url) {
        this.referral_url = referral_url;
    }

    public void setShare_message(String share_message) {
        this.share_message = share_message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
