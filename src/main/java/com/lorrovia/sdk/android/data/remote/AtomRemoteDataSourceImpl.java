/*
 * Sends the SDK's HTTP requests through the injected AtomApi Retrofit service and turns each
 * asynchronous outcome into a Callback result plus an analytics event through MPEventHelper. Each
 * request method concatenates base URL and path, enqueues the call, and then branches on the
 * outcome. A non-200 status or a transport failure may re-issue the same request once against the
 * secondary base URL from ApiUrls, passing isRetry false so the chain stops after two attempts.
 * JSON decoding failures never retry. Other failures retry only while Common.isConnected reports a
 * network, and otherwise end in onNetworkError. Connected-location calls are kept in a shared list
 * so cancelGetConnectedLocation can cancel them, and their results are dropped unless the VPN
 * status reads CONNECTED.
 */
package com.lorrovia.sdk.android.data.remote;

import android.content.Context;
import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomAPIException;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.Errors;
import com.lorrovia.sdk.android.LocationResponse;
import com.lorrovia.sdk.android.MPEventHelper;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Utils;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.AtomApi;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.Envelope;
import com.lorrovia.sdk.android.data.model.Header;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonEncodingException;

import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.QueryMap;

/**
 * Apart from the list of pending connected-location calls, each request's data lives in final
 * locals captured by its anonymous Retrofit callback, so calls for different requests share no
 * state.
 */
public class AtomRemoteDataSourceImpl implements AtomApiDataSource {

    /**
     * Each AtomApi method returns an unexecuted Call, which the methods below enqueue themselves.
     */
    private final AtomApi mAtomApi;
    /**
     * Used only to read the VPN status when a connected-location result arrives; when it is null,
     * those results are dropped without any callback.
     */
    private Context context;
    /**
     * Holds connected-location calls from just before they are enqueued until the first line of
     * their onResponse or onFailure, or until cancelGetConnectedLocation clears it.
     */
    private List<Call<Object>> callConnectedLocations = new ArrayList<>();

    /**
     * Built by the injector with the context and API instance; nothing else is initialised here.
     */
    @Inject
    public AtomRemoteDataSourceImpl(Context context, AtomApi AtomApi) {
        mAtomApi = AtomApi;
        this.context = context;
    }

