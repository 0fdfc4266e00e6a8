/*
 * Each scan runs off the calling thread and reports through HostAsyncResponse. A range scan uses a
 * new single-thread executor kept in a field, and the iperf scan uses an async task whose own
 * executor is what stopIperfExecution shuts down.
 */
package com.lorrovia.sdk.android.multiport;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans the ports of one host: a range (TCP or UDP) for multiport dialing, or a list for the iperf
 * speed test. Each scan can be stopped.
 */
public class Host {
    private ExecutorService executor;
    private ScanPortsIperfAsyncTask iperfTask;

    @SuppressWarnings("deprecation")
    public void scanPorts(String ip, int startPort, int stopPort, boolean isUdp, HostAsyncResponse delegate) {
        // A new executor each call replaces the field, so stopExecution reaches only the most
        // recent range scan.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            new ScanPortsRunnable(ip, startPort, stopPort, isUdp, delegate).run();
            // Called after run returns normally, whatever ports opened, so true means the scan
            // ended, not that any port answered.
            delegate.processFinish(true);
        });
        // shutdown only refuses new tasks; the queued scan still runs, and the thread ends after
        // it.
        executor.shutdown();
    }

    public void stopExecution(boolean mayInterrupt) {
        if (executor != null) {
            // shutdownNow interrupts the running scan, which stops only if the runnable checks for
            // interruption.
            if (mayInterrupt) executor.shutdownNow();
            else executor.shutdown();
        }
    }

    @SuppressWarnings("deprecation")
    public void scanPortsIperf(String host, ArrayList<Integer> ports, HostAsyncResponse delegate) {
        iperfTask = new ScanPortsIperfAsyncTask(delegate);
        iperfTask.execute(host, ports);
    }

    public void stopIperfExecution(boolean mayInterrupt) {
        // Does nothing before scanPortsIperf has been called or while the task has no executor.
        if (iperfTask != null && iperfTask.getExecutorService() != null) {
            if (mayInterrupt) iperfTask.getExecutorService().shutdownNow();
            else iperfTask.getExecutorService().shutdown();
        }
    }
}
