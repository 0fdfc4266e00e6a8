// Stand-in for ics-openvpn's IServiceStatus AIDL interface (bound from OpenVPNStatusService).
package de.blinkt.openvpn.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IServiceStatus extends IInterface {
    ParcelFileDescriptor registerStatusCallback(IStatusCallbacks cb) throws RemoteException;

    void unregisterStatusCallback(IStatusCallbacks cb) throws RemoteException;

    String getLastConnectedVPN() throws RemoteException;

    /**
     * Generated AIDL stubs override onTransact to run calls arriving from another process; this
     * one does not.
     */
    abstract class Stub extends android.os.Binder implements IServiceStatus {
        public static final String DESCRIPTOR = "de.blinkt.openvpn.core.IServiceStatus";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceStatus asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceStatus) return (IServiceStatus) iin;
            // the binder of the OpenVPN process: in this one process it is its own proxy
            return obj instanceof IServiceStatus ? (IServiceStatus) obj : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
