/*
 * Pairs a dedicated host name with an optional protocol. The host name starts as the empty string
 * and its setter rejects null through Intrinsics.checkNotNullParameter, so getDedicatedHostName
 * never returns null.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class DedicatedDNS {
    @NotNull
    private String dedicatedHostName = "";
    @Nullable
    private Protocol protocol;

    @NotNull
    public final String getDedicatedHostName() {
        return this.dedicatedHostName;
    }

    @Nullable
    public final Protocol getProtocol() {
        return this.protocol;
    }

    public final void setDedicatedHostName(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.dedicatedHostName = str;
    }

    public final void setProtocol(@Nullable Protocol protocol) {
        this.protocol = protocol;
    }
}
