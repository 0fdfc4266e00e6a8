/*
 * Supplies the LocalDataSource to the dependency graph by asking RemoteDataModule for it, with a
 * Context taken from its provider on each get(). A null result is rejected.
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
public final class LocalDataSourceFactory implements Factory<LocalDataSource> {
  private final RemoteDataModule module;

  private final Provider<Context> contextProvider;

  public LocalDataSourceFactory(RemoteDataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalDataSource get() {
    // Each call asks the provider and the module again; any singleton caching is left to whatever
    // wraps this factory.
    return provideLocalDataSource(module, contextProvider.get());
  }

  public static LocalDataSourceFactory create(RemoteDataModule module, Provider<Context> contextProvider) {
    return new LocalDataSourceFactory(module, contextProvider);
  }

  public static LocalDataSource provideLocalDataSource(RemoteDataModule module, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, because a
    // provider method may not supply null.
    return Preconditions.checkNotNullFromProvides(module.provideLocalDataSource(context));
  }
}
