/*
 * Wraps the ProxyManager singleton with a repository-backed connect flow. It fetches an auth token
 * and asks ProxyRepository for countries, channels or a server to connect to. It then resolves the
 * chosen host with ChannelFetchTask and passes the host, resolved IP, port, device id and stored
 * credentials to ProxyManager.connect. It registers itself as ProxyManager's status listener and
 * forwards each status, log and packet callback to its own listener list. A 404 during server
 * lookup switches to a failover path that re-reads the list and connects through the entry's
 * failover host or socket address; other failures post a dial-error status through onFailure.
 */
package com.lorrovia.proxy

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lorrovia.proxy.utils.error.AtomProxyException
import com.gartedex.proxy.ProxyManager
import com.gartedex.proxy.core.AtomProxyNotification
import com.gartedex.proxy.core.OnStatusChangedListener
import com.gartedex.proxy.properties.ConnectionProperties
import com.gartedex.proxy.properties.Credentials
import java.io.File
import unnamed.ProxyChannel
import unnamed.ChannelFetchTask
import unnamed.ConnectResult
import unnamed.DeviceInfo
import unnamed.PlatformParams
import unnamed.ProxyCountry
import unnamed.ProxyCredentials
import unnamed.ProxyRepository
import unnamed.ProxyRepositoryProvider
import unnamed.ServerDetails

class AtomProxyManager(private val application: Application) : OnStatusChangedListener {

    /*Status listener*/
    private val statusListeners: ArrayList<OnStatusChangedListener> by lazy { arrayListOf() }

    fun addListener(listener: OnStatusChangedListener): Boolean = statusListeners.add(listener)

    companion object {

        // Being lateinit, calling getInstance before setInstance or getOrCreate throws
        // UninitializedPropertyAccessException.
        private lateinit var instance: AtomProxyManager

        fun getInstance(): AtomProxyManager = instance

        // Unlike getOrCreate, this does not call addProxyStatusListener, so an instance set here
        // receives no ProxyManager callbacks until that is called.
        fun setInstance(value: AtomProxyManager) {
            instance = value
        }

        fun getOrCreate(context: Application): AtomProxyManager {
            // Only the first call creates and registers an instance; later calls ignore the given
            // Application and return the existing one.
            if (!::instance.isInitialized) {
                setInstance(AtomProxyManager(context))
                getInstance().addProxyStatusListener()
            }
            return getInstance()
        }
    }

    private val proxyRepository: ProxyRepository by lazy { ProxyRepositoryProvider.getProxyRepository() }

    fun addProxyStatusListener() {
        // Once registered, ProxyManager's callbacks reach the overrides below and from there every
        // entry in statusListeners.
        ProxyManager.addOnStatusChangedListener(this)
    }

    suspend fun getAccessToken(): String {
        return proxyRepository.getAuthToken()
    }

    fun getCredentials() = proxyRepository.getCredentials()

    /**
     * Credentials are saved before the token is requested, so the returned token is the
     * repository's answer after the save.
     */
    suspend fun withCredentials(credentials: ProxyCredentials): String {
        proxyRepository.saveCredentials(credentials)
        return getAccessToken()
    }

    @Throws(AtomProxyException::class)
    suspend fun getCountries(onResult: (List<ProxyCountry>) -> Unit) {
        val token = getAccessToken()
        val params = PlatformParams.getParams()

        // A null response or null body is turned into an empty list, so onResult runs once per
        // call unless the repository throws.
        val body = proxyRepository.getCountries(token, params = params)?.body
        body?.let { country ->
            onResult(country)
        } ?: kotlin.run { onResult(arrayListOf()) }

    }

    @Throws(AtomProxyException::class)
    suspend fun getChannels(onResult: (List<ProxyChannel>) -> Unit) {
        val token = getAccessToken()
        val params = PlatformParams.getParams()

        // Same handling as getCountries but for the server list; the lambda parameter holds
        // channels despite its name.
        val body = proxyRepository.getServers(token, params = params)?.body
        body?.let { country ->
            onResult(country)
        } ?: kotlin.run { onResult(arrayListOf()) }

    }

