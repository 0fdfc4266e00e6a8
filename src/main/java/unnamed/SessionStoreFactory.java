/*
 * Dagger factory for DomainPlatformSelectionInterceptor: get fetches the DefaultNetworkUrl from
 * its provider and hands it to NetworkModule, which builds the interceptor.
 */
package unnamed;


import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SessionStoreFactory implements Factory<DomainPlatformSelectionInterceptor> {
  private final NetworkModule module;

  private final Provider<DefaultNetworkUrl> defaultNetworkUrlProvider;

  public SessionStoreFactory(NetworkModule module, Provider<DefaultNetworkUrl> defaultNetworkUrlProvider) {
    this.module = module;
    this.defaultNetworkUrlProvider = defaultNetworkUrlProvider;
  }

  @Override
  public DomainPlatformSelectionInterceptor get() {
    // A new interceptor is requested from the module on every call; nothing is cached in this
    // class.
    return provideDomainPlatformSelectionInterceptor(module, defaultNetworkUrlProvider.get());
  }

  public static SessionStoreFactory create(NetworkModule module, Provider<DefaultNetworkUrl> defaultNetworkUrlProvider) {
    return new SessionStoreFactory(module, defaultNetworkUrlProvider);
  }

  public static DomainPlatformSelectionInterceptor provideDomainPlatformSelectionInterceptor(NetworkModule module, DefaultNetworkUrl defaultNetworkUrl) {
    // Throws rather than return null when the module gives none.
    return Preconditions.checkNotNullFromProvides(module.provideDomainPlatformSelectionInterceptor(defaultNetworkUrl));
  }
}
