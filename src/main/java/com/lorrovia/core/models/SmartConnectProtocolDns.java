/*
 * Pairs a Protocol with a Dns entry, a port number, a multiport flag, a configuration version and
 * an active flag, holding the same fields as PurposeProtocolDns minus the Purpose and without
 * Parcelable support. Every field other than active starts null, and each setter replaces its
 * value unchanged.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.Nullable;

public final class SmartConnectProtocolDns {
    /**
     * Defaults to true until setActive(false) is called.
     */
    private boolean active = true;

    @Nullable
    private String configurationVersion;

    @Nullable
    private Dns dns;

    /**
     * Boxed Boolean, so null means unset; unboxing it in a condition throws NullPointerException
     * when null.
     */
    @Nullable
    private Boolean multiportEnabled;

    @Nullable
    private Integer portNumber;

    @Nullable
    private Protocol protocol;

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final String getConfigurationVersion() {
        return this.configurationVersion;
    }

    @Nullable
    public final Dns getDns() {
        return this.dns;
    }

    @Nullable
    public final Boolean getMultiportEnabled() {
        return this.multiportEnabled;
    }

    @Nullable
    public final Integer getPortNumber() {
        return this.portNumber;
    }

    @Nullable
    public final Protocol getProtocol() {
        return this.protocol;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setConfigurationVersion(@Nullable String configurationVersion) {
        this.configurationVersion = configurationVersion;
    }

    public final void setDns(@Nullable Dns dns) {
        this.dns = dns;
    }

    public final void setMultiportEnabled(@Nullable Boolean multiportEnabled) {
        this.multiportEnabled = multiportEnabled;
    }

    public final void setPortNumber(@Nullable Integer portNumber) {
        this.portNumber = portNumber;
    }

    public final void setProtocol(@Nullable Protocol protocol) {
        this.protocol = protocol;
    }
}