    @Throws(AtomProxyException::class)
    suspend fun connect(
        context: Context,
        channel: ProxyChannel,
        notification: AtomProxyNotification?,
        isShowCaptchaUi: Boolean
    ): ConnectResult? {
        // When already connected this returns null without any request, the same value a failed
        // lookup gives.
        if (isConnected()) return null
        // Fetched outside the try, so an AtomProxyException here reaches the caller instead of
        // triggering failover or onFailure.
        val accessToken = getAccessToken()

        try {
            // For a channel with isoCode "DE" and serverCode "de1" the request carries
            // country_code=DE and channel_code=de1 alongside its name and bypass_proxy=false.
            val params = mapOf(
                "bypass_proxy" to "false",
                "country_code" to channel.isoCode,
                "channel_name" to channel.name,
                "channel_code" to channel.serverCode
            )
            val connectResult = proxyRepository.getServerToConnect(
                token = accessToken,
                params = params
            ).body
            // Returns as soon as host resolution is started; the real ProxyManager.connect happens
            // later in ChannelFetchTask's callback.
            return connectToServer(connectResult, notification, isShowCaptchaUi)

        } catch (e: AtomProxyException) {
            // Only a 404 falls back to re-reading the server list; the failover's outcome is
            // discarded and this call still returns null.
            if (e.code == 404)
                connectChannelByFailOver(
                    context,
                    channel.serverCode,
                    notification,
                    isShowCaptchaUi
                )
            else
                onFailure.invoke()
        }
        return null
    }

    @Throws(AtomProxyException::class)
    suspend fun connect(
        context: Context,
        country: ProxyCountry,
        notification: AtomProxyNotification?,
        isShowCaptchaUi: Boolean
    ): ConnectResult? {
        if (isConnected()) return null
        val accessToken = getAccessToken()

        try {

            // The country variant sends only country code and name, so the server picks a channel
            // within that country.
            val params = mapOf(
                "bypass_proxy" to "false",
                "country_code" to country.isoCode,
                "country_name" to country.name
            )

            val connectResult = proxyRepository.getServerToConnect(
                token = accessToken,
                params = params
            ).body
            return connectToServer(connectResult, notification, isShowCaptchaUi)

        } catch (e: AtomProxyException) {
            // Same 404 fallback as the channel connect, but keyed on the country's iso code.
            if (e.code == 404)
                connectCountryByFailOver(
                    context,
                    country.isoCode,
                    notification,
                    isShowCaptchaUi
                )
            else
                onFailure.invoke()
        }

        return null
    }

    // Looks the country up again and connects through its failover host.
    suspend fun connectCountryByFailOver(
        context: Context,
        isoCode: String,
        notification: AtomProxyNotification?,
        isShowCaptchaUi: Boolean
    ): Any {
        // The value returned is whatever ChannelFetchTask.execute gives, or onFailure's Unit when
        // no country matches.
        return try {
            val token = proxyRepository.getAuthToken()

            // Passes null params, unlike getCountries, which sends PlatformParams.
            val connectResult = proxyRepository.getCountries(token, null)
            val channel = connectResult?.body?.firstOrNull { it.isoCode == isoCode }
            val ips = channel?.let { ChannelFetchTask(it.failoverHost, true) { list ->
                connectCountryCallback(
                    this,
                    channel,
                    notification,
                    isShowCaptchaUi,
                    list
                )
            }.execute()
            }
            // A null here means the response, its body or a matching country was missing, and the
            // dial-error status is posted.
            ips ?: onFailure.invoke()

        } catch (e: AtomProxyException) {
            onFailure.invoke()
        }

    }

    // Looks the channel up again and connects through its socket address.
    suspend fun connectChannelByFailOver(
        context: Context,
        serverCode: String,
        notification: AtomProxyNotification?,
        isShowCaptchaUi: Boolean
    ): Any {
        return try {
            val token = proxyRepository.getAuthToken()

            val connectResult = proxyRepository.getServers(token, null)
            // The match is by serverCode, so the failover ignores the channel's name and iso code.
            val channel = connectResult?.body?.firstOrNull { it.serverCode == serverCode }
            val ips = channel?.let { ChannelFetchTask(it.socketAddress, true) { list ->
                connectChannelCallback(
                    this,
                    channel,
                    notification,
                    isShowCaptchaUi,
                    list
                )
            }.execute()
            }
            // No matching channel posts the dial-error status, as in the country failover.
            ips ?: onFailure.invoke()

        } catch (e: AtomProxyException) {
            onFailure.invoke()
        }
    }

    /**
     * Posts the dial-error string with isActivityFinished false through onStatusChanged, reaching
     * every registered listener.
     */
    private val onFailure = {
        onStatusChanged(getApplication().getString(R.string.vpn_on_dial_error), false)
    }

