/*
 * Wraps a single nullable Integer local data timestamp with one getter and setter; null means it
 * has not been set.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.Nullable;

public class Timestamp {
    @Nullable
    private Integer localDataTimestamp;

    @Nullable
    public final Integer getLocalDataTimestamp() {
        return this.localDataTimestamp;
    }

    public final void setLocalDataTimestamp(@Nullable Integer localDataTimestamp) {
        this.localDataTimestamp = localDataTimestamp;
    }
}
