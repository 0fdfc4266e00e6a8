/*
 * Models a group by id, name and parent group id, and links it to lists of channels, custom
 * attributes, cities, packages, purposes, protocols and countries. The parent is referred to only
 * by its id string, not by an object reference. Five of the seven lists start as empty ArrayLists,
 * but channels and customAttributes start null, so callers must handle both null and empty lists.
 * Setters store the caller's list reference directly, and parceling carries one int only.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class Group implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<Group> CREATOR = new Group.Creator();
    /**
     * Starts null, unlike cities, packages, purposes, protocols and countries, so getChannels
     * returns null on a fresh Group.
     */
    @Nullable
    private List<Channel> channels;
    /**
     * Also starts null, so getCustomAttributes returns null on a fresh Group.
     */
    @Nullable
    private List<CustomAttribute> customAttributes;
    @Nullable
    private List<City> cities = new ArrayList<>();
    @Nullable
    private String id;
    @Nullable
    private String name;
    @Nullable
    private String parentGroupId;

    @Nullable
    private List<Package> Package = new ArrayList<>();

    @Nullable
    private List<Purpose> purpose = new ArrayList<>();
    @Nullable
    private List<Protocol> protocols = new ArrayList<>();
    private boolean active = true;
    @Nullable
    private List<Country> countries = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final List<Channel> getChannels() {
        return this.channels;
    }

    @Nullable
    public final List<City> getCities() {
        return this.cities;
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
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final java.util.List<Package> getPackage() {
        return this.Package;
    }

    @Nullable
    public final String getParentGroupId() {
        return this.parentGroupId;
    }

    @Nullable
    public final List<Protocol> getProtocols() {
        return this.protocols;
    }

    @Nullable
    public final List<Purpose> getPurpose() {
        return this.purpose;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }

    public final void setChannels(@Nullable List<Channel> channels) {
        this.channels = channels;
    }

    public final void setCities(@Nullable List<City> cities) {
        // Stores the given reference, so later changes to the caller's list show through
        // getCities. Passing null replaces the empty default.
        this.cities = cities;
    }

    public final void setCountries(@Nullable List<Country> countries) {
        this.countries = countries;
    }

    public final void setCustomAttributes(@Nullable List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public final void setId(@Nullable String str) {
        this.id = str;
    }

    public final void setName(@Nullable String str) {
        this.name = str;
    }

    public final void setPackage(@Nullable java.util.List<Package> list) {
        this.Package = list;
    }

    public final void setParentGroupId(@Nullable String str) {
        this.parentGroupId = str;
    }

    public final void setProtocols(@Nullable List<Protocol> protocols) {
        this.protocols = protocols;
    }

    public final void setPurpose(@Nullable List<Purpose> purpose) {
        this.purpose = purpose;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Only the marker int is written; none of the seven lists, the name or the ids go into the
        // parcel.
        out.writeInt(1);
    }

    public static final class Creator implements  Parcelable.Creator<Group> {

        @Override
        @NotNull
        public final  Group createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.readInt();
            // The rebuilt instance has empty lists for cities, packages, purposes, protocols and
            // countries, and null for channels, custom attributes, name and ids.
            return   new Group();
        }

        @Override
        @NotNull
        public final Group[] newArray(int size) {
            return new Group[size];
        }
    }

}
