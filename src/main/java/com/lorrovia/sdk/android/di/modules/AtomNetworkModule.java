package com.lorrovia.sdk.android.di.modules;

import android.content.Context;
import android.text.TextUtils;

import com.lorrovia.sdk.android.di.scopes.Singleton;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import unnamed.RequestInterceptor;

public final class AtomNetworkModule {

    private static final String ATOM_SDK = "atomSdk";

    @SuppressWarnings("JavadocReference")
    /**
     * This is a custom header that can be added into a {@link Request} by the calling exclusively.
     * In time out value that could be mentioned to the {@link okhttp3.OkHttpClient}
     * NOTE: Pass this header at the client level in the respective call
     */
    private static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";

    /**
     * This is a custom header that can be added into a {@link Request} by the calling exclusively.
     * In time out value that could be mentioned to the {@link okhttp3.OkHttpClient}
     * NOTE: Pass this header at the client level in the respective call
     */
    private static final String READ_TIMEOUT = "READ_TIMEOUT";

    /**
     * This is a custom header that can be added into a {@link Request} by the calling exclusively.
     * In time out value that could be mentioned to the {@link okhttp3.OkHttpClient}
     * NOTE: Pass this header at the client level in the respective call
     */
    private static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    private OkHttpClient.Builder enableTls12OnPreLollipop(final OkHttpClient.Builder builder) {
        return builder;
    }

    @Named(ATOM_SDK)
    @Singleton
    public Cache cache(
            @Named(ATOM_SDK)
            final File cacheFile) {
        return new Cache(
                cacheFile,
                10000000); //Size is 10 MB --> 10*1000*1000 bytes
    }

    @Named(ATOM_SDK)
    @Singleton
    public File cacheFile(final Context context) {
        final File file = new File(
                context.getCacheDir(),
                "Okhttp-cache");
        // The result of mkdirs is not checked, so an existing directory is accepted.
        file.mkdirs();
        return file;
    }

    @Named(ATOM_SDK)
    @Singleton
    public HttpLoggingInterceptor httpLoggingInterceptor(
            @Named(ATOM_SDK)
            final HttpLoggingInterceptor.Logger logger
    ) {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
        // At Level.NONE nothing is logged, whatever logger is passed in.
        interceptor.level(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    @Named(ATOM_SDK)
    @Singleton
    public Interceptor interceptor() {
        // Per-request timeout override. A request can carry CONNECT_TIMEOUT, READ_TIMEOUT or
        // WRITE_TIMEOUT headers in milliseconds, for example "READ_TIMEOUT: 5000" for a 5 s read.
        // A missing or empty header keeps the chain's current value. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException, which fails the call. The headers stay on
        // the request and go out with it.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request request = chain.request();
                final int connectTimeoutMs = chain.connectTimeoutMillis();
                final int readTimeoutMs = chain.readTimeoutMillis();
                final int writeTimeoutMs = chain.writeTimeoutMillis();
                final String connectTo = request.header(CONNECT_TIMEOUT);
                final String readTo = request.header(READ_TIMEOUT);
                final String writeTo = request.header(WRITE_TIMEOUT);
                final int connectTimeout =
                        (connectTo != null && !TextUtils.isEmpty(connectTo)) ?
                                Integer.valueOf(connectTo) : connectTimeoutMs;
                final int readTimeout =
                        (readTo != null && !TextUtils.isEmpty(readTo)) ?
                                Integer.valueOf(readTo) : readTimeoutMs;
                final int writeTimeout =
                        (writeTo != null && !TextUtils.isEmpty(writeTo)) ?
                                Integer.valueOf(writeTo) : writeTimeoutMs;
                // The new timeouts only affect the chain from this point on, so they apply to the
                // network call because this is the last interceptor added.
                return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                        .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                        .proceed(request);
            }
        };
    }

    @Named(ATOM_SDK)
    @Singleton
    public HttpLoggingInterceptor.Logger logger() {
        // Messages are dropped.
        return new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        };
    }

    @Named(ATOM_SDK)
    @Singleton
    public MoshiConverterFactory moshiConverterFactory() {
        return MoshiConverterFactory.create();
    }

    @Named(ATOM_SDK)
    @Singleton
    public OkHttpClient okHttpClient(
            final Context context,
            @Named(ATOM_SDK)
            final HttpLoggingInterceptor httpLoggingInterceptor,
            @Named(ATOM_SDK)
            final Cache cache,
            @Named(ATOM_SDK)
            final Interceptor interceptor) {
        // The 30 s timeouts are defaults that the header interceptor can override per request. A
        // pool with zero idle connections keeps nothing alive between calls, so each request opens
        // a new connection. Interceptors run in the order they are added.
        OkHttpClient.Builder okHttpClient = enableTls12OnPreLollipop(new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new RequestInterceptor(context, "AtomSDK", "4.7.0-beta02"))
                .addInterceptor(interceptor));

        return okHttpClient.build();
    }

    @Named(ATOM_SDK)
    @Singleton
    public Retrofit retrofit(
                             @Named(ATOM_SDK)
                             final OkHttpClient okHttpClient,
                             @Named(ATOM_SDK)
                             final MoshiConverterFactory moshiConverterFactory,
                             @Named(ATOM_SDK)
                             final RxJavaCallAdapterFactory rxJavaCallAdapterFactory) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(moshiConverterFactory)
                .client(okHttpClient)
                .build();

        return retrofit;
    }

    @Named(ATOM_SDK)
    @Singleton
    public RxJavaCallAdapterFactory rxJavaCallAdapterFactory() {
        return RxJavaCallAdapterFactory.create();
    }
}
