/*
 * Plain value for one city; optional constructor parameters default to empty lists or zero.
 */
package com.lorrovia.sdk.android

data class City(
    val country: String,
    val name: String,
    val timestamp: Long = 0,
    val protocol: MutableList<String> = mutableListOf(),
    val tag: MutableList<String> = mutableListOf(),
    val baseSpeed: Double = 0.0
)
