/*
 * Builds the startup repository and the API request manager. Each function only passes its
 * injected arguments to the constructor in the same order, so adding a dependency means changing
 * both this signature and the constructor.
 */
package unnamed

import android.content.Context
import com.obsavex.data.source.remote.StartupRemoteDataSource
import com.obsavex.data.source.repository.StartUpRepository
import com.valvanex.db.dataLayer.LocalDataSource
import javax.inject.Singleton

class ServiceModule {

    @Singleton
    fun provideStartUpRepository(startupRemoteDataSource: StartupRemoteDataSource,
                                 domainConfiguration: DomainConfiguration,
                                 context: Context): StartUpRepository {
        return StartUpRepository(startupRemoteDataSource, domainConfiguration, context)
    }

    @Singleton
    fun provideApiRequestManager(apiService: ObsavexApiClient, localDataSource: LocalDataSource,
                                 context: Context): ApiRequestManager {
        return ApiRequestManager(apiService, localDataSource, context)
    }
}
