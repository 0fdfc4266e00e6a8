/*
 * Declares the suspending service call that turns an API url and a secret key into an AccessToken.
 */
package com.lorrovia.core.iService

import com.lorrovia.core.models.AccessToken

interface IAuthenticationService {
    /**
     * Takes no refresh token, unlike IAuthenticationNetwork.getAccessToken.
     */
    suspend fun getAccessToken(apiUrl: String, secretKey: String): AccessToken
}
