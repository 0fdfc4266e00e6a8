/*
 * Wraps every call the app makes to its backend: sign-in, sign-up, freemium registration, account
 * linking, profile, consent, payments, plans, content feeds and diagnostics. Each public request
 * method first requires Utilities.passesSecurityCheck and Utilities.isNetworkAvailable. It then
 * fills a parameter map, and buildSignedBody (for POST) or buildEncryptedBody (for GET) adds
 * device, time and signature fields and encrypts it. The result goes to the injected
 * ObsavexApiClient together with an anonymous ResponseCallback. That inner callback reads the raw
 * body once with readBody and parses it with Utilities.fromJsonSafe. It forwards a result to the
 * caller's callback only when the parse, the HTTP status and a header code of 0 all agree; every
 * other outcome becomes an error string. Plans and the full data model fall back to static JSON
 * files fetched through getFromSecondaryApi, and sign-in and registration write auth response
 * headers to preferences and report failures to AnalyticsEvents.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.valvanex.db.dataLayer.LocalDataSource;
import com.valvanex.models.AllJsonModel;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.GDPRPolicyBody;
import com.obsavex.data.models.ReferBody;
import com.obsavex.data.models.UserModel;
import com.obsavex.data.models.dynamic_urls.ApiUrls;
import com.obsavex.data.models.global_policy.GlobalPolicyConfig;
import com.obsavex.data.models.global_policy.GlobalPolicyModel;
import com.obsavex.data.models.notification_policies.NotificationPoliciesBody;
import com.obsavex.data.models.promotional.PromotionalPlanModel;
import com.obsavex.data.retrofit_responses.AppNotificationResponse;
import com.obsavex.data.retrofit_responses.BlogResponse;
import com.obsavex.data.retrofit_responses.GDPRPolicyResponse;
import com.obsavex.data.retrofit_responses.CheckUpdateResponse;
import com.obsavex.data.retrofit_responses.GuidResponse;
import com.obsavex.data.retrofit_responses.HelpContentResponse;
import com.obsavex.data.retrofit_responses.ObsavexSourceLocationResponse;
import com.obsavex.data.retrofit_responses.MessageResponse;
import com.obsavex.data.retrofit_responses.NotificationPoliciesResponse;
import com.obsavex.data.retrofit_responses.PSKResponse;
import com.obsavex.data.retrofit_responses.ProductPlanResponse;
import com.obsavex.data.retrofit_responses.PskModel;
import com.obsavex.data.retrofit_responses.ReferContentResponse;
import com.obsavex.data.retrofit_responses.UserResponse;
import com.obsavex.ui.ConnectionProfile;

import java.net.URL;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Keeps little state of its own. The mutable shared state is the static deviceId cache, the
 * apiUrls object set in the constructor, and whatever the helpers write to preferences. Every
 * request method reports back only through the ResponseCallback it is given, and most of them turn
 * the transport's detailed errors into the localized something_went_wrong text before doing so.
 */
public class ApiRequestManager {

    /**
     * Transport for every request. postAuthorized and getAuthorized take a base URL, an endpoint
     * path and the encrypted payload. getFromSecondaryApi takes a complete URL for the static
     * fallback files. login also updates its last refresh time from its current time.
     */
    public final ObsavexApiClient apiService;
    /**
     * Persistence layer; within this class only saveAllData uses it.
     */
    public final LocalDataSource localDataSource;
    /**
     * Used for preferences, string resources, toasts and the device id. Because the anonymous
     * callbacks call context.getString when a reply arrives, it has to remain usable until every
     * pending request has answered.
     */
    public Context context;
    /**
     * Static plan list read by fetchProductPlans. fetchProductPlans is the fallback for
     * getProductPlans and can also be called on its own. A random query parameter is appended on
     * every request.
     */
    public final String productPlansUrl = "https://cdn.example/android/premium/products/product-plans.json";
    /**
     * Static copy of the full data model that fetchAllJsonData loads, either directly or when
     * getAllData's primary request fails in any way.
     */
    public final String dataUrl = "https://cdn.example/premium/android/7.1.10/data.json";
    /**
     * Read only by getGlobalPolicy; the global policy has no endpoint on the primary API.
     */
    public final String globalPolicyUrl = "https://cdn.example/premium/android/global-policy-config.json";
    /**
     * Read only by getNotificationPolicies, which also has no primary endpoint.
     */
    public final String notificationPoliciesUrl = "https://cdn.example/premium/android/policies/notification-policies.json";
    /**
     * Process-wide cache of Settings.Secure.ANDROID_ID, filled lazily by getDeviceId the first
     * time a payload is built and then shared by every instance.
     */
    public static String deviceId;

    public AllJsonModel cachedAllJson = null;

    @Inject
    public ApiRequestManager(final ObsavexApiClient apiService, LocalDataSource localDataSource, Context context) {

        this.apiService = apiService;
        this.localDataSource = localDataSource;
        this.context = context;
        if (!Utilities.isRunningUnitTest()) {
            apiUrls = ApiUrls.getInstance(context);

            ApiUrls.setInstance(context, apiUrls);
        }

    }

