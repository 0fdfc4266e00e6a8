/*
 * Supplies Retrofit's Moshi converter. It needs nothing but NetworkModule, so get() simply
 * forwards to the module's provider method.
 */
package unnamed;

import retrofit2.converter.moshi.MoshiConverterFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MoshiConverterFactoryFactory implements Factory<MoshiConverterFactory> {
  private final NetworkModule module;

  public MoshiConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public MoshiConverterFactory get() {
    // No providers are involved; whether calls share one converter depends on how the component
    // scopes this binding.
    return provideMoshiConverterFactory(module);
  }

  public static MoshiConverterFactoryFactory create(NetworkModule module) {
    return new MoshiConverterFactoryFactory(module);
  }

  public static MoshiConverterFactory provideMoshiConverterFactory(NetworkModule module) {
    // A null from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(module.provideMoshiConverterFactory());
  }
}
