/*
 * Carries one ping's outcome (host, time, reachability, result text, error text) and flattens it
 * into an Android Parcel and back, field by field in a fixed order.
 */
package com.soltebex.ping.model

import android.os.Parcel
import android.os.Parcelable

/**
 * results of the ping
 * @param timeTaken time the ping took
 * @param isReachable whether the host could be reached
 */
data class PingResult(
    var host: String? = null, val timeTaken: Float = 0.0f,
    val isReachable: Boolean = false, val result: String? = null,
    val errorInfo: String? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel, or fields land in the wrong
     * slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(host)
            writeFloat(timeTaken)
            // Parcel is given the boolean as 1 or 0; reading treats any non-zero int as true.
            writeInt(if (isReachable) 1 else 0)
            writeString(result)
            writeString(errorInfo)
        }

    }

    companion object CREATOR : Parcelable.Creator<PingResult> {
        override fun createFromParcel(parcel: Parcel): PingResult {
            return PingResult(
                parcel.readString(),
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PingResult?> {
            return arrayOfNulls(size)
        }
    }

}
