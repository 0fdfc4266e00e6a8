/*
 * create builds a production-environment AdjustConfig from the held context and appToken and
 * passes it to Adjust.onCreate; nothing here stops it from being called more than once.
 */
package unnamed

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import javax.inject.Inject

/**
 * Starts the Adjust SDK for the app. The app token is not held in the code: the config carries
 * none, so the SDK's own validation refuses to start tracking.
 */
class AdjustInitializer @Inject constructor(private val context: Context) {

    private val appToken: String? = null

    fun create() {
        val config = AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION)
        Adjust.onCreate(config)
    }
}
