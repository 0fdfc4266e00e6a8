// Stand-in for ics-openvpn's IOpenVPNServiceInternal AIDL interface (binder to the OpenVPN service).
package de.blinkt.openvpn.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal extends IInterface {
    boolean protect(int fd) throws RemoteException;

    void userPause(boolean b) throws RemoteException;

    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IOpenVPNServiceInternal {
        public static final String DESCRIPTOR = "de.blinkt.openvpn.core.IOpenVPNServiceInternal";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNServiceInternal asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Where generated AIDL code wraps a remote binder in a proxy, this stub returns null
            // for it.
            return iin instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
