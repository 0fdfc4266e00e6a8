// Stand-in for ics-openvpn's IStatusCallbacks AIDL interface (status pushed from the OpenVPN process).
package de.blinkt.openvpn.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IStatusCallbacks extends IInterface {
    void newLogItem(LogItem item) throws RemoteException;

    void updateStateString(String state, String msg, int resid, ConnectionStatus level) throws RemoteException;

    void updateByteCount(long inBytes, long outBytes, long diffIn, long diffOut) throws RemoteException;

    void connectedVPN(String uuid) throws RemoteException;

    /**
     * Unlike a generated AIDL stub, this one has no onTransact, so calls from another process are
     * not dispatched.
     */
    abstract class Stub extends android.os.Binder implements IStatusCallbacks {
        public static final String DESCRIPTOR = "de.blinkt.openvpn.core.IStatusCallbacks";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
