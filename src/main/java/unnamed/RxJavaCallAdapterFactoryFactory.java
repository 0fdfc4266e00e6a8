/*
 * Dagger factory for the RxJava call adapter factory. It needs only the NetworkModule, and every
 * get asks the module again for an instance.
 */
package unnamed;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RxJavaCallAdapterFactoryFactory implements Factory<RxJavaCallAdapterFactory> {
  private final NetworkModule module;

  public RxJavaCallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RxJavaCallAdapterFactory get() {
    // Nothing is cached here; each call returns whatever the module produces.
    return provideRxJavaCallAdapterFactory(module);
  }

  public static RxJavaCallAdapterFactoryFactory create(NetworkModule module) {
    return new RxJavaCallAdapterFactoryFactory(module);
  }

  public static RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory(NetworkModule module) {
    // A null from the module throws instead of being passed on.
    return Preconditions.checkNotNullFromProvides(module.provideRxJavaCallAdapterFactory());
  }
}
