/*
 * Implements the proxy repository against a remote client. Each fetch passes the token and query
 * parameters to one shared connection, then passes the raw response through ResponseMapper.map to
 * get a typed result. Credentials are held in a public field that getCredentials returns, and
 * saveCredentials leaves that field unchanged.
 */
package com.lorrovia.proxy.data.repository.remote

import unnamed.ChannelList
import unnamed.CountryList
import unnamed.GetServerDetailsResponse
import unnamed.ProxyCredentials
import unnamed.ProxyRepository
import unnamed.ResponseMapper
import unnamed.AccessToken

class ProxyRemoteDataSource : ProxyRepository {
    /**
     * Obtained once when the instance is created, and used by every request method below.
     */
    @JvmField
    val remoteClient = RemoteClient.getConnection()

    @JvmField
    var credentials: ProxyCredentials? = null
    override fun isVpnActive(): Boolean = true
    override suspend fun getAuthToken(): String {
        return ""
    }

    /**
     * Throws NullPointerException when queryMap is null; the channels come from a fixed JSON URL
     * requested with the token.
     */
    override suspend fun getServers(
        accessToken: String,
        queryMap: Map<String, String>?
    ): ChannelList? = ResponseMapper.map(
        remoteClient.getChannels("https://channels.example/ext_channels.json", accessToken, queryMap!!)
    )

    override suspend fun saveCredentials(proxyCredentials: ProxyCredentials) {
        // The remote source does not store credentials.
    }

    suspend fun getAccessToken(map: Map<String, String>): AccessToken? =
        ResponseMapper.map(
            remoteClient.getAccessToken(map)
        )

    /**
     * Hands the client the previous access token before the refresh code, the reverse of this
     * method's parameter order.
     */
    suspend fun getRefreshToken(
        refreshCode: String,
        previousAccessToken: String,
        map: Map<String, String>
    ): AccessToken? =
        ResponseMapper.map(
            remoteClient.getRefreshAccessToken(previousAccessToken, refreshCode, map)
        )

    /**
     * Like getServers, this requires a non-null queryMap.
     */
    override suspend fun getCountries(
        accessToken: String,
        queryMap: Map<String, String>?
    ): CountryList? = ResponseMapper.map(
        remoteClient.getCountries(accessToken, queryMap!!)
    )

    override fun getCredentials(): ProxyCredentials? {
       return credentials
    }

    override suspend fun getServerToConnect(
        accessToken: String,
        queryMap: Map<String, String>
    ): GetServerDetailsResponse =
        ResponseMapper.map(
            remoteClient.getServerToConnect(accessToken, queryMap)
        )


}
