/*
 * Chooses an ErrorFactory, each one built fresh with the shared StringResourceManager, from either
 * a status code or the throwable a request failed with.
 */
package unnamed

import com.obsavex.core.common.network.ErrorFactory
import com.obsavex.core.common.network.GenericErrorFactory
import com.obsavex.core.common.network.HttpErrorFactory

import javax.inject.Inject

import retrofit2.HttpException

/**
 * Picks the error factory for a failed request: an HTTP answer goes to GenericErrorFactory, an
 * HttpException to HttpErrorFactory, any other throwable to UnknownErrorFactory.
 */
class ErrorFactoryProvider @Inject constructor(
    private val stringResourceManager: StringResourceManager
) {

    fun forStatusCode(code: Int): ErrorFactory = GenericErrorFactory(stringResourceManager)

    /**
     * Only retrofit's HttpException is told apart. IO errors and every other throwable go to
     * UnknownErrorFactory.
     */
    fun forThrowable(throwable: Throwable): ErrorFactory = when (throwable) {
        is HttpException -> HttpErrorFactory(stringResourceManager)
        else -> UnknownErrorFactory(stringResourceManager)
    }
}
