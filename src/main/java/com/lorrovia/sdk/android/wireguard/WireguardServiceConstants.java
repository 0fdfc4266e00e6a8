/*
 * Holds the string and int constants for the WireGuard service: five connection state strings,
 * four action and extra keys built on PACKAGE_NAME, and a request code. The nested Companion
 * repeats every value as public static final fields, and Companion_2 exposes its single instance.
 * Because the two sets are separate literals, a change to one must be made to the other to keep
 * them equal.
 */
package com.lorrovia.sdk.android.wireguard;

import org.jetbrains.annotations.NotNull;

public interface WireguardServiceConstants {

    @NotNull
    String WIREGUARD_DISCONNECTED = "WIREGUARD_DISCONNECTED";

    @NotNull
    String WIREGUARD_CONNECTING = "WIREGUARD_CONNECTING";

    /**
     * The value drops CONNECTING_ from the constant's name and reads
     * "WIREGUARD_GETTING_FASTEST_SERVER", so code that compares raw strings must use the value.
     */
    @NotNull
    String WIREGUARD_CONNECTING_GETTING_FASTEST_SERVER = "WIREGUARD_GETTING_FASTEST_SERVER";

    @NotNull
    String WIREGUARD_CONNECTED = "WIREGUARD_CONNECTED";

    @NotNull
    String WIREGUARD_DISCONNECTING = "WIREGUARD_DISCONNECTING";

    @NotNull
    String PACKAGE_NAME = "com.lorrovia.sdk.android.wireguard";

    /**
     * This concatenates compile-time constants, so it is itself a constant:
     * "com.lorrovia.sdk.android.wireguard.NOTIFICATION_ACTION".
     */
    @NotNull
    String NOTIFICATION_ACTION = PACKAGE_NAME + ".NOTIFICATION_ACTION";

    @NotNull
    String NOTIFICATION_ACTION_EXTRA = PACKAGE_NAME + ".NOTIFICATION_ACTION_EXTRA";

    @NotNull
    String DISCONNECT_ACTION = PACKAGE_NAME + ".DISCONNECT_ACTION";

    @NotNull
    String DISCONNECT_VPN = PACKAGE_NAME + ".DISCONNECT_VPN";

    int VPN_REQUEST_CODE = 119;

    @NotNull
    Companion Companion_2 = Companion.INSTANCE;
    final class Companion {

        /**
         * This is created once when Companion is initialized, and the private constructor keeps it
         * the only instance.
         */
        static final Companion INSTANCE = new Companion();

        @NotNull
        public static final String WIREGUARD_DISCONNECTED = "WIREGUARD_DISCONNECTED";

        @NotNull
        public static final String WIREGUARD_CONNECTING = "WIREGUARD_CONNECTING";

        @NotNull
        public static final String WIREGUARD_CONNECTING_GETTING_FASTEST_SERVER = "WIREGUARD_GETTING_FASTEST_SERVER";

        @NotNull
        public static final String WIREGUARD_CONNECTED = "WIREGUARD_CONNECTED";

        @NotNull
        public static final String WIREGUARD_DISCONNECTING = "WIREGUARD_DISCONNECTING";

        @NotNull
        public static final String PACKAGE_NAME = "com.lorrovia.sdk.android.wireguard";

        @NotNull
        public static final String NOTIFICATION_ACTION = PACKAGE_NAME + ".NOTIFICATION_ACTION";

        @NotNull
        public static final String NOTIFICATION_ACTION_EXTRA = PACKAGE_NAME + ".NOTIFICATION_ACTION_EXTRA";

        @NotNull
        public static final String DISCONNECT_ACTION = PACKAGE_NAME + ".DISCONNECT_ACTION";

        @NotNull
        public static final String DISCONNECT_VPN = PACKAGE_NAME + ".DISCONNECT_VPN";

        public static final int VPN_REQUEST_CODE = 119;

        private Companion() { }
    }

}
