/*
 * Two connection modes whose toString returns the lowercase text "vpn" or "proxy" instead of the
 * constant name.
 */
package com.lorrovia.sdk.android;

import org.jetbrains.annotations.NotNull;

public enum DialingType {
    VPN {
        @NotNull
        @Override
        public String toString() {
            return "vpn";
        }
    },
    PROXY {
        @NotNull
        @Override
        public String toString() {
            return "proxy";
        }
    }
}
