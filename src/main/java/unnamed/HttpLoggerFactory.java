/*
 * Supplies the logger that OkHttp's HttpLoggingInterceptor writes through, taken from
 * NetworkModule.provideLogger. Each get() calls the module again, and a null logger makes
 * checkNotNullFromProvides throw instead of being returned.
 */
package unnamed;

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
public final class HttpLoggerFactory implements Factory<HttpLoggingInterceptor.Logger> {
  private final NetworkModule module;

  public HttpLoggerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Logger get() {
    return provideLogger(module);
  }

  public static HttpLoggerFactory create(NetworkModule module) {
    return new HttpLoggerFactory(module);
  }

  public static HttpLoggingInterceptor.Logger provideLogger(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLogger());
  }
}
