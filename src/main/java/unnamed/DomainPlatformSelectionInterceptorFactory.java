/*
 * Dagger factory that produces DefaultNetworkUrl from the app's SharedPreferences. get() fetches
 * the preferences from the provider on every call and builds a new instance, while create() and
 * newInstance() let generated code wire it directly.
 */
package unnamed;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * There is no scope here, so each get() returns a new DefaultNetworkUrl.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DomainPlatformSelectionInterceptorFactory implements Factory<DefaultNetworkUrl> {
  private final Provider<SharedPreferences> preferencesProvider;

  public DomainPlatformSelectionInterceptorFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DefaultNetworkUrl get() {
    return newInstance(preferencesProvider.get());
  }

  public static DomainPlatformSelectionInterceptorFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new DomainPlatformSelectionInterceptorFactory(preferencesProvider);
  }

  public static DefaultNetworkUrl newInstance(SharedPreferences preferences) {
    return new DefaultNetworkUrl(preferences);
  }
}
