/*
 * Constructs the data layer's long-lived objects: the startup remote source from the API URLs and
 * the base remote source, an API client over a primary and a secondary ObsavexApi, the local data
 * source, and the country and city repositories. Every method builds a new object from its
 * arguments, and each is marked @Singleton.
 */
package unnamed

import android.content.Context
import com.obsavex.core.common.network.BaseRemoteDataSource
import com.obsavex.data.source.BaseObsavexApiUrls
import com.obsavex.data.source.ObsavexApi
import com.obsavex.data.source.remote.StartupRemoteDataSource
import com.valvanex.db.dataLayer.LocalDataSource
import com.valvanex.db.dbModels.cities.CitiesRepository
import com.valvanex.db.dbModels.countries.CountriesRepository
import javax.inject.Singleton

class RemoteDataModule {

    @Singleton
    fun provideStartupRemoteDataSource(baseObsavexApiUrls: BaseObsavexApiUrls,
                                       baseRemoteDataSource: BaseRemoteDataSource): StartupRemoteDataSource {
        return StartupRemoteDataSource(baseObsavexApiUrls, baseRemoteDataSource)
    }

    @Singleton
    fun provideObsavexApiClient(context: Context, primaryApi: ObsavexApi, secondaryApi: ObsavexApi): ObsavexApiClient {
        return ObsavexApiClient(context, primaryApi, secondaryApi)
    }

    @Singleton
    fun provideLocalDataSource(context: Context): LocalDataSource {
        return LocalDataSource(context)
    }

    @Singleton
    fun provideCountriesRepository(): CountriesRepository {
        return CountriesRepository()
    }

    @Singleton
    fun provideCitiesRepository(): CitiesRepository {
        return CitiesRepository()
    }
}
