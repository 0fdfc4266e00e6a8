/*
 * Exposes one nullable package id read-only; with no setter or constructor declared here, it
 * starts null.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.Nullable;

public final class User {
    @Nullable
    private String packageId;

    @Nullable
    public final String getPackageId() {
        return this.packageId;
    }
}
