/*
 * Lazily creates one process-wide instance that owns a fixed-size pool. Light background tasks are
 * queued on that pool rather than each getting its own thread.
 */
package com.lorrovia.sdk.android.common.threadPoolExecutor;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's thread pools; light background work (such as pinging data centers) shares one pool
 * sized to the device's cores.
 */
public final class DefaultExecutorSupplier {
    private static DefaultExecutorSupplier sInstance;
    private final ThreadPoolExecutor lightWeightBackgroundTasks;

    private DefaultExecutorSupplier() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Core and maximum are both twice the core count, for example 8 threads on 4 cores.
        // Because the queue is unbounded, extra tasks wait instead of being rejected, and core
        // threads stay alive when idle.
        lightWeightBackgroundTasks = new ThreadPoolExecutor(cores * 2, cores * 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), task -> {
            Thread thread = new Thread(task, "atom-light-task");
            // Daemon threads do not keep the process from exiting.
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized DefaultExecutorSupplier getInstance() {
        if (sInstance == null) sInstance = new DefaultExecutorSupplier();
        return sInstance;
    }

    public AbstractExecutorService forLightWeightBackgroundTasks() {
        return lightWeightBackgroundTasks;
    }
}
