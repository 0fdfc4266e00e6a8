/*
 * Retrofit interface for calling full URLs: a GET with query parameters and headers, and a
 * form-encoded POST. Both return a Deferred raw response, so callers check the status and read the
 * body themselves.
 */
package com.lorrovia.core.iNetwork;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import kotlinx.coroutines.Deferred;

public interface INetworkApi {
    @GET
    @NotNull
    Deferred<Response<ResponseBody>> callGetRequest(@Url @NotNull String url, @QueryMap @Nullable Map<String, String> query, @HeaderMap @NotNull HashMap<String, String> headers);

    /**
     * Sends fields form-encoded, with the given headers as the GET call does.
     */
    @FormUrlEncoded
    @POST
    @NotNull
    Deferred<Response<ResponseBody>> callPostRequest(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> fields, @HeaderMap @NotNull HashMap<String, String> headers);
}
