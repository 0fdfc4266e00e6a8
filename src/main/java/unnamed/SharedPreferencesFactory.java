/*
 * Dagger factory for the app's SharedPreferences: get fetches the Application from its provider
 * and asks AppSettingsModule to open the preferences with it.
 */
package unnamed;

import android.app.Application;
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
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppSettingsModule module;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesFactory(AppSettingsModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Resolved again on every call; keeping one instance is up to whatever holds this factory.
    return provideSharedPreferences(module, applicationProvider.get());
  }

  public static SharedPreferencesFactory create(AppSettingsModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppSettingsModule module, Application application) {
    // A null from the module throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.provideSharedPreferences(application));
  }
}
