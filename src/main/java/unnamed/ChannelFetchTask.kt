/*
 * AsyncTask wrapper for a DNS lookup: doInBackground resolves on a worker thread, and
 * onPostExecute delivers the text address to the callback on the UI thread.
 */
package unnamed

import android.os.AsyncTask
import java.net.Inet4Address
import java.net.InetAddress

/**
 * Resolves a host name in the background and hands back its address (an IPv4 one when the host is
 * limited to IPv4); an empty string when it can't be resolved.
 */
@Suppress("DEPRECATION")
class ChannelFetchTask(
    private val host: String?,
    private val ipv4Only: Boolean,
    private val callback: Callback
) : AsyncTask<String, Void, String>() {

    fun interface Callback {
        fun onResult(url: String?)
    }

    /**
     * Any params passed to execute are ignored; the host comes from the constructor.
     */
    override fun doInBackground(vararg params: String?): String {
        return try {
            val addresses = InetAddress.getAllByName(host)
            // For example, a host with only IPv6 addresses yields null here when ipv4Only is true,
            // and therefore an empty string.
            val chosen = if (ipv4Only) addresses.firstOrNull { it is Inet4Address } else addresses.firstOrNull()
            chosen?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    override fun onPostExecute(result: String?) {
        callback.onResult(result)
    }
}
