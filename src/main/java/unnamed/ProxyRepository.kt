package unnamed

/**
 * A repository for proxy credentials, countries and servers
 */
interface ProxyRepository {
    /**
     * Not suspending, unlike the other reads, so it can be called outside a coroutine.
     */
    fun getCredentials(): ProxyCredentials?
    suspend fun saveCredentials(credentials: ProxyCredentials): Unit

    /**
     * Headers are optional here, but getServerToConnect requires them.
     */
    suspend fun getCountries(endpoint: String, headers: Map<String, String>?): CountryList?
    suspend fun getServers(endpoint: String, headers: Map<String, String>?): ChannelList?
    suspend fun getServerToConnect(endpoint: String, headers: Map<String, String>): GetServerDetailsResponse?

    suspend fun getAuthToken(): String?

    fun isVpnActive(): Boolean
}
