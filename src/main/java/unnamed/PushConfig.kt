/*
 * Holds push settings: a token retry interval plus separate meta, MiPush, FCM and PushKit configs,
 * all mutable. createDefault combines each sub-config's own default with a retry interval of 20.
 * toString lists every field in order.
 */
package unnamed

class PushConfig(
    var tokenRetryInterval: Long,
    var meta: PushMeta,
    var miPush: MiPushConfig,
    var fcm: FcmConfig,
    var pushKit: PushKitConfig
) {
    override fun toString(): String {
        return "(tokenRetryInterval=$tokenRetryInterval, " +
                    "meta=$meta, " +
                    "miPush=$miPush, " +
                    "fcm=$fcm, " +
                    "pushKit=$pushKit" +
                ")"
    }

    companion object {
        fun createDefault(): PushConfig {
            return PushConfig(
                tokenRetryInterval = 20L,
                meta = PushMeta.createDefault(),
                miPush = MiPushConfig.createDefault(),
                fcm = FcmConfig.createDefault(),
                pushKit = PushKitConfig.createDefault()
            )
        }
    }
}
