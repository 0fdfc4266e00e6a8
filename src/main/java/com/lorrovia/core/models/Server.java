/*
 * Carries a single server identifier string that Gson maps from the JSON key nasidentifier.
 */
package com.lorrovia.core.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class Server {
    /**
     * Initialized non-null, so a freshly constructed Server never returns null here.
     */
    @SerializedName("nasidentifier")
    @NotNull
    private String nasIdentifier = "";

    @NotNull
    public final String getNasIdentifier() {
        return this.nasIdentifier;
    }

    public final void setNasIdentifier(@NotNull String nasIdentifier) {
        this.nasIdentifier = nasIdentifier;
    }
}
