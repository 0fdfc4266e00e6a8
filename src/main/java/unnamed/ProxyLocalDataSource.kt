/*
 * Backs the proxy repository with two JSON files in a FileStorage, using Gson to convert
 * ChannelList and CountryList. saveChannels and saveCountries write the files, and getServers and
 * getCountries read them back, returning null when the read yields null. isVpnActive reports
 * whether either file can be opened. The remaining overrides return fixed values, and
 * getCredentials returns the credentials field.
 */
package unnamed

import com.google.gson.Gson

class ProxyLocalDataSource: ProxyRepository {
    private val storage: FileStorage = FileStorage()
    private var credentials: ProxyCredentials? = null

    /**
     * The non-short-circuit `or` makes both opens run, and any exception from open counts as false
     * for that file.
     */
    override fun isVpnActive(): Boolean {
        return try {
            storage.open("countries.json")
            true
        } catch (e: Exception) {
            false
        } or try {
            storage.open("channels.json")
            true
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun getAuthToken(): String {
        return ""
    }
    override suspend fun getCountries(
        url: String,
        headers: Map<String, String>?
    ): CountryList? {
        val json = storage.read("countries.json")
        return json?.let { Gson().fromJson(it, CountryList::class.java) }
    }

    override fun getCredentials(): ProxyCredentials? {
        return credentials
    }

    override suspend fun getServerToConnect(
        url: String,
        headers: Map<String, String>
    ): GetServerDetailsResponse {
        return GetServerDetailsResponse()
    }

    override suspend fun getServers(
        url: String,
        headers: Map<String, String>?
    ): ChannelList? {
        val json = storage.read("channels.json")
        return json?.let { Gson().fromJson(it, ChannelList::class.java) }
    }

    override suspend fun saveCredentials(credentials: ProxyCredentials) {
    }

    fun saveChannels(proxyChannelResponse: ChannelList) {
        val json = Gson().toJson(proxyChannelResponse, ChannelList::class.java)

        // Updates the file if it already exists and creates it otherwise, so repeated saves
        // replace the stored JSON.
        if (storage.exists("channels.json")) {
            storage.update("channels.json", json)
        } else {
            storage.create("channels.json", json)
        }
    }

    fun saveCountries(proxyCountryResponse: CountryList) {
        val json = Gson().toJson(proxyCountryResponse, CountryList::class.java)

        if (storage.exists("countries.json")) {
            storage.update("countries.json", json)
        } else {
            storage.create("countries.json", json)
        }
    }
}
