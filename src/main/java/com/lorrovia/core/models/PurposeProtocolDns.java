/*
 * Links one Purpose and one Protocol to a Dns entry, together with a port number, a multiport
 * flag, a configuration version string and an active flag, all held in mutable fields behind
 * getters and setters. Parceling writes and reads a single int, so an instance rebuilt from a
 * Parcel keeps none of these links and comes back with active true and every other field null.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PurposeProtocolDns implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<PurposeProtocolDns> CREATOR = new PurposeProtocolDns.Creator();

    /**
     * True by default; it is the only field with a value on a fresh or unparceled instance.
     */
    private boolean active = true;

    @Nullable
    private String configurationVersion;

    @Nullable
    private Dns dns;

    /**
     * Boxed Boolean with three states: true, false, or null when never set; unboxing a null value
     * into a boolean throws NullPointerException.
     */
    @Nullable
    private Boolean multiportEnabled;

    /**
     * Stored as given with no range check here; null means unset.
     */
    @Nullable
    private Integer portNumber;

    @Nullable
    private Protocol protocol;

    @Nullable
    private Purpose purpose;

    @Override
    public int describeContents() {
        return 0;
    }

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

    @Nullable
    public final Purpose getPurpose() {
        return this.purpose;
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

    public final void setPurpose(@Nullable Purpose purpose) {
        this.purpose = purpose;
    }

    public static final class Creator implements android.os.Parcelable.Creator<PurposeProtocolDns> {
        @Override
        @NotNull
        public final PurposeProtocolDns createFromParcel(@NotNull Parcel parcel) {
            // Reads the int written by writeToParcel so the Parcel position moves past this
            // object; the value is discarded.
            parcel.readInt();
            return new PurposeProtocolDns();
        }

        @Override
        @NotNull
        public final PurposeProtocolDns[] newArray(int size) {
            return new PurposeProtocolDns[size];
        }
    }

    // Only a marker value is parceled; field values are not carried over.
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeInt(1);
    }
}
