/*
 * Describes a sync job by id, interval and type with optional PersistableBundle extras; the
 * shorter constructor leaves extras null.
 */
package unnamed

import android.os.PersistableBundle

class SyncMeta(
    val id: Int,
    val syncInterval: Long,
    val syncType: String,
    val extras: PersistableBundle?
) {

    constructor(id: Int, syncInterval: Long, syncType: String) : this(id, syncInterval, syncType, null)

    override fun toString(): String {
        return "SyncMeta(id=$id, syncInterval=$syncInterval, syncType='$syncType', extras=$extras)"
    }
}
