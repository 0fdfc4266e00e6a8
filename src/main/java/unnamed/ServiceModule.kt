package unnamed

import android.content.Context
import com.obsavex.data.source.remote.StartupRemoteDataSource
import com.obsavex.data.source.repository.StartUpRepository
import javax.inject.Singleton

class ServiceModule {

    @Singleton
    fun provideStartUpRepository(startupRemoteDataSource: StartupRemoteDataSource,
                                 domainConfiguration: DomainConfiguration,
                                 context: Context): StartUpRepository {
        return StartUpRepository(startupRemoteDataSource, domainConfiguration, context)
    }
}
