/*
 * Mutable model pairing a country, a protocol and a DNS entry with a port number, a multiport
 * flag, a configuration version and an active flag, all filled in through setters after
 * construction. getId builds a key from the country and protocol fields as they stand at call
 * time. The Parcelable path writes and reads one int and nothing else, so createFromParcel returns
 * a new instance holding only the field defaults.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class CountryProtocolDns implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<CountryProtocolDns> CREATOR = new CountryProtocolDns.Creator();

    @Nullable
    private String configurationVersion;
    @Nullable
    private Country country;
    @Nullable
    private Dns dns;
    /**
     * Starts true; every other field starts null until its setter runs.
     */
    private boolean active = true;
    @Nullable
    private Protocol protocol;
    /**
     * Boxed Integer, so an unset port is null and stays distinct from port 0.
     */
    @Nullable
    private Integer portNumber;
    @Nullable
    private Boolean multiportEnabled;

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
    public final Country getCountry() {
        return this.country;
    }

    @Nullable
    public final Dns getDns() {
        return this.dns;
    }

    // Builds "<country>_<protocol>", using "null" for a missing part
    @Nullable
    public final String getId() {
        StringBuilder builder = new StringBuilder();
        Object part;
        // Each part is read only when its owner is non-null. Part is typed Object, so
        // append(Object) writes whatever getCountry or getProtocol returns. Example: a country
        // whose getCountry() gives "DE" with protocol unset yields "DE_null", and both unset
        // yields "null_null".
        if(this.country != null) {
            Country country = this.country;
            part = country.getCountry();
        } else {
            part = null;
        }

        // The underscore is appended whatever the parts are, so the result is never null and
        // always contains at least one underscore.
        builder = builder.append(part).append('_');
        if(this.protocol != null) {
            Protocol protocol = this.protocol;
            part = protocol.getProtocol();
        } else {
            part = null;
        }

        builder = builder.append(part);
        return builder.toString();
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

    public final void setConfigurationVersion(@Nullable String str) {
        this.configurationVersion = str;
    }

    public final void setCountry(@Nullable Country country) {
        this.country = country;
    }

    public final void setDns(@Nullable Dns dns) {
        this.dns = dns;
    }

    public final void setMultiportEnabled(@Nullable Boolean multiportEnabled) {
        this.multiportEnabled = multiportEnabled;
    }

    public final void setPortNumber(@Nullable Integer num) {
        this.portNumber = num;
    }

    public final void setProtocol(@Nullable Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes a single marker int and no field, so createFromParcel must read exactly one int
        // to stay aligned in the parcel.
        out.writeInt(1);
    }

    public static final class Creator implements  Parcelable.Creator<CountryProtocolDns> {

        @Override
        @NotNull
        public final  CountryProtocolDns createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Consumes the marker int; the returned instance carries only constructor defaults.
            parcel.readInt();
            return   new CountryProtocolDns();
        }

        @Override
        @NotNull
        public final CountryProtocolDns[] newArray(int size) {
            return new CountryProtocolDns[size];
        }
    }

}
