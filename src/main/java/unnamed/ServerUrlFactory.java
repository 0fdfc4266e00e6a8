/*
 * Dagger factory for the base URL string: NetworkModule derives it from the SharedPreferences,
 * which are fetched from their provider on each get.
 */
package unnamed;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServerUrlFactory implements Factory<String> {
  private final NetworkModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public ServerUrlFactory(NetworkModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public String get() {
    // The preferences are resolved on every call, and the URL is asked for again each time.
    return provideBaseUrl(module, preferencesProvider.get());
  }

  public static ServerUrlFactory create(NetworkModule module, Provider<SharedPreferences> preferencesProvider) {
    return new ServerUrlFactory(module, preferencesProvider);
  }

  public static String provideBaseUrl(NetworkModule module, SharedPreferences preferences) {
    // A null URL from the module throws here.
    return Preconditions.checkNotNullFromProvides(module.provideBaseUrl(preferences));
  }
}
