// Stand-in for the iperf3 wrapper's test object (a builder over libiperf's iperf_set_test_* calls). It keeps the
// role and host a client test needs; running the client needs the native libiperf, which this host lacks, so runClient() fails the way the
// wrapper does when iperf cannot run: with an IperfException. It measures nothing.
package iperfwrapper;

public class Iperf3 {
    private char role;
    private String host;

    public Iperf3 newTest() { return this; }
    public Iperf3 defaults() { role = 's'; return this; }
    public Iperf3 context(IperfContext context) { return this; }
    public Iperf3 role(char role) { this.role = role; return this; }
    public Iperf3 serverHostname(String host) { this.host = host; return this; }
    /**
     * Port, duration, connect timeout, JSON output, log file, reverse mode and context are ignored
     * here, where the wrapper passes each to libiperf.
     */
    public Iperf3 serverPort(int port) { return this; }
    public Iperf3 duration(int seconds) { return this; }
    public Iperf3 connectTimeout(int seconds) { return this; }
    public Iperf3 jsonOutput(boolean json) { return this; }
    public Iperf3 logFile(String path) { return this; }
    public Iperf3 reverse(boolean reverse) { return this; }

    public Iperf3 runClient() throws IperfException {
        if (role != 'c' || host == null) throw new IperfException("not a client test");
        throw new IperfException("libiperf is not available on this host");
    }

    public void freeTest() {
    }
}
