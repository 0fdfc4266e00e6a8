/*
 * Callbacks for a ping run: onResult receives a possibly null result, and onFinish receives the
 * final stats.
 */
package unnamed

import com.soltebex.ping.model.PingResult
import com.soltebex.ping.model.UtbPingsStats

interface PingListener {
    fun onResult(result: PingResult?)
    fun onFinish(stats: UtbPingsStats)
}
