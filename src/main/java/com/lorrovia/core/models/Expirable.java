/*
 * Wraps a value with an expiry instant, with Gson names given for both fields. getValue() returns
 * the value only while the expiry is not in the past; getExpiredData() returns it regardless of
 * the time.
 */
package com.lorrovia.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Expirable<T> {

    @SerializedName(value="data")
    private final T data;


    @SerializedName(value="expirationDate")
    @NotNull
    private final Date expirationDate;

    public Expirable(T data, @NotNull Date expirationDate) {
        this.data = data;
        this.expirationDate = expirationDate;
    }


    /**
     * The expiry is now plus the given seconds, for example 60 seconds gives now plus 60000 ms; a
     * negative count makes the value already expired.
     */
    public Expirable(T data, long seconds) {
        this(data, new Date((new Date()).getTime() + seconds * 1000));
    }


    private boolean hasExpired() {
        // Expired only when strictly before the current time, so an expiry equal to now to the
        // millisecond still counts as valid.
        return this.expirationDate.compareTo(new Date()) < 0;
    }


    public final T getExpiredData() {
        return this.data;
    }

    @Nullable
    public final T getValue() {
        return this.hasExpired() ? null : this.data;
    }
}
