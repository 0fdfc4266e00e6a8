/*
 * Declares the suspending call that trades an API url, a secret key and an optional refresh token
 * for an AccessToken.
 */
package com.lorrovia.core.iNetwork

import com.lorrovia.core.models.AccessToken

interface IAuthenticationNetwork {
    /**
     * refreshToken may be null. IAuthenticationService's variant takes no refresh token at all.
     */
    suspend fun getAccessToken(apiUrl: String, secretKey: String, refreshToken: String?): AccessToken
}
