/*
 * Measures connection speed with an iperf3 client after a session is set up, then stores the
 * result and reports it to analytics. performIperfTest starts a coroutine that waits and then
 * calls validateIperfTest, which checks the session and client settings, resolves the client IP
 * and passes it to iperfTest. iperfTest scans a shuffled port range through Host and runs the
 * iperf client, on a new thread, against the first port reported open, writing JSON output to a
 * cache file. iperfResult reads that file and, only if the session id has not changed, stores
 * speed, server address and port on the connection details and fires the speed event.
 */
package com.lorrovia.sdk.android

import android.text.TextUtils
import com.lorrovia.sdk.android.ConnectionDetails.getConnectionDetails
import com.lorrovia.sdk.android.MPAnalyticsManager.trackVpnConnectedSpeedEvent
import com.lorrovia.sdk.android.common.Common.getCurrentTime
import com.lorrovia.sdk.android.common.Common.getTimesDifferenceInDouble
import com.lorrovia.sdk.android.common.Common.printTestLog
import com.lorrovia.sdk.android.multiport.Host
import com.lorrovia.sdk.android.multiport.HostAsyncResponse
import iperfwrapper.Iperf3
import iperfwrapper.IperfException
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetAddress.getByName
import java.net.UnknownHostException
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import unnamed.FileUtil
import iperfwrapper.IperfContext

class IperfTest(private val atomManager: AtomManager) {

    /**
     * Holds the native test created on the client thread so the finally block there can free it
     * and reset it to null.
     */
    private var iperf3: Iperf3? = null

