/*
 * Supplies an access token by trying an in-memory map, then the persisted datasource, then the
 * network, and stores any newly fetched token in both stores. A persisted entry without a usable
 * value can still pass on its refresh token, so the network call becomes a refresh grant. The
 * synchronized getInstance hands out one instance per process.
 */
package com.lorrovia.core.authentication

import android.content.Context

import com.lorrovia.core.db.Datasource
import com.lorrovia.core.errors.Errors
import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.iNetwork.IAuthenticationNetwork
import com.lorrovia.core.iService.IAuthenticationService
import com.lorrovia.core.models.AccessToken
import com.lorrovia.core.models.Expirable
import com.lorrovia.core.models.ExpirableKt

import unnamed.BaseService
import com.lorrovia.core.db.DatasourceImpl
import unnamed.LogHelper

class AuthenticationServiceImpl private constructor(context: Context) : BaseService(), IAuthenticationService {

    private val authenticationNetwork: IAuthenticationNetwork = AuthenticationNetworkImpl(context)
    private val datasource: Datasource = DatasourceImpl.getInstance(context)
    /**
     * Holds at most one entry, under tokenPrefKey.
     */
    private var accessTokenCache: LinkedHashMap<String, Expirable<AccessToken>> = linkedMapOf()

    override suspend fun getAccessToken(apiUrl: String, secretKey: String): AccessToken {
        try {
            if (accessTokenCache.containsKey(tokenPrefKey)) {
                // An entry whose value is null falls through to the datasource rather than being
                // returned.
                val token = accessTokenCache[tokenPrefKey]?.value
                if (token != null) {
                    LogHelper.log("token from cache memory", AuthenticationServiceImpl::class.java.name)
                    return token
                }
            }
            val expirableToken = datasource.getExpirableAccessToken(tokenPrefKey)
            if (expirableToken?.value != null) {
                LogHelper.log("token from preference", AuthenticationServiceImpl::class.java.name)
                // Removing before putting re-inserts the key at the end of the map's insertion
                // order.
                accessTokenCache.remove(tokenPrefKey)
                accessTokenCache[tokenPrefKey] = expirableToken
                return expirableToken.value!!
            }
            var refresh: String? = null
            if (expirableToken != null) {
                // Token found in Preference
                val expiredToken = expirableToken.expiredData
                val refreshToken = expiredToken?.refreshToken
                // A missing or empty refresh token leaves refresh null, so the network call uses
                // the secret grant instead.
                if (refreshToken != null && refreshToken.isNotEmpty()) {
                    LogHelper.log("token will be refreshed", AuthenticationServiceImpl::class.java.name)
                    refresh = refreshToken
                }
            }
            val accessToken = authenticationNetwork.getAccessToken(apiUrl, secretKey, refresh)
            // The token's expiry field is passed as a Long to expireAt to build the wrapper that
            // is cached and saved.
            val newToken = ExpirableKt.expireAt(accessToken, accessToken.expiry.toLong())
            accessTokenCache.remove(tokenPrefKey)
            accessTokenCache[tokenPrefKey] = newToken
            datasource.saveAccessToken(tokenPrefKey, newToken)
            LogHelper.log("token from remote", AuthenticationServiceImpl::class.java.name)
            return accessToken
        } catch (atomApiException: AtomAPIException) {
            throw AtomException(Errors.CommonErrorCodes.apiError(), Errors.getMessage(Errors.CommonErrorCodes.apiError()), atomApiException)
        } catch (ex: Exception) {
            throw AtomException(Errors.CommonErrorCodes.unknownError(), Errors.getMessage(Errors.CommonErrorCodes.unknownError()), ex)
        }
    }

    companion object {
        private const val tokenPrefKey = "key_access_token"

        private var instance: IAuthenticationService? = null

        @Synchronized
        fun getInstance(context: Context): IAuthenticationService {
            // The context from the first call builds the instance, and contexts passed later are
            // ignored.
            if (instance == null) {
                instance = AuthenticationServiceImpl(context)
            }
            return instance!!
        }
    }
}
