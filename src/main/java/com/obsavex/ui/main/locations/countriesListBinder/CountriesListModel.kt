/*
 * Holds one row of a country list, either a country entry or a section header flagged by isSection
 * with sectionTitle, and passes it between Android components through Parcel. writeToParcel and
 * createFromParcel must keep the same field order, because Parcel reads values back by position.
 */
package com.obsavex.ui.main.locations.countriesListBinder

import android.os.Parcel
import android.os.Parcelable

data class CountriesListModel(
    var countryName: String? = null,
    var countryId: String? = null,
    var countrySlug: String? = null,
    var countryIcon: String? = null,
    var isVirtual: Int = 0,
    var isFavorite: Boolean = false,
    var sectionTitle: String? = null,
    var isSection: Boolean = false,
    var isFree: Int = 0,
    var tags: List<String> = emptyList()
) : Parcelable {

    /**
     * Keeps only tags equal to "P2P" or "PF", in their original order; duplicates stay, and an
     * empty tags list gives an empty result.
     */
    fun getP2pTags(): List<String> {
        val p2pTags = mutableListOf<String>()
        tags.forEach {
            when(it) {
                "P2P", "PF" -> p2pTags.add(it)
                else -> {}
            }
        }
        return p2pTags
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountriesListModel> = object : Parcelable.Creator<CountriesListModel> {
            override fun createFromParcel(parcel: Parcel): CountriesListModel {
                // Reads fields in exactly the order writeToParcel wrote them; booleans come back
                // from ints, where any non-zero value means true.
                return CountriesListModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<CountriesListModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryName)
        parcel.writeString(countryId)
        parcel.writeString(countrySlug)
        parcel.writeString(countryIcon)
        parcel.writeInt(isVirtual)
        // Booleans go out as 1 or 0 to match the readInt calls that restore them.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeString(sectionTitle)
        parcel.writeInt(if (isSection) 1 else 0)
        parcel.writeInt(isFree)
        parcel.writeStringList(tags)
    }
}
