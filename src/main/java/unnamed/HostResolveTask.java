/*
 * Resolves one host name on a background thread and hands the text form of the address to a
 * callback. doInBackground does the blocking lookup and turns any exception into the empty string;
 * onPostExecute passes the result on. Each instance holds its host and callback for a single run.
 */
package unnamed;

import android.os.AsyncTask;

import java.net.InetAddress;

/**
 * Looks up the IP address of an API host off the main thread, for the failure events
 * ApiRequestManager reports. The callback gets the address, or "" when the lookup fails.
 */
public class HostResolveTask extends AsyncTask<Void, Void, String> {

    public interface ObsavexHostResolveCallback {
        void iHostResolve(String ip);
    }

    private final String host;
    private final ObsavexHostResolveCallback callback;

    public HostResolveTask(String host, ObsavexHostResolveCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        // AsyncTask runs this on the main thread, so the callback may touch views directly.
        callback.iHostResolve(ip);
    }
}
