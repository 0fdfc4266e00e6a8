/*
 * Describes a smart-connect entry: host, id, name, title, a single protocol string plus a list of
 * Protocol objects, tags, a configuration version, a multiport flag and an active flag, each held
 * in a mutable field with a getter and setter. The class is final and Parcelable, but its parcel
 * form is one int, so CREATOR returns a new instance carrying only the defaults. Values therefore
 * have to be set again after crossing a Parcel.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SmartConnect implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<SmartConnect> CREATOR = new SmartConnect.Creator();

    /**
     * Starts true; together with isMultiPort it is one of the only two fields that are non-null on
     * a fresh instance.
     */
    private boolean active = true;

    @Nullable
    private String configurationVersion;

    @Nullable
    private String host;

    @Nullable
    private Integer id;

    /**
     * Starts as Boolean.FALSE rather than null, yet setMultiPort(null) can still clear it, so
     * isMultiPort() may return null.
     */
    @Nullable
    private Boolean isMultiPort = Boolean.FALSE;

    @Nullable
    private String name;

    /**
     * A plain string kept separate from the protocols list below; nothing here keeps the two
     * consistent.
     */
    @Nullable
    private String protocol;

    @Nullable
    private List<Protocol> protocols;

    @Nullable
    private List<String> tags;

    @Nullable
    private String title;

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
    public final String getHost() {
        return this.host;
    }

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getProtocol() {
        return this.protocol;
    }

    @Nullable
    public final List<Protocol> getProtocols() {
        return this.protocols;
    }

    @Nullable
    public final List<String> getTags() {
        return this.tags;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    /**
     * Reads like a boolean test but returns the boxed Boolean, so using it directly in a condition
     * throws NullPointerException when the value is null.
     */
    @Nullable
    public final Boolean isMultiPort() {
        return this.isMultiPort;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setConfigurationVersion(@Nullable String configurationVersion) {
        this.configurationVersion = configurationVersion;
    }

    public final void setHost(@Nullable String host) {
        this.host = host;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setMultiPort(@Nullable Boolean isMultiPort) {
        this.isMultiPort = isMultiPort;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setProtocol(@Nullable String protocol) {
        this.protocol = protocol;
    }

    public final void setProtocols(@Nullable List<Protocol> protocols) {
        this.protocols = protocols;
    }

    public final void setTags(@Nullable List<String> tags) {
        this.tags = tags;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public static final class Creator implements android.os.Parcelable.Creator<SmartConnect> {
        @Override
        @NotNull
        public final SmartConnect createFromParcel(@NotNull Parcel parcel) {
            // Skips the int written by writeToParcel; the new SmartConnect has active true,
            // isMultiPort FALSE and null in every other field.
            parcel.readInt();
            return new SmartConnect();
        }

        @Override
        @NotNull
        public final SmartConnect[] newArray(int size) {
            return new SmartConnect[size];
        }
    }

    // Only a marker value is parceled; field values are not carried over.
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeInt(1);
    }
}
