/*
 * Requests an access token from the server by posting a secret grant, or a refresh grant when a
 * refresh token is given, and returns the response body. getAccessToken must store the URL and
 * secret before authenticate reads them. The request parameters live in the base class map and are
 * filled in place on each call.
 */
package com.lorrovia.core.authentication

import android.content.Context

import com.lorrovia.core.BaseNetworkImpl
import com.lorrovia.core.errors.Errors
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.helper.ApiParams
import com.lorrovia.core.iNetwork.IAuthenticationNetwork
import com.lorrovia.core.iNetwork.IBaseNetwork
import com.lorrovia.core.models.AccessToken

class AuthenticationNetworkImpl(context: Context) : BaseNetworkImpl(context),
    IAuthenticationNetwork {

    override lateinit var apiUrl: String

    lateinit var secretKey: String

    override var apiRequestType: IBaseNetwork.RequestType = IBaseNetwork.RequestType.POST

    // Always backed by the base class parameters; assigned values are ignored.
    override var apiParams: LinkedHashMap<String, String>
        get() = super.apiParams
        set(value) {}

    /**
     * Returns the body only when the header code equals apiSuccessCode and a body exists. A
     * matching code with no body, or any other code, throws with the header's code and message.
     */
    suspend fun authenticate(refreshToken: String? = null): AccessToken {
        val headers = HashMap<String, String>()
        apiParams[ApiParams.SECRET.value] = secretKey
        apiParams[ApiParams.GRANT_TYPE.value] = "secret"
        if (refreshToken != null) {
            apiParams[ApiParams.GRANT_TYPE.value] = "refresh"
            apiParams[ApiParams.GRANT_TYPE_REFRESH.value] = refreshToken
        }
        val apiEnvelope = requestFromServerForAccessToken(apiUrl, apiParams, headers)
        apiEnvelope?.header?.let {
            if (it.code == apiSuccessCode) {
                apiEnvelope.body?.let { body ->
                    return body
                }
            }
            throw AtomException(it.code, it.message ?: "", null)
        } ?: throw AtomException(
            Errors.CommonErrorCodes.invalidResponse(),
            Errors.getMessage(Errors.CommonErrorCodes.invalidResponse()),
            null
        )
    }

    override suspend fun getAccessToken(
        apiUrl: String, secretKey: String, refreshToken: String?
    ): AccessToken {
        // These are set first because authenticate reads both lateinit fields.
        this.apiUrl = apiUrl
        this.secretKey = secretKey
        return authenticate(refreshToken)
    }
}
