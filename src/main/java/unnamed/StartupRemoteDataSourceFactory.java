/*
 * Builds StartupRemoteDataSource instances for dependency injection. The factory keeps the module
 * and two providers, and on each get() it pulls an urls object and a base source from them. It
 * then passes both to module.provideStartupRemoteDataSource and rejects a null result. get()
 * itself does not cache, so any singleton reuse implied by the scope metadata must happen outside
 * this class.
 */
package unnamed;

import com.obsavex.core.common.network.BaseRemoteDataSource;
import com.obsavex.data.source.BaseObsavexApiUrls;
import com.obsavex.data.source.remote.StartupRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class StartupRemoteDataSourceFactory implements Factory<StartupRemoteDataSource> {
    public final RemoteDataModule module;
    public final Provider<BaseObsavexApiUrls> urlsProvider;
    public final Provider<BaseRemoteDataSource> sourceProvider;

    public StartupRemoteDataSourceFactory(RemoteDataModule module, Provider<BaseObsavexApiUrls> urlsProvider, Provider<BaseRemoteDataSource> sourceProvider) {
        this.module = module;
        this.urlsProvider = urlsProvider;
        this.sourceProvider = sourceProvider;
    }

    /**
     * Only forwards to the constructor.
     */
    public static StartupRemoteDataSourceFactory create(RemoteDataModule module, Provider<BaseObsavexApiUrls> urlsProvider, Provider<BaseRemoteDataSource> sourceProvider) {
        return new StartupRemoteDataSourceFactory(module, urlsProvider, sourceProvider);
    }

    public static StartupRemoteDataSource provideStartupRemoteDataSource(RemoteDataModule module, BaseObsavexApiUrls urls, BaseRemoteDataSource source) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so callers never receive null.
        return (StartupRemoteDataSource) Preconditions.checkNotNullFromProvides(module.provideStartupRemoteDataSource(urls, source));
    }

    @Override
    public StartupRemoteDataSource get() {
        // Queries the urls provider and then the source provider on every call, without holding on
        // to either result.
        return provideStartupRemoteDataSource(this.module, (BaseObsavexApiUrls) this.urlsProvider.get(), (BaseRemoteDataSource) this.sourceProvider.get());
    }
}
