/*
 * Models a city with location, latency, protocol and data-center lists, identified by its integer
 * id. Equality and hashing use only that id. Parceling carries one marker int, and the creator
 * reads it back and answers with a default City.
 */
package com.lorrovia.core.models

import android.os.Parcel
import android.os.Parcelable

open class City : Parcelable {
    var id = 0
    var name: String? = null
    var country: String? = null
    var latency = 0
    var isFreemium = false
    var recommendedProtocol: Protocol? = null
    var dataCenters: List<DataCenter>? = ArrayList()
    var protocols: List<Protocol>? = ArrayList()
    var customAttributes: List<CustomAttribute>? = ArrayList()
    var cityProtocolDns: List<CityProtocolDns> = ArrayList()
    var latitude = 0.0
    var longitude = 0.0
    var active: Boolean = true
    var supportedFeatures: List<String> = ArrayList()
    var features: List<Feature> = ArrayList()

    override fun equals(other: Any?): Boolean {
        // Two cities with the same id but different names compare equal.
        return other is City && id == other.id
    }

    override fun hashCode(): Int = id

    fun isFree() = isFreemium

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parceled; the fields are not carried over.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            // Consumes the marker so the parcel position matches the write side.
            parcel.readInt()
            return City()
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }
    }
}
