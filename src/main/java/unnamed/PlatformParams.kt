/*
 * Returns a new HashMap of fixed platform parameters on each call, so a caller can modify its map
 * without affecting later calls.
 */
package unnamed

import java.util.HashMap

object PlatformParams {
    fun getParams(): HashMap<String, String> {
        return hashMapOf(
            "platform_name" to "Android",
            "platform_version" to "1.0",
            "platform_locale" to "en-US",
            "app_version" to "1.0.0",
            "user_os" to "android",
            "id" to "",
            "uuid" to "",
            "usid" to "",
            "domain_fronting" to "false"
        )
    }
}
