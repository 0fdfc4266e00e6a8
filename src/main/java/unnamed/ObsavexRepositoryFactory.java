/*
 * Supplies ObsavexApiClient, not a type named after the class, by asking RemoteDataModule to build
 * it from a Context and two ObsavexApi instances. Each input comes from its own provider, resolved
 * on every get().
 */
package unnamed;

import android.content.Context;

import com.obsavex.data.source.ObsavexApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ObsavexRepositoryFactory implements Factory<ObsavexApiClient> {
  private final RemoteDataModule module;

  private final Provider<Context> contextProvider;

  /**
   * Two providers share one type, so the constructor's argument order alone decides which becomes
   * primary; swapping them would swap the roles silently.
   */
  private final Provider<ObsavexApi> primaryApiProvider;

  private final Provider<ObsavexApi> secondaryApiProvider;

  public ObsavexRepositoryFactory(RemoteDataModule module, Provider<Context> contextProvider, Provider<ObsavexApi> primaryApiProvider, Provider<ObsavexApi> secondaryApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.primaryApiProvider = primaryApiProvider;
    this.secondaryApiProvider = secondaryApiProvider;
  }

  @Override
  public ObsavexApiClient get() {
    // All three dependencies are resolved before the module is called, in the order context,
    // primary, secondary.
    return provideObsavexApiClient(module, contextProvider.get(), primaryApiProvider.get(), secondaryApiProvider.get());
  }

  public static ObsavexRepositoryFactory create(RemoteDataModule module, Provider<Context> contextProvider, Provider<ObsavexApi> primaryApiProvider, Provider<ObsavexApi> secondaryApiProvider) {
    // create only wraps the providers; nothing is resolved until get() runs.
    return new ObsavexRepositoryFactory(module, contextProvider, primaryApiProvider, secondaryApiProvider);
  }

  public static ObsavexApiClient provideObsavexApiClient(RemoteDataModule module, Context context, ObsavexApi primaryApi, ObsavexApi secondaryApi) {
    // A null client from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideObsavexApiClient(context, primaryApi, secondaryApi));
  }
}
