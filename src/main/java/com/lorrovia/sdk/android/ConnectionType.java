package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * The type Connection type.
 */
public enum ConnectionType {

    /**
     * Psk connection type.
     */
    @SerializedName("PSK")
    PSK {
        // Gson reads and writes the @SerializedName text. toString is separate, so a rename must
        // update both to keep them matching.
        @Override
        @NotNull public String toString() {
            return "PSK";
        }
    },

    /**
     * Country connection type.
     */
    @SerializedName("Country")
    COUNTRY {
        @Override
        @NotNull public String toString() {
            return "Country";
        }
    },

    /**
     * City connection type.
     */
    @SerializedName("City")
    CITY {
        @Override
        @NotNull public String toString() {
            return "City";
        }
    },

    /**
     * Channel connection type.
     */
    @SerializedName("Channel")
    CHANNEL {
        @Override
        @NotNull public String toString() {
            return "Channel";
        }
    },

    /**
     * Smart connect connection type.
     */
    @SerializedName("SmartConnect")
    SMART_CONNECT {
        @Override
        @NotNull public String toString() {
            return "SmartConnect";
        }
    },

    /**
     * Manual connection type.
     */
    @SerializedName("Manual")
    MANUAL {
        @Override
        @NotNull public String toString() {
            return "Manual";
        }
    },

    /**
     * Manual with Config connection type.
     */
    @SerializedName("ManualWithConfig")
    MANUAL_WITH_CONFIG {
        @NotNull
        @Override
        public String toString() {
            return "ManualWithConfig";
        }
    },

    /**
     * Manual with Dedicated DNS connection type.
     */
    @SerializedName("ManualWithDedicatedDNS")
    MANUAL_WITH_DEDICATED_DNS {
        @NotNull
        @Override
        public String toString() {
            return "ManualWithDedicatedDNS";
        }
    },

    /**
     * Manual with Dedicated VPS connection type.
     */
    @SerializedName("DedicatedVPS")
    MANUAL_WITH_DEDICATED_VPS {
        // The JSON name is "DedicatedVPS", but toString gives "ManualWithDedicatedVPS". Text from
        // toString therefore does not match this constant's serialized form.
        @NotNull
        @Override
        public String toString() {
            return "ManualWithDedicatedVPS";
        }
    };

}
