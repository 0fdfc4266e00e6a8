/*
 * Runs repeated ping rounds against one host on a background coroutine and reports the results to
 * a listener. start stores a PingConfiguration and launches a round of packetRequestCount pings,
 * sending each result to onResult and the round's aggregate stats to onFinish. After each round
 * the counters are reset and, if the interval is positive, the next round starts after that many
 * seconds. The counters and the latency list are shared across rounds and are cleared after each
 * round, by stop, by cancelPing and by the exception handler.
 */
package com.soltebex.ping

import com.soltebex.event.UtbPingHostType
import com.soltebex.ping.model.UtbPingsStats
import com.soltebex.util.error.PingException
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ErrorMessages
import unnamed.PingListener
import kotlinx.coroutines.Dispatchers
import unnamed.logDebug

class Ping {
   private val tag = Ping::class.java.name
   private val exceptionHandler = PingExceptionHandler(this)
   private var tools = PingTools.create()
   private val scope = CoroutineScope(Dispatchers.Default + exceptionHandler)
   private var job: Job? = null

   private var sentCount   = 0
   private var receivedCount   = 0
   private var lossCount   = 0.0
   private var minLatency  = 0.0
   private var maxLatency  = 0.0
   private var averageLatency  = 0.0
   private var latencyStdDev  = 0.0
   private val latencies = ArrayList<Double>()
   private var configuration: PingConfiguration? = null
   private var running = false
   private fun resetStats() {
      sentCount = 0
      receivedCount = 0
      lossCount = 0.0
      minLatency = 0.0
      maxLatency = 0.0
      averageLatency= 0.0
      latencyStdDev = 0.0
      latencies.clear()
   }

   /**
    * A failure inside a round clears the stats and the configuration, so no further round is
    * scheduled.
    */
   private class PingExceptionHandler(private val ping: Ping): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
      override fun handleException(context: CoroutineContext, exception: Throwable) {
         logDebug("coroutineExceptionHandler, ${exception.message}", ping.tag)
         exception.printStackTrace()
         ping.resetStats()
         ping.configuration = null
      }
   }

   @Throws(PingException::class)
   fun start(pingConfiguration: PingConfiguration, listener: PingListener?) {
      // A second start before stop is rejected with error code 10004.
      if (running) {
         throw PingException(10004, ErrorMessages.getMessage(10004))
      }
      configuration = pingConfiguration
      startPinging(listener)
      running = true
   }

   fun startPinging(listener: PingListener?) {
      job = scope.launch {
         configuration?.run {
            var packetCount = packetRequestCount
            // isActive lets a cancelled job end between pings; a packetRequestCount of zero or
            // less sends nothing and reports all-zero stats.
            while (packetCount > 0 && isActive) {
               sentCount++
               val pingResult = tools.ping(host)
               if (!pingResult?.errorInfo.isNullOrEmpty()) {
                  lossCount += 1.0
               } else {
                  receivedCount++
                  val latency = pingResult?.timeTaken?.toDouble() ?: 0.0
                  latencies.add(latency)
               }
               packetCount--
               listener?.onResult(pingResult)
            }
         }
         listener?.onFinish(computeStats())
         // Needed before the next round, because computeStats adds to latencyStdDev and rewrites
         // lossCount as a percentage, and leftover values would distort the next round's figures.
         resetStats()
         scheduleNextPing(listener)
      }
   }
   fun stop() {
      resetStats()
      configuration = null
      running = false
      job?.let {
         if (it.isActive) it.cancel()
      }
   }
   fun cancelPing() {
      resetStats()
      scope.run {
         if (isActive) {
            checkNotNull(coroutineContext[Job]) { "Scope cannot be cancelled because it does not have a job: $this" }.cancel()
         }
      }
   }
   private fun computeStats(): UtbPingsStats {
      logDebug("time taken to individual ping: $latencies", tag)
      // Converts the raw loss count to a percentage, e.g. 1 lost out of 4 sent gives 25.0.
      lossCount = if (sentCount > 0) ((lossCount / sentCount) * 100) else 0.0
      minLatency = latencies.minOrNull() ?: 0.0
      maxLatency = latencies.maxOrNull() ?: 0.0
      if (latencies.isNotEmpty()) {
         averageLatency = latencies.sum() / latencies.size
         for (latency in latencies) {
            latencyStdDev += (latency - averageLatency).pow(2)
         }
         // Population standard deviation: latencies 10 and 20 give a mean of 15, squared
         // deviations 25 + 25 = 50, 50 / 2 = 25, square root 5.0.
         latencyStdDev = sqrt(latencyStdDev / latencies.size)
      }
      val type = configuration?.hostType ?: UtbPingHostType.NONE
      return UtbPingsStats(sentCount, receivedCount, lossCount , minLatency, maxLatency, averageLatency, latencyStdDev, configuration?.host, type)
   }
   suspend fun scheduleNextPing(listener: PingListener?) {
      try {
         // Stops rescheduling once stop or cancelPing has cancelled the job.
         if (job?.isActive != true) return
         configuration?.let {
            if (it.pingRequestInterval > 0) {
               // The interval is in seconds, so 5 becomes 5000 ms; startPinging then replaces job
               // with the new round's coroutine.
               val delayMillis = it.pingRequestInterval * 1000L
               delay(delayMillis)
               startPinging(listener)
            }
         }
      } catch (e: CancellationException) {
         e.printStackTrace()
         logDebug("scheduleNextPing Cancelled. ${e.message}", tag)
         // Rethrown so the coroutine still ends as cancelled.
         throw e
      }
   }
   companion object {
      @Synchronized fun create2(): Ping {
         return Ping()
      }
   }
}
