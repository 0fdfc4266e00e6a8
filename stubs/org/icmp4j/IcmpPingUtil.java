// Stand-in for icmp4j's IcmpPingUtil (native ICMP): pings with InetAddress.isReachable, which is what the
// JVM offers without raw sockets, and measures the round trip.
package org.icmp4j;

import java.net.InetAddress;

public final class IcmpPingUtil {
    private IcmpPingUtil() {}

    public static IcmpPingRequest createIcmpPingRequest() {
        return new IcmpPingRequest();
    }

    public static IcmpPingResponse executePingRequest(IcmpPingRequest request) {
        long start = System.nanoTime();
        try {
            // isReachable may fall back to a TCP echo probe when ICMP is not permitted, unlike
            // icmp4j's native ICMP echo.
            boolean ok = InetAddress.getByName(request.getHost()).isReachable((int) request.getTimeout());
            return new IcmpPingResponse(ok, (int) ((System.nanoTime() - start) / 1_000_000L));
        } catch (Exception e) {
            return new IcmpPingResponse(false, 0);
        }
    }
}
