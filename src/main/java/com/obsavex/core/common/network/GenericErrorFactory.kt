/*
 * Builds a NetworkResponseError from a Retrofit Response, keeping its status code, a localized
 * unexpected-error message and the raw error body; any other input falls back to
 * UnknownErrorFactory.
 */
package com.obsavex.core.common.network

import com.obsavex.R
import com.obsavex.data.models.NetworkResponseError

import javax.inject.Inject

import retrofit2.Response

import unnamed.StringResourceManager
import unnamed.UnknownErrorFactory

class GenericErrorFactory @Inject constructor(
    private val stringResourceManager: StringResourceManager
) : ErrorFactory {

    override fun getErrorResponse(error: Any?): NetworkResponseError {
        return when (error) {
            is Response<*> -> {
                // Reading the error body consumes it, and a missing body yields the text "null"
                // through toString.
                NetworkResponseError(
                    code = error.code(),
                    message = stringResourceManager.getString(R.string.UNEXPECTED_ERROR),
                    developerMessage = error.errorBody()?.string().toString()
                )
            }
            else -> UnknownErrorFactory(stringResourceManager).getErrorResponse()
        }
    }
}
