/*
 * Supplies the HTTP logging interceptor to the graph. get() takes a Logger from its provider and
 * hands it to NetworkModule, which builds the interceptor.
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
public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor.Logger> loggerProvider;

  public LoggingInterceptorFactory(NetworkModule module, Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // The Logger provider and the module are consulted on every call, so repeated calls share an
    // interceptor only if the component scopes this binding.
    return provideLoggingInterceptor(module, loggerProvider.get());
  }

  public static LoggingInterceptorFactory create(NetworkModule module, Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    // The static create lets the component build the factory without knowing its constructor.
    return new LoggingInterceptorFactory(module, loggerProvider);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(NetworkModule module, HttpLoggingInterceptor.Logger logger) {
    // A null from the module raises NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(module.provideLoggingInterceptor(logger));
  }
}
