/*
 * Helper functions over Expirable that take Kotlin function types. consume reads the current value
 * once and runs the block only when it is non-null, and the two expireAt overloads forward to the
 * matching Expirable constructors.
 */
package com.lorrovia.core.models;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExpirableKt {


    @Nullable
    public static final <T extends Object> T consume(@NotNull Expirable<T> expirable, @NotNull Function1<? super T, Unit> block) {
        // A null value means either expired or stored as null; the two cases are not told apart,
        // and in both the block is skipped.
        T value = expirable.getValue();
        if (value != null) {
            block.invoke(value);
        }
        return value;
    }

    @NotNull
    public static final <T extends Object> Expirable<T> expireAt(T data, long seconds) {
        return new Expirable<T>(data, seconds);
    }

    @NotNull
    public static final <T extends Object> Expirable<T> expireAt(T data, @NotNull Date expiresAt) {
        return new Expirable<T>(data, expiresAt);
    }
}
