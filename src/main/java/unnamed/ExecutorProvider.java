/*
 * Supplies an Executor from ExecutorModule through one shared provider instance, passing the
 * module's result through NullChecks.checkNotNull with a message for a null result.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements ValueProvider2<Executor> {
  public static ExecutorProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static Executor provideExecutor() {
    return NullChecks.checkNotNull(ExecutorModule.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override 
  public Executor get() {
    return provideExecutor();
  }

  /**
   * Holds the instance that getInstance returns; it is created when this holder class is first
   * initialized.
   */
  public static final class InstanceHolder {
    public static final ExecutorProvider INSTANCE = new ExecutorProvider();

    public static ExecutorProvider getInstance() {
      return INSTANCE;
    }
  }
}
