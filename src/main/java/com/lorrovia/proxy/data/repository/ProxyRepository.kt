package com.lorrovia.proxy.data.repository

import com.lorrovia.proxy.data.repository.remote.ProxyRemoteDataSource
import com.lorrovia.proxy.utils.error.AtomProxyException
import com.google.gson.Gson
import unnamed.AccessToken
import unnamed.ChannelList
import unnamed.CountryList
import unnamed.ErrorMessages
import unnamed.FileStorage
import unnamed.GetServerDetailsResponse
import unnamed.PlatformParams
import unnamed.ProxyCredentials
import unnamed.ProxyLocalDataSource

/**
 * ProxyRepository
 *
 * Single Responsibility:
 * -Handle how data is coming either from local or from remote
 *
 * Uses :
 * @Cache : ProxyLocalDataSource for local processes like data caching
 * @Api : ProxyRemoteDataSource for remote purpose at that part data actually fetched from remote
 */
internal class ProxyRepository : unnamed.ProxyRepository {

    /**
     * In-memory copies, checked before the cache or remote on each request.
     */
    private var credentials : ProxyCredentials? = null
    private var channels : ChannelList? = null
    private var countries : CountryList? = null
    private var accessToken : AccessToken? = null

    private val cache : ProxyLocalDataSource = ProxyLocalDataSource()
    private val remoteDataSource : ProxyRemoteDataSource = ProxyRemoteDataSource()

    override fun isVpnActive(): Boolean {
        // An active VPN clears the in-memory token and credentials, so credentials must be saved
        // again before later token or server requests carry user fields.
        if (cache.isVpnActive()) {
            resetTokenAndCredentials()
            return true
        }
        return false
    }

    /**
     *
     * At the time needs of token following flow to be implemented
     *
     * when we need token we check it either in memory or from local storage if not found then
     * flow will move towards remote call and fetch the token and returns , while at the time of
     * fetching token it will be automatically stored in local storage ready to use
     *
     * @return the access token
     */
    override suspend fun getAuthToken(): String {
        if (accessToken != null)
        {
            if(invalidateToken(accessToken)){
                val refreshedToken = fetchRefreshTokenFromRemote()
                throwAuthError(refreshedToken)
                return refreshedToken?.invalidate()!!
            }else{
                return accessToken?.invalidate()!!
            }
        }else{
            val token = loadTokenFromStorage() ?: fetchAccessTokenFromRemote()
            throwAuthError(token)
            return token?.invalidate()!!
        }
    }

    /**
     *
     * following flow to get the list of channels to be implemented
     *
     *  Flow moves step by step till each and every possible place, when channels found return it ,
     *  else next step action pick place and it goes on
     *
     *  1. Cache ( at that point channels fetched before are cached , if present
     *  now we have to return it )
     *  2. Remote call( at that time channels fetched from remote and stored in cache ,
     *  channels returned from here
     *
     *  @return ChannelList
     */

    override suspend fun getServers(type : String, filters : Map<String, String>?): ChannelList? {

        // The in-memory list is returned for any later type or filters. The cache and remote are
        // only reached while it is null.
        channels?.let { channels -> return channels }

        val cashedChannels = cache.getServers(type , filters)

        cashedChannels?.let {
            channels = it
            return it
        }

        return fetchChannelsFromRemote(type)
    }

    /**
     * Dropping the in-memory token makes the next token request look again instead of reusing one
     * held for earlier credentials.
     */
    override suspend fun saveCredentials(credentials: ProxyCredentials) {
        this.credentials = credentials
        accessToken = null
    }

    override suspend fun getCountries(type: String, filters: Map<String, String>?): CountryList? {

        countries?.let { countryList -> return countryList }

        val cashedChannels = cache.getCountries(type , filters)

        cashedChannels?.let {
            countries = it
            return it
        }

        return fetchCountriesFromRemote(type)

    }

    override fun getCredentials(): ProxyCredentials? {
        return credentials
    }

    /**
     * Accepts null and, unlike saveCredentials, leaves the in-memory token as it is.
     */
    fun setCredentials(credentials: ProxyCredentials?) {
        this.credentials = credentials
    }

    override suspend fun getServerToConnect(type : String, params: Map<String, String>): GetServerDetailsResponse {
        // Credential fields go in first and the caller's map is added after, so a caller key such
        // as "id" or "email" replaces the value taken from the credentials. Both "user_id" and
        // "id" carry the user id.
        val params = PlatformParams.getParams().apply {
            getCredentials()?.let {
                put("email", it.getEmail())
                put("user_id", it.getUserId())
                put("id", it.getUserId())
                put("user_name", it.getUserName())
                put("client_type", it.getClientType())
            }
            putAll(params)
        }
        return remoteDataSource.getServerToConnect(type, params)
    }

    private fun invalidateToken(token: AccessToken?): Boolean {
        return if (token != null) {
            token.invalidate()
            true
        } else {
            true
        }
    }

    private fun loadTokenFromStorage(): AccessToken? {
        // Stored tokens are kept per user name, so without credentials or a user name nothing is
        // read and null is returned.
        getCredentials()?.getUserName()?.let {
            val storedToken = FileStorage.getPreferences(it)
                .getString("LOCAL_ACCESS_TOKEN_KEY", null)
            val token: AccessToken? = Gson().fromJson(storedToken, AccessToken::class.java)
            if(!invalidateToken(token)){
                accessToken = token
                return accessToken
            }
        }
        return null
    }

    private suspend fun fetchAccessTokenFromRemote(): AccessToken? {
        val params = PlatformParams.getParams().apply {
            getCredentials()?.let {
                put("user_name", it.getUserName())
                put("password", it.getPassword())
            }
        }
        // The result replaces the in-memory token even when it is null. It is then written as JSON
        // under the user name used for reading it back.
        accessToken = remoteDataSource.getAccessToken(params)
        getCredentials()?.getUserName()?.let {
            FileStorage.getPreferences(it)
                .edit()
                .putString("LOCAL_ACCESS_TOKEN_KEY", Gson().toJson(accessToken))
                .apply()
        }
        return accessToken
    }

    /**
     * Only a non-null result is kept in memory and in the cache. A null result leaves both empty,
     * so the next call tries remote again.
     */
    private suspend fun fetchChannelsFromRemote( type : String): ChannelList? {
        val params = PlatformParams.getParams()
        val remoteChannels = remoteDataSource.getServers(type , params)
        remoteChannels?.let {
            channels = it
            cache.saveChannels(it)
            return channels
        }
        return null
    }

    /**
     * Same rule as channels: only a non-null result is held and cached.
     */
    private suspend fun fetchCountriesFromRemote( type : String): CountryList? {
        val params = PlatformParams.getParams()
        val remoteCountries = remoteDataSource.getCountries(type , params)
        remoteCountries?.let {
            countries = it
            cache.saveCountries(it)
            return countries
        }
        return null
    }

    private suspend fun fetchRefreshTokenFromRemote(): AccessToken? {
        // Sends the same user name and password as the first token request. Without credentials,
        // only the platform params are sent.
        val params = PlatformParams.getParams().apply {
            getCredentials()?.let {
                put("user_name", it.getUserName())
                put("password", it.getPassword())
            }
        }

        accessToken = remoteDataSource.getRefreshToken(
            accessToken?.refreshToken!!,  accessToken?.invalidate()!!,  params
        )

        return accessToken
    }

    private fun throwAuthError(accessToken: AccessToken?) {
        accessToken?.invalidate() ?: throw AtomProxyException(ErrorMessages.getAuthError())
    }

    private fun resetTokenAndCredentials() {
        accessToken = null
        credentials = null
    }
}
