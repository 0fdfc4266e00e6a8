/*
 * Dagger factory for the Picasso binding: each get() takes a Context and an OkHttp3Downloader from
 * their providers and has PicassoModule build the instance. Nothing is cached here; the Singleton
 * scope metadata only describes the binding, and each get() builds a new Picasso.
 */
package unnamed;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PicassoFactory implements Factory<Picasso> {
  private final PicassoModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttp3Downloader> downloaderProvider;

  public PicassoFactory(PicassoModule module, Provider<Context> contextProvider, Provider<OkHttp3Downloader> downloaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public Picasso get() {
    // Both providers are read only when an instance is requested, in argument order: the context
    // first, then the downloader.
    return providePicasso(module, contextProvider.get(), downloaderProvider.get());
  }

  public static PicassoFactory create(PicassoModule module, Provider<Context> contextProvider, Provider<OkHttp3Downloader> downloaderProvider) {
    return new PicassoFactory(module, contextProvider, downloaderProvider);
  }

  public static Picasso providePicasso(PicassoModule module, Context context, OkHttp3Downloader downloader) {
    // A null from the module becomes a NullPointerException here rather than reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(module.providePicasso(context, downloader));
  }
}
