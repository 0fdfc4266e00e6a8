/*
 * Nests a two-value enum, CITIES or COUNTRIES, inside the Constants object.
 */
package com.obsavex.core.common.constants

object Constants {
    enum class Locations{
        CITIES, COUNTRIES
    }
}
