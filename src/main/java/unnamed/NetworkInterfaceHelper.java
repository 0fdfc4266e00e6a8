/*
 * Returns the named interface only when it exists and is up. A null name, an unknown name or a
 * SocketException from the lookup all come back as null.
 */
package unnamed;

import android.content.Context;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Looks up a network interface (such as the VPN's tun interface) by name.
 */
public final class NetworkInterfaceHelper {
    private NetworkInterfaceHelper() {
    }

    public static NetworkInterface getInterface(Context context, String name) {
        if (name == null) return null;
        try {
            NetworkInterface nif = NetworkInterface.getByName(name);
            return nif != null && nif.isUp() ? nif : null;
        } catch (SocketException e) {
            return null;
        }
    }
}
