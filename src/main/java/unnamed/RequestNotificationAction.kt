/*
 * A click action carrying a request count; toString shows only that count.
 */
package unnamed

import com.moengage.inapp.model.enums.ActionType

class RequestNotificationAction(
    action: ActionType,
    val requestCount: Int
) : ClickAction(action) {
    override fun toString(): String {
        return "RequestNotificationAction(requestCount=$requestCount)"
    }
}
