/*
 * Pairs a header with a body; positional construction takes header first, the reverse of
 * Ip2LocationResponse.
 */
package com.obsavex.data.retrofit_responses

data class ObsavexSourceLocationResponse(
    var header: ObsavexSourceLocationHeader,
    var body: ObsavexSourceLocationBody
)
