/*
 * Runs a suspending Retrofit call and maps the outcome to a NetworkResponseResult, asking the
 * injected provider for an error factory by status code or throwable.
 */
package com.obsavex.core.common.network

import com.obsavex.data.models.NetworkResponseResult

import java.io.IOException

import javax.inject.Inject

import retrofit2.Response

import unnamed.ErrorFactoryProvider

class BaseRemoteDataSource @Inject constructor(
    private val iErrorFactory: ErrorFactoryProvider
) {

    suspend fun <T : Any> getResults(
        request: suspend () -> Response<T>,
    ): NetworkResponseResult<T> {
        return try {
            val response = request()
            // Success needs code 200 and a non-null body; 201 with a body, or 200 without one,
            // ends as a Failure.
            when {
                response.isSuccessful && response.code()==200 && response.body() != null -> NetworkResponseResult.Success(
                    response.body()!!
                )
                response.code()==204 -> NetworkResponseResult.EmptyResponse
                // Only for 400 does the factory receive the response and its error body.
                response.code()==400 -> NetworkResponseResult.Failure(iErrorFactory.forStatusCode(response.code()).getErrorResponse(response))
                else -> NetworkResponseResult.Failure(iErrorFactory.forStatusCode(response.code()).getErrorResponse())
            }
        } catch (e: Throwable) {
            // Any IOException becomes NetworkError; other throwables become a Failure.
            when (e) {
                is IOException -> NetworkResponseResult.NetworkError
                else -> NetworkResponseResult.Failure(iErrorFactory.forThrowable(e).getErrorResponse(e))
            }
        }
    }
}
