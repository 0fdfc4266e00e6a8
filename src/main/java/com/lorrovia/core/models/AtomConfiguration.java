/*
 * Holds the settings for the core, created through the nested Builder. The Builder starts with
 * analytics on and the user type PREMIUM, and each chained call returns the same Builder. build()
 * copies every Builder field into a new instance, picking a constructor by whether a notification
 * was set. After building, most fields can still be changed through setters, but the secret key
 * and base URL have none and stay as built.
 */
package com.lorrovia.core.models;

import java.net.URISyntaxException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AtomConfiguration {

    private boolean isAnalyticsEnabled;

    @Nullable
    private AtomNotification atomNotification;

    @NotNull
    private String secretKey;

    private boolean isPersistVPNDetails;

    @NotNull
    private UserType SDKUserType;

    @Nullable
    private String vpnInterfaceName;

    @Nullable
    private String vpnRemoteIdentifier;

    @Nullable
    private URL baseUrl;

    private boolean isWhitelistingEnabled;


    /**
     * Used by build() when no notification was set, so atomNotification keeps its field default of
     * null. The values assigned first are replaced by the arguments below, so the stored state
     * comes entirely from the arguments.
     */
    private AtomConfiguration(String secretKey, URL baseUrl, String vpnInterfaceName, String vpnRemoteIdentifier,
                             boolean alwaysWhitelist, boolean isPersistVPNDetails, boolean isAnalyticsEnabled, UserType uType) {

        this.isAnalyticsEnabled = true;
        this.vpnRemoteIdentifier = "remote-id.example";
        this.SDKUserType = UserType.PREMIUM;

        this.secretKey = secretKey;
        this.baseUrl = baseUrl;
        this.isWhitelistingEnabled = alwaysWhitelist;
        this.vpnInterfaceName = vpnInterfaceName;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.isPersistVPNDetails = isPersistVPNDetails;
        this.isAnalyticsEnabled = isAnalyticsEnabled;
        this.SDKUserType = uType;
    }

    /**
     * Same as the other constructor, but also stores the notification; build() calls this one only
     * when the Builder's notification is non-null.
     */
    private AtomConfiguration(String secretKey, URL baseUrl, String vpnInterfaceName, String vpnRemoteIdentifier,
                              boolean alwaysWhitelist, AtomNotification atomNotification, boolean isPersistVPNDetails, boolean isAnalyticsEnabled, 
                              UserType uType) {

        this.isAnalyticsEnabled = true;
        this.vpnRemoteIdentifier = "remote-id.example";
        this.SDKUserType = UserType.PREMIUM;

        this.secretKey = secretKey;
        this.baseUrl = baseUrl;
        this.isWhitelistingEnabled = alwaysWhitelist;
        this.vpnInterfaceName = vpnInterfaceName;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.atomNotification = atomNotification;
        this.isPersistVPNDetails = isPersistVPNDetails;
        this.isAnalyticsEnabled = isAnalyticsEnabled;
        this.SDKUserType = uType;
    }

    /**
     * Converts the stored URL through toURI() to a string. If the URL is not valid URI syntax, for
     * example when it contains a space, the URISyntaxException is printed and null is returned,
     * just as when no base URL was set.
     */
    @Nullable
    public final String getBaseUrl() {
        String result = null;
        try {
            result = baseUrl != null ? baseUrl.toURI().toString() : null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    @NotNull
    public final String getSecretKey() {
        return this.secretKey;
    }

    @Nullable
    public final String getVpnInterfaceName() {
        return this.vpnInterfaceName;
    }

    @Nullable
    public final AtomNotification getAtomNotification() {
        return this.atomNotification;
    }

    @Nullable
    public final String getVpnRemoteIdentifier() {
        return this.vpnRemoteIdentifier;
    }

    public final boolean isPersistVPNDetails() {
        return this.isPersistVPNDetails;
    }

    @NotNull
    public final UserType getSDKUserType() {
        return this.SDKUserType;
    }

    public final boolean isAnalyticsEnabled() {
        return this.isAnalyticsEnabled;
    }


    /**
     * The setters below replace fields on an already built configuration, so a caller holding the
     * instance sees later changes.
     */
    public final void setAtomNotification(@Nullable AtomNotification atomNotification) {
        this.atomNotification = atomNotification;
    }

    public final void setVpnRemoteIdentifier(@Nullable String vpnRemoteIdentifier) {
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
    }

    public final void setPersistVPNDetails(boolean isPersistVPNDetails) {
        this.isPersistVPNDetails = isPersistVPNDetails;
    }

    public final void setVpnInterfaceName(@Nullable String vpnInterfaceName) {
        this.vpnInterfaceName = vpnInterfaceName;
    }

    public final void setSDKUserType(@NotNull UserType SDKUserType) {
        this.SDKUserType = SDKUserType;
    }

    public final void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.isAnalyticsEnabled = analyticsEnabled;
    }

    /**
     * Collects values through chained calls and hands them all to a private constructor in
     * build(); the secret key is fixed when the Builder is created.
     */
    public final static class Builder {

        @NotNull
        private final String secretKey;

        @Nullable
        private URL baseUrl;

        private boolean enableWhitelisting;

        private boolean persistVPNDetails;

        @Nullable
        private AtomNotification atomNotification;

        @Nullable
        private String vpnInterfaceName;

        @Nullable
        private String vpnRemoteIdentifier;

        @NotNull
        private UserType SDKUserType;

        private boolean isAnalyticsEnabled;


        /**
         * Analytics starts on and the user type starts as PREMIUM; the booleans not set here start
         * false and the nullable fields start null.
         */
        public Builder(@NotNull String secretKey) {
            this.isAnalyticsEnabled = true;
            this.SDKUserType = UserType.PREMIUM;
            this.secretKey = secretKey;
        }

        @NotNull
        public final AtomConfiguration build() {
            // The only difference between the branches is whether the notification is passed; a
            // null notification selects the constructor without it, giving the same result as
            // passing null.
            AtomConfiguration atomConfiguration = atomNotification != null ?
                    new AtomConfiguration(this.secretKey, this.baseUrl, this.vpnInterfaceName, this.vpnRemoteIdentifier, this.enableWhitelisting, this.atomNotification, persistVPNDetails, this.isAnalyticsEnabled, this.SDKUserType) :
                    new AtomConfiguration(this.secretKey, this.baseUrl, this.vpnInterfaceName, this.vpnRemoteIdentifier, this.enableWhitelisting, this.persistVPNDetails, this.isAnalyticsEnabled, this.SDKUserType);
            return atomConfiguration;
        }

        @NotNull
        public final Builder disableAnalytics() {
            this.isAnalyticsEnabled = false;
            return this;
        }

        @NotNull
        public final Builder persistVPNDetails(boolean enable) {
            persistVPNDetails = enable;
            return this;
        }

        @NotNull
        public final Builder setBaseUrl(@NotNull URL baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        @NotNull
        public final Builder setNotification(@NotNull AtomNotification atomNotification) {
            this.atomNotification = atomNotification;
            return this;
        }

        @NotNull
        public final Builder setSDKUserType(@NotNull UserType uType) {
            this.SDKUserType = uType;
            return this;
        }

        @NotNull
        public final Builder setVpnInterfaceName(@NotNull String vpnInterfaceName) {
            this.vpnInterfaceName = vpnInterfaceName;
            return this;
        }

        @NotNull
        public final Builder setVpnRemoteIdentifier(@Nullable String vpnIdentifier) {
            this.vpnRemoteIdentifier = vpnIdentifier;
            return this;
        }
    }
}
