/*
 * Ignores the error it is given and always returns a NetworkResponseError whose message is the
 * something_went_wrong string, looked up on each call.
 */
package unnamed

import com.obsavex.R
import com.obsavex.core.common.network.ErrorFactory
import com.obsavex.data.models.NetworkResponseError

/**
 * The answer when nothing more is known about a failed request.
 */
class UnknownErrorFactory(private val stringResourceManager: StringResourceManager) : ErrorFactory {

    override fun getErrorResponse(error: Any?): NetworkResponseError {
        return NetworkResponseError(message = stringResourceManager.getString(R.string.something_went_wrong))
    }
}
