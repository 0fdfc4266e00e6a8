/*
 * Produces the ObsavexApi for Dagger from the module and a Retrofit. get resolves a Retrofit from
 * its provider, then asks the module for the API; checkNotNullFromProvides turns a null from the
 * module into a NullPointerException.
 */
package unnamed;

import com.obsavex.data.source.ObsavexApi;

import retrofit2.Retrofit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RemoteObsavexApiFactory implements Factory<ObsavexApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RemoteObsavexApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ObsavexApi get() {
    // Every call builds anew; this class caches nothing, despite the Singleton scope named in
    // @ScopeMetadata.
    return provideObsavexApiServiceWithBaseUrl(module, retrofitProvider.get());
  }

  public static RemoteObsavexApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new RemoteObsavexApiFactory(module, retrofitProvider);
  }

  public static ObsavexApi provideObsavexApiServiceWithBaseUrl(NetworkModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideObsavexApiServiceWithBaseUrl(retrofit));
  }
}
