/*
 * Builds the OkHttp Cache for Dagger from NetworkModule and a cache file supplied by another
 * provider. get() asks cacheFileProvider for the File on every call and passes it to
 * module.provideCache. checkNotNullFromProvides makes a null result throw rather than reach
 * OkHttp. The static create and provideCache let the component build the factory or call the
 * module directly.
 */
package unnamed;

import java.io.File;

import okhttp3.Cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class HttpCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<File> cacheFileProvider;

  public HttpCacheFactory(NetworkModule module, Provider<File> cacheFileProvider) {
    this.module = module;
    this.cacheFileProvider = cacheFileProvider;
  }

  @Override
  public Cache get() {
    return provideCache(module, cacheFileProvider.get());
  }

  public static HttpCacheFactory create(NetworkModule module, Provider<File> cacheFileProvider) {
    return new HttpCacheFactory(module, cacheFileProvider);
  }

  public static Cache provideCache(NetworkModule module, File cacheFile) {
    return Preconditions.checkNotNullFromProvides(module.provideCache(cacheFile));
  }
}
