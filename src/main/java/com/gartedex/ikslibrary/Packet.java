/*
 * Plain public data holder for one connection record: ids, protocol, addresses, ports, payload,
 * time and an allowed flag.
 */
package com.gartedex.ikslibrary;

public class Packet {
    public int uid;
    public int version;
    public int protocol;
    public String flags;
    public String saddr;
    public String daddr;
    public int sport;
    public int dport;
    public String data;
    public long time;
    public boolean allowed;

    @Override
    public String toString() {
        return "uid=" + this.uid + " daddr=" + this.daddr + ":" + this.dport;
    }
}
