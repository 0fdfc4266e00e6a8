/*
 * Dagger's provider for SyncManager: get draws each of the six dependencies from its provider and
 * passes them to the SyncManager constructor. create only stores the providers, and newInstance
 * builds directly from ready values.
 */
package unnamed;

import android.content.Context;

import com.valvanex.db.dbModels.cities.CitiesRepository;
import com.valvanex.db.dbModels.countries.CountriesRepository;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is only recorded here; get itself keeps no instance, so each call constructs
 * a new SyncManager.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SyncManagerFactory implements Factory<SyncManager> {
  /**
   * The providers are held unresolved and none is asked for a value until get runs, so a failing
   * dependency surfaces there, not in create.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CountriesRepository> countriesRepositoryProvider;

  private final Provider<CitiesRepository> citiesRepositoryProvider;

  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  private final Provider<AdjustHelper> adjustHelperProvider;

  private final Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider;

  public SyncManagerFactory(Provider<Context> contextProvider,
      Provider<CountriesRepository> countriesRepositoryProvider,
      Provider<CitiesRepository> citiesRepositoryProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<AdjustHelper> adjustHelperProvider,
      Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider) {
    this.contextProvider = contextProvider;
    this.countriesRepositoryProvider = countriesRepositoryProvider;
    this.citiesRepositoryProvider = citiesRepositoryProvider;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    this.adjustHelperProvider = adjustHelperProvider;
    this.firebaseRemoteManagerProvider = firebaseRemoteManagerProvider;
  }

  @Override
  public SyncManager get() {
    // The get calls follow SyncManager's parameter order: Context, CountriesRepository,
    // CitiesRepository, ApiRequestManager, AdjustHelper, IFirebaseRemoteManager.
    return newInstance(contextProvider.get(), countriesRepositoryProvider.get(), citiesRepositoryProvider.get(), apiRequestManagerProvider.get(), adjustHelperProvider.get(), firebaseRemoteManagerProvider.get());
  }

  public static SyncManagerFactory create(Provider<Context> contextProvider,
      Provider<CountriesRepository> countriesRepositoryProvider,
      Provider<CitiesRepository> citiesRepositoryProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<AdjustHelper> adjustHelperProvider,
      Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider) {
    return new SyncManagerFactory(contextProvider, countriesRepositoryProvider, citiesRepositoryProvider, apiRequestManagerProvider, adjustHelperProvider, firebaseRemoteManagerProvider);
  }

  /**
   * Used by get and open to callers that already hold the six objects; it adds no checks, so null
   * arguments are passed straight on.
   */
  public static SyncManager newInstance(Context context, CountriesRepository countriesRepository,
      CitiesRepository citiesRepository, ApiRequestManager apiRequestManager,
      AdjustHelper adjustHelper, IFirebaseRemoteManager firebaseRemoteManager) {
    return new SyncManager(context, countriesRepository, citiesRepository, apiRequestManager, adjustHelper, firebaseRemoteManager);
  }
}
