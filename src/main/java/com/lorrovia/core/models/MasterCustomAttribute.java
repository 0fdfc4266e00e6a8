/*
 * Defines a custom attribute by id, attribute name and type, with an active flag that starts true.
 * CustomAttribute links to one of these and builds its key from the id and the attribute. All
 * three strings are nullable and start null. Parceling writes and reads one int only, so an
 * unparceled instance holds only these defaults.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class MasterCustomAttribute implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<MasterCustomAttribute> CREATOR = new MasterCustomAttribute.Creator();
    private boolean active = true;
    @Nullable
    private String attribute;
    @Nullable
    private String id;
    @Nullable
    private String type;

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final String getAttribute() {
        return this.attribute;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }

    public final void setAttribute(@Nullable String str) {
        this.attribute = str;
    }

    public final void setId(@Nullable String str) {
        this.id = str;
    }

    public final void setType(@Nullable String str) {
        this.type = str;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Only the marker int is written; id, attribute and type are not written.
        out.writeInt(1);
    }

    public static final class Creator implements  Parcelable.Creator<MasterCustomAttribute> {

        @Override
        @NotNull
        public final  MasterCustomAttribute createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Must read exactly the one int that writeToParcel wrote, then returns an instance
            // with null strings and active set to true.
            parcel.readInt();
            return   new MasterCustomAttribute();
        }

        @Override
        @NotNull
        public final MasterCustomAttribute[] newArray(int size) {
            return new MasterCustomAttribute[size];
        }
    }

}
