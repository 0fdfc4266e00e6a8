/*
 * Creates the proxy repository on first request and hands that same instance to every later
 * caller.
 */
package unnamed

/**
 * The one proxy repository of the process.
 */
object ProxyRepositoryProvider {
    private val repository: ProxyRepository by lazy { com.lorrovia.proxy.data.repository.ProxyRepository() }

    fun getProxyRepository(): ProxyRepository = repository
}
