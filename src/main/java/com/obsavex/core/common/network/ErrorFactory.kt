/*
 * Contract for turning an optional error source into a NetworkResponseError.
 */
package com.obsavex.core.common.network

import com.obsavex.data.models.NetworkResponseError

interface ErrorFactory {

    fun getErrorResponse(error: Any? = null): NetworkResponseError
}
