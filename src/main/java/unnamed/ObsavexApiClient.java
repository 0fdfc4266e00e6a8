/*
 * Sends GET and POST requests through two injected Retrofit services with app headers, and on
 * failure can repeat a request against another configured base URL chosen by resolveBaseUrl.
 * getAuthorized and postAuthorized first obtain a token, either a guest AccessToken from
 * fetchAccessToken or the stored login token checked by refreshToken, and then hand off to
 * getFromPrimaryApi or postToPrimaryApi. Results reach a ResponseCallback: onSuccess with the raw
 * Response on HTTP 200, onFailure for other codes, onError for Moshi parse and token errors, and
 * onNetworkError for transport failures. Token state lives in the static lastRefreshTime, the
 * AccessToken instance and preferences, and expiries count seconds from lastRefreshTime.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.AccessToken;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.dynamic_urls.ApiUrls;
import com.obsavex.data.retrofit_responses.AccessTokenResponse;
import com.obsavex.data.retrofit_responses.MessageResponse;
import com.obsavex.data.source.ObsavexApi;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonEncodingException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObsavexApiClient {

    /**
     * Used for string resources, the security check, ApiUrls and the installation ID preference.
     * The token and last-success preferences go through AppController's instance instead.
     */
    public Context context;
    /**
     * secondaryApi is used only by getFromSecondaryApi, and even that method's retries go out
     * through primaryApi via getFromPrimaryApi.
     */
    public ObsavexApi primaryApi,secondaryApi;
    /**
     * Epoch milliseconds of the last successful guest token fetch or login refresh, shared by
     * every instance. It stays 0 until one of them succeeds, and isExpired measures all expiries
     * from it.
     */
    public static long lastRefreshTime = 0;

    @Inject
    public ObsavexApiClient(Context context,ObsavexApi primaryApi,ObsavexApi secondaryApi) {
        this.primaryApi = primaryApi;
        this.secondaryApi = secondaryApi;
        this.context =context;
    }
    /**
     * Sends a GET through secondaryApi to baseUrl followed by path. The callback receives the raw
     * Response on 200 and must not be null.
     */
    public void getFromSecondaryApi(final String baseUrl, final String path, final HashMap<String, String> headers, final HashMap<String, String> params,final ResponseCallback callback, final boolean shouldRetry) {

        ArgumentChecks.requireNonNull(callback, "callback cannot be null");

        final String url = ""+baseUrl + path;
        Call<ResponseBody> call =
                secondaryApi.getApiCall(url, headers, params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    // A 200 with an empty path is not recorded as the last working base URL, which
                    // resolveBaseUrl compares against.
                    if (!path.equals("")) {
                        Utilities.putStringPref(AppController.Companion.getInstance(),
                                "obsavex_last_success_url", baseUrl);
                    }
                    callback.onSuccess(response);
                } else {
                    if (shouldRetry) {
                        // A one-element list serves as an out-parameter. resolveBaseUrl returns
                        // the new base URL and sets element 0 to true only when one more retry is
                        // allowed after this one.
                        final List<Boolean> retry = new ArrayList<>();
                        retry.add(0, false);
                        String domain = ObsavexApiClient.this.resolveBaseUrl(baseUrl, AppController.Companion.getInstance(), retry,
                                url, response.code(), response.message());
                        // The retry goes through primaryApi, not secondaryApi, with the same path,
                        // headers and params.
                        ObsavexApiClient.this.getFromPrimaryApi(domain, path, headers, params, callback, retry.get(0));
                    } else {
                        callback.onFailure(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A Moshi parse failure is reported as onError and is never retried on another
                // URL.
                if (t instanceof JsonDataException || t instanceof JsonEncodingException) {
                    callback.onError(ObsavexApiClient.getErrorMessage(t));
                } else if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
                    if (shouldRetry) {
                        final List<Boolean> retry = new ArrayList<>();
                        retry.add(0, false);
                        // There is no HTTP status here, so 0 is passed as the code along with the
                        // throwable's message.
                        String domain = ObsavexApiClient.this.resolveBaseUrl(baseUrl, AppController.Companion.getInstance(), retry, url, 0, t.getMessage());
                        ObsavexApiClient.this.getFromPrimaryApi(domain, path, headers, params, callback, retry.get(0));
                    } else {
                        callback.onNetworkError(ObsavexApiClient.getErrorMessage(t));
                    }
                } else {
                    callback.onNetworkError(ObsavexApiClient.getErrorMessage(t));
                }
            }
        });
    }


    /**
     * Follows the same flow as getFromSecondaryApi, but through primaryApi. Each retry calls this
     * method again with the base URL and retry flag from resolveBaseUrl, so the chain ends once
     * that flag comes back false.
     */
    public void getFromPrimaryApi(final String baseUrl, final String path, final HashMap<String, String> headers, final HashMap<String, String> params, final ResponseCallback callback, final boolean shouldRetry) {

        ArgumentChecks.requireNonNull(callback, "callback cannot be null");

        final String url = baseUrl + path;
        Call<ResponseBody> call =
                primaryApi.getApiCall(url, headers, params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (!path.equals("")) {
                        Utilities.putStringPref(AppController.Companion.getInstance(),
                                "obsavex_last_success_url", baseUrl);
                    }
                    callback.onSuccess(response);
                } else {
                    if (shouldRetry) {
                        final List<Boolean> retry = new ArrayList<>();
                        retry.add(0, false);
                        String domain = ObsavexApiClient.this.resolveBaseUrl(baseUrl, AppController.Companion.getInstance(), retry,
                                url, response.code(), response.message());
                        // Example: starting at base_url, a failure switches to secondary_base_url
                        // with the flag false, so that attempt is the last. Starting at another
                        // URL that last succeeded, the attempts run from that URL to base_url and
                        // then to secondary_base_url.
                        ObsavexApiClient.this.getFromPrimaryApi(domain, path, headers, params, callback, retry.get(0));
                    } else {
                        callback.onFailure(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (t instanceof JsonDataException || t instanceof JsonEncodingException) {
                    callback.onError(ObsavexApiClient.getErrorMessage(t));
                } else if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
                    if (shouldRetry) {
                        final List<Boolean> retry = new ArrayList<>();
                        retry.add(0, false);
                        String domain = ObsavexApiClient.this.resolveBaseUrl(baseUrl, AppController.Companion.getInstance(), retry, url, 0, t.getMessage());
                        ObsavexApiClient.this.getFromPrimaryApi(domain, path, headers, params, callback, retry.get(0));
                    } else {
                        callback.onNetworkError(ObsavexApiClient.getErrorMessage(t));
                    }
                } else {
                    callback.onNetworkError(ObsavexApiClient.getErrorMessage(t));
                }
            }
        });
    }
    /**
     * When login_chk is false, the request uses a guest access token. When it is true, the stored
     * login token is checked or refreshed first. Token HTTP errors reach the caller as onError,
     * not onFailure.
     */
    public void getAuthorized(final String baseUrl, final String path, final HashMap<String, String> params, final ResponseCallback callback, final boolean shouldRetry) {

        ArgumentChecks.requireNonNull(callback, "callback cannot be null");

        if (!Utilities.getBooleanPref(AppController.Companion.getInstance(), "login_chk")) {
            fetchAccessToken(baseUrl, new ResponseCallback<AccessToken>() {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    // The guest header value is the token type, a space, then the token. For
                    // example, type "Bearer" and token "abc" give "Bearer abc".
                    ObsavexApiClient.this.getFromPrimaryApi(baseUrl, path, buildHeaders(accessToken.getTokenType() + " " + accessToken.getAccessToken()), params, callback, shouldRetry);
                }

                @Override
                public void onError(String error) {
                    callback.onError(context.getString(R.string.authentication_failed));
                }

                @Override
                public void onNetworkError(String message) {
                    callback.onNetworkError(message);
                }

                @Override
                public void onFailure(int code, String message) {
                    callback.onError(message);
                }
                
            });
        } else {
            // The Header passed to onSuccess is ignored. The authorization is rebuilt from the
            // ivc-type and ivc-at preferences, which refreshToken either found still valid or has
            // just overwritten from the refresh response.
            ObsavexApiClient.this.refreshToken(baseUrl, Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivc-rt"), new ResponseCallback<Header>() {
                @Override
                public void onSuccess(Header header) {
                    getFromPrimaryApi(baseUrl, path, buildHeaders(Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivc-type") + " " + Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivc-at")), params, callback, shouldRetry);
                }

                @Override
                public void onError(String error) {
                    callback.onError(context.getString(R.string.authentication_failed));
                }

                @Override
                public void onNetworkError(String message) {
                    callback.onNetworkError(message);
                }

                @Override
                public void onFailure(int code, String message) {
                    callback.onError(message);
                }

            });
        }
    }

    /**
     * Unlike the GET methods, any 200 records baseUrl as the last working URL, even with an empty
     * path. Failed attempts are retried by calling this method again.
     */
    public void postToPrimaryApi(final String baseUrl, final String path, final HashMap<String, String> headers, final String body, final ResponseCallback callback, final boolean shouldRetry) {

        ArgumentChecks.requireNonNull(callback, "callback cannot be null");

        final String url = baseUrl + path;
        Call<ResponseBody> call = primaryApi.postApiCall(url, headers, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Utilities.putStringPref(AppController.Companion.getInstance(), "obsavex_last_success_url", baseUrl);
                    callback.onSuccess(response);
                } else {
                    if (shouldRetry) {
                        final List<Boolean> retry = new ArrayList<>();
                        retry.add(0, false);
                        String domain = ObsavexApiClient.this.resolveBaseUrl(baseUrl, AppController.Companion.getInstance(), retry,
                                url, response.code(), response.message());
                        ObsavexApiClient.this.postToPrimaryApi(domain, path, headers, body, callback, retry.get(0));
                    } else {
                        callback.onFailure(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Failures are handled as in the GET methods: parse errors go to onError, and
                // transport errors are either retried through postToPrimaryApi or reported as
                // onNetworkError.
                if (t instanceof JsonDataException || t instanceof JsonEncodingException) {
                    callback.onError(ObsavexApiClient.getErrorMessage(t));
                } else if (Utilities.passesSecurityCheck(context) && Utilities.isNetworkAvailable()) {
                    if (shouldRetry) {
                        final List<Boolean> retry = new ArrayList<>();
                        retry.add(0, false);
                        String domain = ObsavexApiClient.this.resolveBaseUrl(baseUrl, AppController.Companion.getInstance(), retry,
                                url, 0, t.getMessage());
                        ObsavexApiClient.this.postToPrimaryApi(domain, path, headers, body, callback, retry.get(0));
                    } else {
                        callback.onNetworkError(ObsavexApiClient.getErrorMessage(t));
                    }
                } else {
                    callback.onNetworkError(ObsavexApiClient.getErrorMessage(t));
                }
            }
        });
    }
    /**
     * Picks the token the same way as getAuthorized and then posts body with it. Token failures,
     * including HTTP errors from the token endpoint, reach callback as onError, and when
     * refreshToken logs the user out callback is never called.
     */
    public void postAuthorized(final String baseUrl, final String path, final String body, final ResponseCallback callback, final boolean shouldRetry) {

        ArgumentChecks.requireNonNull(callback, "callback cannot be null");

        if (!Utilities.getBooleanPref(AppController.Companion.getInstance(), "login_chk")) {
            fetchAccessToken(baseUrl, new ResponseCallback<AccessToken>() {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    ObsavexApiClient.this.postToPrimaryApi(baseUrl, path, buildHeaders(accessToken.getTokenType() + " " + accessToken.getAccessToken()), body, callback, shouldRetry);
                }

                @Override
                public void onError(String error) {
                    callback.onError(context.getString(R.string.authentication_failed));
                }

                @Override
                public void onNetworkError(String message) {
                    callback.onNetworkError(message);
                }

                @Override
                public void onFailure(int code, String message) {
                    callback.onError(message);
                }

                
            });
        } else {
            ObsavexApiClient.this.refreshToken(baseUrl, Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivc-rt"), new ResponseCallback<Header>() {
                @Override
                public void onSuccess(Header header) {
                    ObsavexApiClient.this.postToPrimaryApi(baseUrl, path, buildHeaders(Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivc-type") + " " + Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivc-at")), body, callback, shouldRetry);
                }

                @Override
                public void onError(String error) {
                    callback.onError(context.getString(R.string.authentication_failed));
                }

                @Override
                public void onNetworkError(String message) {
                    callback.onNetworkError(message);
                }

                @Override
                public void onFailure(int code, String message) {
                    callback.onError(message);
                }

                
            });
        }
    }

    public void fetchAccessToken(final String baseUrl, final ResponseCallback<AccessToken> callback) {
        // AccessToken.getInstance holds the guest token stored by a previous successful fetch.
        final AccessToken token = AccessToken.getInstance();
        // Reuse the cached access token while it has not expired
        boolean isValid = true;
        // With no cached token, isValid stays true, but the null check below still forces a fetch.
        if (token != null) {
            isValid = !isExpired(token.getExpiry());
        }

        if (token != null && isValid) {
            callback.onSuccess(token);
        } else {
            // Fetch new access token
            HashMap<String, String> keys = new HashMap<>();
            // Each credential comes from ConfigKeys through decode, and refresh_token is sent
            // empty for a guest token request.
            keys.put("client_id", new ConfigKeys().decode(new ConfigKeys().getClientId()).toString());
            keys.put("client_secret", new ConfigKeys().decode(new ConfigKeys().getClientSecret()).toString());
            keys.put("scope", new ConfigKeys().decode(new ConfigKeys().getScope()).toString());
            keys.put("grant_type", new ConfigKeys().decode(new ConfigKeys().getGrantType()).toString());
            keys.put("refresh_token", "");

            JSONObject jsonKeys = new JSONObject(keys);


            // The JSON credentials are encrypted with CryptoUtils using the decoded cipher key and
            // IV from ConfigKeys; the token response below is decrypted with the same pair.
            String privateKeyString = CryptoUtils.encrypt(jsonKeys.toString(), CryptoUtils.decodeKey(new ConfigKeys().decode(new ConfigKeys().getCipherKey()).toString()), CryptoUtils.decodeKey(new ConfigKeys().decode(new ConfigKeys().getCipherIv()).toString()));

            // Newlines, tabs and spaces are removed from the ciphertext before it becomes the
            // request body.
            final String body = privateKeyString.replaceAll("[\\n\\t ]", "");
            // Posted with no authorization header, since buildHeaders skips an empty value.
            // shouldRetry is true, so the token request can also move to another base URL.
            ObsavexApiClient.this.postToPrimaryApi(baseUrl, ApiUrls.getInstance(context).getAuth_accessToken(), buildHeaders(""), body, new ResponseCallback<retrofit2.Response<ResponseBody>>() {
                @Override
                public void onNetworkError(String message) {
                    callback.onNetworkError(message);
                }

                @Override
                public void onFailure(int code, String message) {
                    callback.onFailure(code, message);
                }

                @Override
                public void onSuccess(Response<ResponseBody> response) {
                    AccessTokenResponse accessTokenResponse = Utilities.fromJsonSafe(ObsavexApiClient.this.readBody(response), AccessTokenResponse.class);
                    if(accessTokenResponse != null) {
                        if(accessTokenResponse.getHeader() != null) {
                            // Here header code 1 means success, whereas the refresh endpoint in
                            // refreshToken uses 0.
                            if(accessTokenResponse.getHeader().getCode() == 1){
                                if(accessTokenResponse.getBody() != null && !TextUtils.isEmpty(accessTokenResponse.getBody().getData())) {
                                    String privateKeyString = CryptoUtils.decrypt(accessTokenResponse.getBody().getData(), CryptoUtils.decodeKey(new ConfigKeys().decode(new ConfigKeys().getCipherKey()).toString()), CryptoUtils.decodeKey(new ConfigKeys().decode(new ConfigKeys().getCipherIv()).toString()));

                                    String guestAccessData = privateKeyString.replaceAll("[\\n\\t ]", "");
                                    AccessToken accessToken = Utilities.fromJsonSafe(guestAccessData, AccessToken.class);
                                    if (accessToken != null) {
                                        // Caching the token and resetting lastRefreshTime restarts
                                        // its expiry from now, so later calls reuse it until
                                        // getExpiry seconds have passed.
                                        AccessToken.setInstance(accessToken);
                                        setLastRefreshTime(getCurrentTime());
                                        Utilities.putStringPref(AppController.Companion.getInstance(), "ivc-type", accessToken.getTokenType());
                                        callback.onSuccess(accessToken);
                                    }else{
                                        // These calls go to this anonymous callback's onError,
                                        // which forwards to the caller, so every parse failure
                                        // arrives as onError with a short reason.
                                        onError("Data is null");
                                    }
                                }else{
                                    onError("Body is null");
                                }
                            }else{
                                onError(accessTokenResponse.getHeader().getMessage());
                            }
                        }else{
                            onError("Header is null");
                        }
                    }else{
                        onError("Response is null");
                    }
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

            }, true);

        }
    }

    /**
     * Reuses, refreshes or discards the stored login token. If the access token has not expired,
     * it reports code 0 success without a network call. If only the refresh token is still valid,
     * or no refresh has been timed since the app started, it posts a refresh. Otherwise the user is
     * logged out and callback is never called.
     */
    public void refreshToken(final String baseUrl, String refreshToken, final ResponseCallback<Header> callback) {
        // shouldRefreshATE ends up true when the stored access token has not expired, and
        // shouldRefreshRTE when a refresh may be posted. A missing preference leaves either one
        // false.
        boolean shouldRefreshATE = false;
        boolean shouldRefreshRTE = false;

        String ate = Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivc-ate");
        if (ate != null) {
            // ivc-ate and ivc-rte hold expiry seconds as decimal strings; Integer.parseInt throws
            // NumberFormatException for anything else.
            shouldRefreshATE = !isExpired(Integer.parseInt(ate));
        } else{
            shouldRefreshATE = false;
        }
        String rte = Utilities.getStringOrNull(AppController.Companion.getInstance(), "ivc-rte");
        if (rte != null) {
            // isExpired measures ivc-rte from lastRefreshTime, the same timestamp used for the
            // access token, so both expiries restart at each successful refresh.
            shouldRefreshRTE = lastRefreshTime == 0 || !isExpired(Integer.parseInt(rte));
        } else {
            shouldRefreshRTE = false;
        }

        // The checks run in order: a still-valid access token is reported as code 0 success with
        // no request, even when the refresh token is also valid.
        if (shouldRefreshATE) {
            Header header = new Header();
            header.setCode(0);
            header.setMessage("Success");
            callback.onSuccess(header);
        } else if (shouldRefreshRTE) {
            HashMap<String, String> keys = new HashMap<>();
            // The refresh request body carries only the stored refresh token, encrypted the same
            // way as the guest credentials.
            keys.put("refresh_token", refreshToken);

            JSONObject jsonKeys = new JSONObject(keys);

            String privateKeyString = CryptoUtils.encrypt(jsonKeys.toString(), CryptoUtils.decodeKey(new ConfigKeys().decode(new ConfigKeys().getCipherKey()).toString()), CryptoUtils.decodeKey(new ConfigKeys().decode(new ConfigKeys().getCipherIv()).toString()));

            final String body = privateKeyString.replaceAll("[\\n\\t ]", "");
            // The refresh is posted without authorization and with shouldRetry true.
            ObsavexApiClient.this.postToPrimaryApi(baseUrl, ApiUrls.getInstance(context).getAuthRefresh(), buildHeaders(""), body, new ResponseCallback<retrofit2.Response<ResponseBody>>() {
                @Override
                public void onNetworkError(String message) {
                    // Every transport, HTTP or parse failure of the refresh reaches the caller as
                    // the generic something_went_wrong text, not the server's message.
                    callback.onNetworkError(context.getString(R.string.something_went_wrong));
                }

                @Override
                public void onFailure(int code, String message) {
                    callback.onError(context.getString(R.string.something_went_wrong));
                }

                @Override
                public void onSuccess(Response<ResponseBody> response) {
                    MessageResponse messageResponse = Utilities.fromJsonSafe(ObsavexApiClient.this.readBody(response), MessageResponse.class);
                    if (messageResponse != null) {
                        if(response.isSuccessful()) {
                            if (messageResponse.getHeader() != null) {
                                // Header code 0 means success. The new access and refresh tokens,
                                // their expiries and the token type are copied from the HTTP
                                // response headers into preferences.
                                if(messageResponse.getHeader().getCode() == 0) {
                                    Utilities.putStringPref(AppController.Companion.getInstance(), "ivc-at", response.headers().get("ivc-at"));
                                    Utilities.putStringPref(AppController.Companion.getInstance(), "ivc-ate", response.headers().get("ivc-ate"));

                                    Utilities.putStringPref(AppController.Companion.getInstance(), "ivc-rt", response.headers().get("ivc-rt"));
                                    Utilities.putStringPref(AppController.Companion.getInstance(), "ivc-rte", response.headers().get("ivc-rte"));

                                    Utilities.putStringPref(AppController.Companion.getInstance(), "ivc-type", response.headers().get("ivc-type"));

                                    // Resetting lastRefreshTime makes the new ivc-ate and ivc-rte
                                    // durations count from now.
                                    setLastRefreshTime(getCurrentTime());

                                    callback.onSuccess(messageResponse.getHeader());
                                }else if(messageResponse.getHeader().getCode() == 401 || messageResponse.getHeader().getCode() == 403){
                                    // A 401 or 403 code in the body logs the user out to the
                                    // splash screen without calling callback.
                                    Utilities.logoutToSplash(AppController.Companion.getInstance(),"ResponseCode: 403,401. Line 486 "+ObsavexApiClient.class.getSimpleName());
                                }else{
                                    callback.onError(messageResponse.getHeader().getMessage());
                                }
                            }else{
                                callback.onError(context.getString(R.string.something_went_wrong));
                            }
                        }else{
                            callback.onError(context.getString(R.string.something_went_wrong));
                        }
                    }else{
                        callback.onError(context.getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onError(String error) {
                    callback.onError(context.getString(R.string.something_went_wrong));
                }

                
            }, true);
        } else {
            Utilities.logoutToSplash(AppController.Companion.getInstance(),"RTE is Invalid, Line 516 "+ObsavexApiClient.class.getSimpleName());
        }
    }

    public long getCurrentTime() {
        // Returns the current time in epoch milliseconds, the unit lastRefreshTime is kept in.
        return Calendar.getInstance().getTime().getTime();
    }
    public void setLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /**
     * Returns true when now is after lastRefreshTime plus expiry seconds. For example,
     * lastRefreshTime 1,000,000 ms and expiry 3600 give a deadline of 4,600,000 ms, and any later
     * moment counts as expired. Guest and login tokens are both measured from this one shared
     * timestamp.
     */
    public static boolean isExpired(int expiry) {
        Date dt = new Date(lastRefreshTime);
        Date currentDate = Calendar.getInstance().getTime();
        Calendar c = new GregorianCalendar();
        c.setTime(dt);
        try {
            // If add throws, the exception is ignored and the deadline is lastRefreshTime itself.
            c.add(Calendar.SECOND, expiry);
        } catch (Exception e) {

        }
        Date expiryDate = c.getTime();
        return currentDate.after(expiryDate);
    }



    /**
     * Picks the base URL for the next attempt and, through retry element 0, whether that attempt
     * may retry again. From any other URL, base_url is tried next. From base_url,
     * secondary_base_url follows and the switch is reported to AnalyticsEvents. If base_url and
     * secondary_base_url are equal, base_url is returned unchanged.
     */
    public String resolveBaseUrl(String baseUrl, Context context, List<Boolean> retry, String url,
                                 int code, String msg) {
        // One more retry is allowed only when the failing URL is the last one that succeeded and
        // is neither configured base URL. This lets that URL fall through to both of them in turn.
        if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "obsavex_last_success_url"))) {
            if (Utilities.getStringOrNull(context, "obsavex_last_success_url").equals(baseUrl)) {
                if (!baseUrl.equals(ApiUrls.getInstance(context).getBase_url()) && !baseUrl.equals(ApiUrls.getInstance(context).getSecondary_base_url())) {
                    retry.set(0, true);
                }
            }
        }
        if (!baseUrl.equals(ApiUrls.getInstance(context).getBase_url())) {
            baseUrl = ApiUrls.getInstance(context).getBase_url();
        } else if (!baseUrl.equals(ApiUrls.getInstance(context).getSecondary_base_url())) {
            try {
                AnalyticsEvents.sendDomainFronting(baseUrl,
                        ApiUrls.getInstance(context).getSecondary_base_url(), url, code, msg == null ? "" : msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            baseUrl = ApiUrls.getInstance(context).getSecondary_base_url();
        }
        return baseUrl;
    }

    /**
     * Returns the throwable's message, else its localized message, else an empty string, including
     * for a null throwable.
     */
    public static String getErrorMessage(Throwable t) {
        String msg = "";
        try {
            if (t != null && t.getMessage() != null) {
                msg = t.getMessage();
            } else if (t != null && t.getLocalizedMessage() != null) {
                msg = t.getLocalizedMessage();
            }
        } catch (Exception e) {

        }
        return msg;
    }
    /**
     * Every request carries the user agent, the installation ID, a fixed package name and a
     * versioned Accept type. Authorization is added only when non-empty, so buildHeaders("")
     * yields no authorization header.
     */
    public final HashMap<String, String> buildHeaders(String authorization) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Obsavex-UserAgent", getUserAgent());
        headers.put("Obsavex-AppID", getInstallationId());
        headers.put("package", "com.android.obsavex");
        headers.put("Accept", "application/vnd.acme.v1+json");
        if (!TextUtils.isEmpty(authorization)) {
            headers.put("authorization", authorization);
        }
        return headers;
    }
    public final String getUserAgent() {
        // Decrypts the stored user agent. If it is empty or decryption throws, the configured
        // obsavex_useragent is used instead.
        if (!TextUtils.isEmpty(Utilities.getStringOrNull(AppController.Companion.getInstance(), "obsavex_IVCUA"))) {
            try {
                return UserAgentCipher.decrypt(Utilities.getStringOrNull(AppController.Companion.getInstance(), "obsavex_IVCUA"));
            } catch (Exception exception) {
                return ApiUrls.getInstance(context).getObsavex_useragent();
            }
        }
        return ApiUrls.getInstance(context).getObsavex_useragent();
    }
    public final String getInstallationId() {
        // The first call stores a random UUID, so later calls return the same ID until the
        // preference is cleared or emptied.
        if(Utilities.getStringOrNull(context, "obsavex_IAID") == null || TextUtils.isEmpty(Utilities.getStringOrNull(context, "obsavex_IAID"))){
            Utilities.putStringPref(context, "obsavex_IAID", UUID.randomUUID().toString());
        }
        return Utilities.getStringOrNull(context, "obsavex_IAID");
    }

    @NotNull
    public final String readBody(Response<ResponseBody> response) {
        String msg;
        try {
            msg = "";
            if (response.body() != null) {
                msg= response.body().string();
            }
        } catch (Exception e) {
            msg = "";
        }
        return msg;
    }
}
