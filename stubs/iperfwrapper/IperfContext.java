// Stand-in for the iperf3 wrapper's context holder: where the native client may write its temporary files.
package iperfwrapper;

import android.content.Context;

import java.io.File;

public class IperfContext {
    public final File tempDir;

    public IperfContext(Context context) {
        this.tempDir = context.getCacheDir();
    }
}
