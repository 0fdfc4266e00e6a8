/*
 * Models a feature by a nullable id and a non-null name and type, plus an active flag. Name and
 * type start as empty strings and their setters throw on null through
 * Intrinsics.checkNotNullParameter, so those getters never return null, while getId can. Parceling
 * writes and reads one int only, so an unparceled Feature has an empty name and type and a null
 * id.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class Feature implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<Feature> CREATOR = new Feature.Creator();
    private boolean active = true;
    @Nullable
    private Integer id;
    @NotNull
    private String name = "";
    @NotNull
    private String type = "";

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }

    public final void setId(@Nullable Integer num) {
        this.id = num;
    }

    public final void setName(@NotNull String str) {
        // Rejects null with an exception that names the parameter "<set-?>", keeping name
        // non-null, as its empty-string default is.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.name = str;
    }

    public final void setType(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.type = str;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes only the marker; id, name and type are not written.
        out.writeInt(1);
    }

    public static final class Creator implements  Parcelable.Creator<Feature> {

        @Override
        @NotNull
        public final  Feature createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.readInt();
            return   new Feature();
        }

        @Override
        @NotNull
        public final Feature[] newArray(int size) {
            return new Feature[size];
        }
    }


}