    /**
     * Posts the params map to baseUrl + url. A 200 publishes an event through sendMPEvents and
     * passes the raw Retrofit Response to onSuccess. Any other status publishes a failure event
     * and then either retries or reports error 5081.
     */
    @Override
    public void postApiWebRequest(String baseUrl, final String url, String accessToken,
                                  HashMap<String, String> params, final Callback callback,
                                  final boolean isRetry) {
        // Checked before any Call is built, because every branch of the callbacks below calls
        // callback without a null check.
        Preconditions.checkNotNull(callback, "callback cannot be null");

        // Plain concatenation with no separator handling: base "api/" and url "v1/list" give
        // "api/v1/list", while "api" and "v1/list" give "apiv1/list".
        final String requestUrl = baseUrl  + url;
        Call<Object> call = mAtomApi.postApiWebRequest(requestUrl, accessToken, params);

        // Enqueue returns immediately, so every result, including a retry's, reaches callback
        // later from the Retrofit callback methods.
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

             // The rest of the response handling runs inside the function given to
             // Utils.objectToString, which receives the body as a string; the function's null
             // return carries no meaning here.
             Utils.INSTANCE.objectToString(response.body(), objString -> {

                 int code = response.code();
                 // The params map is serialised as JSON so the event records what was sent
                 // alongside the status code and the response text.
                 JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call,code,new JSONObject(params).toString(), objString);
                 // Only exactly 200 counts as success, so a 201 or 204 takes the failure path and
                 // may trigger a retry.
                 if (code == 200) {
                     // The event goes out before onSuccess, so an exception thrown by the caller's
                     // handler cannot stop it from being published.
                     sendMPEvents(response, httpParams);
                     callback.onSuccess(response);
                 } else {

                     // Publishing is wrapped so that an analytics failure cannot block the retry
                     // or the error delivery that follows.
                     try {
                         MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, response.code(), response.message());
                     } catch (Exception e) {
                         e.printStackTrace();
                     }

                     // The retry reuses the same path, token, params and callback against the
                     // secondary base URL with isRetry false. The first attempt's failure event is
                     // already published, and the caller sees only the second attempt's outcome.
                     if (isRetry){
                         postApiWebRequest(getRetryDomainUrl(), url, accessToken, params, callback, false);
                     }
                     else {
                         // The outer code is fixed and the inner AtomAPIException keeps the real
                         // status: a 503 yields AtomException 5081 wrapping AtomAPIException(503,
                         // the response's status message).
                         AtomException exception = new AtomException(5081, Errors.getErrorMessage(5081), new AtomAPIException(code, response.message()));
                         callback.onError(exception);
                     }
                 }
                 return null;
             });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A Moshi or Gson decoding error means a response arrived but could not be parsed.
                // It goes straight to onError with no retry, whatever isRetry says.
                if (isJsonException(t)){

                    try {
                        // No HTTP status exists for a decoding failure, so 5074 fills the status
                        // slot of the event params.
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5074,new JSONObject(params).toString(), Errors.getErrorMessage(5074));
                        MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5074, Errors.getErrorMessage(5074));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Outer 5074 for the caller, inner 5154 carrying the throwable's message.
                    AtomException exception = new AtomException(
                            5074,
                            Errors.getErrorMessage(5074),
                            new AtomAPIException(5154, getLocalizedMessage(t)));
                    callback.onError(exception);
                }
                else {
                    try {
                        // Any other throwable, such as an I/O timeout, is recorded under 5155 with
                        // its message before the connectivity check decides what the caller gets.
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5155,new JSONObject(params).toString(), getLocalizedMessage(t));
                        MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5155, getLocalizedMessage(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With a network, the request either retries or fails with 5029/5156. Without
                    // one, onNetworkError receives 5041/5157 and no retry happens, even when
                    // isRetry is true.
                    if (Common.isConnected(AtomManager.getAppInstance())) {
                        if (isRetry) {
                            postApiWebRequest(getRetryDomainUrl(), url, accessToken, params, callback, false);
                        }
                        else {
                            AtomException exception = new AtomException(5029, Errors.getErrorMessage(5029), new AtomAPIException(5156, getLocalizedMessage(t)));
                            callback.onError(exception);
                        }
                    }
                    else {
                        AtomException exception = new AtomException(5041, Errors.getErrorMessage(5041), new AtomAPIException(5157, getLocalizedMessage(t)));
                        callback.onNetworkError(exception);
                    }
                }

            }

        });
    }

    /**
     * Same flow as postApiWebRequest, but the body object is serialised with Common.getJSON and
     * sent as a JSON request body. The serialised string is reused for every event of this
     * attempt.
     */
    @Override
    public void postApiWebRequestAsJson(String baseUrl, String url, String accessToken, Object body,
                                        Callback callback, boolean isRetry) {
        Preconditions.checkNotNull(callback, "callback cannot be null");
        final String requestUrl = baseUrl + url;
        // Serialised once per attempt; the retry below passes the original body object, so the
        // second attempt serialises it again.
        final String bodyString = Common.getJSON(body);
        // Marks the payload as JSON in UTF-8, which is also how RequestBody.create encodes the
        // string.
        RequestBody _body = getRequestBody(bodyString, MediaType.parse("application/json; charset=utf-8"));
        Call<Object> call = mAtomApi.postApiWebRequestAsJson(requestUrl, accessToken, _body);

        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                Utils.INSTANCE.objectToString(response.body(), objString -> {

                    int code = response.code();
                    // The events record the JSON string that was actually sent, rather than a
                    // params map.
                    JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call,code,bodyString, objString);
                    if (code == 200) {
                        sendMPEvents(response, httpParams);
                        callback.onSuccess(response);
                    } else {

                        try {
                            MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, response.code(), response.message());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // isRetry false stops the chain after this second attempt.
                        if (isRetry)
                            postApiWebRequestAsJson(getRetryDomainUrl(), url, accessToken, body, callback, false);
                        else {
                            AtomException exception = (new AtomException(5081, Errors.getErrorMessage(5081), new AtomAPIException(code, response.message())));
                            callback.onError(exception);
                        }
                    }
                    return null;
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // Decoding errors skip both the retry and the connectivity check, as in
                // postApiWebRequest.
                if (isJsonException(t)){
                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5074, bodyString, Errors.getErrorMessage(5074));
                        MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5074, Errors.getErrorMessage(5074));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AtomException exception = new AtomException(
                            5074,
                            Errors.getErrorMessage(5074),
                            new AtomAPIException(5154, getLocalizedMessage(t)));
                    callback.onError(exception);
                }
                else {

                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5155, bodyString, getLocalizedMessage(t));
                        MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5155, getLocalizedMessage(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Connectivity decides between a retry or onError 5029, and onNetworkError
                    // 5041 without a retry.
                    if (Common.isConnected(AtomManager.getAppInstance())) {
                        if (isRetry)
                            postApiWebRequestAsJson(getRetryDomainUrl(), url, accessToken, body, callback, false);
                        else {
                            AtomException exception = new AtomException(5029, Errors.getErrorMessage(5029), new AtomAPIException(5156, getLocalizedMessage(t)));
                            callback.onError(exception);
                        }
                    }
                    else {
                            AtomException exception = new AtomException(5041, Errors.getErrorMessage(5041), new AtomAPIException(5157, getLocalizedMessage(t)));
                            callback.onNetworkError(exception);
                    }
                }

            }

        });
    }

    /**
     * GET with a query map and three timeout strings, all passed to AtomApi unchanged. The
     * response and failure handling match the POST methods, except that retries also require a
     * non-empty url.
     */
    @Override
    public void getApiWebRequest(String baseUrl, String url, String accessToken,
                                 @QueryMap Map<String, String> options, String connectTimeOut, String readTimeout, String writeTimeout, final Callback callback,
                                 final boolean isRetry) {
        Preconditions.checkNotNull(callback, "callback cannot be null");
        final String requestUrl = baseUrl + url;
        Call<Object> call = mAtomApi.getApiWebRequest(requestUrl, accessToken, options, connectTimeOut, readTimeout, writeTimeout);

        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                Utils.INSTANCE.objectToString(response.body(), objString -> {
                    int code = response.code();
                    // The query options, serialised as JSON, take the place of a request body in
                    // the event params.
                    JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call,code,new JSONObject(options).toString(), objString);

                    if (code == 200) {
                        sendMPEvents(response, httpParams);
                        callback.onSuccess(response);
                    } else {

                        try {
                            MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, response.code(), response.message());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With url "" the request targets baseUrl alone, so it is reported as 5081
                        // instead of being sent to the secondary base URL, even when isRetry is
                        // true.
                        if (isRetry && !url.equals(""))
                            getApiWebRequest(getRetryDomainUrl(), url, accessToken, options, connectTimeOut, readTimeout, writeTimeout, callback, false);
                        else {
                            AtomException exception = (new AtomException(5081, Errors.getErrorMessage(5081), new AtomAPIException(code, response.message())));
                            callback.onError(exception);
                        }
                    }
                    return null;
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                if (isJsonException(t)){

                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5074, new JSONObject(options).toString(), Errors.getErrorMessage(5074));
                        MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5074, Errors.getErrorMessage(5074));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AtomException exception = new AtomException(
                            5074,
                            Errors.getErrorMessage(5074),
                            new AtomAPIException(5154, getLocalizedMessage(t)));
                    callback.onError(exception);
                }
                else {
                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5155, new JSONObject(options).toString(), getLocalizedMessage(t));
                        MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5155, getLocalizedMessage(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Common.isConnected(AtomManager.getAppInstance())) {
                        // Same non-empty url rule as the response path; a failed attempt with url
                        // "" ends in 5029/5156 instead of a retry.
                        if (isRetry && !url.equals("")){
                            getApiWebRequest(getRetryDomainUrl(), url, accessToken, options, connectTimeOut, readTimeout, writeTimeout, callback, false);
                        }
                        else {
                            AtomException exception = new AtomException(5029, Errors.getErrorMessage(5029), new AtomAPIException(5156, getLocalizedMessage(t)));
                            callback.onError(exception);
                        }
                    }
                    else {
                            AtomException exception = new AtomException(5041, Errors.getErrorMessage(5041), new AtomAPIException(5157, getLocalizedMessage(t)));
                            callback.onNetworkError(exception);
                    }
                }
            }

        });
    }

    /**
     * Overload without a query map; the events built here use the three-argument buildHttpParams,
     * so no request payload is recorded.
     */
    @Override
    public void getApiWebRequest(String baseUrl, String url, String accessToken,
                                 String connectTimeOut, String readTimeout, String writeTimeout, final Callback callback,
                                 final boolean isRetry) {
        Preconditions.checkNotNull(callback, "callback cannot be null");
        final String requestUrl = baseUrl + url;

        Call<Object> call = mAtomApi.getApiWebRequest(requestUrl, accessToken, connectTimeOut, readTimeout, writeTimeout);

        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                Utils.INSTANCE.objectToString(response.body(), objString -> {
                    int code = response.code();
                    // There is no options or body to log, so only the call, status and response
                    // text go into the event params.
                    JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call,code, objString);

                    if (code == 200) {
                        sendMPEvents(response, httpParams);
                        callback.onSuccess(response);
                    } else {

                        try {
                            MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, response.code(), response.message());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (isRetry && !url.equals(""))
                            getApiWebRequest(getRetryDomainUrl(), url, accessToken, connectTimeOut, readTimeout, writeTimeout, callback, false);
                        else {
                            AtomException exception = (new AtomException(5081, Errors.getErrorMessage(5081), new AtomAPIException(code, response.message())));
                            callback.onError(exception);
                        }
                    }
                    return null;
                });

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                if (isJsonException(t)){

                    try {
                        // The params hold the call, 5074 and its message text, with no request
                        // payload.
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5074, Errors.getErrorMessage(5074));
                        MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5074, Errors.getErrorMessage(5074));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AtomException exception = new AtomException(
                            5074,
                            Errors.getErrorMessage(5074),
                            new AtomAPIException(5154, getLocalizedMessage(t)));
                    callback.onError(exception);
                }
                else {

                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5155, getLocalizedMessage(t));
                        MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5155, getLocalizedMessage(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Common.isConnected(AtomManager.getAppInstance())) {
                        if (isRetry && !url.equals(""))
                            getApiWebRequest(getRetryDomainUrl(), url, accessToken, connectTimeOut, readTimeout, writeTimeout, callback, false);
                        else {
                            AtomException exception = new AtomException(5029, Errors.getErrorMessage(5029), new AtomAPIException(5156, getLocalizedMessage(t)));
                            callback.onError(exception);
                        }
                    }
                    else {
                            AtomException exception = new AtomException(5041, Errors.getErrorMessage(5041), new AtomAPIException(5157, getLocalizedMessage(t)));
                            callback.onNetworkError(exception);
                    }
                }
            }

        });
    }

    /**
     * Fetches the connected location, unwraps the Envelope itself and delivers a typed
     * LocationResponse instead of the raw Response. The call is tracked for
     * cancelGetConnectedLocation, and outcomes are ignored unless the VPN is connected when they
     * arrive.
     */
    @Override
    public void getApiWebRequestForConnectedLocationOnly(String baseUrl, String url, String accessToken,
                                 String connectTimeOut, String readTimeout, String writeTimeout, final Callback<LocationResponse> callback,
                                 final boolean isRetry) {

        Preconditions.checkNotNull(callback, "callback cannot be null");
        final String requestUrl = baseUrl + url;
        // Uses the same AtomApi GET as the overload without a query map, so only the handling
        // below differs.
        Call<Object> callReq = mAtomApi.getApiWebRequest(requestUrl, accessToken, connectTimeOut, readTimeout, writeTimeout);
        // Added before enqueue so that a cancel issued right after this method returns can still
        // find the call.
        callConnectedLocations.add(callReq);
        callReq.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Removed before the VPN check so that the list also drops calls whose results are
                // then ignored.
                removeConnectedLocatedRequestCallFromList(callReq);
                AtomManager atomManager = AtomManager.getInstance();
                // Results are only delivered while the VPN is still connected.
                if (context == null || atomManager == null || !"CONNECTED".equalsIgnoreCase(atomManager.getCurrentVpnStatus(context))) {
                    // Returning here means callback gets neither onSuccess nor onError, and no
                    // event is published for this response.
                    return;
                }


                Utils.INSTANCE.objectToString(response.body(), objString -> {
                    int code = response.code();
                    // Kept as an Object so the catch block can put the raw body into its error
                    // event.
                    Object body = response.body();

                    JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call,code, objString);

                    // For a 200, the body is re-encoded as JSON through LinkedTreeMap and parsed
                    // into an Envelope. The envelope's body goes through the same encode-and-parse
                    // step into a LocationResponse.
                    if (code == 200) {
                        // Any exception in the parsing or IP handling below, including one from
                        // the lookups on atomManager, lands in the catch that reports 5074/5160.
                        try {


                            String jsonObject = Common.getJSON(body, LinkedTreeMap.class);
                            Envelope envelope = Common.getObjectFromGSON(jsonObject, Envelope.class);
                            if (envelope != null) {
                                Header header = envelope.getHeader();
                                if (header != null) {
                                    // If this parse yields null, a positive header code still
                                    // passes that null to onSuccess.
                                    LocationResponse body1 = Common.getObjectFromGSON(Common.getJSON(envelope.getBody(), LinkedTreeMap.class), LocationResponse.class);
                                    // Any positive header code counts as success here: 1 or 32002
                                    // reach onSuccess, while 0 or -5 reach onError as an
                                    // AtomAPIException holding the header's code and message.
                                    if (header.getCode() > 0) {

                                        // For code 32002, record the client IP and whether it matches the source IP.
                                        if (header.getCode() == 32002 && body1 != null && body1.getIp() != null && !TextUtils.isEmpty(body1.getIp().getClientIP())) {

                                            // The client IP passes through
                                            // UtilsKt.replaceLastHostOfIPAddress before it
                                            // replaces the client IP in the event params; only
                                            // those params are changed, not body1.
                                            httpParams = MPEventHelper.INSTANCE.alterClientIpInHttpParams(httpParams, UtilsKt.replaceLastHostOfIPAddress(body1.getIp().getClientIP()));

                                            // Stays false when no Ip2Location response is cached;
                                            // otherwise it is a case-insensitive comparison of
                                            // that IP with the unaltered client IP.
                                            boolean isSourceIp = false;
                                            if (atomManager.getIp2LocationResponse() != null) {
                                                isSourceIp = atomManager.getIp2LocationResponse().getIp().equalsIgnoreCase(body1.getIp().getClientIP());
                                            }
                                            httpParams = MPEventHelper.INSTANCE.addIsSourceIpToHttpParams(httpParams, isSourceIp);

                                        }

                                        // body1 is delivered exactly as parsed; the IP alteration
                                        // above affects only the analytics params.
                                        callback.onSuccess(body1);
                                    } else {
                                        AtomAPIException exc = new AtomAPIException(header.getCode(), header.getMessage());
                                        // Marks the exception as coming from the API header rather
                                        // than from transport or parsing.
                                        exc.setApiError(true);
                                        callback.onError(exc);
                                    }
                                    // Sent after the callback for both header outcomes, using the
                                    // possibly altered httpParams. sendMPEvents treats only header
                                    // code 1 as success, so a header code of 32002 reaches
                                    // onSuccess here but is published as an error event.
                                    sendMPEvents(response, httpParams);
                                } else {
                                    // A missing header or envelope yields 5110 with no analytics
                                    // event.
                                    callback.onError(new AtomException(5110, Errors.getErrorMessage(5110)));
                                }
                            } else {
                                callback.onError(new AtomException(5110, Errors.getErrorMessage(5110)));
                            }
                        } catch (Exception e) {

                            // The inner try keeps a failure while building or publishing this
                            // event from stopping the onError call that follows.
                            try {
                                JSONObject errorParams = MPEventHelper.INSTANCE.buildHttpParams(call, code, body.toString());
                                MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), errorParams, 5160, getLocalizedMessage(e));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Outer 5074 and inner 5160 with the parsing exception's message.
                            callback.onError(new AtomException(5074, Errors.getErrorMessage(5074), new AtomAPIException(5160, getLocalizedMessage(e))));
                        }
                    } else {

                        try {
                            MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, response.code(), response.message());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same non-empty url rule for the retry as the other GET methods; the
                        // retry is tracked in the list again under its own call.
                        if (isRetry && !url.equals(""))
                            getApiWebRequestForConnectedLocationOnly(getRetryDomainUrl(), url, accessToken, connectTimeOut, readTimeout, writeTimeout, callback, false);
                        else {
                            callback.onError(new AtomException(5081, Errors.getErrorMessage(5081), new AtomAPIException(response.code(), response.message())));
                        }
                    }
                    return null;
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                removeConnectedLocatedRequestCallFromList(callReq);
                // Same VPN gate as onResponse, checked before any event is published, so failures
                // while disconnected are silent.
                if (context == null || AtomManager.getInstance() == null || !"CONNECTED".equalsIgnoreCase(AtomManager.getInstance().getCurrentVpnStatus(context))) {
                    return;
                }

                // Decoding failures are reported without a retry.
                if (isJsonException(t)){

                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5074, Errors.getErrorMessage(5074));
                        MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5074, Errors.getErrorMessage(5074));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AtomException exception = new AtomException(
                            5074,
                            Errors.getErrorMessage(5074),
                            new AtomAPIException(5154, getLocalizedMessage(t)));
                    callback.onError(exception);
                }
                else {

                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5155, getLocalizedMessage(t));
                        MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5155, getLocalizedMessage(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both outcomes here use outer code 5074, where the other methods use 5029 and
                    // 5041; the inner 5156 or 5157 still separates a connected failure from an
                    // offline one.
                    if (Common.isConnected(AtomManager.getAppInstance())) {
                        if (isRetry && !url.equals(""))
                            getApiWebRequestForConnectedLocationOnly(getRetryDomainUrl(), url, accessToken, connectTimeOut, readTimeout, writeTimeout, callback, false);
                        else {
                            AtomException exception = new AtomException(5074, Errors.getErrorMessage(5074), new AtomAPIException(5156, getLocalizedMessage(t)));
                            callback.onError(exception);
                        }
                    }
                    else {
                            AtomException exception = new AtomException(5074, Errors.getErrorMessage(5074), new AtomAPIException(5157, getLocalizedMessage(t)));
                            callback.onNetworkError(exception);
                    }

                }

            }

        });
    }

    /**
     * DELETE with a JSONObject body sent as JSON. Response events record "" as the payload, while
     * failure events record the body string.
     */
    @Override
    public void deleteApiWebRequestAsJson(String baseUrl, final String url, final String accessToken,
                                          JSONObject body, final Callback callback, final boolean isRetry) {
        Preconditions.checkNotNull(callback, "callback cannot be null");

        final String requestUrl = baseUrl + url;
        // JSONObject.toString gives a compact JSON string; the retry passes the original
        // JSONObject, so the second attempt converts it again.
        final String bodyString = body.toString();

        RequestBody _body = getRequestBody(bodyString, MediaType.parse("application/json; charset=utf-8"));
        Call<Object> call = mAtomApi.deleteApiWebRequestAsJson(requestUrl, accessToken, _body);

        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                Utils.INSTANCE.objectToString(response.body(), objString -> {
                    int code = response.code();
                    // The empty string stands in for the payload here, unlike the failure path,
                    // which logs bodyString.
                    JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call,code,"", objString);

                    if (code == 200) {
                        sendMPEvents(response, httpParams);
                        callback.onSuccess(response);
                    } else {
                        try {
                            MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, response.code(), response.message());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Retries on any non-200 status, with no url check, unlike the GET
                        // methods.
                        if (isRetry)
                            deleteApiWebRequestAsJson(getRetryDomainUrl(), url, accessToken, body, callback, false);
                        else {
                            callback.onError(new AtomException(5081, Errors.getErrorMessage(5081), new AtomAPIException(code, response.message())));
                        }
                    }
                    return null;
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // Decoding failures skip the retry and the connectivity check.
                if (isJsonException(t)){

                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5074,bodyString, Errors.getErrorMessage(5074));
                        MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5074, Errors.getErrorMessage(5074));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AtomException exception = new AtomException(
                            5074,
                            Errors.getErrorMessage(5074),
                            new AtomAPIException(5154, getLocalizedMessage(t)));
                    callback.onError(exception);
                }
                else {

                    try {
                        JSONObject httpParams = MPEventHelper.INSTANCE.buildHttpParams(call, 5155,bodyString, getLocalizedMessage(t));
                        MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5155, getLocalizedMessage(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Same connectivity rule as the other methods: retry or 5029 while online,
                    // onNetworkError 5041 while offline.
                    if (Common.isConnected(AtomManager.getAppInstance())) {
                        if (isRetry)
                            deleteApiWebRequestAsJson(getRetryDomainUrl(), url, accessToken, body, callback, false);
                        else {
                            AtomException exception = new AtomException(5029, Errors.getErrorMessage(5029), new AtomAPIException(5156, getLocalizedMessage(t)));
                            callback.onError(exception);
                        }
                    }
                    else {
                            AtomException exception = new AtomException(5041, Errors.getErrorMessage(5041), new AtomAPIException(5157, getLocalizedMessage(t)));
                            callback.onNetworkError(exception);
                    }
                }
            }

        });
    }

    /**
     * Cancels every tracked connected-location call that is not already cancelled, then empties
     * the list. Retrofit reports a cancelled call through onFailure, so that handler still runs
     * for it, subject to the VPN-status check.
     */
    @Override
    public void cancelGetConnectedLocation() {

        // An empty list makes this a no-op, so calling it repeatedly does no harm.
        if (callConnectedLocations != null && !callConnectedLocations.isEmpty()){
            for (Call<Object> call : callConnectedLocations){
                if (call != null && !call.isCanceled()){
                    call.cancel();
                }
            }
            // Cleared after the loop rather than removing inside it, because removing from an
            // ArrayList while a for-each loop iterates it throws ConcurrentModificationException.
            callConnectedLocations.clear();
        }
    }

    /**
     * Reads the secondary base URL from the ApiUrls instance each time a retry starts, so a change
     * to it affects later retries without rebuilding this class.
     */
    public String getRetryDomainUrl() {
        String url = ApiUrls.getInstance(AtomManager.getAppInstance()).getSecondary_base_url();
        return url;
    }

    // Helper methods Start

    private RequestBody getRequestBody(String body, MediaType type){
        // RequestBody.create encodes the string with the charset from the media type, UTF-8 for
        // every caller here.
        return RequestBody.create(body, type);
    }

    /**
     * Covers Moshi's two decoding exceptions and Gson's JsonParseException; every other throwable,
     * such as an IOException, goes to the connectivity-based branches.
     */
    private boolean isJsonException(Throwable t){
        return t instanceof JsonDataException || t instanceof JsonEncodingException || t instanceof JsonParseException;
    }

    /**
     * Returns t.getMessage(), or an empty string when t or its message is null, so the exceptions
     * and event params built from it never receive null.
     */
    private String getLocalizedMessage(Throwable t){
        String message = "";
        try{
            if (t != null && t.getMessage() != null)
                message = t.getMessage();
            else if (t != null && t.getMessage() != null)
                message = t.getLocalizedMessage();
        }catch (Exception ex){
        }
        return message;
    }

    /**
     * The isEmpty check skips the removal after cancelGetConnectedLocation has already cleared the
     * list; a call that is not in the list is left alone.
     */
    private void removeConnectedLocatedRequestCallFromList(Call<Object> callReq) {

        if (callReq != null && !callConnectedLocations.isEmpty()){
            try{
                callConnectedLocations.remove(callReq);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Publishes the analytics event for a 200 response by inspecting its envelope. Header code
     * exactly 1 gives a success event, and any other header code gives an error event with the
     * header's code and message. An envelope without a header gives 5081, and a body that is not a
     * valid JSON object gives 5074.
     */
    private void sendMPEvents(Response<Object> response, JSONObject httpParams) {

        // The body is re-encoded through LinkedTreeMap so that a JSON object check can be made
        // before parsing.
        String jsonObject = Common.getJSON(response.body(), LinkedTreeMap.class);

        if (Common.isValidJsonObject(jsonObject)) {

            Envelope envelope = Common.getObjectFromGSON(jsonObject, Envelope.class);

            // Only 1 counts as success here: a header code of 2 or 32002 is published as an error
            // event with that code.
            if (envelope != null && envelope.getHeader() != null && envelope.getHeader().getCode() == 1) {
                try {
                    // Every publish in this method swallows its exception, so analytics can never
                    // change what the caller's callback receives.
                    MPEventHelper.INSTANCE.publishApiSuccessEvent(ConnectionDetails.getConnectionDetails(), httpParams);
                } catch (Exception e) {

                }
            } else if (envelope != null && envelope.getHeader() != null) {
                try {
                    MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, envelope.getHeader().getCode(), envelope.getHeader().getMessage());
                } catch (Exception e) {

                }
            } else {
                try {
                    // This case covers a valid JSON object with no parsable Envelope or header.
                    MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5081, Errors.getErrorMessage(5081));
                } catch (Exception e) {

                }
            }

        } else {

            try {
                // This case covers a body that is not a valid JSON object, for example a JSON
                // array or an absent body.
                MPEventHelper.INSTANCE.publishApiErrorEvent(ConnectionDetails.getConnectionDetails(), httpParams, 5074, Errors.getErrorMessage(5074));
            } catch (Exception e) {

            }

        }
    }
    // Helper methods End
}
