/*
 * Declares two Retrofit calls whose full target URL is passed per call through @Url, with
 * caller-built headers; both return the raw ResponseBody, so callers parse the reply themselves.
 */
package com.obsavex.data.source;

import androidx.annotation.Keep;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ObsavexApi {

  @POST @Keep
  Call<ResponseBody> postApiCall(@Url String RequestURl, @HeaderMap Map<String, String> innerHeaderData,
      @Body String body);

  @GET @Keep
  Call<ResponseBody> getApiCall(@Url String RequestURl, @HeaderMap Map<String, String> innerHeaderData,
      @QueryMap Map<String, String> body);
}
