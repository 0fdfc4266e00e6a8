/*
 * Sits between AtomRepository and the Retrofit AtomApi: the repository passes a base url and a
 * relative url separately along with typed arguments, and the answer comes back through an untyped
 * Callback, which AtomRepository reads as a retrofit Response of Object.
 */
package com.lorrovia.sdk.android.data.remote;

import com.lorrovia.sdk.android.LocationResponse;
import com.lorrovia.sdk.android.data.callbacks.Callback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's HTTP requests: each is sent to baseUrl + url with the access token and answers the
 * callback with the retrofit response; with isRetry a failure is tried once more against the
 * secondary base url.
 */
public interface AtomApiDataSource {
    void postApiWebRequest(String baseUrl, String url, String accessToken, HashMap<String, String> params, Callback callback, boolean isRetry);

    /**
     * Unlike AtomApi, the body here is a plain Object, so turning it into a RequestBody happens
     * behind this interface.
     */
    void postApiWebRequestAsJson(String baseUrl, String url, String accessToken, Object body, Callback callback, boolean isRetry);

    void getApiWebRequest(String baseUrl, String url, String accessToken, Map<String, String> options, String connectTimeOut,
                          String readTimeout, String writeTimeout, Callback callback, boolean isRetry);

    void getApiWebRequest(String baseUrl, String url, String accessToken, String connectTimeOut, String readTimeout,
                          String writeTimeout, Callback callback, boolean isRetry);

    /**
     * The only method with a typed callback: AtomRepository passes its LocationResponse callback
     * straight through, with no envelope reading, and this request is the one
     * cancelGetConnectedLocation stops.
     */
    void getApiWebRequestForConnectedLocationOnly(String baseUrl, String url, String accessToken, String connectTimeOut,
                                                  String readTimeout, String writeTimeout, Callback<LocationResponse> callback, boolean isRetry);

    /**
     * The body is a JSONObject rather than a RequestBody, so it is converted behind this
     * interface.
     */
    void deleteApiWebRequestAsJson(String baseUrl, String url, String accessToken, JSONObject body, Callback callback, boolean isRetry);

    void cancelGetConnectedLocation();
}
