/*
 * Describes a connection protocol with its switches, default port, DNS entries and multiport
 * settings as a mutable Parcelable model. Equality and hashing both read the protocol getter,
 * which stores name as its value the first time it finds the field empty.
 */
package com.lorrovia.core.models

import android.os.Parcel
import android.os.Parcelable

open class Protocol : Parcelable {
    var name: String = ""

    // Falls back to the name when no protocol is set
    var protocol: String = ""
        get() {
            // Because the fallback is stored, reading protocol and then renaming leaves protocol,
            // and so identity, at the first name.
            if (field == "")
                field = name
            return field
        }

    var protocolSwitches: MutableList<Protocol>? = ArrayList()

    var defaultPortNumber: Int? = 0

    var customAttributes: List<CustomAttribute>? = ArrayList()

    var dns: List<Dns> = ArrayList()

    var active: Boolean = true

    var isMultiport: Boolean = false

    var multiportRange: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance never equals a plain Protocol,
        // unlike the is checks in Channel and Country.
        if (javaClass != other?.javaClass) return false

        other as Protocol

        return protocol == other.protocol
    }

    override fun hashCode(): Int {
        return protocol.hashCode()
    }

    class Creator : Parcelable.Creator<Protocol> {
        override fun createFromParcel(`in`: Parcel): Protocol {
            val item = Protocol()
            `in`.readInt()
            return item
        }

        override fun newArray(size: Int): Array<Protocol?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Protocol> = Creator()
    }

}
