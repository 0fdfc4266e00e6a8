package unnamed

import com.obsavex.core.common.network.BaseRemoteDataSource
import com.obsavex.data.source.BaseObsavexApiUrls
import com.obsavex.data.source.remote.StartupRemoteDataSource
import javax.inject.Singleton

class RemoteDataModule {

    @Singleton
    fun provideStartupRemoteDataSource(baseObsavexApiUrls: BaseObsavexApiUrls,
                                       baseRemoteDataSource: BaseRemoteDataSource): StartupRemoteDataSource {
        return StartupRemoteDataSource(baseObsavexApiUrls, baseRemoteDataSource)
    }
}
