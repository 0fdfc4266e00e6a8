/*
 * Describes one notification screen as it arrives in the screens list. Its id, name, action, two
 * button labels and two image links each map to a JSON key under both Gson and Moshi. Two
 * transient fields hold a local resource id and a downloaded Bitmap. Both libraries skip transient
 * fields, so these two are filled in only at run time and never travel to or from JSON.
 */
package com.obsavex.data.models.NotificationPolicies;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class NotificationScreens {



    /**
     * Primitive int, so a payload without an id key leaves 0 here rather than null.
     */
    @SerializedName("id")
    @Expose
    @Json(name = "id")
    public int id;
    @SerializedName("name")
    @Expose
    @Json(name = "name")
    public String name;
    @SerializedName("action")
    @Expose
    @Json(name = "action")
    public String action;
    /**
     * button_title and lbl_button_title are separate keys with separate accessors, so setting one
     * leaves the other untouched.
     */
    @SerializedName("button_title")
    @Expose
    @Json(name = "button_title")
    public String button_title;
    @SerializedName("image_link")
    @Expose
    @Json(name = "image_link")
    public String image_link;
    @SerializedName("tab_image_link")
    @Expose
    @Json(name = "tab_image_link")
    public String tab_image_link;
    @SerializedName("lbl_button_title")
    @Expose
    @Json(name = "lbl_button_title")
    public String lbl_button_title;

    /**
     * Stays 0 until code sets it, because no parse ever fills it. Android never hands out 0 as a
     * resource id, so comparing against 0 tells whether a local image was assigned.
     */
    public transient int localImageResId;

    /**
     * Null until code assigns a bitmap. Because the field is transient, a screen rebuilt from JSON
     * starts without its image again, and the bitmap has to be downloaded or assigned anew.
     */
    public transient Bitmap downloadedImage;

    // Getters and Setters
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getTab_image_link() {
        return tab_image_link;
    }

    public void setTab_image_link(String tab_image_link) {
        this.tab_image_link = tab_image_link;
    }

    public String getLbl_button_title() {
        return lbl_button_title;
    }

    public void setLbl_button_title(String lbl_button_title) {
        this.lbl_button_title = lbl_button_title;
    }

    public int getLocalImageResId() {
        return localImageResId;
    }

    public void setLocalImageResId(int localImageResId) {
        this.localImageResId = localImageResId;
    }

    public Bitmap getDownloadedImage() {
        return downloadedImage;
    }

    public void setDownloadedImage(Bitmap downloadedImage) {
        this.downloadedImage = downloadedImage;
    }


}
