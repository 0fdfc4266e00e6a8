/*
 * Holds one value fixed at construction and returns it from every call.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ValueCallable<T> extends Observable<T> implements Callable {
  public final T value;

  public ValueCallable(T value) {
    this.value = value;
  }

  @Override public T call() {
    return value;
  }
}
