/*
 * Holds one VPN username and password pair with an active flag that starts true. Both credentials
 * start null and their setters accept null, so callers must check them before use.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.Nullable;

public class DefaultAccount {
    private boolean active = true;
    @Nullable
    private String vpnPassword;
    @Nullable
    private String vpnUsername;

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final String getVpnPassword() {
        return this.vpnPassword;
    }

    @Nullable
    public final String getVpnUsername() {
        return this.vpnUsername;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }

    public final void setVpnPassword(@Nullable String str) {
        this.vpnPassword = str;
    }

    public final void setVpnUsername(@Nullable String str) {
        this.vpnUsername = str;
    }
}
