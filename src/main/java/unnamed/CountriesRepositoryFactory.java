/*
 * Dagger factory that hands out the CountriesRepository built by RemoteDataModule. Both get() and
 * the static provideCountriesRepository call the module's provider method, and create() wraps a
 * module in a new factory.
 */
package unnamed;

import com.valvanex.db.dbModels.countries.CountriesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CountriesRepositoryFactory implements Factory<CountriesRepository> {
  private final RemoteDataModule module;

  public CountriesRepositoryFactory(RemoteDataModule module) {
    this.module = module;
  }

  @Override
  public CountriesRepository get() {
    return provideCountriesRepository(module);
  }

  public static CountriesRepositoryFactory create(RemoteDataModule module) {
    return new CountriesRepositoryFactory(module);
  }

  public static CountriesRepository provideCountriesRepository(RemoteDataModule module) {
    // If the module's provider method returns null, the call fails here at once rather than at an
    // injection site.
    return Preconditions.checkNotNullFromProvides(module.provideCountriesRepository());
  }
}
