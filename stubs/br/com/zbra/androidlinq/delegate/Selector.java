// Stand-in for android-linq's Selector delegate (orderBy key).
package br.com.zbra.androidlinq.delegate;

public interface Selector<T, R> {
    R select(T value);
}