    /**
     * Signs in with email and password. The POST payload includes sPE (enablePe true, enablePeEnt
     * false), the hashed Android id, the AppsFlyer data and any stored push token. On header code
     * 0 it saves five ivc-* response headers to preferences, records the current time as the
     * client's last refresh time and returns the UserModel. Every failure path first sends an
     * analytics event and then calls onError or onNetworkError. Only the offline branch dismisses
     * the progress dialog, so on any server outcome the caller must close it.
     */
    public void login(final String email, final String password, final ProgressDialog progressDialog, final ResponseCallback<UserModel> callback) {
        // Both checks must pass. If either fails nothing is sent; the else branch dismisses the
        // dialog, shows a toast and reports connect_internet_message through onNetworkError.
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("sEmail", email);
                params.put("sPassword", password);
                // md5 of the Android id from the application instance, a 32-character lowercase
                // hex string, or "" if hashing fails.
                params.put("sFttpUuID", md5(Utilities.getAndroidId(AppController.Companion.getInstance())));
                // Empty string when no AppsFlyer conversion data is stored or it is not valid
                // JSON; see buildAppsFlyerData.
                params.put("sExtraData", buildAppsFlyerData());
                // A missing stored token is sent as an empty string rather than left out, so
                // sDeviceToken is always present in the encrypted JSON.
                if (Utilities.getStringOrNull(context, "device_token") == null) {
                    params.put("sDeviceToken", "");
                } else {
                    params.put("sDeviceToken", Utilities.getStringOrNull(context, "device_token"));
                }
                // Read once and captured by the callback, so the URL that is requested is also the
                // one reported in the network and failure log events, even if the stored
                // last-success URL changes while the request is in flight.
                String baseUrl = getBaseUrl(context);
                // The third argument is the encrypted payload string from buildSignedBody, which
                // also adds sSignature, sDateTime and the other common fields to params.
                apiService.postAuthorized(baseUrl,
                        apiUrls.getUser_login(),
                        buildSignedBody(params, true, false),
                        new ResponseCallback<Response<ResponseBody>>() {
                            @Override
                            public void onSuccess(Response<ResponseBody> response) {
                                // A response body can be consumed only once, so it is kept as a
                                // string and used both for parsing and as the text sent with the
                                // analytics events below.
                                String responseBodyString = readBody(response);
                                UserResponse userResponse = Utilities.fromJsonSafe(responseBodyString, UserResponse.class);
                                if (userResponse != null) {
                                    // The parse is checked before the HTTP status. A failed status
                                    // with a parsable body is logged as "Response is not
                                    // successful"; an unparsable or empty body is logged as
                                    // "Response is null" whatever the status.
                                    if (response.isSuccessful()) {
                                        if (userResponse.getHeader() != null) {
                                            // Header code 0 is the backend's success value. Any
                                            // other code carries a message that is logged and then
                                            // passed to the caller unchanged.
                                            if (userResponse.getHeader().getCode() == 0) {
                                                AppController.Companion helper = AppController.Companion;
                                                // The five headers are stored exactly as received. A
                                                // header the response lacks arrives as null from
                                                // headers().get and is passed on to putStringPref as
                                                // such.
                                                Utilities.putStringPref(helper.getInstance(), "ivc-at", response.headers().get("ivc-at"));
                                                Utilities.putStringPref(helper.getInstance(), "ivc-ate", response.headers().get("ivc-ate"));
                                                Utilities.putStringPref(helper.getInstance(), "ivc-rt", response.headers().get("ivc-rt"));
                                                Utilities.putStringPref(helper.getInstance(), "ivc-rte", response.headers().get("ivc-rte"));
                                                Utilities.putStringPref(helper.getInstance(), "ivc-type", response.headers().get("ivc-type"));
                                                // Only login sets this; signUp and registerFreemium
                                                // store the same headers but leave the refresh time
                                                // alone.
                                                apiService.setLastRefreshTime(apiService.getCurrentTime());
                                                callback.onSuccess(userResponse.getUserModel());
                                            } else {
                                                try {
                                                    // Callers of logEventWithResponseHost fill its url
                                                    // parameter with the response text and its host
                                                    // parameter with the user's email. Every analytics
                                                    // call here sits in its own try so that a logging
                                                    // failure can never stop the caller's callback from
                                                    // running.
                                                    logEventWithResponseHost(userResponse.getHeader().getMessage(),
                                                            userResponse.getHeader().getCode(),
                                                            responseBodyString,
                                                            "",
                                                            email,
                                                            response);
                                                } catch (Exception e) {
                                                }
                                                callback.onError(userResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            try {
                                                // -9 marks failures detected locally rather than
                                                // reported by the server's header.
                                                logEventWithResponseHost("Header is null", -9,
                                                        responseBodyString,
                                                        "", email, response);
                                            } catch (Exception e) {
                                            }
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        try {
                                            logEventWithResponseHost("Response is not successful", -9,
                                                    responseBodyString, "", email,
                                                    response);
                                        } catch (Exception e) {
                                        }
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    try {
                                        logEventWithResponseHost("Response is null", -9,
                                                responseBodyString, "", email, response);
                                    } catch (Exception e) {
                                    }
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            }

                            @Override
                            public void onNetworkError(String t) {
                                try {
                                    // A network error has no Response to read a host from, so
                                    // logEventWithHost is used. It gets HTTP status -1, the login
                                    // URL rebuilt from the captured baseUrl plus the endpoint
                                    // path, and baseUrl as the URL whose host is resolved.
                                    logEventWithHost("Network Error", -9, -1, t, t, "", (baseUrl + apiUrls.getUser_login()), baseUrl, email);
                                } catch (Exception e) {
                                }
                                callback.onNetworkError(context.getString(R.string.something_went_wrong));
                            }

                            @Override
                            public void onFailure(int code, String t) {
                                try {
                                    // The transport's HTTP code is logged as the status, but the
                                    // caller only ever receives the generic message.
                                    logEventWithHost("Response code is not 200", -9, code, t, t, "", (baseUrl + apiUrls.getUser_login()), baseUrl, email);
                                } catch (Exception e) {
                                }
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }

                            @Override
                            public void onError(String t) {
                                try {
                                    // A parse error from the transport is logged with status 200
                                    // and message "OK", the same shape that logSuccessOrFailure
                                    // produces for a 200 reply.
                                    logEventWithHost("Json Parsing Error", -9, 200, t, "OK", "", (baseUrl + apiUrls.getUser_login()), baseUrl, email);
                                } catch (Exception e) {
                                }
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }, true);
            } catch (Exception e) {
            }
        } else {
            // Dismissing can throw if the dialog's window has already gone, so the failure is
            // ignored and the toast and callback still happen.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Creates an account. Unlike login it sends sPEnt instead of sPE (enablePe false, enablePeEnt
     * true), fixed iGDPRStatus and iRegexVersion values of "1", the AppsFlyer UID and the stored
     * ivcaid value. Success needs both a UserModel and header code 0. It then saves the same five
     * ivc-* headers as login but does not update the refresh time. Every callback dismisses the
     * dialog first, and no analytics events are sent on any path.
     */
    public void signUp(final String email, final String password, final ProgressDialog progressDialog, final ResponseCallback<UserModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sEmail", email);
            params.put("sPassword", password);
            // Always sent as "1" by this method; no argument controls it.
            params.put("iGDPRStatus", "1");
            params.put("iRegexVersion", "1");
            // Read from the AppsFlyer SDK for the application instance, not from the stored
            // conversion data that sExtraData carries.
            params.put("sAppsFlyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(AppController.Companion.getInstance()));
            params.put("sIdentityForAdvertiser", Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivcaid"));
            params.put("sFttpUuID", md5(Utilities.getAndroidId(AppController.Companion.getInstance())));
            params.put("sExtraData", buildAppsFlyerData());
            if (Utilities.getStringOrNull(context, "device_token") == null) {
                params.put("sDeviceToken", "");
            } else {
                params.put("sDeviceToken", Utilities.getStringOrNull(context, "device_token"));
            }
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getUser_signup(),
                    buildSignedBody(params, false, true),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            // The dialog is closed before parsing, so it is already gone when the
                            // caller's onSuccess or onError runs.
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                            } catch (Exception e) {
                            }
                            UserResponse userResponse = Utilities.fromJsonSafe(readBody(response), UserResponse.class);
                            if (userResponse != null) {
                                if (response.isSuccessful()) {
                                    // The user model is required as well as the header. A reply
                                    // with code 0 but no user payload is reported with the generic
                                    // message, not with the server's text.
                                    if (userResponse.getUserModel() != null && userResponse.getHeader() != null) {
                                        if (userResponse.getHeader().getCode() == 0) {
                                            AppController.Companion helper = AppController.Companion;
                                            // Same header persistence as login, so code that reads
                                            // these preferences sees the same values after either
                                            // sign-in or sign-up.
                                            Utilities.putStringPref(helper.getInstance(), "ivc-at", response.headers().get("ivc-at"));
                                            Utilities.putStringPref(helper.getInstance(), "ivc-ate", response.headers().get("ivc-ate"));
                                            Utilities.putStringPref(helper.getInstance(), "ivc-rt", response.headers().get("ivc-rt"));
                                            Utilities.putStringPref(helper.getInstance(), "ivc-rte", response.headers().get("ivc-rte"));
                                            Utilities.putStringPref(helper.getInstance(), "ivc-type", response.headers().get("ivc-type"));
                                            callback.onSuccess(userResponse.getUserModel());
                                        } else {
                                            callback.onError(userResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Registers a device-level account from a client id and device UDID. It sends sPE but no
     * email, password or sFttpUuID. On code 0 with a UserModel it saves the ivc-* headers like
     * signUp. Failures are sent to analytics before the caller hears of them: through
     * logResponseEvent when a Response exists, and through logConnectionError when it does not.
     * There is no progress dialog.
     */
    public void registerFreemium(String clientId, String userUdid, final ResponseCallback<UserModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sUserUDID", userUdid);
            // Because iClientId is present, buildSignedBody also derives sToken from it.
            params.put("iClientId", clientId);
            params.put("sAppsFlyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(AppController.Companion.getInstance()));
            params.put("sIdentityForAdvertiser", Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivcaid"));
            params.put("sExtraData", buildAppsFlyerData());
            if (Utilities.getStringOrNull(context, "device_token") == null) {
                params.put("sDeviceToken", "");
            } else {
                params.put("sDeviceToken", Utilities.getStringOrNull(context, "device_token"));
            }
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getFreemiumRegister(),
                    buildSignedBody(params, true, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            String responseBodyString = readBody(response);
                            UserResponse userResponse = Utilities.fromJsonSafe(responseBodyString, UserResponse.class);
                            if (userResponse != null) {
                                if (response.isSuccessful()) {
                                    if (userResponse.getHeader() != null) {
                                        if (userResponse.getHeader().getCode() == 0) {
                                            // Code 0 alone is not enough. Without a user payload
                                            // the failure is logged as "Body is null" and the
                                            // server's header message is returned.
                                            if (userResponse.getUserModel() != null) {
                                                AppController.Companion helper = AppController.Companion;
                                                Utilities.putStringPref(helper.getInstance(), "ivc-at", response.headers().get("ivc-at"));
                                                Utilities.putStringPref(helper.getInstance(), "ivc-ate", response.headers().get("ivc-ate"));
                                                Utilities.putStringPref(helper.getInstance(), "ivc-rt", response.headers().get("ivc-rt"));
                                                Utilities.putStringPref(helper.getInstance(), "ivc-rte", response.headers().get("ivc-rte"));
                                                Utilities.putStringPref(helper.getInstance(), "ivc-type", response.headers().get("ivc-type"));
                                                callback.onSuccess(userResponse.getUserModel());
                                            } else {
                                                try {
                                                    logResponseEvent("Body is null", "",
                                                            userResponse.getHeader().getCode(),
                                                            responseBodyString, response);
                                                } catch (Exception e) {
                                                }
                                                callback.onError(userResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            try {
                                                // The server message is logged as both the event
                                                // name and the error text.
                                                logResponseEvent(userResponse.getHeader().getMessage(),
                                                        userResponse.getHeader().getMessage(),
                                                        userResponse.getHeader().getCode(),
                                                        responseBodyString, response);
                                            } catch (Exception e) {
                                            }
                                            callback.onError(userResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        try {
                                            // -1 marks a failure found locally, with no server
                                            // code available.
                                            logResponseEvent("Header is null", "", -1, responseBodyString, response);
                                        } catch (Exception e) {
                                        }
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    try {
                                        logResponseEvent("Response is not successful", "", -1, responseBodyString, response);
                                    } catch (Exception e) {
                                    }
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                try {
                                    logResponseEvent("Response is null", "", -1, responseBodyString, response);
                                } catch (Exception e) {
                                }
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                // No Response exists here, so the status is logged as -1 and the
                                // transport's text is logged as both error text and message.
                                logConnectionError("Network Error", t, -1, t);
                            } catch (Exception e) {
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                logConnectionError("Response code is not 200", t, code, t);
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                // Logged with status 200 and message "OK", as in login's
                                // parse-error path.
                                logConnectionError("Json Parsing Error", t, 200, "OK");
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Attaches email and password credentials to an existing client id. It is the only request
     * that sets both sPE and sPEnt, and each carries the same hash of the request time. On code 0
     * with a UserModel it returns the model without saving any ivc-* headers, unlike login, signUp
     * and registerFreemium. Dialog and error handling otherwise match signUp.
     */
    public void linkAccount(String iClient, final String email, final String password, final ProgressDialog progressDialog, final ResponseCallback<UserModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sEmail", email);
            params.put("sPassword", password);
            params.put("iClientId", iClient);
            params.put("iGDPRStatus", "1");
            params.put("iRegexVersion", "1");
            params.put("sAppsFlyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(AppController.Companion.getInstance()));
            params.put("sIdentityForAdvertiser", Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivcaid"));
            params.put("sFttpUuID", md5(Utilities.getAndroidId(AppController.Companion.getInstance())));
            params.put("sExtraData", buildAppsFlyerData());
            if (Utilities.getStringOrNull(context, "device_token") == null) {
                params.put("sDeviceToken", "");
            } else {
                params.put("sDeviceToken", Utilities.getStringOrNull(context, "device_token"));
            }
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getMapAccount(),
                    buildSignedBody(params, true, true),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            UserResponse userResponse = Utilities.fromJsonSafe(readBody(response), UserResponse.class);
                            if (userResponse != null) {
                                if (response.isSuccessful()) {
                                    if (userResponse.getUserModel() != null && userResponse.getHeader() != null) {
                                        if (userResponse.getHeader().getCode() == 0) {
                                            callback.onSuccess(userResponse.getUserModel());
                                        } else {
                                            callback.onError(userResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Checks a GUID for a client with a GET. Both ids are put into the endpoint path template.
     * Success needs a parsed body, HTTP success, a header and code 0, and then the whole
     * GuidResponse is passed on rather than just its body.
     */
    public void verifyGuid(String clientId, String guid, final ProgressDialog progressDialog, final ResponseCallback<GuidResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            // Set here explicitly because param holds no iClientId, so buildEncryptedBody would
            // not derive sToken by itself.
            param.put("sToken", buildTokenHash(clientId));
            String verifyGuidUrl = apiUrls.getUser_verifyGUID();
            // String.replace swaps every occurrence. With a template such as
            // "users/{id}/guid/{guid}", clientId "42" and guid "ab" give "users/42/guid/ab". A
            // template without the placeholder is left unchanged.
            verifyGuidUrl = verifyGuidUrl.replace("{id}", clientId);
            verifyGuidUrl = verifyGuidUrl.replace("{guid}", guid);
            apiService.getAuthorized(getBaseUrl(context),
                    verifyGuidUrl,
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            GuidResponse guidResponse = Utilities.fromJsonSafe(readBody(response), GuidResponse.class);
                            if (guidResponse != null) {
                                if (response.isSuccessful()) {
                                    if (guidResponse.getBody() != null) {
                                        if (guidResponse.getHeader() != null) {
                                            if (guidResponse.getHeader().getCode() == 0) {
                                                callback.onSuccess(guidResponse);
                                            } else {
                                                callback.onError(guidResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            // Offline: the dialog is closed and a toast shown.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registers a push device token for a client. Since iClientId is in the params,
     * buildSignedBody adds sToken from it; neither sPE nor sPEnt is sent. On success only the
     * response Header is passed back.
     */
    public void registerDevice(String deviceToken, String clientId, final ProgressDialog progressDialog, final ResponseCallback<Header> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("sDeviceToken", deviceToken);
            param.put("iClientId", clientId);
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getUser_registerDevice(),
                    buildSignedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            MessageResponse messageResponse = Utilities.fromJsonSafe(readBody(response), MessageResponse.class);
                            if (messageResponse != null) {
                                if (response.isSuccessful()) {
                                    if (messageResponse.getHeader() != null) {
                                        if (messageResponse.getHeader().getCode() == 0) {
                                            callback.onSuccess(messageResponse.getHeader());
                                        } else {
                                            callback.onError(messageResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * The GDPR policy the user is asked to consent to: the GET form of the consent URL.
     */
    public void getUserConsent(String clientId, final ResponseCallback<GDPRPolicyBody> callback) {
        // The client id goes into the path, and the map starts empty, so the encrypted query
        // carries only the common device and signature fields and no sToken. There is no dialog or
        // toast.
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getUserConsent().replace("{id}", clientId),
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            GDPRPolicyResponse policyResponse = Utilities.fromJsonSafe(readBody(response), GDPRPolicyResponse.class);
                            // Parse, status and header are tested together, so if any of them is
                            // missing the caller gets the generic message. Once a header exists, a
                            // nonzero code or a missing body returns the server's message instead.
                            if (policyResponse != null && response.isSuccessful() && policyResponse.getHeader() != null) {
                                if (policyResponse.getHeader().getCode() == 0 && policyResponse.getBody() != null) {
                                    callback.onSuccess(policyResponse.getBody());
                                } else {
                                    callback.onError(policyResponse.getHeader().getMessage());
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Records the user's consent for a category and a device-support id with a POST that has the
     * client id in its path. sToken is added explicitly because there is no iClientId key. The
     * whole MessageResponse is passed back on code 0.
     */
    public void storeUserConsent(String deviceSupportID, String categoryName, String clientId, final ResponseCallback<MessageResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("sCategoryName", categoryName);
            param.put("iGDPRDeviceSupportId", deviceSupportID);
            param.put("sToken", buildTokenHash(clientId));
            String storeUserConsentUrl = apiUrls.getStoreUserConsent();
            storeUserConsentUrl = storeUserConsentUrl.replace("{id}", clientId);
            apiService.postAuthorized(getBaseUrl(context),
                    storeUserConsentUrl,
                    buildSignedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            MessageResponse messageResponse = Utilities.fromJsonSafe(readBody(response), MessageResponse.class);
                            if (messageResponse != null) {
                                if (response.isSuccessful()) {
                                    if (messageResponse.getHeader() != null) {
                                        if (messageResponse.getHeader().getCode() == 0) {
                                            callback.onSuccess(messageResponse);
                                        } else {
                                            callback.onError(messageResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            // Offline: only a toast is shown.
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the profile for a client with a GET. It sends sPE, the hashed Android id and an
     * explicit sToken, with the client id in the path. The user model is checked before the
     * header, so a reply without a user gets the generic message even when its header carries a
     * server message.
     */
    public void getUserProfile(String clientId, final ProgressDialog progressDialog, final ResponseCallback<UserModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("sFttpUuID", md5(Utilities.getAndroidId(AppController.Companion.getInstance())));
            param.put("sToken", buildTokenHash(clientId));
            String getUserProfileUrl = apiUrls.getUser_getProfile();
            getUserProfileUrl = getUserProfileUrl.replace("{id}", clientId);
            apiService.getAuthorized(getBaseUrl(context),
                    getUserProfileUrl,
                    buildEncryptedBody(param, true, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            UserResponse userResponse = Utilities.fromJsonSafe(readBody(response), UserResponse.class);
                            if (userResponse != null) {
                                if (response.isSuccessful()) {
                                    if (userResponse.getUserModel() != null) {
                                        if (userResponse.getHeader() != null) {
                                            if (userResponse.getHeader().getCode() == 0) {
                                                callback.onSuccess(userResponse.getUserModel());
                                            } else {
                                                callback.onError(userResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Sends a feedback message under a category for a client. iClientId makes buildSignedBody add
     * sToken. On success only the Header is passed back.
     */
    public void sendFeedback(int category_id, String feedback_message, String clientId, final ProgressDialog progressDialog, final ResponseCallback<Header> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("iClientId", clientId);
            param.put("sMessage", feedback_message);
            // The int category becomes its decimal text, for example 3 becomes "3", because every
            // payload value is a string.
            param.put("iCategoryId", String.valueOf(category_id));
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getFeedback_appFeedback(),
                    buildSignedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            MessageResponse messageResponse = Utilities.fromJsonSafe(readBody(response), MessageResponse.class);
                            if (messageResponse != null) {
                                if (response.isSuccessful()) {
                                    if (messageResponse.getHeader() != null) {
                                        if (messageResponse.getHeader().getCode() == 0) {
                                            callback.onSuccess(messageResponse.getHeader());
                                        } else {
                                            callback.onError(messageResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Unlike the other GET calls, it always uses the configured base URL from ApiUrls and ignores
     * the last successful URL. It passes the plain empty map, so no device, signature or
     * encryption fields are added. The reply is parsed but not checked: a null parse result or a
     * failed status still reaches onSuccess, so callers must handle a null
     * ObsavexSourceLocationResponse. HTTP failures and parse errors are both reported through
     * onNetworkError.
     */
    public void getSourceLocation(final ResponseCallback<ObsavexSourceLocationResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            apiService.getAuthorized(apiUrls.getBase_url(),
                    apiUrls.getSource_location(),
                    param,
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            // Any exception while reading or parsing is printed and swallowed, so
                            // in that case the caller's callback is not invoked.
                            if (response != null) {
                                try {
                                    ObsavexSourceLocationResponse locationResponse = Utilities.fromJsonSafe(readBody(response), ObsavexSourceLocationResponse.class);
                                    callback.onSuccess(locationResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the global policy file from the secondary host by full URL, with empty header and
     * parameter maps and no encryption. It is accepted when it parses, the status is successful
     * and getData is neither null nor equal to "". Unlike the primary calls there is no
     * header-code check.
     */
    public void getGlobalPolicy(final ResponseCallback<GlobalPolicyModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            // A fresh random UUID as the abc parameter makes every request URL different, so no
            // cache keyed on the full URL can answer with an earlier copy.
            apiService.getFromSecondaryApi(
                    globalPolicyUrl + "?abc=" + UUID.randomUUID().toString(),
                    "",
                    new HashMap<String, String>(), new HashMap<String, String>(),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            GlobalPolicyModel model = Utilities.fromJsonSafe(readBody(response), GlobalPolicyModel.class);
                            if (model != null) {
                                if (response.isSuccessful()) {
                                    if (model.getData() != null && !model.getData().equals("")) {
                                        callback.onSuccess(model);
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, false);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Fetches the static full data model from the secondary host. It is both the fallback for
     * getAllData and callable directly. The header code is a nullable number here, so it is tested
     * for null before the comparison with 0, which would otherwise throw when unboxed. A nonzero
     * code returns the file's own header message.
     */
    public final void fetchAllJsonData(final ResponseCallback<AllJsonModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            apiService.getFromSecondaryApi(
                    dataUrl + "?abc=" + UUID.randomUUID().toString(),
                    "",
                    new HashMap<String, String>(), new HashMap<String, String>(),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            AllJsonModel model = Utilities.fromJsonSafe(readBody(response), AllJsonModel.class);
                            if (model != null) {
                                if (response.isSuccessful()) {
                                    if (model.getBody() != null) {
                                        if (model.getHeader() != null) {
                                            if (model.getHeader().getCode() != null) {
                                                if (model.getHeader().getCode() == 0) {
                                                    // Runs before onSuccess, so cached timestamps are
                                                    // already cleared when the caller handles the model.
                                                    // getAllData's own success path does not clear them.
                                                    Utilities.clearCachedTimestamps();
                                                    callback.onSuccess(model);
                                                } else {
                                                    callback.onError(model.getHeader().getMessage());
                                                }
                                            } else {
                                                callback.onError(context.getString(R.string.something_went_wrong));
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, false);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Loads the notification policy file from the secondary host. On success only the body is
     * passed on, and every failure, a nonzero header code included, gives the generic message; the
     * file's own message never reaches the caller.
     */
    public void getNotificationPolicies(final ResponseCallback<NotificationPoliciesBody> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            apiService.getFromSecondaryApi(
                    notificationPoliciesUrl + "?abc=" + UUID.randomUUID().toString(),
                    "",
                    new HashMap<String, String>(), new HashMap<String, String>(),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            NotificationPoliciesResponse notificationPoliciesResponse = Utilities.fromJsonSafe(readBody(response), NotificationPoliciesResponse.class);
                            if (notificationPoliciesResponse != null) {
                                if (response.isSuccessful()) {
                                    if (notificationPoliciesResponse.getBody() != null) {
                                        if (notificationPoliciesResponse.getHeader() != null) {
                                            if (notificationPoliciesResponse.getHeader().getCode() == 0) {
                                                if (notificationPoliciesResponse.getBody() != null) {
                                                    callback.onSuccess(notificationPoliciesResponse.getBody());
                                                } else {
                                                    callback.onError(context.getString(R.string.something_went_wrong));
                                                }
                                            } else {
                                                callback.onError(context.getString(R.string.something_went_wrong));
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, false);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Loads all blog posts with a GET that carries only the common fields. The dialog is dismissed
     * in every callback, and the whole BlogResponse is passed on once body, header and code 0 are
     * present.
     */
    public void getBlogPosts(final ProgressDialog progressDialog, final ResponseCallback<BlogResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getBlog_getAllPostOfBlog(),
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            BlogResponse blogResponse = Utilities.fromJsonSafe(readBody(response), BlogResponse.class);
                            if (blogResponse != null) {
                                if (response.isSuccessful()) {
                                    if (blogResponse.getBody() != null) {
                                        if (blogResponse.getHeader() != null) {
                                            if (blogResponse.getHeader().getCode() == 0) {
                                                callback.onSuccess(blogResponse);
                                            } else {
                                                callback.onError(blogResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Loads referral content for a client. iClientId makes buildEncryptedBody add sToken.
     */
    public void getReferralContent(String id, final ResponseCallback<ReferBody> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("iClientId", id);
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getRefer_getReferralContent(),
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            ReferContentResponse referContentResponse = Utilities.fromJsonSafe(readBody(response), ReferContentResponse.class);
                            if (referContentResponse != null) {
                                if (response.isSuccessful()) {
                                    // Tests the Retrofit body object, which readBody has already
                                    // consumed but which is still non-null after that. The parsed
                                    // body is checked only after code 0, and when it is missing
                                    // the header's message is returned.
                                    if (response.body() != null) {
                                        if (referContentResponse.getHeader() != null) {
                                            if (referContentResponse.getHeader().getCode() == 0) {
                                                if (referContentResponse.getBody() != null) {
                                                    callback.onSuccess(referContentResponse.getBody());
                                                } else {
                                                    callback.onError(referContentResponse.getHeader().getMessage());
                                                }
                                            } else {
                                                callback.onError(referContentResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Method to get appNotifications
     *
     * @param callback
     */
    public void getAppNotifications(final ResponseCallback<AppNotificationResponse> callback) {
        // Sends only the common fields. The whole AppNotificationResponse is passed on when it has
        // a body, a header and code 0.
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getGet_app_notifications(),
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            AppNotificationResponse authenticationResponse = Utilities.fromJsonSafe(readBody(response), AppNotificationResponse.class);
                            if (authenticationResponse != null) {
                                if (response.isSuccessful()) {
                                    if (authenticationResponse.getBody() != null) {
                                        if (authenticationResponse.getHeader() != null) {
                                            if (authenticationResponse.getHeader().getCode() == 0) {
                                                callback.onSuccess(authenticationResponse);
                                            } else {
                                                callback.onError(authenticationResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Reports a completed purchase to the backend with sPE set. Numeric and boolean arguments are
     * sent as text, and the email comes from the current ConnectionProfile. Unlike the other
     * calls, most failures go to callback.onFailure with a code and a "status|reason" string; only
     * transport network errors use onNetworkError. The offline branch closes the dialog and shows
     * a toast.
     */
    public void addPayment(String iClientId, int iPackagePeriod, double dPackagePrice, int iProductId, String sPackageCurrency, String sTransactionId, double dTransactionPrice, String sTransactionCurrency, String sPaymentSignature, String payloaderHash, String sDumpData, String sPlatForm, String sSKU, int iIsSubscription, int iSourceId, boolean bShowTrialProduct, final ProgressDialog progressDialog, final ResponseCallback<UserResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("iClientId", iClientId);
            param.put("iPackagePeriod", String.valueOf(iPackagePeriod));
            // String.valueOf on a double writes Java's decimal form, so 4.99 becomes "4.99" and
            // 5.0 becomes "5.0".
            param.put("dPackagePrice", String.valueOf(dPackagePrice));
            param.put("iProductId", String.valueOf(iProductId));
            param.put("sPackageCurrency", sPackageCurrency);
            param.put("sTransactionId", sTransactionId);
            param.put("dTransactionPrice", String.valueOf(dTransactionPrice));
            param.put("sTransactionCurrency", sTransactionCurrency);
            param.put("sPaymentSignature", sPaymentSignature);
            param.put("sDumpData", sDumpData);
            param.put("sPayloaderHash", payloaderHash);
            param.put("sSKU", sSKU);
            param.put("iIsSubscription", String.valueOf(iIsSubscription));
            // A connecting profile must exist when this runs; getConnectingProfile().getEmail() is
            // evaluated before anything is sent, and an exception there ends the method before any
            // request.
            param.put("sEmail", ConnectionProfile.getConnectingProfile().getEmail());
            param.put("sFttpUuID", md5(Utilities.getAndroidId(AppController.Companion.getInstance())));
            // Concatenating with "" turns the boolean into "true" or "false".
            param.put("bShowTrialProduct", "" + bShowTrialProduct);

            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getPayment_v2_addPayment(),
                    buildSignedBody(param, true, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            UserResponse userResponse = Utilities.fromJsonSafe(readBody(response), UserResponse.class);
                            if (userResponse != null) {
                                if (response.isSuccessful()) {
                                    if (userResponse.getUserModel() != null && userResponse.getHeader() != null) {
                                        if (userResponse.getHeader().getCode() == 0) {
                                            // The whole UserResponse is passed back, header
                                            // included, rather than just the user model.
                                            callback.onSuccess(userResponse);
                                        } else {
                                            String statusText = "OK";
                                            // Server-side rejection keeps the server's code and
                                            // appends its message. Code 7 with message "Duplicate"
                                            // gives onFailure(7, "OK|Duplicate").
                                            callback.onFailure(userResponse.getHeader().getCode(), statusText + "|" + userResponse.getHeader().getMessage());
                                        }
                                    } else if (userResponse.getHeader() != null) {
                                        // A header without a user model still gives the server's
                                        // code, followed by the fixed reason "OK|Body is null".
                                        callback.onFailure(userResponse.getHeader().getCode(), "OK|Body is null");
                                    } else {
                                        String statusText = "OK";
                                        // For anything other than 200 the HTTP reason phrase
                                        // replaces "OK". A 502 whose reason is "Bad Gateway" gives
                                        // onFailure(502, "Bad Gateway|Header is null").
                                        if (response.code() != 200) {
                                            statusText = response.message();
                                        }
                                        callback.onFailure(response.code(), statusText + "|Header is null");
                                    }
                                } else {
                                    String statusText = "OK";
                                    if (response.code() != 200) {
                                        statusText = response.message();
                                    }
                                    callback.onFailure(response.code(), statusText + "|Response is not successful");
                                }
                            } else {
                                String statusText = "OK";
                                if (response.code() != 200) {
                                    statusText = response.message();
                                }
                                callback.onFailure(response.code(), statusText + "|Response is null");
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            // The transport's own message is kept and tagged, so "timeout" arrives
                            // as "timeout|Network Error".
                            callback.onNetworkError(t + "|Network Error");
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            // The transport's HTTP code is passed through unchanged with its text
                            // and a fixed reason.
                            callback.onFailure(code, t + "|Response code is not 200");
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            // A parse error is reported as code 200 with "OK", since the HTTP
                            // exchange itself succeeded.
                            callback.onFailure(200, "OK|Json Parsing Error");
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks the primary API for plans in the given currency and country. On any failure it retries
     * with fetchProductPlans from the static file, which then closes the dialog and gives the
     * final answer. Failures covered include a nonzero code, a missing body or header, an HTTP
     * error, a network error and a parse error. The caller therefore gets either the server's
     * plans or the file's, and never this request's error.
     */
    public void getProductPlans(String clientId, String sCurrency, String sCountry, String signature, final ProgressDialog progressDialog, final ResponseCallback<ProductPlanResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            // TextUtils.isEmpty is true for both null and "", and in that case iClientId is left
            // out, so buildEncryptedBody adds no sToken either.
            if (!TextUtils.isEmpty(clientId)) {
                param.put("iClientId", clientId);
            }
            param.put("sCurrency", sCurrency);
            param.put("sCountry", sCountry);
            // The value comes from the shared GlobalPolicyConfig, so plans follow whatever policy
            // was last loaded into it. The boolean is sent as "true" or "false".
            param.put("bShowTrial", "" + GlobalPolicyConfig.Companion.getInstance().getShowTrialFreemium());
            param.put("sFttpUuID", md5(Utilities.getAndroidId(AppController.Companion.getInstance())));
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getProduct_getProductPlans(),
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            ProductPlanResponse productPlanResponse = Utilities.fromJsonSafe(readBody(response), ProductPlanResponse.class);

                            if (productPlanResponse != null) {
                                if (response.isSuccessful()) {
                                    if (productPlanResponse.getBody() != null) {
                                        if (productPlanResponse.getHeader() != null) {
                                            if (productPlanResponse.getHeader().getCode() == 0) {
                                                // The dialog is closed here only on success; on
                                                // every other path fetchProductPlans closes it.
                                                try {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }
                                                } catch (Exception e) {
                                                }
                                                callback.onSuccess(productPlanResponse);
                                            } else {
                                                // The server's message is dropped; the fallback's
                                                // outcome decides what the caller sees.
                                                fetchProductPlans(progressDialog, callback);
                                            }
                                        } else {
                                            fetchProductPlans(progressDialog, callback);
                                        }
                                    } else {
                                        fetchProductPlans(progressDialog, callback);
                                    }
                                } else {
                                    fetchProductPlans(progressDialog, callback);
                                }
                            } else {
                                fetchProductPlans(progressDialog, callback);
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            fetchProductPlans(progressDialog, callback);
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            fetchProductPlans(progressDialog, callback);
                        }

                        @Override
                        public void onError(String t) {
                            fetchProductPlans(progressDialog, callback);
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Loads the static plan file from the secondary host, with empty header and parameter maps.
     * The dialog is closed in every callback, before parsing on the success path. The plans are
     * accepted only with a body, a header and code 0; a nonzero code returns the file's header
     * message.
     */
    public final void fetchProductPlans(final ProgressDialog progressDialog, final ResponseCallback<ProductPlanResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            // Same cache-busting query parameter as the other secondary-host fetches.
            apiService.getFromSecondaryApi(
                    productPlansUrl + "?abc=" + UUID.randomUUID().toString(),
                    "",
                    new HashMap<String, String>(), new HashMap<String, String>(),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            ProductPlanResponse productPlanResponse = Utilities.fromJsonSafe(readBody(response), ProductPlanResponse.class);
                            if (productPlanResponse != null) {
                                if (response.isSuccessful()) {
                                    if (productPlanResponse.getBody() != null) {
                                        if (productPlanResponse.getHeader() != null) {
                                            if (productPlanResponse.getHeader().getCode() == 0) {
                                                callback.onSuccess(productPlanResponse);
                                            } else {
                                                callback.onError(productPlanResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, false);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Sends a failure event for a request that got a Response. The status text is "OK" for HTTP
     * 200 and the reason phrase otherwise. The URL actually requested is read from the underlying
     * request. The event goes to AnalyticsEvents.sendLoginFailed with the IP before the host. Any
     * exception, a null response included, is swallowed.
     */
    public static void logSuccessOrFailure(String eventName, int errorCode, Response<ResponseBody> response, String url, String errorMessage, String host, String ipAddress) {
        try {
            String t = "OK";
            if (response.code() != 200) {
                t = response.message();
            }
            AnalyticsEvents.sendLoginFailed(eventName,
                    errorCode,
                    response.code(),
                    url,
                    t,
                    errorMessage,
                    response.raw().request().url().toString(), ipAddress, host);
        } catch (Exception e) {
        }
    }

    /**
     * Tags the event with the current connecting profile, then resolves the IP of the host the
     * request actually went to and logs from HostResolveTask's callback with that IP. If building
     * or starting the task throws, the same event is sent at once with an empty IP, so the event
     * is sent either way.
     */
    public final void logEventWithResponseHost(final String eventName, final int errorCode, final String url, final String errorMessage, final String host, final Response<ResponseBody> response) {
        AnalyticsEvents.identifyUser(ConnectionProfile.getConnectingProfile());
        try {
            // The host comes from the raw request URL, so it is the server that answered, which
            // can differ from the configured base URL.
            new HostResolveTask(response.raw().request().url().host(), new HostResolveTask.ObsavexHostResolveCallback() {
                @Override
                public void iHostResolve(String ip) {
                    logSuccessOrFailure(eventName, errorCode, response, url, errorMessage, host, ip);
                }
            }).execute();
        } catch (Exception e) {
            try {
                String t = "OK";
                if (response.code() != 200) {
                    t = response.message();
                }
                AnalyticsEvents.sendLoginFailed(eventName,
                        errorCode,
                        response.code(),
                        url,
                        t,
                        errorMessage,
                        response.raw().request().url().toString(), "", host);
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Same as logEventWithResponseHost for failures without a Response. It resolves the host of
     * currentUrl and then logs through logEvent. A malformed currentUrl makes new URL throw, which
     * leads to the fallback that logs immediately with an empty IP.
     */
    public final void logEventWithHost(final String eventName, final int errorCode, final int httpStatusCode, final String errorText, final String responseMessageToLog, final String responseJsonToLog,
                                       final String url, final String currentUrl, final String userEmail) {
        AnalyticsEvents.identifyUser(ConnectionProfile.getConnectingProfile());
        try {
            new HostResolveTask(new URL(currentUrl).getHost(), new HostResolveTask.ObsavexHostResolveCallback() {
                @Override
                public void iHostResolve(String ip) {
                    logEvent(eventName, errorCode, httpStatusCode, errorText, responseMessageToLog, responseJsonToLog, url, userEmail, ip);
                }
            }).execute();
        } catch (Exception e) {
            try {
                AnalyticsEvents.sendLoginFailed(eventName, errorCode, httpStatusCode, errorText, responseMessageToLog, responseJsonToLog, url, "", userEmail);
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Passes the IP before the user email, which is the argument order sendLoginFailed takes here.
     * The fallback in logEventWithHost relies on the same order when it passes "" for the IP.
     */
    public static void logEvent(String eventName, int errorCode, int httpStatusCode, String errorText, String responseMessageToLog, String responseJsonToLog, String currentUrl, String userEmail, String ipAddress) {
        try {
            AnalyticsEvents.sendLoginFailed(eventName, errorCode, httpStatusCode, errorText, responseMessageToLog, responseJsonToLog, currentUrl, ipAddress, userEmail);
        } catch (Exception e) {
        }
    }

    /**
     * Freemium counterpart of logEventWithHost for failures without a Response. The error-text
     * slot stays empty, the error code is -1, statusCode fills both status positions, and no host
     * is resolved.
     */
    public final void logConnectionError(String eventName, String errorText, int statusCode, String message) {
        AnalyticsEvents.identifyUser(ConnectionProfile.getConnectingProfile());
        try {
            AnalyticsEvents.sendFreemiumSignupFailed(eventName, "", -1, errorText, statusCode, message, statusCode);
        } catch (Exception e) {
        }
    }

    /**
     * Freemium counterpart of logSuccessOrFailure. The HTTP code fills both status positions, and
     * the status text is "OK" for 200 and the reason phrase otherwise.
     */
    public final void logResponseEvent(String eventName, String errorText, int errorCode, String message, Response<ResponseBody> response) {
        AnalyticsEvents.identifyUser(ConnectionProfile.getConnectingProfile());
        try {
            String t = "OK";
            if (response.code() != 200) {
                t = response.message();
            }
            AnalyticsEvents.sendFreemiumSignupFailed(eventName, errorText, errorCode, message, response.code(), t, response.code());
        } catch (Exception e) {
        }
    }

    /**
     * Primary request for the full data model. Any failure, including a nonzero or null header
     * code, falls back to fetchAllJsonData with the same callback. The caller therefore hears back
     * once, from whichever source settles the outcome; if the fallback is also offline, that is
     * its connect_internet_message.
     */
    public void getAllData(boolean isJsonTimestampEnabled, final ResponseCallback<AllJsonModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            // The stored sTimeStamp is sent only when the flag is true and a value exists;
            // otherwise the request asks without one.
            if(Utilities.getStringOrNull(context, "sTimeStamp")!=null && isJsonTimestampEnabled)
            {
                param.put("sTimeStamp", Utilities.getStringOrNull(context, "sTimeStamp"));
            }
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getHome_getAllData(),
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            AllJsonModel model = Utilities.fromJsonSafe(readBody(response), AllJsonModel.class);
                            if (model != null) {
                                if (response.isSuccessful()) {
                                    if (model.getBody() != null) {
                                        if (model.getHeader() != null) {
                                            // getCode is a nullable number, so null is tested
                                            // before comparing with 0 to avoid an unboxing
                                            // exception; a null code also takes the fallback.
                                            if (model.getHeader().getCode() != null) {
                                                if (model.getHeader().getCode() == 0) {
                                                    callback.onSuccess(model);
                                                } else {
                                                    fetchAllJsonData(callback);
                                                }
                                            } else {
                                                fetchAllJsonData(callback);
                                            }
                                        } else {
                                            fetchAllJsonData(callback);
                                        }
                                    } else {
                                        fetchAllJsonData(callback);
                                    }
                                } else {
                                    fetchAllJsonData(callback);
                                }
                            } else {
                                fetchAllJsonData(callback);
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            fetchAllJsonData(callback);
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            fetchAllJsonData(callback);
                        }

                        @Override
                        public void onError(String t) {
                            fetchAllJsonData(callback);
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Delegates to the local data source and swallows any exception, so the caller cannot tell
     * whether the model was stored.
     */
    public void saveAllData(AllJsonModel model) {
        try {
            localDataSource.saveAllData(model);
        } catch (Exception e) {
        }
    }

    /**
     * Loads promotional plans with the same parameters as getProductPlans: optional iClientId,
     * currency, country, bShowTrial from GlobalPolicyConfig and the hashed Android id. Unlike
     * getProductPlans there is no fallback; a nonzero code returns the server's message.
     */
    public void getPromotionalPlans(String iClientId, String sCurrency, String sCountry, final ResponseCallback<PromotionalPlanModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            if (!TextUtils.isEmpty(iClientId)) {
                param.put("iClientId", iClientId);
            }
            param.put("sCurrency", sCurrency);
            param.put("sCountry", sCountry);
            param.put("bShowTrial", "" + GlobalPolicyConfig.Companion.getInstance().getShowTrialFreemium());
            param.put("sFttpUuID", md5(Utilities.getAndroidId(AppController.Companion.getInstance())));
            apiService.getAuthorized(getBaseUrl(context),
                    "products/promotional/list",
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            PromotionalPlanModel promotionalPlanModel = Utilities.fromJsonSafe(readBody(response), PromotionalPlanModel.class);
                            if (promotionalPlanModel != null) {
                                if (response.isSuccessful()) {
                                    if (promotionalPlanModel.getBody() != null) {
                                        if (promotionalPlanModel.getHeader() != null) {
                                            if (promotionalPlanModel.getHeader().getCode() == 0) {
                                                callback.onSuccess(promotionalPlanModel);
                                            } else {
                                                callback.onError(promotionalPlanModel.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Creates a support ticket from the given text and selected device, with sToken derived from
     * iClientId. The whole MessageResponse is passed on for code 0, and the server's message for
     * any other code.
     */
    public void createSupportTicket(String iClientId, String sBody, String sSelectedDevice, final ProgressDialog progressDialog, final ResponseCallback<MessageResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("iClientId", iClientId);
            param.put("sBody", sBody);
            param.put("sSelectedDevice", sSelectedDevice);
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getHome_createTicketInZendesk(),
                    buildSignedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            MessageResponse messageResponse = Utilities.fromJsonSafe(readBody(response), MessageResponse.class);
                            if (messageResponse != null) {
                                if (response.isSuccessful()) {
                                    if (messageResponse.getHeader() != null) {
                                        if (messageResponse.getHeader().getCode() == 0) {
                                            callback.onSuccess(messageResponse);
                                        } else {
                                            callback.onError(messageResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Posts a monitoring payload under an event name for a client, with sToken derived from
     * iClientId. On success only the Header is passed back; there is no dialog.
     */
    public void sendNetworkMonitoring(String clientID, String payload, String eventName, final ResponseCallback<Header> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("iClientId", clientID);
            param.put("sPayload", payload);
            param.put("sEventName", eventName);
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getNetworkMonitoring(),
                    buildSignedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            MessageResponse messageResponse = Utilities.fromJsonSafe(readBody(response), MessageResponse.class);
                            if (messageResponse != null) {
                                if (response.isSuccessful()) {
                                    if (messageResponse.getHeader() != null) {
                                        if (messageResponse.getHeader().getCode() == 0) {
                                            callback.onSuccess(messageResponse.getHeader());
                                        } else {
                                            callback.onError(messageResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Asks the backend to start a password reset for an email. With no client id in the payload no
     * sToken is added, and only the Header is passed back on success.
     */
    public void forgotPassword(String email, final ProgressDialog progressDialog, final ResponseCallback<Header> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("sEmail", email);
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getPassword_forgotPassword(),
                    buildSignedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            MessageResponse messageResponse = Utilities.fromJsonSafe(readBody(response), MessageResponse.class);
                            if (messageResponse != null) {
                                if (response.isSuccessful()) {
                                    if (messageResponse.getHeader() != null) {
                                        if (messageResponse.getHeader().getCode() == 0) {
                                            callback.onSuccess(messageResponse.getHeader());
                                        } else {
                                            callback.onError(messageResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Loads help content. It sends the stored HelpContentTimeStamp under the key sTimeStamp when
     * one exists, independently of getAllData's timestamp and flag. The whole HelpContentResponse
     * is passed on for code 0.
     */
    public void getHelpContent(final ResponseCallback<HelpContentResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            if(Utilities.getStringOrNull(context, "HelpContentTimeStamp") != null)
            {
                param.put("sTimeStamp", Utilities.getStringOrNull(context, "HelpContentTimeStamp"));
            }
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getHome_getHelpContent(),
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            HelpContentResponse helpContentResponse = Utilities.fromJsonSafe(readBody(response), HelpContentResponse.class);
                            if (helpContentResponse != null) {
                                if (response.isSuccessful()) {
                                    if (helpContentResponse.getBody() != null) {
                                        if (helpContentResponse.getHeader() != null) {
                                            if (helpContentResponse.getHeader().getCode() == 0) {
                                                callback.onSuccess(helpContentResponse);
                                            } else {
                                                callback.onError(helpContentResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks whether an update is available, with only the common fields in the query. The whole
     * CheckUpdateResponse is passed on when its body, header and code 0 are present.
     */
    public void checkForUpdate(final ResponseCallback<CheckUpdateResponse> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getNotification_checkForUpdate(),
                    buildEncryptedBody(param, false, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            CheckUpdateResponse checkUpdateResponse = Utilities.fromJsonSafe(readBody(response), CheckUpdateResponse.class);
                            if (checkUpdateResponse != null) {
                                if (response.isSuccessful()) {
                                    if (checkUpdateResponse.getBody() != null) {
                                        if (checkUpdateResponse.getHeader() != null) {
                                            if (checkUpdateResponse.getHeader().getCode() == 0) {
                                                callback.onSuccess(checkUpdateResponse);
                                            } else {
                                                callback.onError(checkUpdateResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            callback.onError(context.getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks a scanned QR code for a client with a GET that carries sPE and an sToken derived from
     * iClientId. Only the Header is passed back on success.
     */
    public void verifyQrCode(String qrCode, String clientId, final ResponseCallback<Header> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("iClientId", clientId);
            param.put("sQRCode", qrCode);
            apiService.getAuthorized(getBaseUrl(context),
                    apiUrls.getVerifyQRCode(),
                    buildEncryptedBody(param, true, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            MessageResponse messageResponse = Utilities.fromJsonSafe(readBody(response), MessageResponse.class);
                            if (messageResponse != null) {
                                if (response.isSuccessful()) {
                                    if (messageResponse.getHeader() != null) {
                                        if (messageResponse.getHeader().getCode() == 0) {
                                            callback.onSuccess(messageResponse.getHeader());
                                        } else {
                                            callback.onError(messageResponse.getHeader().getMessage());
                                        }
                                    } else {
                                        callback.onError(context.getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    callback.onError(context.getString(R.string.something_went_wrong));
                                }
                            } else {
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            callback.onNetworkError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onError(String t) {
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
            callback.onNetworkError(context.getString(R.string.connect_internet_message));
        }
    }

    /**
     * Returns the last base URL that answered successfully, or the configured base URL.
     *
     * @param context
     * @return the base URL to send requests to
     */
    public String getBaseUrl(Context context) {
        // The preference is read on every call, so a URL newly stored under
        // obsavex_last_success_url is used by the next request without rebuilding this object. A
        // stored empty string counts as absent.
        if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "obsavex_last_success_url"))) {
            return Utilities.getStringOrNull(context, "obsavex_last_success_url");
        } else {
            return ApiUrls.getInstance(context).getBase_url();
        }
    }

    /**
     * Endpoint paths and path templates for the primary API. Assigned in the constructor, or by
     * tests when unit-test detection skipped that.
     */
    public ApiUrls apiUrls;

    /**
     * Wraps the stored apps_flyer_cd JSON under an "appsflyer" key, so a stored {"a":1} becomes
     * {"appsflyer":{"a":1}}. If nothing is stored or the stored text is not a JSON object, the
     * exception is swallowed and "" is returned.
     */
    public final String buildAppsFlyerData() {
        String wholeroot = "";
        try {
            JSONObject jObject = new JSONObject(Utilities.getStringOrNull(AppController.Companion.getInstance(), "apps_flyer_cd"));
            JSONObject wholeData = new JSONObject();
            wholeData.put("appsflyer", jObject);
            wholeroot = wholeData.toString();
        } catch (Exception e) {

        }
        return wholeroot;
    }

    /**
     * Formats the device's local time with a 12-hour hh field and no AM/PM marker, so 14:05:09 and
     * 02:05:09 both give "02:05:09" in the time part. Each payload builder calls this once and
     * uses the same string for sDateTime and for the time-based hashes.
     */
    public final String currentDateTime() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        return date.format(currentLocalTime);
    }

    /**
     * md5 of the client id followed by the decoded signature salt. It has no time component, so
     * the same client id always gives the same token.
     */
    public final String buildTokenHash(String clientId) {
        return md5(clientId + new ConfigKeys().decode(new ConfigKeys().signatureSalt()));
    }

    /**
     * Uses the same salt as buildTokenHash but hashes the request time, so the value changes
     * whenever the formatted second changes and must travel with the matching sDateTime.
     */
    public final String buildSignature(String dateTime) {
        return md5(dateTime + new ConfigKeys().decode(new ConfigKeys().signatureSalt()));
    }

    /**
     * Hashes the request time with a different decoded salt and a trailing "1". The same value is
     * used for both sPE and sPEnt.
     */
    public final String buildPeHash(String dateTime) {
        return md5(dateTime + new ConfigKeys().decode(new ConfigKeys().peSalt()) + "1");
    }

    @SuppressLint("HardwareIds")
    public final String getDeviceId(Context context) {
        if (deviceId == null)
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /**
     * Always "en", whatever the device language, so every payload sends sLocale "en".
     */
    public final String getLocale() {
        return "en";
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, so always 32 characters on
     * success. A null input throws inside the try, and the method then returns "" like any other
     * failure.
     */
    public static String md5(String input_string) {
        MessageDigest md5;
        String output_string = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(input_string.getBytes());
            byte[] digest = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255. For example, byte -16 gives
                // 240 and then "f0", while byte 10 gives "a", which the padding loop turns into
                // "0a".
                String hex = Integer.toHexString(b & 0xff);
                while (hex.length() < 2) hex = "0" + hex;
                sb.append(hex);
            }
            output_string = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return output_string;
    }

    @NotNull
    public final String readBody(Response<ResponseBody> response) {
        String bodyString = "";
        try {
            if (response.body() != null) {
                bodyString = response.body().string();
            } else {
                bodyString = "";
            }
        } catch (Exception e) {
            bodyString = "";
        }
        return bodyString;
    }

    /**
     * Builds the query for GET requests. It adds the common device, locale, time, signature,
     * app-type and version fields to the caller's map, which is changed in place. It also adds
     * sToken when iClientId is present and the optional sPE or sPEnt. It returns a new map whose
     * only entry, "body", holds the encrypted JSON text.
     */
    public HashMap<String, String> buildEncryptedBody(HashMap<String, String> map, boolean enablePe, boolean enablePeEnt) {
        String dateTime = currentDateTime();
        HashMap<String, String> finalMap = new HashMap<>();
        map.put("sDeviceType", "android");
        map.put("sDeviceId", getDeviceId(context));
        map.put("sLocale", getLocale());
        map.put("sSignature", buildSignature(dateTime));
        map.put("sDateTime", dateTime);
        map.put("sAppType", "Premium");
        map.put("sVersion", Utilities.getVersionMajorMinor(AppController.Companion.getInstance()));
        // Replaces any sToken the caller already put in the map. Calls without iClientId add their
        // own sToken before calling.
        if (map.containsKey("iClientId")) {
            map.put("sToken", buildTokenHash(map.get("iClientId")));
        }
        if (enablePe) {
            map.put("sPE", buildPeHash(dateTime));
        }
        if (enablePeEnt) {
            map.put("sPEnt", buildPeHash(dateTime));
        }
        // The map is a HashMap, so key order in the JSON text is not fixed and nothing on the
        // receiving side may depend on it.
        String body = new JSONObject(map).toString();
        // Key and IV are decoded afresh from ConfigKeys on every call and passed through
        // CryptoUtils.decodeKey before encrypting.
        String encryptedData = CryptoUtils.encrypt(body,
                CryptoUtils.decodeKey(new ConfigKeys().decode(new ConfigKeys().cipherKey()).toString()),
                CryptoUtils.decodeKey(new ConfigKeys().decode(new ConfigKeys().cipherIv()).toString()));
        // Strips newlines, tabs and spaces that the encrypted text may contain, so the value
        // travels as one unbroken token.
        encryptedData = encryptedData.replaceAll("[\\n\\t ]", "");
        finalMap.put("body", encryptedData);
        return finalMap;
    }

    /**
     * POST twin of buildEncryptedBody. It adds the same fields in the same way and returns the
     * encrypted string itself for use as the request body. The two must stay in step for the
     * backend to read both alike.
     */
    public String buildSignedBody(HashMap<String, String> map, boolean enablePe, boolean enablePeEnt) {
        String dateTime = currentDateTime();
        map.put("sDeviceType", "android");
        map.put("sDeviceId", getDeviceId(context));
        map.put("sLocale", getLocale());
        map.put("sSignature", buildSignature(dateTime));
        map.put("sDateTime", dateTime);
        map.put("sAppType", "Premium");
        map.put("sVersion", Utilities.getVersionMajorMinor(AppController.Companion.getInstance()));
        if (map.containsKey("iClientId")) {
            map.put("sToken", buildTokenHash(map.get("iClientId")));
        }
        if (enablePe) {
            map.put("sPE", buildPeHash(dateTime));
        }
        if (enablePeEnt) {
            map.put("sPEnt", buildPeHash(dateTime));
        }
        String body = new JSONObject(map).toString();
        String bkey = new ConfigKeys().decode(new ConfigKeys().cipherKey()).toString();
        String bvalue = new ConfigKeys().decode(new ConfigKeys().cipherIv()).toString();

        String encryptedData = CryptoUtils.encrypt(body, CryptoUtils.decodeKey(bkey), CryptoUtils.decodeKey(bvalue));
        encryptedData = encryptedData.replaceAll("[\\n\\t ]", "");
        return encryptedData;
    }

    /**
     * Asks the backend for a PSK. The caller's params map is sent with sPE and is changed in place
     * by buildSignedBody. Errors keep some detail and are tagged with a prefix. "HN: " holds the
     * raw body when the psk or header is missing. "RE: " covers HTTP problems and a null parse,
     * and "NE: " covers network errors. A nonzero header code goes to onFailure with the server's
     * code and message.
     */
    public void generatePsk(HashMap<String, String> params, final ResponseCallback<PskModel> callback) {
        if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
            apiService.postAuthorized(getBaseUrl(context),
                    apiUrls.getHome_generatePsk(),
                    buildSignedBody(params, true, false),
                    new ResponseCallback<Response<ResponseBody>>() {
                        @Override
                        public void onSuccess(Response<ResponseBody> response) {
                            String res = readBody(response);
                            PSKResponse pskResponse = Utilities.fromJsonSafe(res, PSKResponse.class);
                            if (pskResponse != null) {
                                if (response.isSuccessful()) {
                                    // A reply without a psk is treated like a missing header, and
                                    // the caller gets the raw response text after "HN: ".
                                    if (pskResponse.getPsk() != null) {
                                        if (pskResponse.getHeader() != null) {
                                            if (pskResponse.getHeader().getCode() == 0) {
                                                callback.onSuccess(pskResponse.getPsk());
                                            } else {
                                                callback.onFailure(pskResponse.getHeader().getCode(), pskResponse.getHeader().getMessage());
                                            }
                                        } else {
                                            try {
                                                callback.onError("HN: " + res);
                                            } catch (Exception e) {
                                                callback.onError("HN: " + context.getString(R.string.something_went_wrong));
                                            }
                                        }
                                    } else {
                                        try {
                                            callback.onError("HN: " + res);
                                        } catch (Exception e) {
                                            callback.onError("HN: " + context.getString(R.string.something_went_wrong));
                                        }
                                    }
                                } else {
                                    try {
                                        // The HTTP code is shown in brackets. A 403 gives "RE:
                                        // [403] " followed by the generic message; the two strings
                                        // joined produce the double space.
                                        callback.onError("RE: " + " [" + response.code() + "] " + context.getString(R.string.something_went_wrong));
                                    } catch (Exception e) {
                                        callback.onError("RE: " + context.getString(R.string.something_went_wrong));
                                    }
                                }
                            } else {
                                callback.onError("RE: " + " [Response is Null] " + context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onNetworkError(String t) {
                            try {
                                callback.onNetworkError("NE: " + t);
                            } catch (Exception e) {
                                callback.onNetworkError("NE: " + context.getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onFailure(int code, String t) {
                            // The transport's onFailure becomes onError here, so callers of
                            // generatePsk receive onFailure only for server-side header codes.
                            callback.onError("RE: " + " [" + code + "] Response is not 200");
                        }

                        @Override
                        public void onError(String t) {
                            // Parse errors from the transport are passed through unchanged, with
                            // no prefix.
                            callback.onError(t);
                        }
                    }, true);
        } else {
            try {
                Utilities.showToast(context, context.getString(R.string.connect_internet_message));
            } catch (Exception e) {
            }
        }
    }
}
