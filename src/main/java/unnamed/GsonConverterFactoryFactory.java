/*
 * Supplies the Retrofit Gson converter factory from NetworkModule to the Dagger graph. get() and
 * the static provideGsonConverterFactory both call the module method. checkNotNullFromProvides
 * throws on a null result instead of passing it on. ScopeMetadata records Singleton scope, yet
 * this factory itself calls the module again on every get().
 */
package unnamed;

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
public final class GsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public GsonConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory(module);
  }

  public static GsonConverterFactoryFactory create(NetworkModule module) {
    return new GsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory provideGsonConverterFactory(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideGsonConverterFactory());
  }
}
