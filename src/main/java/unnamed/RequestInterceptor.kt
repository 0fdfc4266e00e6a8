/*
 * An OkHttp interceptor that copies each outgoing request with its User-Agent rewritten and sends
 * that copy on down the chain, so every call made through the client carries the same
 * identification.
 */
package unnamed

import android.content.Context
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the module name and version, the app package and the Android release to every request as
 * its User-Agent.
 */
class RequestInterceptor(context: Context, private val module: String, private val version: String) : Interceptor {
    /**
     * Only the package name string is kept, not the Context itself.
     */
    private val packageName = context.packageName

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent already set instead of adding a second one; e.g. module
        // m and version 2 give "m/2 (<package>; Android <release>)".
        val request = chain.request().newBuilder()
            .header("User-Agent", "$module/$version ($packageName; Android ${Build.VERSION.RELEASE})")
            .build()
        return chain.proceed(request)
    }
}
