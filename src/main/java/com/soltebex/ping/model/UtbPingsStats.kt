/*
 * Holds summary statistics of a ping series for one host, plus its host type, and round-trips them
 * through an Android Parcel.
 */
package com.soltebex.ping.model

import android.os.Parcel
import android.os.Parcelable
import com.soltebex.event.UtbPingHostType

data class UtbPingsStats(
    val packetsSent: Int = 0,
    val packetsReceived: Int = 0,
    val packetsLoss: Double = 0.0,
    val roundTripTimeMin: Double = 0.0,
    val roundTripTimeMax: Double = 0.0,
    val roundTripTimeAvg: Double = 0.0,
    val standardDeviation: Double = 0.0,
    val pingHost: String? = "",
    val utbPingHostType: UtbPingHostType = UtbPingHostType.NONE
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in declaration order; createFromParcel must read them back in exactly this
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(packetsSent)
            writeInt(packetsReceived)
            writeDouble(packetsLoss)
            writeDouble(roundTripTimeMin)
            writeDouble(roundTripTimeMax)
            writeDouble(roundTripTimeAvg)
            writeDouble(standardDeviation)
            writeString(pingHost)
            // The enum travels as its name, e.g. NONE as "NONE", restored by valueOf.
            writeString(utbPingHostType.name)
        }
    }



    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UtbPingsStats> {
            override fun createFromParcel(parcel: Parcel): UtbPingsStats {
                // A null host-type string fails on !!, and a name no longer in UtbPingHostType
                // makes valueOf throw.
                return UtbPingsStats(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString()!!.let { UtbPingHostType.valueOf(it) }
                )
            }

            override fun newArray(size: Int): Array<UtbPingsStats?> {
                return arrayOfNulls(size)
            }
        }
    }

}
