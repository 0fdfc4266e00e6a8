package unnamed;

/**
 * Abstract operator which has the upstream observable to which it is attached.
 * @param <T> - observable type to be transformed.
 * @param <U> - destination type after transformation.
 */
public abstract class UpstreamOperator<T, U> extends Observable<U> {

    /**
     * Source this operator reads from, fixed when the operator is constructed.
     */
    public final ObservableSource<T> upstream;

    public UpstreamOperator(ObservableSource<T> upstream) {
        this.upstream = upstream;
    }
    
}
