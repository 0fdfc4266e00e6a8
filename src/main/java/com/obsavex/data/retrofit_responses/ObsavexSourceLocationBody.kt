/*
 * Holds an IP with its city, iso2, ISP and coordinates stored as strings.
 */
package com.obsavex.data.retrofit_responses

data class ObsavexSourceLocationBody(
    var ip : String,
    var city : String,
    var iso2 : String,
    var latitude : String,
    var longitude : String,
    var isp : String
)
