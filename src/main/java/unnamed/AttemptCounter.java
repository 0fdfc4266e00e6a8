/*
 * Counts successes and failures in two atomic counters, so concurrent callers never lose an
 * increment; resetFailures zeroes only failures, leaving successes untouched.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class AttemptCounter {
  public final AtomicInteger successCount = new AtomicInteger();
  public final AtomicInteger failureCount = new AtomicInteger();

  public void recordFailure() {
    failureCount.getAndIncrement();
  }

  public void recordSuccess() {
    successCount.getAndIncrement();
  }

  public void resetFailures() {
    failureCount.set(0);
  }
}
