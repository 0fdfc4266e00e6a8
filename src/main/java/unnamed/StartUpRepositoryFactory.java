/*
 * Obtains the StartUpRepository by handing three dependencies to
 * ServiceModule.provideStartUpRepository. get pulls each dependency from its provider at call
 * time, in argument order. It keeps nothing, so repeated calls ask the module again; caching for
 * the Singleton scope recorded on the class is not done here.
 */
package unnamed;

import android.content.Context;

import com.obsavex.data.source.remote.StartupRemoteDataSource;
import com.obsavex.data.source.repository.StartUpRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StartUpRepositoryFactory implements Factory<StartUpRepository> {
  /**
   * The module instance whose provides method builds the repository.
   */
  private final ServiceModule module;

  private final Provider<StartupRemoteDataSource> startupRemoteDataSourceProvider;

  private final Provider<DomainConfiguration> domainConfigurationProvider;

  private final Provider<Context> contextProvider;

  public StartUpRepositoryFactory(ServiceModule module, Provider<StartupRemoteDataSource> startupRemoteDataSourceProvider, Provider<DomainConfiguration> domainConfigurationProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.startupRemoteDataSourceProvider = startupRemoteDataSourceProvider;
    this.domainConfigurationProvider = domainConfigurationProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StartUpRepository get() {
    return provideStartUpRepository(module, startupRemoteDataSourceProvider.get(), domainConfigurationProvider.get(), contextProvider.get());
  }

  /**
   * create only wraps the providers; no dependency is requested until get runs.
   */
  public static StartUpRepositoryFactory create(ServiceModule module, Provider<StartupRemoteDataSource> startupRemoteDataSourceProvider, Provider<DomainConfiguration> domainConfigurationProvider, Provider<Context> contextProvider) {
    return new StartUpRepositoryFactory(module, startupRemoteDataSourceProvider, domainConfigurationProvider, contextProvider);
  }

  public static StartUpRepository provideStartUpRepository(ServiceModule module, StartupRemoteDataSource startupRemoteDataSource, DomainConfiguration domainConfiguration, Context context) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of passing null on.
    return Preconditions.checkNotNullFromProvides(module.provideStartUpRepository(startupRemoteDataSource, domainConfiguration, context));
  }
}
