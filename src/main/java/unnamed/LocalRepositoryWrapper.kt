/*
 * Implements LocalRepository by passing each call straight to a wrapped LocalRepository and
 * returning its result unchanged, with no checks, caching or state of its own. The wrapped
 * repository and an SdkInstance are both fixed at construction.
 */
package unnamed

import android.os.Bundle
import org.json.JSONException

/**
 * Whatever the wrapped repository returns or throws, including null from findPayload and
 * getEntryId, reaches the caller as is.
 */
internal class LocalRepositoryWrapper(private val localRepository: LocalRepository, private val sdkInstance: SdkInstance) : LocalRepository {

    /**
     * Declares JSONException for Java callers, while Kotlin callers are not forced to catch it.
     */
    @Throws(JSONException::class)
    override fun isEnabled(): Boolean {
        return localRepository.isEnabled()
    }

    override fun getVersion(): Int {
        return localRepository.getVersion()
    }

    override fun findEntry(campaignPayload: CampaignPayload): Long {
        return localRepository.findEntry(campaignPayload)
    }

    override fun getCount(pushPayload: Bundle): Int {
        return localRepository.getCount(pushPayload)
    }

    override fun getLongValue(campaignId: String): Long {
        return localRepository.getLongValue(campaignId)
    }

    override fun setStringValue(campaignId: String) {
        return localRepository.setStringValue(campaignId)
    }

    override fun setVersion(value: Int) {
        return localRepository.setVersion(value)
    }

    override fun getStoredCount(): Int {
        return localRepository.getStoredCount()
    }

    override fun findPayload(campaignId: String): CampaignPayload? {
        return localRepository.findPayload(campaignId)
    }

    override fun getEntryId(): String? {
        return localRepository.getEntryId()
    }

    override fun setCount(count: Int) {
        return localRepository.setCount(count)
    }

    override fun setEnabled(enabled: Boolean) {
        return localRepository.setEnabled(enabled)
    }

    override fun hasKey(campaignId: String): Boolean {
        return localRepository.hasKey(campaignId)
    }

}
