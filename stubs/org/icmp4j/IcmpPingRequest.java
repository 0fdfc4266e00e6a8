// Stand-in for icmp4j's IcmpPingRequest (org.icmp4j is not served): host, timeout and packet size of one ping.
package org.icmp4j;

public class IcmpPingRequest {
    private String host;
    private long timeout;
    private int packetSize;

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public long getTimeout() { return timeout; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    /**
     * Kept but never sent; icmp4j sizes the echo payload from it.
     */
    public void setPacketSize(int packetSize) { this.packetSize = packetSize; }
}
