/*
 * OkHttp interceptor that passes each request on unchanged and returns whatever the rest of the
 * chain responds.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp hook of the main API client for the domain in use. ObsavexApiClient builds every request
 * URL from the base URL it has chosen (ApiRequestManager.getBaseUrl / resolveBaseUrl), so requests
 * go on unchanged.
 */
class DomainPlatformSelectionInterceptor(private val defaultNetworkUrl: DefaultNetworkUrl) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
