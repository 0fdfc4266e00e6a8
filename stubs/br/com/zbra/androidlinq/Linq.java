// Stand-in for android-linq (br.com.zbra:android-linq), which is not served: Linq.stream(...) over a collection.
package br.com.zbra.androidlinq;

import java.util.ArrayList;
import java.util.Collection;

public final class Linq {
    private Linq() {}

    public static <T> Stream<T> stream(Collection<T> source) {
        return new Stream<>(source == null ? new ArrayList<T>() : new ArrayList<>(source));
    }
}
