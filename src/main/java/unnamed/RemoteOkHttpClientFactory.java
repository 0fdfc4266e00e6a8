/*
 * Produces the OkHttpClient for Dagger: get resolves the logging interceptor, then the cache, and
 * hands both to NetworkModule.provideOkHttpClient. checkNotNullFromProvides turns a null from the
 * module into a NullPointerException.
 */
package unnamed;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RemoteOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  public RemoteOkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are asked on every call, so any reuse comes from the providers, not from this
    // class, which keeps no client despite its Singleton scope.
    return provideOkHttpClient(module, loggingInterceptorProvider.get(), cacheProvider.get());
  }

  /**
   * create only stores the module and providers; nothing is built until get runs.
   */
  public static RemoteOkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    return new RemoteOkHttpClientFactory(module, loggingInterceptorProvider, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule module, HttpLoggingInterceptor loggingInterceptor, Cache cache) {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(loggingInterceptor, cache));
  }
}
