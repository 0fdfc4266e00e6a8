// Stand-in for ics-openvpn's OpenVPNStatusService: binds callers to the status hub. In one process it hands out
// a local IServiceStatus, so callers read VpnStatus directly.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

public class OpenVPNStatusService extends Service {
    private final IServiceStatus.Stub binder = new IServiceStatus.Stub() {
        @Override
        public ParcelFileDescriptor registerStatusCallback(IStatusCallbacks cb) {
            return null;
        }

        @Override
        public void unregisterStatusCallback(IStatusCallbacks cb) {
        }

        @Override
        public String getLastConnectedVPN() {
            return VpnStatus.getLastConnectedVPNProfile();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
