/*
 * Groups a city with a protocol, port, multiport flag, DNS entry, configuration version and an
 * active flag that starts true. getId joins the city id and the protocol's getProtocol value with
 * an underscore. Parceling writes one int, and the Creator reads it and returns a freshly
 * constructed instance, so a parceled copy holds only defaults.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CityProtocolDns implements Parcelable {
    @Nullable
    private City city;
    @Nullable
    private Protocol protocol;
    @Nullable
    private Integer portNumber;
    @Nullable
    private Boolean multiportEnabled;
    @Nullable
    private Dns dns;
    @Nullable
    private String configurationVersion;
    /**
     * True on construction, so instances from the Creator are active too.
     */
    private boolean active = true;
    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    @NotNull
    public static final android.os.Parcelable.Creator<CityProtocolDns> CREATOR = new Creator();

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final City getCity() {
        return this.city;
    }

    @Nullable
    public final String getConfigurationVersion() {
        return this.configurationVersion;
    }

    @Nullable
    public final Dns getDns() {
        return this.dns;
    }

    @NotNull
    public final String getId() {
        // For example, city id 3 with protocol value TCP gives 3_TCP, and a null city gives
        // null_TCP.
        StringBuilder sb = new StringBuilder();
        City city = this.city;
        // Boxing the id lets the conditional yield null, which StringBuilder appends as the text
        // null.
        sb.append(city == null ? null : Integer.valueOf(city.getId()));
        sb.append('_');
        Protocol protocol = this.protocol;
        // The Object cast lets both branches share one type, so append(Object) receives null
        // safely.
        sb.append(protocol != null ? (Object) protocol.getProtocol() : null);
        return sb.toString();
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

    public final void setCity(@Nullable City city) {
        this.city = city;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // Writes only the marker 1. Any change here must be matched by createFromParcel reading
        // the same values in the same order.
        parcel.writeInt(1);
    }

    public static final class Creator implements android.os.Parcelable.Creator<CityProtocolDns> {
        @Override
        @NotNull
        public final CityProtocolDns createFromParcel(@NotNull Parcel parcel) {
            // Reads the one marker to advance the parcel, then ignores it and builds a default
            // instance.
            parcel.readInt();
            return new CityProtocolDns();
        }

        @Override
        @NotNull
        public final CityProtocolDns[] newArray(int size) {
            return new CityProtocolDns[size];
        }
    }
}
