package unnamed;

/**
 * Receives notifications from an {@link Observable}.
 * @param <T> - the expected type of item.
 */
public interface Observer<T> {

    /**
     * Called once the observer subscribes.
     * @param d - handle of the subscription.
     */
    void onSubscribe(Disposable d);

    /**
     * Called with the next value.
     * @param value - value of given type.
     */
    void onNext(T value);

    /**
     * Called on error.
     * @param e - value of given type.
     */
    void onError(T e);
}
