/*
 * Lists the IP translation modes, where each constant's Gson name and toString return the same
 * lowercase text, so "non_nat" maps to NON_NAT in both JSON and strings.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public enum IPTranslation {
    @SerializedName("auto")
    AUTO {
        @Override
        @NotNull
        public String toString() {
            return "auto";
        }
    },

    @SerializedName("nat")
    NAT {
        @Override
        @NotNull
        public String toString() {
            return "nat";
        }
    },

    @SerializedName("non_nat")
    NON_NAT {
        @Override
        @NotNull
        public String toString() {
            return "non_nat";
        }
    }
}