    /**
     * Connects through the server the API handed out once its address is resolved, as the
     * failover paths do; the result carries the server.
     */
    private fun connectToServer(
        server: ServerDetails?,
        notification: AtomProxyNotification?,
        isShowCaptchaUi: Boolean
    ): ConnectResult? {
        val host = server?.host
        val port = server?.port
        // Both host and port must be non-empty; otherwise failure is reported synchronously and
        // null is returned.
        if (host.isNullOrEmpty() || port.isNullOrEmpty()) {
            onFailure.invoke()
            return null
        }
        ChannelFetchTask(host, true) { ip ->
            if (!TextUtils.isEmpty(ip)) connectProxy(host, ip!!, port, notification, isShowCaptchaUi)
            else onFailure.invoke()
        }.execute()
        // Built before the resolution callback runs, so a non-null result only means a lookup was
        // started; the user name is null when no credentials are stored.
        return ConnectResult(getCredentials()?.getUserName(), null, server)
    }

    private fun connectCountryCallback(
        manager: AtomProxyManager,
        country: ProxyCountry,
        notification: AtomProxyNotification?,
        isShowCaptchaUi: Boolean,
        list: String?
    ) {
        if (!TextUtils.isEmpty(list)) {
            // Pairs the IP resolved from failoverHost with failoverHost and failoverPort, matching
            // what connectCountryByFailOver resolved.
            manager.connectProxy(country.failoverHost,
                list!!,
                country.failoverPort,
                notification,
                isShowCaptchaUi)
        } else {
            manager.onFailure.invoke()
        }
    }

    private fun connectChannelCallback(
        manager: AtomProxyManager,
        channel: ProxyChannel,
        notification: AtomProxyNotification?,
        isShowCaptchaUi: Boolean,
        list: String?
    ) {
        if (!TextUtils.isEmpty(list)) {
            // Uses socketAddress and port, matching the address connectChannelByFailOver resolved.
            manager.connectProxy(channel.socketAddress,
                list!!,
                channel.port,
                notification,
                isShowCaptchaUi)
        } else {
            manager.onFailure.invoke()
        }
    }

    fun connectProxy(
        serverAddress: String,
        proxyIp: String,
        port: String,
        notification: AtomProxyNotification?,
        isShowCaptchaUi: Boolean
    ) {
        val deviceId = DeviceInfo.getDeviceId()
        // The two !! calls throw NullPointerException when no credentials are stored or the
        // username or password is null; getCredentials is read twice.
        ProxyManager.connect(
            application,
            ConnectionProperties(
                serverAddress,
                proxyIp,
                port,
                deviceId,
                notification
            ),
            Credentials(getCredentials()?.username!!, getCredentials()?.password!!),
            isShowCaptchaUi,
            notification
        )
    }

    fun disconnect(context: Context) {
        // Skipping the call when not connected makes repeated disconnects or a logout while idle a
        // no-op.
        if (isConnected())
            ProxyManager.disconnect(context)
    }

    fun isConnected() = ProxyManager.isConnected

    /** Ends the proxy session: disconnects and forgets the user's credentials and token. */
    fun logout() {
        // Credentials are cleared only when the repository is that concrete class; any other
        // ProxyRepository is just disconnected.
        disconnect(application)
        (proxyRepository as? com.lorrovia.proxy.data.repository.ProxyRepository)?.setCredentials(null)
    }

    /**
     * Logged-in state is whatever the repository reports through isVpnActive, not whether
     * credentials are stored.
     */
    fun isLoggedIn() = proxyRepository.isVpnActive()

    override fun onStatusChanged(status: String, isActivityFinished: Boolean?) {
        // Forwards on the thread ProxyManager calls back on, in listener order.
        statusListeners.forEach {
            it.onStatusChanged(status, isActivityFinished)
        }
    }

    override fun onLogReceived(logString: String) {
        statusListeners.forEach {
            it.onLogReceived(logString)
        }
    }

    override fun onPacketReceived(
        overallReceived: String,
        overallSent: String,
        bytesReceived: String,
        bytesSent: String
    ) {
        statusListeners.forEach {
            it.onPacketReceived(overallReceived, overallSent, bytesReceived, bytesSent)
        }
    }

    fun createTrafficUpdateIntent(
        sessionDownloadString: String,
        sessionUploadString: String,
        downloadSpeedString: String,
        uploadSpeedString: String,
        notification: AtomProxyNotification?
    ): Intent {
        // Only builds the Intent through ProxyManager with the application context; sending or
        // using it is left to the caller.
        return ProxyManager.onTrafficUpdate(
            application,
            sessionDownloadString,
            sessionUploadString,
            downloadSpeedString,
            uploadSpeedString,
            notification
        )
    }

    fun getApplication(): Application {
        return application
    }

    fun getFilesDir(): File? {
        // Returns the Application's own files directory.
        return application.filesDir
    }
}
