/*
 * Describes one entry of the JSON "screens" array: an int id, a name, two image links, two
 * button-title strings and an action string. Each field is mapped to the same key by matching Gson
 * and Moshi annotations. Two more fields hold image data in memory only. A Bitmap and a local
 * resource id are set through their setters after parsing. Neither is read from JSON or written to
 * it.
 */
package com.obsavex.data.models.notification_policies;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class NotificationScreens {
    /**
     * This is a primitive int, so an entry without an "id" key gets 0.
     */
    @Expose
    @SerializedName("id")
    @Json(name = "id")
    private int id;

    @Expose
    @SerializedName("name")
    @Json(name = "name")
    private String name;


    @Expose
    @SerializedName("image_link")
    @Json(name = "image_link")
    private String image_link;

    @Expose
    @SerializedName("tab_image_link")
    @Json(name="tab_image_link")
    private String tab_image_link;

    @Expose
    @SerializedName("button_title")
    @Json(name = "button_title")
    private String button_title;

    @Expose
    @SerializedName("action")
    @Json(name = "action")
    private String action;

    @Expose
    @SerializedName("lbl_button_title")
    @Json(name = "lbl_button_title")
    private String lbl_button_title;

    // ----- Transient fields (не серіалізуються)
    private transient Bitmap downloadedImage; // Завантажене зображення (Bitmap)
    /**
     * The transient modifier makes both Gson and Moshi skip these two fields. Until a setter runs,
     * the Bitmap is null and the resource id is 0, which is not a valid Android resource id, so 0
     * can be read as "no local image".
     */
    private transient int localImageResId;  // Якщо зображення локальне, тут буде resId

    // Геттер для downloadedImage
    public Bitmap getDownloadedImage() {
        return downloadedImage;
    }

    // Сеттер для downloadedImage
    public void setDownloadedImage(Bitmap downloadedImage) {
        // The Bitmap is held only in memory. A copy rebuilt from JSON has it null again, so it
        // must be set again after parsing.
        this.downloadedImage = downloadedImage;
    }

    // Геттер для localImageResId
    public int getLocalImageResId() {
        return localImageResId;
    }

    // Сеттер для localImageResId
    public void setLocalImageResId(int localImageResId) {
        this.localImageResId = localImageResId;
    }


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

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLbl_button_title() {
        return lbl_button_title;
    }

    public void setLbl_button_title(String lbl_button_title) {
        this.lbl_button_title = lbl_button_title;
    }
}
