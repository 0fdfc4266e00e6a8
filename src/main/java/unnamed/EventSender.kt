/*
 * Fetches the Mixpanel instance lazily on the first send, so sendEvent works without an
 * initialize() call. If no instance can be obtained, the event is dropped and the next send tries
 * again.
 */
package unnamed

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.obsavex.AppController
import org.json.JSONObject

/**
 * Sends the app's analytics events to Mixpanel, through the instance AppController creates.
 */
object EventSender {

    private var mixpanel: MixpanelAPI? = null

    @JvmStatic
    fun initialize() {
        mixpanel = AppController.getInstance()?.getMixpanelApi()
    }

    @JvmStatic
    fun sendEvent(eventName: String, eventProps: JSONObject?) {
        if (mixpanel == null) initialize()
        mixpanel?.track(eventName, eventProps)
    }
}
