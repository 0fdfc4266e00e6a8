/*
 * Holds a value string tied to a MasterCustomAttribute, plus an active flag that starts true.
 * getCustomAttributeId builds its key only from the linked master attribute's id and attribute, so
 * two instances with different values but the same master get the same key. Parceling moves only
 * one int, so an unparceled instance comes back with its master attribute and value null.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class CustomAttribute implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<CustomAttribute> CREATOR = new CustomAttribute.Creator();
    private boolean active = true;
    @Nullable
    private MasterCustomAttribute masterCustomAttribute;
    @Nullable
    private String value;

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean getActive() {
        return this.active;
    }

    // Builds "<id>_<attribute>", using "null" for a missing part
    @NotNull
    public final String getCustomAttributeId() {
        StringBuilder builder = new StringBuilder();
        String part;
        // Both halves come from masterCustomAttribute. With it null the key is "null_null"; with
        // id "7" and attribute "color" the key is "7_color".
        if(this.masterCustomAttribute != null) {
            MasterCustomAttribute attribute = this.masterCustomAttribute;
            part = attribute.getId();
        } else {
            part = null;
        }

        builder = builder.append(part).append('_');
        if(this.masterCustomAttribute != null) {
            MasterCustomAttribute attribute = this.masterCustomAttribute;
            part = attribute.getAttribute();
        } else {
            part = null;
        }

        builder = builder.append(part);
        return builder.toString();
    }

    @Nullable
    public final MasterCustomAttribute getMasterCustomAttribute() {
        return this.masterCustomAttribute;
    }

    @Nullable
    public final String getValue() {
        return this.value;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }

    public final void setMasterCustomAttribute(@Nullable MasterCustomAttribute masterCustomAttribute) {
        this.masterCustomAttribute = masterCustomAttribute;
    }

    public final void setValue(@Nullable String str) {
        this.value = str;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Only the marker int goes into the parcel; value and masterCustomAttribute are not
        // written.
        out.writeInt(1);
    }

    public static final class Creator implements  Parcelable.Creator<CustomAttribute> {

        @Override
        @NotNull
        public final  CustomAttribute createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the marker back and returns a fresh instance whose value and master attribute
            // are null and whose active flag is true.
            parcel.readInt();
            return   new CustomAttribute();
        }

        @Override
        @NotNull
        public final CustomAttribute[] newArray(int size) {
            return new CustomAttribute[size];
        }
    }


}
