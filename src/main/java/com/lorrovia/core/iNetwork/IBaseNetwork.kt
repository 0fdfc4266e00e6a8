/*
 * Describes a network client that keeps its current call's url, method, params, headers, raw
 * response, HTTP code and error message as mutable properties. It also has a generic request that
 * deserializes to a given type and a separate access-token request that returns an ApiEnvelope.
 */
package com.lorrovia.core.iNetwork

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.ApiEnvelope
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.net.URISyntaxException

interface IBaseNetwork {
    enum class RequestType {
        GET,
        POST;
    }

    /**
     * Takes a HashMap, unlike apiParams, so the map gives no fixed order for params in the
     * result.
     */
    fun generateUrlFromParams(map: HashMap<String, String>): String

    /**
     * The response code, raw response and error message are each a single mutable property, so an
     * instance can hold only one call's result at a time.
     */
    var apiHttpResponseCode: Int

    /**
     * Throws URISyntaxException when the URL it builds cannot be parsed.
     */
    @Throws(URISyntaxException::class)
    fun getApiEndPoint(): String

    var apiErrorMessage: String
    var apiHttpHeaders: HashMap<String, String>
    var apiHttpResponse: String
    var apiMethod: String
    var apiParams: LinkedHashMap<String, String>
    val apiRequestType: RequestType
    val apiSuccessCode: Int
    var apiUrl: String

    /**
     * The ParameterizedType carries T's full generic type at runtime, since erasure leaves none in
     * T itself.
     */
    suspend fun <T> request(
        url: String,
        params: LinkedHashMap<String, String>,
        httpHeaders: HashMap<String, String>,
        response: T?,
        type: ParameterizedType
    ): T?

    @Throws(AtomException::class, IOException::class)
    suspend fun requestFromServerForAccessToken(
        url: String,
        params: LinkedHashMap<String, String>,
        httpHeaders: HashMap<String, String>
    ): ApiEnvelope?
}
