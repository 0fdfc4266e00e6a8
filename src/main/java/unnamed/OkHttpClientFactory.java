/*
 * Supplies the app's OkHttpClient. get() resolves the logging interceptor, the HTTP cache and the
 * domain-selection interceptor from their providers. It then passes them to NetworkModule's
 * provideOkHttpClientWithDomainSelection, which assembles the client.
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
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  /**
   * The domain-selection interceptor comes from the graph like the others, rather than being
   * created inside this factory.
   */
  private final Provider<DomainPlatformSelectionInterceptor> domainPlatformSelectionInterceptorProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider, Provider<DomainPlatformSelectionInterceptor> domainPlatformSelectionInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cacheProvider = cacheProvider;
    this.domainPlatformSelectionInterceptorProvider = domainPlatformSelectionInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Every get() asks all three providers again, in constructor order; whether the client is
    // shared depends on how the component scopes this binding.
    return provideOkHttpClientWithDomainSelection(module, loggingInterceptorProvider.get(), cacheProvider.get(), domainPlatformSelectionInterceptorProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider, Provider<DomainPlatformSelectionInterceptor> domainPlatformSelectionInterceptorProvider) {
    // create stores the providers only, so building the factory resolves nothing.
    return new OkHttpClientFactory(module, loggingInterceptorProvider, cacheProvider, domainPlatformSelectionInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClientWithDomainSelection(NetworkModule module, HttpLoggingInterceptor loggingInterceptor, Cache cache, DomainPlatformSelectionInterceptor domainPlatformSelectionInterceptor) {
    // A null client from the module becomes NullPointerException here instead of reaching any
    // injected field.
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpClientWithDomainSelection(loggingInterceptor, cache, domainPlatformSelectionInterceptor));
  }
}
