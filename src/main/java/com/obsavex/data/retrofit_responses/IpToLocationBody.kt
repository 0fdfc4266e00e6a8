/*
 * Holds one IP lookup result; latitude and longitude are strings, so callers must parse them
 * before using them as numbers.
 */
package com.obsavex.data.retrofit_responses

data class IpToLocationBody(
    var city: String,
    var country: String,
    var ip: String,
    var iso2: String,
    var isp: String,
    var latitude: String,
    var longitude: String,
    var organization: String
)
