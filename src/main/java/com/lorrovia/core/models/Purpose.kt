/*
 * Models a purpose grouping countries and protocols, identified by a nullable id. Equality and
 * hashing use only the id, and a null id hashes to 0. Parceling carries one marker int, and the
 * creator reads it back and answers with a default Purpose.
 */
package com.lorrovia.core.models

import android.os.Parcel
import android.os.Parcelable

open class Purpose : Parcelable {
    var name: String? = null
    var id: Int? = null
    var countries: List<Country>? = ArrayList()
    var protocols: List<Protocol>? = ArrayList()
    var purposeProtocolDns: List<PurposeProtocolDns> = ArrayList()
    var customAttributes: List<CustomAttribute>? = null
    var active: Boolean = true

    override fun equals(other: Any?): Boolean {
        // Two purposes whose ids are both null compare equal.
        return other is Purpose && id == other.id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parceled; the fields are not carried over.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<Purpose> {
        override fun createFromParcel(parcel: Parcel): Purpose {
            parcel.readInt()
            return Purpose()
        }

        override fun newArray(size: Int): Array<Purpose?> {
            return arrayOfNulls(size)
        }
    }
}
