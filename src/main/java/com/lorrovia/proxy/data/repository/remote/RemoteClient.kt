/*
 * Declares the HTTP endpoints for countries, server selection, token verification and refresh, and
 * channel lists, and hands out one shared Retrofit implementation of them. getConnection builds it
 * on first use against a fixed base URL, with Gson turning bodies into the declared types. Every
 * call runs through one OkHttp client that follows redirects, retries failed connections and keeps
 * no response cache. Results come back wrapped in Response, so callers check the HTTP status
 * themselves.
 */
package com.lorrovia.proxy.data.repository.remote

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.commons.lang.math.NumberUtils
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import unnamed.AccessTokenResponse
import unnamed.ChannelList
import unnamed.CountryList
import unnamed.GetServerDetailsResponse
import java.util.concurrent.TimeUnit

interface RemoteClient {

    @GET("/v1/proxy/country")
    suspend fun getCountries(
        @Header("x-auth-token") accessToken: String,
        @QueryMap payload: Map<String, String>
    ): Response<CountryList>


    /**
     * Although this is a POST, the payload goes into the URL query string rather than a body,
     * unlike the two form-encoded auth calls below.
     */
    @POST("/v1/proxy/server")
    suspend fun getServerToConnect(
        @Header("x-auth-token") accessToken: String,
        @QueryMap payload: Map<String, String>): Response<GetServerDetailsResponse>


    @FormUrlEncoded
    @POST("/v1/auth/verify")
    suspend fun getAccessToken(@FieldMap payload: Map<String, String>): Response<AccessTokenResponse>


    @FormUrlEncoded
    @POST("/v1/auth/refresh")
    suspend fun getRefreshAccessToken(
        @Header("x-auth-token") accessToken: String,
        @Header("x-refresh-token") refreshToken: String,
        @FieldMap payload: Map<String, String>
    ): Response<AccessTokenResponse>


    @GET
    suspend fun getChannels(
        @Url url: String,
        @Header("x-auth-token") accessToken: String,
        @QueryMap payload: Map<String, String>
    ): Response<ChannelList>


    companion object {
        private val loggingInterceptor = HttpLoggingInterceptor().apply {
            // Level NONE lets requests pass through the interceptor without logging anything.
            level = HttpLoggingInterceptor.Level.NONE
        }
        // Building lazily matters: createService reads client, which is declared further down and
        // set only when the companion's initialisers reach it, so eager creation here would read
        // it before it exists.
        private val connection: Lazy<RemoteClient> = lazy {
            createService("https://api.service.example")
        }


        private fun createService(host: String): RemoteClient {
            return Retrofit.Builder()
                .client(com.lorrovia.proxy.data.repository.remote.RemoteClient.Companion.client)
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RemoteClient::class.java)
        }

        // Timeouts are one minute each
        private val client: OkHttpClient =
            OkHttpClient.Builder().apply {
                followRedirects(true)
                followSslRedirects(true)
                retryOnConnectionFailure(true)
                cache(null)
                connectTimeout(NumberUtils.LONG_ONE, TimeUnit.MINUTES)
                readTimeout(NumberUtils.LONG_ONE, TimeUnit.MINUTES)
                writeTimeout(NumberUtils.LONG_ONE, TimeUnit.MINUTES)
                interceptors().add(loggingInterceptor)
            }.build()


        fun getConnection(): RemoteClient = connection.value
    }
}
