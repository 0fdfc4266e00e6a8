/*
 * Dagger factory that builds an OkHttpClient by calling AtomNetworkModule.okHttpClient. It keeps
 * providers rather than values, so get() fetches context, logging interceptor, cache and
 * interceptor afresh, in that order, on every call. The factory caches nothing, so each get() runs
 * the module method again. The static helper rejects a null result, throwing with the quoted
 * message.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AtomNetworkModule_OkHttpClientFactory implements Factory<OkHttpClient> {
    private final AtomNetworkModule module;
    private final Provider<Context> contextProvider;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private final Provider<Cache> cacheProvider;
    private final Provider<Interceptor> interceptorProvider;

    public AtomNetworkModule_OkHttpClientFactory(AtomNetworkModule module, Provider<Context> contextProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.cacheProvider = cacheProvider;
        this.interceptorProvider = interceptorProvider;
    }

    /**
     * Only wires the module and providers together; no provider is queried until get() runs.
     */
    public static AtomNetworkModule_OkHttpClientFactory create(AtomNetworkModule module, Provider<Context> contextProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider) {
        return new AtomNetworkModule_OkHttpClientFactory(module, contextProvider, loggingInterceptorProvider, cacheProvider, interceptorProvider);
    }

    /**
     * Being static, this can be called with already-resolved arguments without a factory instance.
     */
    public static OkHttpClient okHttpClient(AtomNetworkModule instance, Context context, HttpLoggingInterceptor loggingInterceptor, Cache cache, Interceptor interceptor) {
        return Preconditions.checkNotNull(instance.okHttpClient(context, loggingInterceptor, cache, interceptor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        return okHttpClient(module, contextProvider.get(), loggingInterceptorProvider.get(), cacheProvider.get(), interceptorProvider.get());
    }
}