    fun performIperfTest() {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                printTestLog("Performing Iperf test")
                // Read before the delay so validateIperfTest can tell whether the session changed
                // during the 8000 ms wait.
                val sessionId: String = ConnectionDetails.getConnectionDetails().sessionId
                delay(8000)
                validateIperfTest(sessionId)
            }
        }catch (ex : Exception) {}

    }

    private suspend fun validateIperfTest(sessionId: String) {
        // Taken before the DNS lookup and port scan, so the time reported in iperfResult includes
        // both.
        val currentTime = getCurrentTime(Calendar.getInstance())
        // A disconnect and reconnect during the delay gives a different session id, and the test
        // is dropped.
        if (TextUtils.isEmpty(sessionId) || sessionId != ConnectionDetails.getConnectionDetails().sessionId) return
        if (TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().iperfClientIp)) {
            printTestLog("iPerf Client IP is empty")
            return
        }
        if (!ConnectionDetails.getConnectionDetails().isIperfClientStatus) {
            printTestLog("iPerf Client status is not active")
            return
        }
        // The same fixed file is used on every run; deleting it first keeps an older result from
        // being read back as this run's.
        val jsonPath = atomManager.context.getCacheDir().toString() + "/iperf_result.txt"
        try {
            val jsonFile = File(jsonPath)
            jsonFile.delete()
        } catch (e: Exception) {
        }
        try {
            withContext(Dispatchers.IO) {
                // If the client IP cannot be resolved, the UnknownHostException is caught below
                // and no test runs.
                val address = getByName(ConnectionDetails.getConnectionDetails().iperfClientIp)
                printTestLog("Host name iperf " + address.hostName)
                printTestLog("Host Address iperf " + address.hostAddress)
                iperfTest(jsonPath, address, currentTime, sessionId)
            }
        } catch (e: UnknownHostException) {
        }
    }

    private suspend fun iperfTest(
        path: String,
        address: InetAddress,
        iperfTestStartTime: String,
        sessionIdWhenIperfStarts: String
    ) {
        val portList = ArrayList<Int>()
        val host = Host()
        val iperfPortRange = getConnectionDetails().iperfPortRange
        // The range is expected as "min:max"; for example, "5201:5203" yields ports 5201, 5202 and
        // 5203 in shuffled order. Without a colon, ports[1] throws, the outer catch swallows it
        // and no scan happens. If min is greater than max, the range is empty.
        val ports = iperfPortRange.split(":").toTypedArray()
        try {
            val min = ports[0].toInt()
            val max = ports[1].toInt()
            printTestLog("Port Ranges Iperf: " + ports[0].toInt() + " : " + ports[1].toInt())
            val range = ArrayList<Int>()
            for (i in min..max) range.add(i)
            range.shuffle()
            printTestLog("Port Ranges Shuffle: $range")
            host.scanPortsIperf(address.hostAddress, range, object : HostAsyncResponse {
                override fun processFinish(output: Boolean) {
                    printTestLog("processFinish ${output}")
                }

                override fun onSinglePortFail() {
                    // Logs single-port failures only while no open port has been found.
                    if (portList.size >= 1) return
                    printTestLog("onSinglePortFail")
                }

                override fun onPortOpenSuccess(port: Int) {
                    printTestLog("Port Number: $port")
                    portList.add(port)
                    // Only the first open port starts a test. Later successes still append to
                    // portList but skip this branch, and stopIperfExecution asks Host to end the
                    // scan.
                    if (portList.size == 1) {
                        printTestLog("Host Address Iperf: ${address.hostAddress}")
                        printTestLog("Port number Iperf: $port")
                        host.stopIperfExecution(true)
                        // iperfResult is launched only after runClient returns, so the log file is
                        // read once the client has finished with it.
                        object : Thread() {
                            override fun run() {
                                try {
                                    try {
                                        // The instance is kept in the field so the finally block
                                        // can call freeTest() on it even when a later step throws.
                                        iperf3 = Iperf3().newTest()
                                        // Role 'c' runs as a client, and reverse mode makes the
                                        // server send while this device receives, so the figure is
                                        // download speed. With jsonOutput and logFile set, the
                                        // JSON report goes to path, which iperfResult parses.
                                        iperf3!!.defaults()
                                            .context(IperfContext(atomManager.context))
                                            .role('c').serverHostname(address.hostAddress)
                                            .serverPort(port).duration(5).connectTimeout(30)
                                            .jsonOutput(true).logFile(path)
                                            .reverse(true).runClient()

                                        CoroutineScope(Dispatchers.IO).launch {
                                            iperfResult(
                                                path, sessionIdWhenIperfStarts, iperfTestStartTime,
                                                address, port
                                            )
                                        }
                                    } catch (te: IperfException) {
                                        te.printStackTrace()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                } finally {
                                    // Runs whether runClient succeeded or threw, so the native
                                    // test is freed in both cases.
                                    if (iperf3 != null) {
                                        iperf3!!.freeTest()
                                        iperf3 = null
                                    }
                                }
                            }
                        }.start()
                    }
                }

                override fun onPortOpenFail(port: Int, ex: Exception) {
                    printTestLog("onPortOpenFail $port")
                }

                override fun onPortOpenFail(port: Int) {
                    printTestLog("onPortOpenFail $port")
                }
            })
        } catch (e: Exception) {
        }
    }

    private suspend fun iperfResult(
        path: String,
        sessionId: String,
        iperfTestStartTime: String,
        address: InetAddress,
        onPort: Int
    ) {
        try {
            withContext(Dispatchers.IO) {
                val res = FileUtil.readText(path)
                // An empty file means no report, so nothing is stored or tracked.
                if (res.isEmpty()) return@withContext
                val jsonRead = JSONObject(res)

                // Takes end.sum_received.bits_per_second as a string, so it is stored as written
                // in the report; a missing key throws JSONException.
                val bps = jsonRead.getJSONObject("end").getJSONObject("sum_received")
                    .getString("bits_per_second")
                printTestLog("Iperf Speed bits/sec: $bps")
                // Checks the session a second time, because the scan and the 5-second test can
                // outlast a session change.
                if (!TextUtils.isEmpty(sessionId) && sessionId == getConnectionDetails().sessionId) {
                    // Elapsed time between the start time captured in validateIperfTest and now.
                    val timeTakenToGetConnectionSpeedResponse = getTimesDifferenceInDouble(
                        iperfTestStartTime, getCurrentTime(
                            Calendar.getInstance()
                        )
                    )
                    AtomManager.getInstance()?.setTimeTakenToGetConnectionSpeedResponse(
                        timeTakenToGetConnectionSpeedResponse
                    )
                    printTestLog("Iperf Total time taken to get Connection Speed Response: " + timeTakenToGetConnectionSpeedResponse)
                    getConnectionDetails().iperfConnectionSpeed = bps
                    getConnectionDetails().iperfConnectionServerAddress =
                        address.hostAddress
                    getConnectionDetails().iperfConnectionPort = onPort
                    printTestLog("AnalyticsVPNConnectedSpeed event")
                    // Sends the connection details after they are updated, so the event carries
                    // the new speed, address and port.
                    trackVpnConnectedSpeedEvent(
                        getConnectionDetails(),
                        atomManager.timeTaken, atomManager.vpnProperties
                    )
                }
            }
        } catch (e: IOException) {
            // Read, parse and tracking failures are only printed, and the connection details keep
            // their earlier values.
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
