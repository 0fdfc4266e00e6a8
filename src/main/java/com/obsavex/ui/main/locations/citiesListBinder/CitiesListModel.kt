/*
 * Holds one row of the cities list: either a city with its country details, or a section header
 * when isSection is true. It is Parcelable so it can be passed in a Bundle.
 */
package com.obsavex.ui.main.locations.citiesListBinder

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CitiesListModel(
    var cityName: String = "",
    var cityId: String = "",
    var countryName: String = "",
    var countryId: String = "",
    var countryIcon: String = "",
    var isFavorite: Boolean = false,
    var sectionTitle: String? = null,
    var isSection: Boolean = false,
    var isFree: Int = 0,
    var countrySlug: String? = null
) : Parcelable
