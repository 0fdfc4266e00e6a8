/*
 * Two server filter modes; @SerializedName makes Gson write "include" or "exclude", and toString
 * returns that same lowercase text.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public enum ServerFilterType {
    @SerializedName("include")
    INCLUDE {
        @NotNull
        @Override
        public String toString() {
            return "include";
        }

    },
    @SerializedName("exclude")
    EXCLUDE {
        @NotNull
        @Override
        public String toString() {
            return "exclude";
        }
    }
}
