/*
 * The static block loads Seq before running the native _init, so calling the empty touch() forces
 * both to happen. proxyerror is an Exception that holds a Go error reference and gets its message
 * from the native error().
 */
package go;

public abstract class Universe {

	static {
		Seq.touch();
		_init();
	}

	public static void touch() {}

	private static native void _init();

	private Universe() {} // uninstantiable

	// proxyerror is a proxy talking to a Go error.
	public static final class proxyerror extends Exception implements Seq.Proxy, error {
		private final Seq.Ref ref;

		@Override
		public final int incRefnum() {
			// Seq.incGoRef is called on the refnum before it is returned, so every call bumps the
			// count on the Go side.
			int refnum = ref.refnum;
			Seq.incGoRef(refnum);
			return refnum;
		}

		public proxyerror(Seq.Ref ref) {
			this.ref = ref;
		}

		@Override
		public native String error();

		@Override
		public String getMessage() { return error(); }
	}
}
