/*
 * Retrofit service where the target address always comes from the @Url argument rather than from
 * an annotation path, and the access token always travels in the x-AccessToken header. Every call
 * returns a Call of Object, so parsing the answer into models is left to the layers above.
 */
package com.lorrovia.sdk.android.data;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The SDK API's HTTP calls; the timeout headers are read by the network module's interceptor.
 */
public interface AtomApi {
    /**
     * Form-encoded POST: each entry of params becomes one form field of the body.
     */
    @FormUrlEncoded
    @POST
    Call<Object> postApiWebRequest(@Url String url, @Header("x-AccessToken") String accessToken, @FieldMap HashMap<String, String> params);

    /**
     * The RequestBody is sent as given, so the caller decides its content type and encoding.
     */
    @POST
    Call<Object> postApiWebRequestAsJson(@Url String url, @Header("x-AccessToken") String accessToken, @Body RequestBody body);

    /**
     * Entries of options become query parameters; the three timeout values are sent as request
     * headers, not as query parameters.
     */
    @GET
    Call<Object> getApiWebRequest(@Url String url, @Header("x-AccessToken") String accessToken, @QueryMap Map<String, String> options,
                                  @Header("CONNECT_TIMEOUT") String connectTimeout, @Header("READ_TIMEOUT") String readTimeout,
                                  @Header("WRITE_TIMEOUT") String writeTimeout);

    /**
     * The same GET with no query parameters.
     */
    @GET
    Call<Object> getApiWebRequest(@Url String url, @Header("x-AccessToken") String accessToken,
                                  @Header("CONNECT_TIMEOUT") String connectTimeout, @Header("READ_TIMEOUT") String readTimeout,
                                  @Header("WRITE_TIMEOUT") String writeTimeout);

    @HTTP(method = "DELETE", hasBody = true)
    Call<Object> deleteApiWebRequestAsJson(@Url String url, @Header("x-AccessToken") String accessToken, @Body RequestBody body);
}
