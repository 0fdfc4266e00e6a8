/*
 * Defines a Binder interface for a custom-tabs service together with both ends of its transport.
 * Stub receives Parcels in onTransact, reads the arguments and calls the matching abstract method.
 * Proxy writes the same arguments into a Parcel and sends them through an IBinder. The two sides
 * stay compatible only while they agree on DESCRIPTOR, on each TRANSACTION_ code and on the exact
 * order of every write and read. A nullable Uri or Bundle travels as an int flag (1 present, 0
 * absent) followed by the object. asInterface returns the local Stub when the binder lives in this
 * process and a Proxy otherwise.
 */
package unnamed;

import java.util.List;

public interface ICustomTabsService extends android.os.IInterface {
    /**
     * Each method maps to one TRANSACTION_ code in Stub, and a remote call throws RemoteException
     * when the Binder transaction itself fails.
     */
    boolean setSessionExtras(unnamed.ICustomTabsCallback callee, android.os.Bundle bundle) throws android.os.RemoteException;

    boolean prepareUrl(unnamed.ICustomTabsCallback callee, android.net.Uri url, android.os.Bundle bundle) throws android.os.RemoteException;

    /**
     * Returns a raw int that travels back unchanged rather than being folded into a boolean.
     */
    int requestRelationship(unnamed.ICustomTabsCallback callee, String str, android.os.Bundle bundle) throws android.os.RemoteException;

    boolean warmUp(long sizeBytes) throws android.os.RemoteException;

    boolean notifyNavigationEvent(unnamed.ICustomTabsCallback callee, android.net.Uri uri, int navigationEvent, android.os.Bundle bundle) throws android.os.RemoteException;

    boolean verifyOrigin(unnamed.ICustomTabsCallback callee, android.net.Uri origin) throws android.os.RemoteException;

    boolean prefetchUrl(unnamed.ICustomTabsCallback callee, android.net.Uri url, android.os.Bundle bundle, List<android.os.Bundle> some) throws android.os.RemoteException;

    boolean newSession(unnamed.ICustomTabsCallback callee) throws android.os.RemoteException;

    /**
     * sendCommand and warmUp are the only methods without a callback argument. sendCommand is also
     * the only method that returns an object, and that object may be null.
     */
    android.os.Bundle sendCommand(String name, android.os.Bundle bundle) throws android.os.RemoteException;

    boolean updateSessionState(unnamed.ICustomTabsCallback callee, android.os.Bundle bundle) throws android.os.RemoteException;

    boolean notifyEvent(unnamed.ICustomTabsCallback callee, int code, android.net.Uri url, android.os.Bundle bundle) throws android.os.RemoteException;

