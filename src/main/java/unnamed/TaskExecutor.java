package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK start-up work off the calling thread, one task after another.
 */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
