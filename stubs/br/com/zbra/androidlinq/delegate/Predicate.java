// Stand-in for android-linq's Predicate delegate.
package br.com.zbra.androidlinq.delegate;

public interface Predicate<T> {
    boolean apply(T value);
}
