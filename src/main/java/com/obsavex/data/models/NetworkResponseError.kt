package com.obsavex.data.models

/**
 * If not given, path and developerMessage are empty and code is -1.
 */
data class NetworkResponseError(
    val path: String = "",
    val message: String,
    val code: Int = -1,
    val developerMessage: String = ""
)
