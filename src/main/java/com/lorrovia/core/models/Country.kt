/*
 * Holds a country's location, ranking, protocol, city and feature data as a mutable Parcelable
 * model. Identity rests on the country getter, which copies isoCode into the backing field the
 * first time it is read while empty. As a result, equals and hashCode compare the country code or,
 * when none is set, the ISO code.
 */
package com.lorrovia.core.models

import android.os.Parcel
import android.os.Parcelable

open class Country: Parcelable {
    var name: String? = null

    // Falls back to the ISO code when no country code is set
    var country: String = ""
        get() {
            // The copy is stored, so after one read a later change to isoCode no longer shows
            // through unless country is set back to an empty string; with both empty the result
            // stays empty.
            if (field == "")
                field = isoCode

            return field
        }

    var isoCode: String = ""
    var rank = 0
    var protocols: MutableList<Protocol>? = ArrayList()
    var recommendedProtocol: Protocol? = null
    var latitude = 0.0
    var longitude = 0.0

    var cities: MutableList<City>? = ArrayList()

    var acknowledgementServer: String? = null
    var customAttributes: List<CustomAttribute>? = ArrayList()
    var isSmartDialingSupported = false
    var isFreemium = false
    val isFree: Boolean
        get() = isFreemium

    var countryProtocolDns: List<CountryProtocolDns> = ArrayList()

    var active: Boolean = true

    var dataCenters: List<DataCenter>? = null

    var latency: Int = 0

    var isVirtual = false

    var supportedFeatures: List<String> = ArrayList()

    var features: List<Feature> = ArrayList()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        return other is Country && country == other.country
    }

    /**
     * Goes through the same getter as equals, so equal countries hash alike.
     */
    override fun hashCode(): Int {
        return country.hashCode()
    }

    class Creator : Parcelable.Creator<Country> {
        override fun createFromParcel(`in`: Parcel): Country {
            val item = Country()
            `in`.readInt()
            return item
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Country> = Creator()
    }
}
