/*
 * Supplies ApiRequestManager to the graph: get resolves the API client, local data source and
 * context providers in that order and passes them to ServiceModule.provideApiRequestManager. The
 * singleton scope is only recorded as metadata here; this class keeps no instance, so each get
 * calls the module again, and caching is left to whatever holds the factory.
 */
package unnamed;

import android.content.Context;

import com.valvanex.db.dataLayer.LocalDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApiRequestManagerFactory implements Factory<ApiRequestManager> {
  private final ServiceModule module;

  private final Provider<ObsavexApiClient> apiServiceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<Context> contextProvider;

  public ApiRequestManagerFactory(ServiceModule module, Provider<ObsavexApiClient> apiServiceProvider, Provider<LocalDataSource> localDataSourceProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiRequestManager get() {
    return provideApiRequestManager(module, apiServiceProvider.get(), localDataSourceProvider.get(), contextProvider.get());
  }

  public static ApiRequestManagerFactory create(ServiceModule module, Provider<ObsavexApiClient> apiServiceProvider, Provider<LocalDataSource> localDataSourceProvider, Provider<Context> contextProvider) {
    return new ApiRequestManagerFactory(module, apiServiceProvider, localDataSourceProvider, contextProvider);
  }

  public static ApiRequestManager provideApiRequestManager(ServiceModule module, ObsavexApiClient apiService, LocalDataSource localDataSource, Context context) {
    // A null from the module becomes a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.provideApiRequestManager(apiService, localDataSource, context));
  }
}
