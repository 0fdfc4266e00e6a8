/*
 * Gson and Moshi fill the fields from the underscored JSON keys, which the getter names keep;
 * Serializable lets the whole body go into an Intent or Bundle.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Body of the applications/updates answer: the latest version and what the update screen shows.
 */
public class CheckForUpdateBody implements Serializable {

    /**
     * Kept as the String the server sent; nothing here parses or compares it.
     */
    @SerializedName("version")
    @Expose
    @Json(name = "version")
    private String version;

    @SerializedName("title")
    @Expose
    @Json(name = "title")
    private String title;

    @SerializedName("description")
    @Expose
    @Json(name = "description")
    private String description;

    @SerializedName("release_note")
    @Expose
    @Json(name = "release_note")
    private String release_note;

    /**
     * A primitive boolean, so an answer without force_update reads as false.
     */
    @SerializedName("force_update")
    @Expose
    @Json(name = "force_update")
    private boolean force_update;

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRelease_note() {
        return release_note;
    }

    public boolean getForce_update() {
        return force_update;
    }
}
