/*
 * Policy payload holding city and country lists plus an override flag.
 */
package com.lorrovia.sdk.android

data class PolicyJsonResponse(
    val city: MutableList<City> = mutableListOf(),
    val override: Boolean = false,
    val country: MutableList<Country> = mutableListOf()
)
