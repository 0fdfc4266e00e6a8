/*
 * Process-wide singleton stopwatch driven by a main-thread Runnable that reposts itself. start
 * anchors startedAt so the count includes time already connected. stop removes the pending tick.
 * reset re-anchors the count and drops the listener but leaves the loop running.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.Locale

/**
 * Counts the time the VPN has been connected. Once a second, on the main thread, it hands the
 * tick listener the elapsed time as "HH:MM:SS".
 */
class ConnectionTimer private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var startedAt = 0L
    private var onTick: ((String) -> Unit)? = null
    private val tick = object : Runnable {
        override fun run() {
            // Whole seconds, truncated. For example, 3725 s gives 3725/3600 = 1, 3725/60%60 = 2
            // and 3725%60 = 5, shown as "01:02:05". Hours do not wrap, so 100 h shows as
            // "100:00:00".
            val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000
            onTick?.invoke(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
            handler.postDelayed(this, 1000)
        }
    }

    fun setOnTickListener(listener: (String) -> Unit) {
        onTick = listener
    }

    /**
     * Starts counting from elapsedMillis, the time already connected.
     */
    fun start(elapsedMillis: Long) {
        // Removing the pending tick first stops a second start from running two loops at double
        // rate.
        handler.removeCallbacks(tick)
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        startedAt = SystemClock.elapsedRealtime() - elapsedMillis
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    fun reset() {
        startedAt = SystemClock.elapsedRealtime()
        onTick = null
    }

    companion object {
        private val timer = ConnectionTimer()

        @JvmStatic
        fun getInstance(): ConnectionTimer = timer
    }
}
