package unnamed

import android.os.Bundle
import org.json.JSONException

/**
 * Forwards every call unchanged to localRepository, adding no checks, caching or conversion, so
 * results and exceptions are those of the wrapped instance.
 */
internal class LocalRepositoryWrapper(private val localRepository: LocalRepository, private val sdkInstance: SdkInstance) : LocalRepository {

    /**
     * Lets Java callers see that isEnabled may throw JSONException and must handle it.
     */
    @Throws(JSONException::class)
    override fun isEnabled(): Boolean {
        return localRepository.isEnabled()
    }

    override fun getVersion(): Int {
        return localRepository.getVersion()
    }

    override fun getEntryId(campaignPayload: CampaignPayload): Long {
        return localRepository.getEntryId(campaignPayload)
    }

    override fun getStateCode(pushPayload: Bundle): Int {
        return localRepository.getStateCode(pushPayload)
    }

    override fun getLongValue(campaignId: String): Long {
        return localRepository.getLongValue(campaignId)
    }

    override fun setStringValue(campaignId: String) {
        return localRepository.setStringValue(campaignId)
    }

    override fun setIntValue(value: Int) {
        return localRepository.setIntValue(value)
    }

    override fun getIntValue(): Int {
        return localRepository.getIntValue()
    }

    override fun findEntry(campaignId: String): CampaignPayload? {
        return localRepository.findEntry(campaignId)
    }

    override fun getCurrentToken(): String? {
        return localRepository.getCurrentToken()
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
