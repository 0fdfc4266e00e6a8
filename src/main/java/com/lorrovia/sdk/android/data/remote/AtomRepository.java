package com.lorrovia.sdk.android.data.remote;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AccessToken;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.Errors;
import com.lorrovia.sdk.android.IP2LocationResponse;
import com.lorrovia.sdk.android.InventoryBody;
import com.lorrovia.sdk.android.InventoryProtocol;
import com.lorrovia.sdk.android.LocationResponse;
import com.lorrovia.sdk.android.MultipleDedicatedDNSBody;
import com.lorrovia.sdk.android.MultipleDedicatedDNSRequest;
import com.lorrovia.sdk.android.PolicyJsonResponse;
import com.lorrovia.sdk.android.VPNCredentials;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.Envelope;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.mixpanel.MPBody;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The SDK's API and CDN requests. Each API request first gets the access token from the core
 * manager (which reads the auth path from the same ApiUrls), then reads the answer's envelope:
 * header code 1 hands the body to the callback as the expected type, any other code is an error.
 * CDN files (api urls, local data, remote config, policy) are fetched without a token.
 */
public class AtomRepository {
    private static final String TIMEOUT = "30000";
    private final AtomApiDataSource dataSource;
    private final Gson gson = new Gson();

    public AtomRepository(AtomApiDataSource dataSource) {
        this.dataSource = dataSource;
    }

    private interface WithToken {
        void run(String accessToken);
    }

    private static String baseUrl() {
        return ApiUrls.getInstance(AtomManager.getAppInstance()).getBase_url();
    }

