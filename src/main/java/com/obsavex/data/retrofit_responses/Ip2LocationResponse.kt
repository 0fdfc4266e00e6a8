/*
 * Pairs a lookup body with its status header; both fields are non-null and mutable.
 */
package com.obsavex.data.retrofit_responses

data class Ip2LocationResponse(
    var body: IpToLocationBody,
    var header: IpToLocationHeader
)
