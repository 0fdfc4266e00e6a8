/*
 * Routes API-call analytics to MPAnalyticsManager. The build methods turn a Retrofit call, a
 * response code and response text into a JSONObject of HTTP parameters. The two edit methods
 * change that object in place. The publish methods hand it, with the connection details, to the
 * failure, error or success tracker. A caller thus builds the params, may adjust them, then
 * publishes them. One instance is created in the static block and reached through INSTANCE.
 */
package com.lorrovia.sdk.android;

import android.text.TextUtils;

import com.lorrovia.sdk.android.common.Utils;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public final class MPEventHelper {
        /**
         * Assigned once, by the static initializer; the private constructor stops any other code
         * from creating a second instance.
         */
        public static final MPEventHelper INSTANCE;

        /**
         * A JSONException from the tracker is printed and not rethrown, so a failing report never
         * reaches the caller's network handling; other exceptions still propagate.
         */
        public void publishApiFailureEvent(
                @Nullable ConnectionDetails connectionDetails,
                @Nullable JSONObject httpParams,
                int responseCode,
                @Nullable String responseMessage) {
                try {
                        MPAnalyticsManager.trackApiFailureEvent(connectionDetails, httpParams, responseCode, responseMessage);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
        }

        public void publishApiErrorEvent(
                @Nullable ConnectionDetails connectionDetails,
                @Nullable JSONObject httpParams,
                int responseCode,
                @Nullable String responseMessage) {
                try {
                        MPAnalyticsManager.trackApiErrorEvent(connectionDetails, httpParams, responseCode, responseMessage);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
        }

        /**
         * Unlike the failure and error forms, no response code or message is passed on.
         */
        public void publishApiSuccessEvent(
                @Nullable ConnectionDetails connectionDetails,
                @Nullable JSONObject httpParams) {
                try {
                        MPAnalyticsManager.trackApiSuccessEvent(connectionDetails, httpParams);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
        }


        /**
         * The value under Sdk_APIHttpResponse is a JSON string, not an object, so it is parsed,
         * body.ip.client_ip is set, and the edited text is stored back. For example,
         * '{"body":{"ip":{"client_ip":"a"}}}' with alteredIP "b" becomes
         * '{"body":{"ip":{"client_ip":"b"}}}'. If the key is missing, the text is not JSON, or
         * body or ip is absent, the exception is caught and httpParams comes back unchanged.
         */
        @NotNull
        public JSONObject alterClientIpInHttpParams(
                @NotNull JSONObject httpParams,
                @NotNull String alteredIP) {
                try {
                        String apiHttpResponse = httpParams.getString("Sdk_APIHttpResponse");
                        JSONObject jsonResponse = new JSONObject(apiHttpResponse);
                        jsonResponse.getJSONObject("body").getJSONObject("ip").put("client_ip", alteredIP);
                        // JSONObject.put returns the same object, so the returned value is
                        // httpParams itself, now mutated.
                        JSONObject putApiHttpResponse = httpParams.put("Sdk_APIHttpResponse", jsonResponse.toString());
                        return putApiHttpResponse;
                } catch (Exception e) {
                        return httpParams;
                }
        }

        /**
         * Adds Sdk_IsSourceIP to the given object and returns that same object; here a
         * JSONException goes to the caller.
         */
        @NotNull
        public JSONObject addIsSourceIpToHttpParams(
                @NotNull JSONObject httpParams,
                boolean isSourceIP) throws JSONException {
                JSONObject putIsSourceIp = httpParams.put("Sdk_IsSourceIP", isSourceIP);
                return putIsSourceIp;
        }

        /**
         * Starts from a fresh object, and each request field is put inside its own try, so one
         * failing accessor does not lose the others. With a null call, null code and empty
         * response, the result is an empty object.
         */
        @NotNull
        public JSONObject buildHttpParams(
                @Nullable Call<?> call,
                @Nullable Integer responseCode,
                @Nullable String errorResponse) {


                JSONObject httpParams = new JSONObject();
                try {
                        if (call != null) {
                                Request request = call.request();

                                try {
                                        httpParams.put("Sdk_APIHttpRequestHeader", request.headers().toString());
                                } catch (Exception e) {
                                }

                                try {
                                        httpParams.put("Sdk_APIUrl", request.url().toString());
                                } catch (Exception e) {
                                }

                                try {
                                        httpParams.put("Sdk_APIHttpRequestMethod", request.method());
                                        // The body is serialized only for non-GET requests that
                                        // have one; putting "GET" first keeps a null method from
                                        // throwing here.
                                        if (!"GET".equals(request.method()) && request.body() != null) {
                                                httpParams.put("Sdk_APIHttpRequestBody", Utils.INSTANCE.objectToStringSync(request.body()));
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }

                        // A null or empty errorResponse adds no Sdk_APIHttpResponse key, so
                        // alterClientIpInHttpParams on such params returns them unchanged.
                        if (errorResponse != null && !TextUtils.isEmpty(errorResponse)) {
                                httpParams.put("Sdk_APIHttpResponse", errorResponse);
                        }

                        if (responseCode != null) {
                                httpParams.put("Sdk_APIHttpResponseCode", responseCode.intValue());
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                } catch (Exception e) {
                        e.printStackTrace();
                }

                return httpParams;
        }

        /**
         * Same keys as the three-argument form, except Sdk_APIHttpRequestBody: a non-empty
         * httpResponse is stored there, and the serialized request body is the fallback only when
         * httpResponse is empty and the method is not GET.
         */
        @NotNull
        public JSONObject buildHttpParams(@Nullable Call<?> call, @Nullable Integer responseCode, @Nullable String httpResponse, @Nullable String errorResponse) {

                JSONObject httpParams = new JSONObject();
                try {
                        if (call != null) {
                                Request request = call.request();

                                try {
                                        httpParams.put("Sdk_APIHttpRequestHeader", request.headers().toString());
                                } catch (Exception e) {
                                }

                                try {
                                        httpParams.put("Sdk_APIUrl", request.url().toString());
                                } catch (Exception e) {
                                }

                                try {
                                        httpParams.put("Sdk_APIHttpRequestMethod", request.method());
                                } catch (Exception e) {
                                }

                                try {
                                        if (!TextUtils.isEmpty(httpResponse))
                                                httpParams.put("Sdk_APIHttpRequestBody", httpResponse);
                                        else if (!"GET".equals(request.method()) && request.body() != null)
                                                httpParams.put("Sdk_APIHttpRequestBody", Utils.INSTANCE.objectToStringSync(request.body()));
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }

                        if (errorResponse != null && !TextUtils.isEmpty(errorResponse)) {
                                httpParams.put("Sdk_APIHttpResponse", errorResponse);
                        }

                        if (responseCode != null) {
                                httpParams.put("Sdk_APIHttpResponseCode", responseCode.intValue());
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                } catch (Exception e) {
                        e.printStackTrace();
                }

                return httpParams;
        }

        private MPEventHelper() {
        }

        static {
                // Created eagerly at class load, so INSTANCE is set before any caller can reach
                // it.
                MPEventHelper instance = new MPEventHelper();
                INSTANCE = instance;
        }
}
