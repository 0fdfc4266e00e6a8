/*
 * Runs one API call and keeps its state on the instance. requestFromServerForAccessToken stores
 * the url, params and headers in the instance fields. It then sends a GET or POST through
 * WebRequestHelper, chosen by the subclass's apiRequestType, and passes the body text to
 * EnvelopeParser. Because each call writes apiUrl, apiParams and apiHttpHeaders before reading
 * them, calls on one instance share that state. Subclasses supply apiUrl and apiRequestType.
 */
package com.lorrovia.core

import android.content.Context
import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.core.helper.WebRequestHelper
import com.lorrovia.core.iNetwork.IBaseNetwork
import com.lorrovia.core.models.ApiEnvelope
import java.lang.reflect.ParameterizedType
import java.net.URI
import org.koin.core.component.KoinComponent
import okhttp3.ResponseBody
import unnamed.EnvelopeParser

abstract class BaseNetworkImpl(context: Context) : IBaseNetwork, KoinComponent {
    override var apiParams: LinkedHashMap<String, String> = linkedMapOf<String, String>()
    override val apiSuccessCode = 1
    abstract override var apiUrl: String
    override lateinit var apiMethod: String
    override lateinit var apiHttpHeaders: HashMap<String, String>
    override var apiHttpResponseCode: Int = 0
    override lateinit var apiHttpResponse: String
    override lateinit var apiErrorMessage: String

    /**
     * Built once per instance, so each subclass object gets its own OkHttp client and Retrofit
     * service.
     */
    val webRequestHelper = WebRequestHelper(context)

    /**
     * Joins the values in the map's iteration order, each followed by a slash, and ignores the
     * keys; for values "v1" and "v2" the result is "v1/v2/", and an empty map gives an empty
     * string.
     */
    override fun generateUrlFromParams(map: HashMap<String, String>): String {

        var url = ""

        for (entry in map) {

            url += entry.value + "/"

        }

        return url
    }

    override suspend fun <T> request(
        url: String,
        params: LinkedHashMap<String, String>,
        httpHeaders: HashMap<String, String>,
        response: T?,
        type: ParameterizedType
    ): T? {

        TODO("not implemented")
    }

    override suspend fun requestFromServerForAccessToken(
        url: String,
        params: LinkedHashMap<String, String>,
        httpHeaders: HashMap<String, String>
    ): ApiEnvelope? {


        return requestFromServerForAccessTokenSuspend(
            url,
            params,
            httpHeaders
        )
    }

    abstract override val apiRequestType: IBaseNetwork.RequestType

    override fun getApiEndPoint(): String {
        val url = URI(apiUrl)
        return url.path
    }

    private suspend fun requestFromServerForAccessTokenSuspend(
        url: String,
        params: LinkedHashMap<String, String>,
        httpHeaders: HashMap<String, String>
    ): ApiEnvelope? {
        this.apiUrl = url
        apiParams = params
        this.apiHttpHeaders = httpHeaders


        // Any request type other than GET is sent as POST.
        val apiResponse: ResponseBody?

        if (apiRequestType == IBaseNetwork.RequestType.GET) {


            val response = webRequestHelper.get(
                this.apiUrl,
                this.apiParams,
                apiHttpHeaders
            )


            // Only status 200 is accepted; any other code, including other 2xx codes, is thrown as
            // AtomAPIException carrying the HTTP code and message.
            if (response.code() != 200) {
                throw AtomAPIException(
                    response.code(),
                    response.message(),
                    null
                )
            }


            apiResponse = response.body()


        } else {
            val response = webRequestHelper.post(
                this.apiUrl,
                this.apiParams,
                apiHttpHeaders
            )


            if (response.code() != 200) {
                throw AtomAPIException(
                    response.code(),
                    response.message(),
                    null
                )
            }

            apiResponse = response.body()


        }


        // A null body passes null to the parser; string() reads the whole body into memory at
        // once.
        return EnvelopeParser.parse(
            apiResponse?.string()
        )
    }
}
