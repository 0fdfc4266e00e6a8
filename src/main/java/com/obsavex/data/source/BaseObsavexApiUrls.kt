/*
 * Declares Retrofit endpoints as suspend functions, each returning a Response. Two use fixed
 * relative paths to fetch the JSON config and the feedback policy. The other two take an address
 * through @Url, along with per-call headers.
 */
package com.obsavex.data.source

import androidx.annotation.Keep
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.retrofit_responses.FeedbackPolicyResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface BaseObsavexApiUrls {

    @Keep
    @GET("android/7.1.10/config.json")
    suspend fun getConfigJson(): Response<ApiUrls>

    @Keep
    @POST
    suspend fun postApiCall(@Url url: String,
                    @HeaderMap headerMap: Map<String, String>,
                    @Body queryMap: String ?= null): retrofit2.Response<ResponseBody>

    /**
     * Each entry in the map is sent as a query parameter and each header entry as a request
     * header.
     */
    @Keep
    @GET
    suspend fun getAuthApiCall(@Url url: String,
                           @HeaderMap headerMap: Map<String, String>,
                           @QueryMap queryMap: Map<String, String>?= null): retrofit2.Response<ResponseBody>

    @Keep
    @GET("android/policies/feedback_policy_android.json")
    suspend fun getFeedbackPolicyJson(): Response<FeedbackPolicyResponse>

}
