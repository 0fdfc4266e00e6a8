/*
 * Dagger factory, marked singleton-scoped, that takes CitiesRepository from RemoteDataModule and
 * needs no inputs of its own.
 */
package unnamed;

import com.valvanex.db.dbModels.cities.CitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CitiesRepositoryFactory implements Factory<CitiesRepository> {
  private final RemoteDataModule module;

  public CitiesRepositoryFactory(RemoteDataModule module) {
    this.module = module;
  }

  @Override
  public CitiesRepository get() {
    // Uncached here: every get calls the module again.
    return provideCitiesRepository(module);
  }

  public static CitiesRepositoryFactory create(RemoteDataModule module) {
    return new CitiesRepositoryFactory(module);
  }

  public static CitiesRepository provideCitiesRepository(RemoteDataModule module) {
    // A null from the module becomes a NullPointerException rather than an injected null.
    return Preconditions.checkNotNullFromProvides(module.provideCitiesRepository());
  }
}
