package com.lorrovia.core.iNetwork;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.ApiEnvelope;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Continuation;

public interface IBaseNetwork {
    enum RequestType {
        GET,
        POST;

        public static final RequestType[] getAll() {
            return new RequestType[]{GET, POST};
        }
    }

    /**
     * Takes a HashMap, unlike getApiParams, so the map gives no fixed order for params in the
     * result.
     */
    @NotNull
    String generateUrlFromParams(@NotNull HashMap<String, String> params);

    int getApiHttpResponseCode();

    /**
     * Throws URISyntaxException when the URL it builds cannot be parsed.
     */
    @NotNull
    String getApiEndPoint() throws URISyntaxException;

    @NotNull
    String getApiErrorMessage();

    @NotNull
    HashMap<String, String> getApiHttpHeaders();

    @NotNull
    String getApiHttpResponse();

    @NotNull
    String getApiMethod();

    /**
     * A LinkedHashMap keeps params in insertion order.
     */
    @NotNull
    LinkedHashMap<String, String> getApiParams();

    @NotNull
    RequestType getApiRequestType();

    int getApiSuccessCode();

    @NotNull
    String getApiUrl();

    /**
     * parameterizedType carries the full generic type of the expected result, which T alone loses
     * to erasure.
     */
    @Nullable
    <T> Object request(@NotNull String url, @NotNull LinkedHashMap<String, String> params, @NotNull HashMap<String, String> headers, T model, @NotNull ParameterizedType parameterizedType, @NotNull Continuation<? super T> continuation);

    /**
     * Unlike request, this declares AtomException and IOException, so callers must handle both.
     */
    @Nullable
    Object requestFromServerForAccessToken(@NotNull String url, @NotNull LinkedHashMap<String, String> params, @NotNull HashMap<String, String> headers, @NotNull Continuation<? super ApiEnvelope> continuation) throws AtomException, IOException;

    void setApiErrorMessage(@NotNull String errorMessage);

    void setApiHttpHeaders(@NotNull HashMap<String, String> headers);

    void setApiHttpResponse(@NotNull String response);

    void setApiHttpResponseCode(int responseCode);

    void setApiMethod(@NotNull String method);

    void setApiParams(@NotNull LinkedHashMap<String, String> params);

    void setApiRequestType(@NotNull RequestType requestType);

    void setApiUrl(@NotNull String url);
}
