// Stand-in for android-linq's Stream: the chain calls the project makes (where, firstOrNull, first, toList,
// distinct, orderBy), doing the real filtering and ordering over a list.
package br.com.zbra.androidlinq;

import br.com.zbra.androidlinq.delegate.Predicate;
import br.com.zbra.androidlinq.delegate.Selector;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;

public class Stream<T> implements Iterable<T> {
    private final List<T> items;

    Stream(List<T> items) {
        this.items = items;
    }

    public Stream<T> where(Predicate<T> predicate) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (predicate.apply(t)) out.add(t);
        return new Stream<>(out);
    }

    public Stream<T> distinct() {
        return new Stream<>(new ArrayList<>(new LinkedHashSet<>(items)));
    }

    @SuppressWarnings("unchecked")
    public <R> Stream<T> orderBy(Selector<T, R> selector) {
        List<T> out = new ArrayList<>(items);
        out.sort((a, b) -> {
            R ka = selector.select(a), kb = selector.select(b);
            if (ka == null || kb == null) return ka == null ? (kb == null ? 0 : -1) : 1;
            return ((Comparable<R>) ka).compareTo(kb);
        });
        return new Stream<>(out);
    }

    public T first() {
        if (items.isEmpty()) throw new NoSuchElementException("Stream is empty");
        return items.get(0);
    }

    public T first(Predicate<T> predicate) {
        return where(predicate).first();
    }

    public T firstOrNull(Predicate<T> predicate) {
        return where(predicate).firstOrNull();
    }

    public T firstOrNull() {
        return items.isEmpty() ? null : items.get(0);
    }

    public List<T> toList() {
        return new ArrayList<>(items);
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return items.iterator();
    }
}
