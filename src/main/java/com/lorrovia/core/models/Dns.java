/*
 * Model of a DNS entry with a nullable id, type and hostname and an active flag that starts true.
 * It implements Parcelable, but a parcel carries only one int, so an object read back through
 * Creator always has the defaults: null id, type and hostname, and active true. Values set through
 * the setters survive only in the original object.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Dns implements Parcelable {

    /**
     * @see #writeToParcel
     */
    @NotNull
    public static final Parcelable.Creator<Dns> CREATOR = new Dns.Creator();

    @Nullable
    private Integer id = null;

    @Nullable

    private String type = null;

    @Nullable
    private String hostname = null;

    private boolean active = true;

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    // Only a placeholder int is written; the fields are not parcelled.
    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        out.writeInt(1);
    }

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final String getHostname() {
        return this.hostname;
    }

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setHostname(@Nullable String hostname) {
        this.hostname = hostname;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    /**
     * The CREATOR above uses this; it must read exactly what writeToParcel wrote.
     */
    public static final class Creator implements Parcelable.Creator<Dns> {
        @Override
        @NotNull
        public final Dns createFromParcel(@NotNull Parcel src) {
            // Consumes the single int so the parcel position stays in step with writeToParcel; the
            // value itself is not used.
            src.readInt();
            return new Dns();
        }

        @Override
        @NotNull
        public final Dns[] newArray(int size) {
            // Returns an array of the given size whose entries are all null.
            return new Dns[size];
        }
    }

}
