/*
 * Supplies the ObsavexAuth-qualified ObsavexApi to Dagger. get() pulls a Retrofit from the
 * provider and passes it, together with the module, to provideObsavexApi, which delegates to the
 * module's provideObsavexApiService.
 */
package unnamed;

import com.obsavex.data.source.ObsavexApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for the ObsavexAuth-qualified ObsavexApi. Each get() builds a new instance from the
 * current Retrofit, and this class itself does not cache it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.obsavex.data.source.ObsavexAuth")
@DaggerGenerated
public final class ObsavexApiFactory implements Factory<ObsavexApi> {
  public final NetworkModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ObsavexApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ObsavexApi get() {
    return provideObsavexApi(module, retrofitProvider.get());
  }

  /**
   * Equivalent to the constructor; the module and provider are only held here, and Retrofit is
   * requested only when get() runs.
   */
  public static ObsavexApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ObsavexApiFactory(module, retrofitProvider);
  }

  public static ObsavexApi provideObsavexApi(NetworkModule instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so get()
    // never hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideObsavexApiService(retrofit));
  }
}
