package unnamed;

/**
 * Runs tasks right away or after a delay.
 */
public interface Scheduler {

    /**
     * Runs the given task.
     * @param runnable - action to be invoked.
     */
    void execute(Runnable runnable);

    /**
     * Runs the given task after a delay.
     * @param delayMillis - delay to wait.
     * @param runnable - action to be invoked after the delay has passed.
     */
    void schedule(long delayMillis, Runnable runnable);
}
