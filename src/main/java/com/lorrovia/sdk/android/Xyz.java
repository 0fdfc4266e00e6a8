/*
 * Holder of two static native methods that each return a string; it cannot be instantiated.
 */
package com.lorrovia.sdk.android;

/**
 * Keys held by the SDK's native library "Xyz" (loaded by AtomManager). Nothing is decoded here.
 */
public final class Xyz {
    private Xyz() {
    }

    public static native String getDC();

    public static native String getAS();
}
