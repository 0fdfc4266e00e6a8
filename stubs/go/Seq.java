// Stand-in for the gomobile runtime's go.Seq (native libgojni): reference counting of objects shared with Go.
// With no Go side, references are only counted.
package go;

import java.util.concurrent.ConcurrentHashMap;

public class Seq {
    private static final ConcurrentHashMap<Integer, Integer> goRefs = new ConcurrentHashMap<>();

    public interface Proxy {
        int incRefnum();
    }

    public static final class Ref {
        public final int refnum;

        public Ref(int refnum) {
            this.refnum = refnum;
        }
    }

    public static void touch() {
    }

    public static void incGoRef(int refnum) {
        goRefs.merge(refnum, 1, Integer::sum);
    }
}
