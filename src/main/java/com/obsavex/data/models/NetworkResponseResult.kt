/*
 * Sealed result of a network call. Success carries data and Failure carries error details.
 * NetworkError and EmptyResponse are typed Nothing, so they fit any T.
 */
package com.obsavex.data.models

sealed class NetworkResponseResult<out T> {
    data class Success<out T>(
        val data: T
    ) : NetworkResponseResult<T>()

    data class Failure(val errorResponse: NetworkResponseError) :
        NetworkResponseResult<Nothing>()

    object NetworkError : NetworkResponseResult<Nothing>()

    object EmptyResponse : NetworkResponseResult<Nothing>()

}
