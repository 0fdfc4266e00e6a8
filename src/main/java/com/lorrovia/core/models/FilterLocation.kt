/*
 * Location filter; checkForCountryOnly sits outside generated equals and copy.
 */
package com.lorrovia.core.models

data class FilterLocation(
    val country: Country? = null,
    val city: City? = null,
    val protocol: String? = null,
) {
    var checkForCountryOnly: Boolean = false
}
