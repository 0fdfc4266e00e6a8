// Stand-in for the gomobile runtime's go.Seq (native libgojni): reference counting of objects shared with Go.
// With no Go side, there is nothing to count references for.
package go;

public class Seq {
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
    }
}
