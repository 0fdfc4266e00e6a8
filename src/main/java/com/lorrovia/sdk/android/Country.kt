/*
 * Value for one country; Gson maps iso_code onto isoCode, and optional constructor parameters
 * default to empty lists or zero.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName

data class Country(
        @SerializedName("iso_code")
        val isoCode: String,
        val name: String,
        val timestamp: Long = 0,
        val protocol: MutableList<String> = mutableListOf(),
        val tag: MutableList<String> = mutableListOf(),
        val baseSpeed: Double = 0.0
)
