/*
 * Holds the settings for a ping run (host, pings per round, seconds between rounds and host type)
 * and carries them between Android components as a Parcelable. Equality and hashing cover all four
 * fields, so configurations with the same values compare equal and hash alike.
 */
package com.soltebex.ping

import android.os.Parcel
import android.os.Parcelable
import com.soltebex.event.UtbPingHostType

class PingConfiguration(
    val host: String? = null,
    val packetRequestCount: Int = 0,
    val pingRequestInterval: Int = 0,
    val hostType: UtbPingHostType = UtbPingHostType.NONE
): Parcelable {
    /**
     * The write order must match the read order in createFromParcel; the host type is written as
     * its enum name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(host)
        parcel.writeInt(packetRequestCount)
        parcel.writeInt(pingRequestInterval)
        parcel.writeString(hostType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PingConfiguration) return false
        return host == other.host &&
                packetRequestCount == other.packetRequestCount &&
                pingRequestInterval == other.pingRequestInterval &&
                hostType == other.hostType
    }

    override fun hashCode(): Int {
        var result = host?.hashCode() ?: 0
        result = 31 * result + packetRequestCount
        result = 31 * result + pingRequestInterval
        result = 31 * result + hostType.hashCode()
        return result
    }

    override fun toString(): String {
        return "PingConfiguration(host=$host, " +
                "packetRequestCount=$packetRequestCount, " +
                "pingRequestInterval=$pingRequestInterval, " +
                "utbPingHostType=$hostType)"

    }

    companion object CREATOR : Parcelable.Creator<PingConfiguration> {
        override fun createFromParcel(parcel: Parcel): PingConfiguration {
            val host = parcel.readString()
            val packetRequestCount = parcel.readInt()
            val pingRequestInterval = parcel.readInt()
            val type = parcel.readString()
            // writeToParcel always writes a name here, and valueOf throws IllegalArgumentException
            // for a name with no matching constant.
            return PingConfiguration(host, packetRequestCount, pingRequestInterval, UtbPingHostType.valueOf(type!!))
        }

        override fun newArray(size: Int): Array<PingConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
