/*
 * Storage contract for counts, a version, an enabled flag, string and long values, and
 * CampaignPayload lookups by key or payload. isEnabled declares JSONException, so Java callers
 * must catch or declare it.
 */
package unnamed

import android.os.Bundle
import org.json.JSONException

interface LocalRepository {
    fun findEntry(payload: CampaignPayload): Long
    fun getCount(bundle: Bundle): Int
    fun getEntryId(): String?
    fun getVersion(): Int
    fun getStoredCount(): Int
    fun getLongValue(key: String): Long
    fun findPayload(key: String): CampaignPayload?
    fun hasKey(id: String): Boolean
    fun setCount(value: Int)
    fun setEnabled(value: Boolean)
    fun setStringValue(value: String)
    fun setVersion(value: Int)
    @Throws(JSONException::class)
    fun isEnabled(): Boolean
}
