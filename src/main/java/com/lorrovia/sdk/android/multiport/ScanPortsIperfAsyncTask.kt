package com.lorrovia.sdk.android.multiport

import android.os.AsyncTask
import com.lorrovia.sdk.android.common.Common
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScanPortsIperfAsyncTask(private val delegate: HostAsyncResponse) :
    AsyncTask<Any, Void, Void>() {

    var executor: ExecutorService? = null

    val executorService: ExecutorService?
        get() = executor

    override fun doInBackground(vararg params: Any): Void? {
        val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
        val THREAD_LIMIT = NUMBER_OF_CORES * 4

        // Expects the host String, then an ArrayList<Int> of ports.
        val host = params[0] as String
        val ports = params[1] as ArrayList<Int>

        executor = Executors.newFixedThreadPool(THREAD_LIMIT)

        // One runnable per chunk of THREAD_LIMIT ports: 4 cores give 16 threads, and 40 ports
        // become chunks of 16, 16 and 8.
        val chunkedServerList = ports.chunked(THREAD_LIMIT)
        Common.printTestLog("Chunks: $chunkedServerList")
        chunkedServerList.forEach { serversInChunk ->
            try {
                executor?.execute(
                    ScanPortsIperfRunnable(
                        host = host,
                        portList = serversInChunk,
                        delegate = delegate
                    )
                )
            } catch (ex: Exception) {

            }
        }

        // Returns once the chunks are queued; the scans themselves still run on executor.
        return null
    }
}
