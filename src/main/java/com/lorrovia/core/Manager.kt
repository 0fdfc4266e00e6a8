/*
 * Fetches an access token for the core module, picking a base URL and retrying on fallback URLs.
 * Before getAccessToken runs, initializeCoreManager must supply the authentication service, and
 * atomConfig and apiUrlModel must be set. getAccessToken runs proceedToGetAccessToken on a
 * background dispatcher and waits for its result.
 */
package com.lorrovia.core

import android.content.Context
import com.lorrovia.core.authentication.AuthenticationServiceImpl
import com.lorrovia.core.errors.Errors
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.iService.IAuthenticationService
import com.lorrovia.core.models.AccessToken
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.IApiUrlModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent

open class Manager : KoinComponent {

    /**
     * Kept between calls, so a URL reached by fallback stays the starting point for later token
     * requests.
     */
    lateinit var activeUrl : String
    lateinit var apiUrlModel: IApiUrlModel
    lateinit var atomConfig : AtomConfiguration

    private lateinit var authenticationService: IAuthenticationService

    private suspend fun proceedToGetAccessToken(): AccessToken {
        // Chosen only on first use: the configured base URL if present, otherwise the model's
        // primary URL.
        if (!this::activeUrl.isInitialized) {
            if (atomConfig.baseUrl == null) activeUrl = apiUrlModel.baseUrl else atomConfig.baseUrl?.let {activeUrl = it}
        }
        try {
            return authenticationService.getAccessToken(activeUrl + apiUrlModel.authAccessToken, atomConfig.secretKey)
        }catch (e:AtomException){
            // Only the URL fallback error code leads to a retry, and any other AtomException
            // propagates. With a configured URL A, primary P and secondary S, the order of
            // attempts is A, then P, then S.
            if (e.code != Errors.CommonErrorCodes.urlFallbackErrorCode()) throw e

            // Fall back to the next base url and retry
            if (activeUrl == atomConfig.baseUrl) activeUrl = apiUrlModel.baseUrl
            else if (activeUrl == apiUrlModel.baseUrl) activeUrl = apiUrlModel.secondaryBaseUrl

            try {
                return authenticationService.getAccessToken(activeUrl + apiUrlModel.authAccessToken, atomConfig.secretKey)
            }catch (ex:AtomException){
                if (ex.code != Errors.CommonErrorCodes.urlFallbackErrorCode()) throw e

                if (activeUrl == atomConfig.baseUrl) activeUrl = apiUrlModel.baseUrl
                else if (activeUrl == apiUrlModel.baseUrl) activeUrl = apiUrlModel.secondaryBaseUrl

                return authenticationService.getAccessToken(activeUrl + apiUrlModel.authAccessToken, atomConfig.secretKey)
            }
        }
    }

    suspend fun getAccessToken(): AccessToken? {
        return CoroutineScope(Dispatchers.Default).async { proceedToGetAccessToken() }.await()
    }

    fun initializeCoreManager(context: Context) {
        //Include Initialization related to core module
        if (!this::authenticationService.isInitialized) authenticationService = AuthenticationServiceImpl.getInstance(context)
    }
}
