// Stand-in for icmp4j's IcmpPingResponse: whether the host answered and the round-trip time.
package org.icmp4j;

public class IcmpPingResponse {
    private final boolean successFlag;
    private final int rtt;

    IcmpPingResponse(boolean successFlag, int rtt) {
        this.successFlag = successFlag;
        this.rtt = rtt;
    }

    public boolean getSuccessFlag() { return successFlag; }
    public int getRtt() { return rtt; }
}
