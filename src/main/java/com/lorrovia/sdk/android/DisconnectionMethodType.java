/*
 * Names the ways a connection can end; each constant has the same text as its Gson serialized name
 * and its toString result, so JSON and string forms match the constant name.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public enum DisconnectionMethodType {
    @SerializedName("AutoDisconnected")
    AutoDisconnected {
        @Override
        @NotNull
        public String toString() {
            return "AutoDisconnected";
        }
    },

    @SerializedName("ManualDisconnected")
    ManualDisconnected {
        @Override
        @NotNull
        public String toString() {
            return "ManualDisconnected";
        }
    },

    @SerializedName("COCDisconnected")
    COCDisconnected {
        @Override
        @NotNull
        public String toString() {
            return "COCDisconnected";
        }
    },

    @SerializedName("Cancelled")
    Cancelled {
        @Override
        @NotNull
        public String toString() {
            return "Cancelled";
        }
    },

    /**
     * DisconnectVPN records this value for disconnects started from the notification.
     */
    @SerializedName("DisconnectedFromNotification")
    DisconnectedFromNotification {
        @Override
        @NotNull
        public String toString() {
            return "DisconnectedFromNotification";
        }
    }
}
