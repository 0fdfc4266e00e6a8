/*
 * Carries a status code and message, with no response_code field unlike IpToLocationHeader.
 */
package com.obsavex.data.retrofit_responses

data class ObsavexSourceLocationHeader(
    var code :Int,
    var message : String
)
