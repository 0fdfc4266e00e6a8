// Stand-in for ics-openvpn's OpenVPNStatusService: the status hub of the OpenVPN process. It hands the VpnStatus
// states and byte counts to the callbacks registered with it, and on registration the log so far (through a
// descriptor, as the real one writes it to a pipe, ended by 0x7fff). ics-openvpn runs it in its own process, so
// callers get its binder as a remote one (no local interface).
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenVPNStatusService extends Service implements VpnStatus.StateListener, VpnStatus.ByteCountListener {
    /**
     * ics-openvpn holds the callbacks in a RemoteCallbackList, which drops a callback once its
     * process dies; this plain list keeps each one until it is unregistered.
     */
    private final List<IStatusCallbacks> mCallbacks = new CopyOnWriteArrayList<>();
    /** In this one process the callbacks write what they get back to the same VpnStatus; that is not sent again. */
    private static boolean mForwarding;

    private final IServiceStatus.Stub binder = new IServiceStatus.Stub() {
        @Override
        public ParcelFileDescriptor registerStatusCallback(IStatusCallbacks cb) throws RemoteException {
            try {
                File log = File.createTempFile("openvpn-log", null, getCacheDir());
                try (DataOutputStream out = new DataOutputStream(new FileOutputStream(log))) {
                    for (LogItem item : VpnStatus.getlogbuffer()) {
                        byte[] bytes = item.getMarschaledBytes();
                        out.writeShort(bytes.length);
                        out.write(bytes);
                    }
                    out.writeShort(0x7fff);
                }
                mCallbacks.add(cb);
                return ParcelFileDescriptor.open(log, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public void unregisterStatusCallback(IStatusCallbacks cb) {
            mCallbacks.remove(cb);
        }

        @Override
        public String getLastConnectedVPN() {
            return VpnStatus.getLastConnectedVPNProfile();
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ics-openvpn's service also listens for new log items and passes each one on through
        // newLogItem; this one registers no log listener, so callbacks get only the log written at
        // registration.
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
    }

    @Override
    public void onDestroy() {
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        if (mForwarding) return;
        mForwarding = true;
        try {
            for (IStatusCallbacks cb : mCallbacks) cb.updateStateString(state, logmessage, localizedResId, level);
        } catch (RemoteException e) {
            VpnStatus.logException(e);
        } finally {
            mForwarding = false;
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {
        if (mForwarding) return;
        mForwarding = true;
        try {
            for (IStatusCallbacks cb : mCallbacks) cb.connectedVPN(uuid);
        } catch (RemoteException e) {
            VpnStatus.logException(e);
        } finally {
            mForwarding = false;
        }
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        if (mForwarding) return;
        mForwarding = true;
        try {
            for (IStatusCallbacks cb : mCallbacks) cb.updateByteCount(in, out, diffIn, diffOut);
        } catch (RemoteException e) {
            VpnStatus.logException(e);
        } finally {
            mForwarding = false;
        }
    }
}
