/*
 * Dagger factory for the OkHttp3Downloader binding: get() pulls the OkHttpClient from its provider
 * and passes it to PicassoModule. The Singleton scope metadata describes the binding; this class
 * keeps no instance, and each get() yields a new downloader.
 */
package unnamed;

import com.jakewharton.picasso.OkHttp3Downloader;

import okhttp3.OkHttpClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PicassoDownloaderFactory implements Factory<OkHttp3Downloader> {
  private final PicassoModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public PicassoDownloaderFactory(PicassoModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OkHttp3Downloader get() {
    // The client is taken at call time, not in the constructor, so building the factory does not
    // build the client.
    return providePicassoDownloader(module, okHttpClientProvider.get());
  }

  public static PicassoDownloaderFactory create(PicassoModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new PicassoDownloaderFactory(module, okHttpClientProvider);
  }

  public static OkHttp3Downloader providePicassoDownloader(PicassoModule module, OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.providePicassoDownloader(okHttpClient));
  }
}
