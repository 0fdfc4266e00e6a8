/*
 * Dagger factory for the app's Retrofit instance. get resolves the HTTP client, the base URL, the
 * Moshi converter factory and the RxJava call adapter factory from their providers, then passes
 * them with the module to NetworkModule.provideRetrofit. The static provideRetrofit lets the
 * component call the module without an instance of this class.
 */
package unnamed;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * This only records the scope for Dagger; get itself builds a new Retrofit on every call, so
 * keeping a single instance is up to whatever holds this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * The providers are only read inside get, so nothing is resolved when the factory is built.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<MoshiConverterFactory> moshiConverterFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<String> baseUrlProvider, Provider<MoshiConverterFactory> moshiConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.moshiConverterFactoryProvider = moshiConverterFactoryProvider;
    this.rxJavaCallAdapterFactoryProvider = rxJavaCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The arguments are resolved in declaration order, and each provider's get runs once per call.
    return provideRetrofit(module, httpClientProvider.get(), baseUrlProvider.get(), moshiConverterFactoryProvider.get(), rxJavaCallAdapterFactoryProvider.get());
  }

  public static RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<String> baseUrlProvider, Provider<MoshiConverterFactory> moshiConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
    return new RetrofitFactory(module, httpClientProvider, baseUrlProvider, moshiConverterFactoryProvider, rxJavaCallAdapterFactoryProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient httpClient, String baseUrl, MoshiConverterFactory moshiConverterFactory, RxJavaCallAdapterFactory rxJavaCallAdapterFactory) {
    // Throws if the module returns null, so callers never receive a null Retrofit.
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit(httpClient, baseUrl, moshiConverterFactory, rxJavaCallAdapterFactory));
  }
}
