/*
 * Converts a Retrofit HttpException into a NetworkResponseError using the wrapped response's code,
 * a localized generic message and the raw error body; other inputs fall back to
 * UnknownErrorFactory.
 */
package com.obsavex.core.common.network

import com.obsavex.R
import com.obsavex.data.models.NetworkResponseError

import javax.inject.Inject

import retrofit2.HttpException

import unnamed.StringResourceManager
import unnamed.UnknownErrorFactory

class HttpErrorFactory @Inject constructor(
    private val stringResourceManager: StringResourceManager
) : ErrorFactory {

    override fun getErrorResponse(error: Any?): NetworkResponseError {
        return when (error) {
            is HttpException -> {
                // An HttpException without a response also falls back to UnknownErrorFactory.
                error.response()?.let {
                    // A null error body gives the developer message the text "null".
                    NetworkResponseError(
                        code = it.code(),
                        message = stringResourceManager.getString(R.string.something_went_wrong),
                        developerMessage = it.errorBody()?.string().toString()
                    )
                } ?: UnknownErrorFactory(stringResourceManager).getErrorResponse()
            }
            else -> UnknownErrorFactory(stringResourceManager).getErrorResponse()
        }
    }
}
