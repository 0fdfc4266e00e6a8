/*
 * Pairs a configuration string with the Protocol it applies to, plus an active flag that starts
 * true. OvpnConfiguration holds a list of these, and both configuration and protocol start null
 * until they are set.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.Nullable;

public class OvpnConfigurationProtocol {
    private boolean active = true;
    @Nullable
    private String configuration;
    @Nullable
    private Protocol protocol;

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final String getConfiguration() {
        return this.configuration;
    }

    @Nullable
    public final Protocol getProtocol() {
        return this.protocol;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }

    public final void setConfiguration(@Nullable String str) {
        this.configuration = str;
    }

    public final void setProtocol(@Nullable Protocol protocol) {
        this.protocol = protocol;
    }
}
