/*
 * Dagger factory for the API URL holder, marked singleton-scoped. get pulls a logging interceptor
 * and a Gson converter factory from their providers and passes both to
 * NetworkModule.provideBaseObsavexApiUrls. create builds the factory for a component, and the
 * static provide method lets generated code call the module directly.
 */
package unnamed;

import com.obsavex.data.source.BaseObsavexApiUrls;

import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BaseObsavexApiUrlsFactory implements Factory<BaseObsavexApiUrls> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public BaseObsavexApiUrlsFactory(NetworkModule module, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public BaseObsavexApiUrls get() {
    // This factory does not cache: every get asks both providers and the module again.
    return provideBaseObsavexApiUrls(module, httpLoggingInterceptorProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static BaseObsavexApiUrlsFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new BaseObsavexApiUrlsFactory(module, httpLoggingInterceptorProvider, gsonConverterFactoryProvider);
  }

  public static BaseObsavexApiUrls provideBaseObsavexApiUrls(NetworkModule module, HttpLoggingInterceptor httpLoggingInterceptor, GsonConverterFactory gsonConverterFactory) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injection never receives a null holder.
    return Preconditions.checkNotNullFromProvides(module.provideBaseObsavexApiUrls(httpLoggingInterceptor, gsonConverterFactory));
  }
}
