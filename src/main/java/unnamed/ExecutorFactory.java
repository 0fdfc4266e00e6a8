/*
 * Provider that builds a TaskScheduler from five dependency providers. get() takes one value from
 * each provider and passes them to newInstance, which calls the TaskScheduler constructor; create
 * is a static alternative to the constructor.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ExecutorFactory implements ValueProvider2<TaskScheduler> {
    public final Provider<Executor> executorProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<TransportFactory> transportFactoryProvider;
    public final Provider<WorkScheduler> workSchedulerProvider;
    public final Provider<UiExecutor> uiExecutorProvider;

    public ExecutorFactory(Provider<Executor> executorProvider, Provider<EventStore> eventStoreProvider, Provider<TransportFactory> transportFactoryProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<UiExecutor> uiExecutorProvider) {
        this.executorProvider = executorProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.transportFactoryProvider = transportFactoryProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.uiExecutorProvider = uiExecutorProvider;
    }

    public static ExecutorFactory create(Provider<Executor> executorProvider, Provider<EventStore> eventStoreProvider, Provider<TransportFactory> transportFactoryProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<UiExecutor> uiExecutorProvider) {
        return new ExecutorFactory(executorProvider, eventStoreProvider, transportFactoryProvider, workSchedulerProvider, uiExecutorProvider);
    }

    /**
     * Usable directly when the five dependencies are already at hand, bypassing the providers.
     */
    public static TaskScheduler newInstance(Executor executor, EventStore eventStore, TransportFactory transportFactory, WorkScheduler workScheduler, UiExecutor uiExecutor) {
        return new TaskScheduler(executor, eventStore, transportFactory, workScheduler, uiExecutor);
    }

    /**
     * Calls each provider once, in the order executor, event store, transport factory, work
     * scheduler, UI executor, and returns a new TaskScheduler on every call instead of caching
     * one.
     */
    @Override
    public TaskScheduler get() {
        return newInstance(executorProvider.get(), eventStoreProvider.get(), transportFactoryProvider.get(), workSchedulerProvider.get(), uiExecutorProvider.get());
    }
}
