/*
 * Groups per-protocol configurations under one configuration version string, with an active flag
 * that starts true. The protocols list starts null, so callers must handle a null list as well as
 * an empty one. Each OvpnConfigurationProtocol entry carries its own active flag.
 */
package com.lorrovia.core.models;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class OvpnConfiguration {
    private boolean active = true;
    @Nullable
    private String configurationVersion;
    @Nullable
    private List<OvpnConfigurationProtocol> protocols;

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final String getConfigurationVersion() {
        return this.configurationVersion;
    }

    @Nullable
    public final List<OvpnConfigurationProtocol> getProtocols() {
        return this.protocols;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }

    public final void setConfigurationVersion(@Nullable String str) {
        this.configurationVersion = str;
    }

    public final void setProtocols(@Nullable List<OvpnConfigurationProtocol> list) {
        this.protocols = list;
    }
}
