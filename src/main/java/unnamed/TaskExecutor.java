/*
 * Wraps one static executor behind a static execute method; the class cannot be instantiated.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK start-up work off the calling thread, one task after another.
 */
public final class TaskExecutor {
    /**
     * Daemon threads do not keep the process alive; if a task throws, the executor makes a
     * replacement thread through this factory.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "atom-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
