package com.obsavex.data.models

/**
 * If not given, path is empty and code is -1.
 */
data class NetworkResponseError(
    val path: String = "",
    val message: String,
    val code: Int = -1
)