    /**
     * Server side: a concrete service extends this class and implements the interface methods, and
     * onTransact calls them for each incoming transaction.
     */
    abstract class Stub extends android.os.Binder implements unnamed.ICustomTabsService {
        /**
         * Every Proxy call writes this first as the interface token, and enforceInterface checks
         * it before any argument is read. It is also the reply to the descriptor query. Changing
         * it breaks compatibility with every peer.
         */
        private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
        /**
         * Transaction codes run from 2 to 12. The numbers are part of the wire contract, and Stub
         * and Proxy both read these constants, so they must not diverge.
         */
        static final int TRANSACTION_newSession = 3;
        static final int TRANSACTION_notifyEvent = 9;
        static final int TRANSACTION_notifyNavigationEvent = 12;
        static final int TRANSACTION_prefetchUrl = 4;
        static final int TRANSACTION_prepareUrl = 11;
        static final int TRANSACTION_requestRelationship = 8;
        static final int TRANSACTION_sendCommand = 5;
        static final int TRANSACTION_setSessionExtras = 6;
        static final int TRANSACTION_updateSessionState = 10;
        static final int TRANSACTION_verifyOrigin = 7;
        static final int TRANSACTION_warmUp = 2;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface returns the object itself
         * and in-process callers skip Parcel marshalling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static unnamed.ICustomTabsService asInterface(android.os.IBinder objBinder) {
            // A null binder, such as a null callback written by a Proxy, maps back to null.
            if (objBinder == null) {
                return null;
            }
            // If the object found under the descriptor implements this interface, it is returned
            // directly. A binder from another process, or one whose local object is some other
            // type, is wrapped in a new Proxy on each call.
            android.os.IInterface queryLocalInterface = objBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof unnamed.ICustomTabsService)) {
                return new Proxy(objBinder);
            }
            return (unnamed.ICustomTabsService) queryLocalInterface;
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is its own binder, whereas Proxy.asBinder returns the remote handle.
            return this;
        }

        public static unnamed.ICustomTabsService getDefaultImpl() {
            // Stays null until something assigns Proxy.sDefaultImpl. The Proxy methods consult it
            // only when transact returns false.
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Answers the descriptor query by writing DESCRIPTOR, without first calling
            // enforceInterface.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // uri and bundle start null and are shared by all the cases. A case sets one only when
            // the sender wrote a non-zero presence flag, so an absent value arrives as null.
            android.net.Uri uri = null;
            android.os.Bundle bundle = null;
            boolean _arg0;
            switch (code) {
                case TRANSACTION_warmUp /*2*/:
                    // Reads the token the Proxy wrote first and checks it against DESCRIPTOR. A
                    // mismatch throws before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = warmUp(data.readLong());
                    // The status must come before the result, because the Proxy calls
                    // readException before readInt. Swapping the two writes would make the Proxy
                    // read the result as a status.
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and the Proxy treats any non-zero value as
                    // true.
                    reply.writeInt(_arg0 ? 1 : 0);
                    return true;
                case TRANSACTION_newSession /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a strong binder and is turned back into an
                    // interface: the local object if it lives in this process, otherwise a Proxy.
                    _arg0 = newSession(unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_arg0 ? 1 : 0);
                    return true;
                case TRANSACTION_prefetchUrl /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The read order matches Proxy.prefetchUrl: callback binder, flagged Uri,
                    // flagged Bundle, then the typed Bundle list.
                    unnamed.ICustomTabsCallback _arg02 = unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        uri = (android.net.Uri) android.net.Uri.CREATOR.createFromParcel(data);
                    }
                    if (data.readInt() != 0) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    // The list is read inside the call's argument list, after uri and bundle,
                    // which keeps the read order the writer used. createTypedArrayList reads
                    // exactly what writeTypedList wrote.
                    boolean _result = prefetchUrl(_arg02, uri, bundle, data.createTypedArrayList(android.os.Bundle.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_sendCommand /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    // sendCommand has no callback, so the name string comes first, followed by the
                    // flagged Bundle.
                    String _arg03 = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    android.os.Bundle _result2 = sendCommand(_arg03, bundle);
                    reply.writeNoException();
                    // The returned Bundle gets its own presence flag. A null result is sent as 0,
                    // and the Proxy then returns null.
                    if (_result2 != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // Bundle as a return value.
                        _result2.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_setSessionExtras /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    unnamed.ICustomTabsCallback _arg04 = unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    _arg0 = setSessionExtras(_arg04, bundle);
                    reply.writeNoException();
                    reply.writeInt(_arg0 ? 1 : 0);
                    return true;
                case TRANSACTION_verifyOrigin /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    unnamed.ICustomTabsCallback _arg05 = unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        uri = (android.net.Uri) android.net.Uri.CREATOR.createFromParcel(data);
                    }
                    boolean _result3 = verifyOrigin(_arg05, uri);
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case TRANSACTION_requestRelationship /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    unnamed.ICustomTabsCallback _arg06 = unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    // The relationship string sits between the callback binder and the Bundle
                    // flag, where Proxy.requestRelationship writes it.
                    String _arg1 = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    int _result4 = requestRelationship(_arg06, _arg1, bundle);
                    reply.writeNoException();
                    // The int result is written unchanged, not as a presence flag.
                    reply.writeInt(_result4);
                    return true;
                case TRANSACTION_notifyEvent /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    unnamed.ICustomTabsCallback _arg07 = unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    // In notifyEvent the int code is read before the Uri flag.
                    int _arg12 = data.readInt();
                    if (data.readInt() != 0) {
                        uri = (android.net.Uri) android.net.Uri.CREATOR.createFromParcel(data);
                    }
                    if (data.readInt() != 0) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    boolean _result5 = notifyEvent(_arg07, _arg12, uri, bundle);
                    reply.writeNoException();
                    reply.writeInt(_result5 ? 1 : 0);
                    return true;
                case TRANSACTION_updateSessionState /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    unnamed.ICustomTabsCallback _arg08 = unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    _arg0 = updateSessionState(_arg08, bundle);
                    reply.writeNoException();
                    reply.writeInt(_arg0 ? 1 : 0);
                    return true;
                case TRANSACTION_prepareUrl /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    unnamed.ICustomTabsCallback _arg09 = unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        uri = (android.net.Uri) android.net.Uri.CREATOR.createFromParcel(data);
                    }
                    if (data.readInt() != 0) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    _arg0 = prepareUrl(_arg09, uri, bundle);
                    reply.writeNoException();
                    reply.writeInt(_arg0 ? 1 : 0);
                    return true;
                case TRANSACTION_notifyNavigationEvent /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    unnamed.ICustomTabsCallback _arg010 = unnamed.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    // In notifyNavigationEvent the order is reversed: the flagged Uri comes before
                    // the int event, so this case cannot reuse the notifyEvent reads.
                    android.net.Uri _arg13 = data.readInt() != 0 ? (android.net.Uri) android.net.Uri.CREATOR.createFromParcel(data) : null;
                    int _arg2 = data.readInt();
                    if (data.readInt() != 0) {
                        bundle = (android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    _arg0 = notifyNavigationEvent(_arg010, _arg13, _arg2, bundle);
                    reply.writeNoException();
                    reply.writeInt(_arg0 ? 1 : 0);
                    return true;
                default:
                    // Unrecognised codes, including 1, go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side. Each method obtains two Parcels, writes the token and then the arguments,
         * and sends the call synchronously with flags 0. It then reads the status and the result,
         * and recycles both Parcels in finally, so they return to the pool even when an exception
         * escapes.
         */
        public static class Proxy implements ICustomTabsService {

            /**
             * Static, so every Proxy shares it. It is used only when transact reports the call as
             * unhandled, in which case the call goes to this object instead of the reply being
             * read.
             */
            public static ICustomTabsService sDefaultImpl;
            /**
             * The service's Binder handle: every call goes through it, and asBinder returns it.
             */
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public boolean warmUp(long flags) throws android.os.RemoteException {
                // Starts false and becomes true only when the reply int is non-zero.
                boolean _result = false;
                // Both Parcels come from the pool, and the finally block recycles the reply first,
                // then the data.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The long is the only argument, and the Stub reads it with readLong.
                    _data.writeLong(flags);
                    // The reply is read when transact returns true, or when no default
                    // implementation is set. The call is forwarded only when transact returns
                    // false and sDefaultImpl is set.
                    if (this.mRemote.transact(Stub.TRANSACTION_warmUp, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows any exception the service wrote into the reply. Otherwise it
                        // consumes the status written by writeNoException, so the next read is the
                        // result.
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    boolean warmUp = Stub.getDefaultImpl().warmUp(flags);
                    return warmUp;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote handle, so passing this proxy where a binder is expected
                // sends the service's own binder.
                return this.mRemote;
            }

            @Override
            public boolean newSession(unnamed.ICustomTabsCallback callee) throws android.os.RemoteException {
                boolean _result = false;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is written as a null binder, and Stub.asInterface turns it
                    // back into null.
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_newSession, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    boolean newSession = Stub.getDefaultImpl().newSession(callee);
                    return newSession;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateSessionState(unnamed.ICustomTabsCallback callee, android.os.Bundle bundle) throws android.os.RemoteException {
                // Here the result starts true and is cleared on 0, which gives the same outcome as
                // the other boolean methods.
                boolean _result = true;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    // Writes the presence flag and then the Bundle contents. writeToParcel flag 0
                    // marks an argument rather than a return value.
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_updateSessionState, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        return _result;
                    }
                    boolean updateSessionState = Stub.getDefaultImpl().updateSessionState(callee, bundle);
                    return updateSessionState;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean prefetchUrl(unnamed.ICustomTabsCallback callee, android.net.Uri url, android.os.Bundle bundle, List<android.os.Bundle> some) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Write order is callback, flagged url, flagged bundle, then the list,
                    // matching the Stub's reads exactly.
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    if (url != null) {
                        _data.writeInt(1);
                        url.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // writeTypedList writes a count followed by each Bundle. A null list is
                    // written as -1, which createTypedArrayList reads back as null.
                    _data.writeTypedList(some);
                    if (this.mRemote.transact(Stub.TRANSACTION_prefetchUrl, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Any non-zero int means true.
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().prefetchUrl(callee, url, bundle, some);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.os.Bundle sendCommand(String name, android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The name string is written first because sendCommand has no callback to lead
                    // with.
                    _data.writeString(name);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_sendCommand, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The reply carries its own presence flag: non-zero means a Bundle
                        // follows, and zero yields null.
                        return _reply.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(_reply) : null;
                    }
                    // A forwarded result comes straight from the default implementation, with no
                    // Parcel involved.
                    return Stub.getDefaultImpl().sendCommand(name, bundle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setSessionExtras(unnamed.ICustomTabsCallback callee, android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Uses the same layout as updateSessionState (callback, then flagged bundle)
                    // and differs only in the transaction code.
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_setSessionExtras, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().setSessionExtras(callee, bundle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean verifyOrigin(unnamed.ICustomTabsCallback callee, android.net.Uri origin) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sends only the callback and the flagged origin.
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    if (origin != null) {
                        _data.writeInt(1);
                        origin.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_verifyOrigin, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().verifyOrigin(callee, origin);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int requestRelationship(unnamed.ICustomTabsCallback callee, String str, android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    // Written between the callback and the bundle, which is where the Stub reads
                    // it.
                    _data.writeString(str);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_requestRelationship, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Returns the int as read, with no conversion to boolean.
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().requestRelationship(callee, str, bundle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean notifyEvent(unnamed.ICustomTabsCallback callee, int code, android.net.Uri url, android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    // The event code comes before the Uri flag here, the opposite of
                    // notifyNavigationEvent.
                    _data.writeInt(code);
                    if (url != null) {
                        _data.writeInt(1);
                        url.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_notifyEvent, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().notifyEvent(callee, code, url, bundle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean prepareUrl(unnamed.ICustomTabsCallback callee, android.net.Uri url, android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    // Same layout as prefetchUrl (callback, flagged url, flagged bundle) but
                    // without the trailing list.
                    if (url != null) {
                        _data.writeInt(1);
                        url.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_prepareUrl, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().prepareUrl(callee, url, bundle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean notifyNavigationEvent(unnamed.ICustomTabsCallback callee, android.net.Uri uri, int navigationEvent, android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callee != null ? callee.asBinder() : null);
                    if (uri != null) {
                        _data.writeInt(1);
                        uri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The event is written after the Uri, the opposite of notifyEvent.
                    _data.writeInt(navigationEvent);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_notifyNavigationEvent, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    // When forwarding, the arguments pass unchanged to sDefaultImpl, and the
                    // Parcels filled above are just recycled.
                    return Stub.getDefaultImpl().notifyNavigationEvent(callee, uri, navigationEvent, bundle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
