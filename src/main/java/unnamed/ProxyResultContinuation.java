/*
 * Lets Java code take a suspend call's outcome: a subclass supplies resumeWith, and the context is
 * always empty, so no dispatcher decides which thread resumes it.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Receives the result of one of the proxy manager's suspend calls made from Java.
 */
public abstract class ProxyResultContinuation<T> implements Continuation<T> {
    @NotNull
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
