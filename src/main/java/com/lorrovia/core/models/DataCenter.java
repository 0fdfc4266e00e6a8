/*
 * Describes a data center by id, name, host name and ping address, together with its custom
 * attributes, an active flag and two measured fields, reachable and responseTime. The measured
 * fields are primitives that start at false and 0, so a data center that was never measured reads
 * as unreachable with a zero response time. Parceling carries a single int and rebuilds an
 * instance that holds only these defaults.
 */
package com.lorrovia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class DataCenter implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<DataCenter> CREATOR = new DataCenter.Creator();
    private boolean active = true;
    @Nullable
    private List<CustomAttribute> customAttributes;
    @Nullable
    private String hostName;
    /**
     * Boxed Integer, so an unset id is null, unlike responseTime, which always has a value.
     */
    @Nullable
    private Integer id;
    @Nullable
    private String name;
    @Nullable
    private String pingIpAddress;
    private boolean reachable;
    /**
     * Starts at 0 and takes any int, negatives included, because setResponseTime does no range
     * check.
     */
    private int responseTime;

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final List<CustomAttribute> getCustomAttributes() {
        return this.customAttributes;
    }

    @Nullable
    public final String getHostName() {
        return this.hostName;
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
    public final String getPingIpAddress() {
        return this.pingIpAddress;
    }

    public final boolean getReachable() {
        return this.reachable;
    }

    public final int getResponseTime() {
        return this.responseTime;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }

    public final void setCustomAttributes(@Nullable List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public final void setHostName(@Nullable String str) {
        this.hostName = str;
    }

    public final void setId(@Nullable Integer num) {
        this.id = num;
    }

    public final void setName(@Nullable String str) {
        this.name = str;
    }

    public final void setPingIpAddress(@Nullable String str) {
        this.pingIpAddress = str;
    }

    public final void setReachable(boolean b) {
        this.reachable = b;
    }

    public final void setResponseTime(int i) {
        this.responseTime = i;
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes only the marker int; the id, names, attributes and measurements are not written.
        out.writeInt(1);
    }

    public static final class Creator implements  Parcelable.Creator<DataCenter> {

        @Override
        @NotNull
        public final  DataCenter createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Returns a new DataCenter with active true, reachable false, responseTime 0 and every
            // reference field null.
            parcel.readInt();
            return   new DataCenter();
        }

        @Override
        @NotNull
        public final DataCenter[] newArray(int size) {
            return new DataCenter[size];
        }
    }


}