    private void withToken(Callback<?> callback, WithToken action) {
        new Authentication().authenticate(new Callback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                action.run(token.getAccessToken());
            }

            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }
        });
    }

    /** Reads the envelope of a response and hands its body on as type. */
    private <T> Callback<Response<Object>> enveloped(Class<T> type, Callback<T> callback) {
        return new Callback<Response<Object>>() {
            @Override
            public void onSuccess(Response<Object> response) {
                Envelope envelope = Common.getObjectFromGSON(Common.getJSON(response.body(), LinkedTreeMap.class), Envelope.class);
                if (envelope == null || envelope.getHeader() == null) {
                    callback.onError(new AtomException(5074, Errors.getErrorMessage(5074)));
                } else if (envelope.getHeader().getCode() != 1) {
                    AtomException e = new AtomException(envelope.getHeader().getCode(), String.valueOf(envelope.getHeader().getMessage()));
                    e.setApiError(true);
                    callback.onError(e);
                } else {
                    callback.onSuccess(type == null ? null : gson.fromJson(gson.toJson(envelope.getBody()), type));
                }
            }

            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }
        };
    }

    /** A CDN file: the whole answer, parsed as type (or left as parsed JSON when type is null). */
    @SuppressWarnings("unchecked")
    private <T> void getFile(String url, Class<T> type, Callback<T> callback) {
        dataSource.getApiWebRequest("", url, "", TIMEOUT, TIMEOUT, TIMEOUT, new Callback<Response<Object>>() {
            @Override
            public void onSuccess(Response<Object> response) {
                Object body = response.body();
                callback.onSuccess(type == null ? (T) body : gson.fromJson(Common.getJSON(body, LinkedTreeMap.class), type));
            }

            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }
        }, false);
    }

    private void getInventory(String url, String platform, Map<String, String> query, Callback<InventoryBody> callback) {
        withToken(callback, token -> {
            Map<String, String> options = query == null ? new HashMap<>() : new HashMap<>(query);
            if (platform != null) options.put("iPlatformId", platform);
            dataSource.getApiWebRequest(baseUrl(), url, token, options, TIMEOUT, TIMEOUT, TIMEOUT, enveloped(InventoryBody.class, callback), true);
        });
    }

    public void getCountries(String url, String authUrl, String secretKey, String platform, Callback<InventoryBody> callback) {
        getInventory(url, platform, null, callback);
    }

    public void getCities(String url, String authUrl, String secretKey, String platform, Callback<InventoryBody> callback) {
        getInventory(url, platform, null, callback);
    }

    public void getChannels(String url, String authUrl, String secretKey, String platform, Callback<InventoryBody> callback) {
        getInventory(url, platform, null, callback);
    }

    public void getAcknowledgementServers(String url, String authUrl, String secretKey, String platform, Callback<InventoryBody> callback) {
        getInventory(url, platform, null, callback);
    }

    public void getAllConfigurations(String url, String authUrl, String secretKey, String platform, Callback<InventoryBody> callback) {
        getInventory(url, platform, null, callback);
    }

    public void getDataCenters(String url, String authUrl, String secretKey, Callback<InventoryBody> callback) {
        getInventory(url, null, null, callback);
    }

    public void getSmartConnect(String url, String authUrl, Map<String, String> queryMap, String secretKey, Callback<InventoryBody> callback) {
        getInventory(url, null, queryMap, callback);
    }

    public void getProtocols(String url, String authUrl, String secretKey, String platform, CollectionCallback<InventoryProtocol> callback) {
        getInventory(url, platform, null, new Callback<InventoryBody>() {
            @Override
            public void onSuccess(InventoryBody body) {
                List<InventoryProtocol> protocols = body == null ? null : body.getProtocols();
                callback.onSuccess(protocols);
            }

            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }
        });
    }

    public void getMPAnalyticsEvents(String url, String authUrl, String secretKey, Callback<MPBody> callback) {
        withToken(callback, token -> dataSource.getApiWebRequest(baseUrl(), url, token, TIMEOUT, TIMEOUT, TIMEOUT,
                enveloped(MPBody.class, callback), true));
    }

    public void getLocationFromIP(String url, String authUrl, String secretKey, Callback<IP2LocationResponse> callback) {
        withToken(callback, token -> dataSource.getApiWebRequest(baseUrl(), url, token, TIMEOUT, TIMEOUT, TIMEOUT,
                enveloped(IP2LocationResponse.class, callback), true));
    }

    public void getConnectedLocation(String url, String authUrl, String secretKey, Callback<LocationResponse> callback) {
        withToken(callback, token -> dataSource.getApiWebRequestForConnectedLocationOnly(baseUrl(), url, token, TIMEOUT, TIMEOUT, TIMEOUT,
                callback, true));
    }

    public void cancelGetConnectedLocation() {
        dataSource.cancelGetConnectedLocation();
    }

    public void generateUser(String url, String authUrl, String secretKey, String uuid, Callback<VpnUserModel> callback) {
        withToken(callback, token -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("sUniqueId", uuid);
            dataSource.postApiWebRequest(baseUrl(), url, token, params, enveloped(VpnUserModel.class, callback), true);
        });
    }

    public void getLastConnectionDetail(String url, String authUrl, String secretKey, String username, Callback<ConnectionDetails> callback) {
        withToken(callback, token -> {
            Map<String, String> options = new HashMap<>();
            options.put("sUsername", username);
            dataSource.getApiWebRequest(baseUrl(), url, token, options, TIMEOUT, TIMEOUT, TIMEOUT,
                    enveloped(ConnectionDetails.class, callback), true);
        });
    }

    public void validateDedicatedIp(String url, String authUrl, String secretKey, HashMap<String, String> params, Callback<VerifyHost> callback) {
        withToken(callback, token -> dataSource.postApiWebRequest(baseUrl(), url, token, params, enveloped(VerifyHost.class, callback), true));
    }

    public void validateMultipleDedicatedDNS(String url, String authUrl, String secretKey, MultipleDedicatedDNSRequest request,
                                             Callback<MultipleDedicatedDNSBody> callback) {
        withToken(callback, token -> dataSource.postApiWebRequestAsJson(baseUrl(), url, token, request,
                enveloped(MultipleDedicatedDNSBody.class, callback), true));
    }

    public void getSpeedTestServers(String url, String authUrl, String secretKey, HashMap<String, String> params, Callback<SpeedTestBody> callback) {
        withToken(callback, token -> dataSource.postApiWebRequest(baseUrl(), url, token, params, new Callback<Response<Object>>() {
            @Override
            public void onSuccess(Response<Object> response) {
                // the whole envelope is handed on (its header is recorded); a refusal is an error as for every request
                SpeedTestBody body = Common.getObjectFromGSON(Common.getJSON(response.body(), LinkedTreeMap.class), SpeedTestBody.class);
                if (body == null || body.getHeader() == null) {
                    callback.onError(new AtomException(5074, Errors.getErrorMessage(5074)));
                } else if (body.getHeader().getCode() != 1) {
                    AtomException e = new AtomException(body.getHeader().getCode(), String.valueOf(body.getHeader().getMessage()));
                    e.setApiError(true);
                    callback.onError(e);
                } else {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }
        }, true));
    }

    public void disconnectWireGuardAPI(String url, String authUrl, String secretKey, JSONObject body, Callback<Object> callback) {
        withToken(callback, token -> dataSource.deleteApiWebRequestAsJson(baseUrl(), url, token, body, enveloped(null, callback), true));
    }

    /** Reports a connection error to the API; the answer is not used. */
    public void postVpnErrors(String url, String authUrl, String secretKey, VPNCredentials credentials, String message, int code) {
        Callback<Object> ignore = new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(AtomException error) {
            }

            @Override
            public void onNetworkError(AtomException error) {
            }
        };
        withToken(ignore, token -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("sUsername", credentials == null ? "" : credentials.getUsername());
            params.put("sSessionId", ConnectionDetails.getConnectionDetails().getSessionId());
            params.put("iErrorCode", String.valueOf(code));
            params.put("sErrorMessage", message);
            dataSource.postApiWebRequest(baseUrl(), url, token, params, ignore, true);
        });
    }

    public void getAccessToken(String authUrl, String secretKey, Callback<AccessToken> callback) {
        new Authentication().authenticate(callback);
    }

    public void getApiUrls(String url, Callback<ApiUrls> callback) {
        getFile(url, ApiUrls.class, callback);
    }

    public void getLocalData(String url, Callback<Object> callback) {
        getFile(url, null, callback);
    }

    public void getRemoteConfig(String url, Callback<Object> callback) {
        getFile(url, null, callback);
    }

    public void getPolicyJson(String url, Callback<PolicyJsonResponse> callback) {
        getFile(url, PolicyJsonResponse.class, callback);
    }
}
