/*
 * Declares what a store of TaskRecord and StoredEntry items must offer: insert, batch reads, keyed
 * lookup and update, deletion, several entry lists, stored sync, session, config and verification
 * times, and building plain or secure payloads.
 */
package unnamed

import com.moengage.core.exceptions.InvalidEncryptionKeyException
import org.json.JSONException

interface TaskStore {
  fun getItemsBatch(batchSize: Int): List<TaskRecord>

  fun delete(task: TaskRecord): Int

  fun deleteOlderThan(timestamp: Long)

  @Throws(JSONException::class)
  fun buildPayload(): JsonPayload

  fun isAvailable(): Boolean

  fun clearData()

  fun getPendingCount(): Int

  fun findByKey(key: String): StoredEntry?

  fun getPendingEntries(): List<StoredEntry>

  fun getEncryptedEntries(): List<StoredEntry>

  fun storeSyncTime(time: Long)

  fun getAllEntries(): List<StoredEntry>

  fun getSyncTime(): Long

  fun getNewEntries(): List<StoredEntry>

  fun getStatus(): StoreStatus

  fun storeSessionTime(time: Long)

  fun saveEntries(entries: List<StoredEntry>)

  fun getSessionTime(): Long

  fun storeConfigTime(time: Long)

  fun getFailedEntries(): List<StoredEntry>

  /**
   * Java callers must catch InvalidEncryptionKeyException as well as JSONException here, unlike
   * buildPayload.
   */
  @Throws(JSONException::class, InvalidEncryptionKeyException::class)
  fun buildSecurePayload(): SecurePayload

  fun storeVerificationTime(time: Long)

  fun insert(task: TaskRecord): Long

  fun getConfigTime(): Long

  fun resetState()

  fun update(values: RecordValues, key: String): Int
}
