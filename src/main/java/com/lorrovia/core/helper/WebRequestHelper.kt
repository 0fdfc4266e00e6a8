/*
 * Builds one Retrofit INetworkApi per instance on an OkHttp client with 60-second connect, read
 * and write timeouts, no cache and a RequestInterceptor, then lets ClientBuilderHelper configure
 * it further. get and post await the service's deferred calls and return the Response whatever its
 * HTTP status. Only exceptions thrown while sending or awaiting are rewrapped as AtomAPIException
 * with the network error code, keeping the original exception as the cause.
 */
package com.lorrovia.core.helper

import android.content.Context
import com.lorrovia.core.errors.Errors
import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.core.iNetwork.INetworkApi
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import retrofit2.Response
import retrofit2.Retrofit
import unnamed.ClientBuilderHelper
import unnamed.RequestInterceptor

class WebRequestHelper(context: Context) : KoinComponent {


    /**
     * Created during construction, so createApi runs once with the constructor's context before
     * any request is made.
     */
    val api = createApi(context)


    fun createApi(context: Context): INetworkApi {


        val builder = OkHttpClient().newBuilder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .addInterceptor(RequestInterceptor(context, "Core", "1.18.2"))
            .cache(null)


        val builder1 = ClientBuilderHelper.configure(builder)


        val client = builder1.build()


        // Retrofit requires a base URL at build time; each call passes its own url to INetworkApi.
        return Retrofit.Builder()
            .baseUrl("http://google.com")
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(
                client
            ).build()
            .create(INetworkApi::class.java)


    }


    suspend fun get(
        url: String,
        params: HashMap<String, String>,
        headers: HashMap<String, String>
    ): Response<ResponseBody> {


        try {
            return  api.callGetRequest(url, params, headers).await()

        } catch (e: Exception) {


            // Every exception, whatever its kind, becomes the same network error, so callers can
            // tell a timeout from another failure only through the cause.
            throw AtomAPIException(
                Errors.NetworkErrorCodes.networkError,
                Errors.getErrorMessage(Errors.NetworkErrorCodes.networkError),
                e
            )
        }


    }


    suspend fun post(
        url: String,
        params: HashMap<String, String>,
        headers: HashMap<String, String>
    ): Response<ResponseBody> {


        try {
            return  api.callPostRequest(url, params, headers).await()

        } catch (e: Exception) {


            throw AtomAPIException(
                Errors.NetworkErrorCodes.networkError,
                Errors.getErrorMessage(Errors.NetworkErrorCodes.networkError),
                e
            )
        }


    }


}
