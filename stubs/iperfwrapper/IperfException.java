// Stand-in for the iperf3 wrapper's IperfException (the wrapper and its native libiperf are not served).
package iperfwrapper;

public class IperfException extends Exception {
    public IperfException(String message) {
        super(message);
    }
}
