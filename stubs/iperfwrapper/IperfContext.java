// Stand-in for the iperf3 wrapper's context holder, which tells the native client where to write its temporary
// files; with no native client here it holds nothing.
package iperfwrapper;

import android.content.Context;

public class IperfContext {
    public IperfContext(Context context) {
    }
}
