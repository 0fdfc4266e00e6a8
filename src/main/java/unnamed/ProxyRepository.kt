package unnamed

/**
 * Where the proxy module's credentials, token, countries, channels and server come from. The
 * repository, its cache and its remote source all answer to it.
 */
interface ProxyRepository {
    fun getCredentials(): ProxyCredentials?
    suspend fun saveCredentials(credentials: ProxyCredentials): Unit
    suspend fun getCountries(token: String, params: Map<String, String>?): CountryList?
    suspend fun getServers(token: String, params: Map<String, String>?): ChannelList?
    suspend fun getServerToConnect(token: String, params: Map<String, String>): GetServerDetailsResponse
    suspend fun getAuthToken(): String
    fun isVpnActive(): Boolean
}
