/*
 * Carries a lookup's status: an integer code, a message and a separate response_code.
 */
package com.obsavex.data.retrofit_responses

data class IpToLocationHeader(
    var code: Int,
    var message: String,
    var response_code: Int
)
