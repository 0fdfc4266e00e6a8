/*
 * Holds a package record as a mutable bean: id, name and account-limit strings, an active flag, a
 * bandwidth number, and lists of channels, cities, countries, protocols, custom attributes and
 * purposes. No field is validated or cross-checked, and each setter simply replaces the stored
 * value, null included. Passing a Package through a Parcel goes through CREATOR and writeToParcel,
 * which exchange a single int, so the receiving side always gets a newly constructed Package
 * holding only default values.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Package implements Parcelable {
    /**
     * Android looks this field up by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    @NotNull
    public static final Parcelable.Creator<Package> CREATOR = new Package.Creator();

    @Nullable
    private String accounts;

    /**
     * Defaults to true, so a new or unparceled Package reports active until setActive(false) is
     * called.
     */
    private boolean active = true;

    @Nullable
    private Integer bandwidth;

    /**
     * Starts as an empty list, as do cities, countries and protocols, so a fresh instance returns
     * empty lists rather than null; a setter given null can still make them null.
     */
    @Nullable
    private List<Channel> channels = new ArrayList<>();

    @Nullable
    private List<City> cities = new ArrayList<>();

    @Nullable
    private String concurrentUsers;

    @Nullable
    private List<Country> countries = new ArrayList<>();

    /**
     * Unlike the four list fields initialized above, this one and purpose start as null.
     */
    @Nullable
    private List<CustomAttribute> customAttributes;

    @Nullable
    private String id;

    @Nullable
    private String multiLogin;

    @Nullable
    private String name;

    @Nullable
    private List<Protocol> protocols = new ArrayList<>();

    @Nullable
    private List<Purpose> purpose;

    @Nullable
    private String sessionLimit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public final String getAccounts() {
        return this.accounts;
    }

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final Integer getBandwidth() {
        return this.bandwidth;
    }

    /**
     * Returns the stored list itself, not a copy, so changing the result changes this Package; the
     * other list getters behave the same way.
     */
    @Nullable
    public final List<Channel> getChannels() {
        return this.channels;
    }

    @Nullable
    public final List<City> getCities() {
        return this.cities;
    }

    @Nullable
    public final String getConcurrentUsers() {
        return this.concurrentUsers;
    }

    @Nullable
    public final List<Country> getCountries() {
        return this.countries;
    }

    @Nullable
    public final List<CustomAttribute> getCustomAttributes() {
        return this.customAttributes;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getMultiLogin() {
        return this.multiLogin;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final List<Protocol> getProtocols() {
        return this.protocols;
    }

    @Nullable
    public final List<Purpose> getPurpose() {
        return this.purpose;
    }

    @Nullable
    public final String getSessionLimit() {
        return this.sessionLimit;
    }

    public final void setAccounts(@Nullable String accounts) {
        this.accounts = accounts;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setBandwidth(@Nullable Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * Keeps the caller's list reference, so the caller's later edits to that list show up here.
     */
    public final void setChannels(@Nullable List<Channel> channels) {
        this.channels = channels;
    }

    public final void setCities(@Nullable List<City> cities) {
        this.cities = cities;
    }

    public final void setConcurrentUsers(@Nullable String concurrentUsers) {
        this.concurrentUsers = concurrentUsers;
    }

    public final void setCountries(@Nullable List<Country> countries) {
        this.countries = countries;
    }

    public final void setCustomAttributes(@Nullable List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setMultiLogin(@Nullable String multiLogin) {
        this.multiLogin = multiLogin;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setProtocols(@Nullable List<Protocol> protocols) {
        this.protocols = protocols;
    }

    public final void setPurpose(@Nullable List<Purpose> purpose) {
        this.purpose = purpose;
    }

    public final void setSessionLimit(@Nullable String sessionLimit) {
        this.sessionLimit = sessionLimit;
    }

    public static final class Creator implements android.os.Parcelable.Creator<Package> {
        @Override
        @NotNull
        public final Package createFromParcel(@NotNull Parcel parcel) {
            // Consumes the int written by writeToParcel so the Parcel position stays in step; its
            // value is discarded and no field is read back.
            parcel.readInt();
            return new Package();
        }

        @Override
        @NotNull
        public final Package[] newArray(int size) {
            return new Package[size];
        }
    }

    // Only a marker value is parceled; field values are not carried over.
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeInt(1);
    }
}
