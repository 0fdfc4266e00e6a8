/*
 * Dagger factory, marked singleton-scoped, that yields the cache File
 * NetworkModule.provideCacheFile builds from a Context.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CacheDirectoryFactory implements Factory<File> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public CacheDirectoryFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // No caching here: every get asks the context provider and the module again.
    return provideCacheFile(module, contextProvider.get());
  }

  public static CacheDirectoryFactory create(NetworkModule module, Provider<Context> contextProvider) {
    return new CacheDirectoryFactory(module, contextProvider);
  }

  public static File provideCacheFile(NetworkModule module, Context context) {
    // A null from the module becomes a NullPointerException instead of an injected null.
    return Preconditions.checkNotNullFromProvides(module.provideCacheFile(context));
  }
}
